package com.tf.calc.view.undo;

import com.tf.cvcalc.doc.Sheet;

/**
 * Defines an interface to check if a specified sheet should handled by this undoable edit.
 */
public interface SheetMatcher {

    /**
     *        Call to check if the specified sheet should handled by this undoable edit.
     */
    public boolean accepts (Sheet sheet);
}
