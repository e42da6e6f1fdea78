package com.tf.cvcalc.view.edit;

/**
 * Marks the edits and editors that look after the pending edit themselves. {@link #manager}
 * holds the edit still in progress, such as the text typed into a cell, which is committed before
 * an undo or redo.
 */
public interface EditManager {

    PendingEdit manager = new PendingEdit();

    /** The same edit manager, which also holds the clipboard and the current paste action. */
    PendingEdit instance = manager;
}
