package com.tf.cvcalc.doc;

/**
 * A block of cells given column first: its first and last column, then its first and last row.
 */
public class CellBounds {

    private final int firstCol;
    private final int lastCol;
    private final int firstRow;
    private final int lastRow;

    public CellBounds(int firstCol, int lastCol, int firstRow, int lastRow) {
        this.firstCol = firstCol;
        this.lastCol = lastCol;
        this.firstRow = firstRow;
        this.lastRow = lastRow;
    }

    public int getFirstCol() {
        return firstCol;
    }

    public int getLastCol() {
        return lastCol;
    }

    public int getFirstRow() {
        return firstRow;
    }

    public int getLastRow() {
        return lastRow;
    }
}
