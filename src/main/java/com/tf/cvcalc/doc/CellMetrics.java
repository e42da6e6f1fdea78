package com.tf.cvcalc.doc;

/**
 * Pixel positions of the rows and columns of a sheet, counted from an origin row or column.
 */
public class CellMetrics {

    private CellMetrics() {
    }

    /**
     * Returns the x of the left edge of the column: x0 plus the width of the columns from the
     * origin column to it, negative for a column before the origin.
     */
    public static int columnToX(int originCol, int col, int x0, Sheet sheet, float zoom) {
        int w = col >= originCol ? sheet.getColumnsWidth(originCol, col) : -sheet.getColumnsWidth(col, originCol);
        return x0 + (int) (w * zoom);
    }

    /**
     * Returns the y of the top edge of the row, counted as {@link #columnToX} counts columns.
     */
    public static int rowToY(int originRow, int row, int y0, Sheet sheet, float zoom) {
        int h = row >= originRow ? sheet.getRowsHeight(originRow, row) : -sheet.getRowsHeight(row, originRow);
        return y0 + (int) (h * zoom);
    }

    /**
     * Returns how many columns from the origin column the one at pixel x lies, kept inside the
     * sheet.
     */
    public static int columnDelta(int originCol, int x, Sheet sheet) {
        int col = originCol;
        int left = 0;
        while (x < left && col > 0) {
            left -= sheet.getColumnWidth(--col);
        }
        while (x >= left + sheet.getColumnWidth(col) && col < CellArea.MAX_COLUMN) {
            left += sheet.getColumnWidth(col++);
        }
        return col - originCol;
    }

    /**
     * Returns how many rows from the origin row the one at pixel y lies, kept inside the sheet.
     */
    public static int rowDelta(int originRow, int y, Sheet sheet) {
        int row = originRow;
        int top = 0;
        while (y < top && row > 0) {
            top -= sheet.getRowHeight(--row);
        }
        while (y >= top + sheet.getRowHeight(row) && row < CellArea.MAX_ROW) {
            top += sheet.getRowHeight(row++);
        }
        return row - originRow;
    }
}
