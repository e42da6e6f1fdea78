package com.tf.cvcalc.doc;

import java.util.ArrayList;
import java.util.List;

/**
 * A rectangular block of cells, given by its first and last row and column (both inclusive).
 * Rows run from 0 to {@link #MAX_ROW} and columns from 0 to {@link #MAX_COLUMN}.
 */
public class CellArea implements Cloneable {

    /** The last row index of a sheet. */
    public static final int MAX_ROW = 65535;

    /** The last column index of a sheet. */
    public static final int MAX_COLUMN = 255;

    private int firstRow;
    private int firstCol;
    private int lastRow;
    private int lastCol;
    private boolean merged;

    /**
     * Creates an area holding the single cell A1.
     */
    public CellArea() {
        this(0, 0, 0, 0);
    }

    /**
     * Creates an area from its corners, row first.
     */
    public CellArea(int firstRow, int firstCol, int lastRow, int lastCol) {
        this.firstRow = firstRow;
        this.firstCol = firstCol;
        this.lastRow = lastRow;
        this.lastCol = lastCol;
    }

    public int getFirstRow() {
        return firstRow;
    }

    public int getLastRow() {
        return lastRow;
    }

    public int getFirstColumn() {
        return firstCol;
    }

    public int getLastColumn() {
        return lastCol;
    }

    public int getFirstCol() {
        return firstCol;
    }

    public int getLastCol() {
        return lastCol;
    }

    public int getStartRow() {
        return firstRow;
    }

    public int getEndRow() {
        return lastRow;
    }

    public int getStartCol() {
        return firstCol;
    }

    public int getEndCol() {
        return lastCol;
    }

    public int getStartColumn() {
        return firstCol;
    }

    public int getEndColumn() {
        return lastCol;
    }

    /**
     * Returns the row of the top-left cell.
     */
    public int getRow() {
        return firstRow;
    }

    /**
     * Returns the column of the top-left cell.
     */
    public int getColumn() {
        return firstCol;
    }

    public int getRowIndex() {
        return firstRow;
    }

    public int getColumnIndex() {
        return firstCol;
    }

    /**
     * Whether the area stands for the whole merged block its top-left cell lies in.
     */
    public boolean isMerged() {
        return merged;
    }

    public void setMerged(boolean merged) {
        this.merged = merged;
    }

    public void setEndRow(int row) {
        this.lastRow = row;
    }

    public void setLastRow(int row) {
        this.lastRow = row;
    }

    public void setEndColumn(int col) {
        this.lastCol = col;
    }

    public void setLastColumn(int col) {
        this.lastCol = col;
    }

    public int getColCount() {
        return getColumnCount();
    }

    /**
     * Sets the first and last row.
     */
    public void setRows(int first, int last) {
        this.firstRow = first;
        this.lastRow = last;
    }

    /**
     * Sets the first and last column.
     */
    public void setColumns(int first, int last) {
        this.firstCol = first;
        this.lastCol = last;
    }

    /**
     * Returns the number of rows the area spans.
     */
    public int getRowCount() {
        return lastRow - firstRow + 1;
    }

    /**
     * Returns the number of columns the area spans.
     */
    public int getColumnCount() {
        return lastCol - firstCol + 1;
    }

    /**
     * Whether the cell lies inside the area.
     */
    public boolean contains(int row, int col) {
        return containsRow(row) && containsColumn(col);
    }

    /**
     * Whether the whole of the other area lies inside this one.
     */
    public boolean contains(CellArea area) {
        return contains(area.firstRow, area.firstCol) && contains(area.lastRow, area.lastCol);
    }

    public boolean containsRow(int row) {
        return row >= firstRow && row <= lastRow;
    }

    public boolean containsColumn(int col) {
        return col >= firstCol && col <= lastCol;
    }

    /**
     * Whether the two areas share at least one cell.
     */
    public boolean intersects(CellArea area) {
        return area.firstRow <= lastRow && area.lastRow >= firstRow
                && area.firstCol <= lastCol && area.lastCol >= firstCol;
    }

    /**
     * Whether the area covers every row of the sheet, that is whole columns.
     */
    public boolean isColumnRange() {
        return firstRow == 0 && lastRow == MAX_ROW;
    }

    /**
     * Whether the area covers every column of the sheet, that is whole rows.
     */
    public boolean isRowRange() {
        return firstCol == 0 && lastCol == MAX_COLUMN;
    }

    /**
     * Whether the area covers the whole sheet.
     */
    public boolean isFullRange() {
        return isRowRange() && isColumnRange();
    }

    public boolean isSingleCell() {
        return firstRow == lastRow && firstCol == lastCol;
    }

    public boolean isWholeRow() {
        return isRowRange();
    }

    public boolean isWholeColumn() {
        return isColumnRange();
    }

    public boolean isSheetRange() {
        return isFullRange();
    }

    /**
     * Whether the area spans every column, 0 to 255.
     */
    public boolean isFullColumnSpan() {
        return isRowRange();
    }

    /**
     * Whether the area spans every row, 0 to 65535.
     */
    public boolean isFullRowSpan() {
        return isColumnRange();
    }

    /**
     * Whether the first row or column lies after the last one.
     */
    public boolean isReversed() {
        return firstRow > lastRow || firstCol > lastCol;
    }

    /**
     * Swaps the bounds where needed so that each first index is at most the last one.
     */
    public void normalize() {
        setRows(Math.min(firstRow, lastRow), Math.max(firstRow, lastRow));
        setColumns(Math.min(firstCol, lastCol), Math.max(firstCol, lastCol));
    }

    /**
     * Makes this area the intersection of the two areas, which must intersect.
     */
    public void setIntersection(CellArea a, CellArea b) {
        setRows(Math.max(a.firstRow, b.firstRow), Math.min(a.lastRow, b.lastRow));
        setColumns(Math.max(a.firstCol, b.firstCol), Math.min(a.lastCol, b.lastCol));
    }

    /**
     * Returns the rows of the area as an interval.
     */
    public Span getRowRange() {
        return new Span(firstRow, lastRow);
    }

    /**
     * Returns the columns of the area as an interval.
     */
    public Span getColRange() {
        return new Span(firstCol, lastCol);
    }

    public Span getRowSpan() {
        return getRowRange();
    }

    public Span getColumnSpan() {
        return getColRange();
    }

    /**
     * An interval of rows or columns, both ends inclusive.
     */
    public static class Span {

        private final int first;
        private final int last;

        public Span(int first, int last) {
            this.first = first;
            this.last = last;
        }

        /**
         * Whether the two intervals share an index.
         */
        public boolean overlaps(Span span) {
            return span.first <= last && span.last >= first;
        }

        /**
         * Whether this interval is preceded by the other one: the other ends before this one
         * starts.
         */
        public boolean precedes(Span span) {
            return span.last < first;
        }
    }

    /**
     * Returns a deep copy of the areas.
     */
    public static CellArea[] cloneAll(CellArea[] areas) {
        if (areas == null) {
            return null;
        }
        CellArea[] copy = new CellArea[areas.length];
        for (int i = 0; i < areas.length; i++) {
            copy[i] = (CellArea) areas[i].clone();
        }
        return copy;
    }

    /**
     * Returns the areas of a list as an array.
     */
    public static CellArea[] fromList(List list) {
        return (CellArea[]) list.toArray(new CellArea[list.size()]);
    }

    /**
     * Returns the areas of an array as a list.
     */
    public static List toList(CellArea[] areas) {
        List list = new ArrayList();
        for (int i = 0; areas != null && i < areas.length; i++) {
            list.add(areas[i]);
        }
        return list;
    }

    /**
     * Returns the A1-style text of a cell, such as "B3" or "$B$3".
     *
     * @param absRow whether the row gets a $ sign
     * @param absCol whether the column gets a $ sign
     */
    public static String toReference(int row, int col, boolean absRow, boolean absCol) {
        return (absCol ? "$" : "") + columnName(col) + (absRow ? "$" : "") + (row + 1);
    }

    /**
     * Returns the text of a cell: A1 style, with a $ sign before each part that is not relative,
     * or R1C1 style, where a relative part is written as its offset from the base cell, such as
     * "R[2]C3".
     */
    public static String toReference(int row, int col, boolean relRow, boolean relCol, boolean r1c1,
            int baseRow, int baseCol) {
        if (!r1c1) {
            return toReference(row, col, !relRow, !relCol);
        }
        return "R" + (relRow ? "[" + (row - baseRow) + "]" : "" + (row + 1)) + "C"
                + (relCol ? "[" + (col - baseCol) + "]" : "" + (col + 1));
    }

    /**
     * Returns the letters of a column: 0 is "A", 25 is "Z", 26 is "AA" and 255 is "IV".
     */
    public static String columnName(int col) {
        String name = "";
        for (int c = col; c >= 0; c = c / 26 - 1) {
            name = (char) ('A' + c % 26) + name;
        }
        return name;
    }

    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof CellArea)) {
            return false;
        }
        CellArea a = (CellArea) obj;
        return a.firstRow == firstRow && a.firstCol == firstCol && a.lastRow == lastRow && a.lastCol == lastCol;
    }

    public int hashCode() {
        return ((firstRow * 31 + firstCol) * 31 + lastRow) * 31 + lastCol;
    }

    public String toString() {
        String first = toReference(firstRow, firstCol, false, false);
        return isSingleCell() ? first : first + ":" + toReference(lastRow, lastCol, false, false);
    }
}
