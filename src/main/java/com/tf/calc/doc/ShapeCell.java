package com.tf.calc.doc;

import com.tf.cvcalc.base.util.Cell;

/**
 * A cell that carries a shape, which the sheet's shape layer must know of.
 */
public class ShapeCell extends Cell {

    private int sheetIndex;

    public int getSheetIndex() {
        return sheetIndex;
    }

    public void setSheetIndex(int sheetIndex) {
        this.sheetIndex = sheetIndex;
    }
}
