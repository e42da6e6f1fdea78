/*
 * Stand-in for the maker's drawing library (com.tf.drawing): a list of shapes.
 */
package com.tf.drawing;

public interface IShapeList {

    int getShapeCount();

    IShape getShape(int index);
}
