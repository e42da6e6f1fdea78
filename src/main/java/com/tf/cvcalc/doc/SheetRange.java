package com.tf.cvcalc.doc;

/**
 * The rows and columns of a sheet that an operation works on, given row bounds first.
 */
public class SheetRange extends CellArea {

    public SheetRange(int startRow, int endRow, int startCol, int endCol) {
        super(startRow, startCol, endRow, endCol);
    }
}
