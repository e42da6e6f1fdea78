package com.tf.cvcalc.doc;

/**
 * Pixel positions of the edges of columns and rows.
 */
public class CellGeometry {

    private CellGeometry() {
    }

    /**
     * Returns the x of the left edge of the column: the x of column A, plus the widths of the
     * columns before it at the zoom, plus the offset.
     */
    public static int columnX(int originX, int column, int offset, Sheet sheet, float zoom) {
        return originX + Math.round(sheet.getColumnsWidth(0, column) * zoom) + offset;
    }

    /**
     * Returns the y of the top edge of the row, as {@link #columnX} does for columns.
     */
    public static int rowY(int originY, int row, int offset, Sheet sheet, float zoom) {
        return originY + Math.round(sheet.getRowsHeight(0, row) * zoom) + offset;
    }
}
