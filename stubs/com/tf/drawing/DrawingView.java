/*
 * Stand-in for the maker's drawing library (com.tf.drawing): the program's window as the
 * drawing tools see it.
 */
package com.tf.drawing;

public interface DrawingView {

    /**
     * Returns the shapes of the sheet shown.
     */
    DrawingModel getDrawingModel();
}
