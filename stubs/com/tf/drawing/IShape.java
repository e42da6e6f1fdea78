/*
 * Stand-in for the maker's drawing library (com.tf.drawing): a shape on a sheet, placed by its
 * bounds in document pixels.
 */
package com.tf.drawing;

import java.awt.Rectangle;

public interface IShape {

    Rectangle getBounds();

    void setBounds(Rectangle bounds);
}
