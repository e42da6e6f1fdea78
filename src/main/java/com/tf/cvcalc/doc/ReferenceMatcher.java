package com.tf.cvcalc.doc;

import com.tf.calc.doc.Workbook;

/**
 * Compares what a compiled formula refers to with an area.
 */
public class ReferenceMatcher {

    private ReferenceMatcher() {
    }

    /**
     * Whether the formula refers to exactly the area from (r1, c1) to (r2, c2) of the sheet.
     */
    public static boolean matches(Workbook book, byte[] formula, int sheetIndex, int r1, int c1, int r2, int c2) {
        CellChange cc = book.getFormulaSupport().getReferenceResolver().resolve(formula, sheetIndex);
        return cc != null && cc.getSheetIndex() == sheetIndex && cc.getAreaCount() == 1
                && cc.getArea(0).equals(new CellArea(r1, c1, r2, c2));
    }
}
