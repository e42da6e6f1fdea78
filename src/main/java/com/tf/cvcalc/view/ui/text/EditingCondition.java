package com.tf.cvcalc.view.ui.text;

/**
 * Tells whether a text editor is editing a cell of the sheet shown.
 */
public interface EditingCondition {

    boolean isEditingSheet();
}
