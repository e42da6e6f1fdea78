/*
 * Stand-in for the maker's drawing library (com.tf.drawing): a list of shapes.
 */
package com.tf.drawing;

public interface IShapeList {

    int getShapeCount();

    /**
     * Returns the number of shapes; the same as getShapeCount().
     */
    default int getCount() {
        return getShapeCount();
    }

    DrawingObject getShape(int index);

    void removeShape(DrawingObject shape);

    /**
     * Returns a copy of the list that later changes of this list leave alone.
     */
    IShapeList getShapes();
}
