package com.tf.cvcalc.view;

/**
 * An undoable edit made on one sheet.
 */
public interface SheetBoundEdit {

    /**
     * Returns the sheet the edit was made on.
     */
    Object getSheet();
}
