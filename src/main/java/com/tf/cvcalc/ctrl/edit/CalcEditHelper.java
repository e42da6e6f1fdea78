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
     * Returns the kind of a selection of the sheet: 1 the whole sheet, 5 whole rows, 3 whole
     * columns, 8 any other range or several ranges. CellRangeEditor inserts copied cells of the
     * kinds 5, 3 and 8.
     */
    public static int createSelection(Sheet sheet, CellArea[] ranges) {
        if (ranges.length != 1) {
            return 8;
        }
        return ranges[0].isFullRange() ? 1 : ranges[0].isRowRange() ? 5 : ranges[0].isColumnRange() ? 3 : 8;
    }
}
