package com.tf.calc.doc;

import com.tf.cvcalc.base.util.Cell;

/**
 * A cell that carries a shape, which the sheet's shape layer must know of.
 */
public class ShapeCell extends Cell {

    private int sheetIndex;
    private final int row;
    private final int column;

    /**
     * Creates the cell that carries a shape at the row and column.
     */
    public ShapeCell(int row, int column) {
        this.row = row;
        this.column = column;
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    /**
     * Drops the value the shape shows, after the names or cells it refers to changed, so that
     * the next calculation of the book computes it again from the cell's formula.
     */
    public void update() {
        if (getFormula() != null) {
            setValue(null);
        }
    }

    public int getSheetIndex() {
        return sheetIndex;
    }

    public void setSheetIndex(int sheetIndex) {
        this.sheetIndex = sheetIndex;
    }
}
