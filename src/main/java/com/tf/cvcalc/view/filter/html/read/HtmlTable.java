package com.tf.cvcalc.view.filter.html.read;

import com.tf.cvcalc.doc.CellArea;

import java.util.ArrayList;
import java.util.List;

/**
 * A table read from HTML: its cells, each placed at its row and column within the table.
 */
public class HtmlTable {

    /**
     * One cell: its place, its text, its format index, and how many rows and columns it spans.
     */
    public static class Cell {

        public final int row, column, rowSpan, columnSpan;
        public final String text;
        public final short format;

        Cell(int row, int column, String text, short format, int rowSpan, int columnSpan) {
            this.row = row;
            this.column = column;
            this.text = text;
            this.format = format;
            this.rowSpan = rowSpan;
            this.columnSpan = columnSpan;
        }
    }

    private final List cells = new ArrayList();
    private int rows;
    private int columns;

    void add(Cell cell) {
        cells.add(cell);
        rows = Math.max(rows, cell.row + cell.rowSpan);
        columns = Math.max(columns, cell.column + cell.columnSpan);
    }

    /**
     * Returns the cells, HtmlTable.Cell objects, row by row.
     */
    public List getCells() {
        return cells;
    }

    /**
     * Returns the area that the table fills with its top-left cell at (row, col).
     */
    public CellArea getArea(int row, int col) {
        return new CellArea(row, col, row + rows - 1, col + columns - 1);
    }
}
