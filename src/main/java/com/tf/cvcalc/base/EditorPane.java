package com.tf.cvcalc.base;

/**
 * A pane of the formula bar that edits the content of the active cell.
 */
public interface EditorPane {

    String getText();

    boolean isEditing();
}
