package com.tf.calc.view.undo;

import com.tf.cvcalc.doc.CellArea;

/**
 * An edit of ranges that an insert or delete recorded with it must keep in step.
 */
public interface BlockingSheetEdit {

    /**
     * Returns the live ranges the edit covers; an insert or delete moves them in place.
     */
    CellArea[] getBlockedRanges();
}
