/*
 * Stand-in for the maker's drawing library (com.tf.drawing): the program's window as the
 * drawing tools see it.
 */
package com.tf.drawing;

import com.tf.cvcalc.doc.ObjectState;

public interface DrawingView {

    /**
     * Returns the shapes of the sheet shown.
     */
    DrawingModel getDrawingModel();

    /**
     * Records for undo that the tools changed the shapes of the sheet shown from one state to
     * another.
     */
    void shapesChanged(ObjectState before, ObjectState after);
}
