package com.tf.cvcalc.ctrl.edit;

import com.tf.cvcalc.doc.CellArea;
import com.tf.cvcalc.doc.Sheet;

/**
 * Helpers of the edit commands.
 */
public class CalcEditHelper {

    private CalcEditHelper() {
    }

    /**
     * Returns the kind of a selection of the sheet: 5 the whole sheet, 1 whole rows, 3 whole
     * columns, 8 any other range or several ranges.
     */
    public static int createSelection(Sheet sheet, CellArea[] ranges) {
        if (ranges.length != 1) {
            return 8;
        }
        return ranges[0].isFullRange() ? 5 : ranges[0].isRowRange() ? 1 : ranges[0].isColumnRange() ? 3 : 8;
    }
}
