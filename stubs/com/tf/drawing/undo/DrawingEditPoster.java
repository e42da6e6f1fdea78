/*
 * Stand-in for the maker's drawing library (com.tf.drawing.undo): the base of what the host
 * program gives the drawing tools to record their changes of shapes for undo.
 */
package com.tf.drawing.undo;

import javax.swing.undo.UndoableEdit;

public abstract class DrawingEditPoster {

    /**
     * Records a finished change of shapes for undo.
     */
    public abstract void addEditCompound(UndoableEdit edit);
}
