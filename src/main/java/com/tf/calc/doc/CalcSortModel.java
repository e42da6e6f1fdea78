package com.tf.calc.doc;

import com.tf.calc.doc.exception.DocumentException;
import com.tf.calc.doc.exception.RangeException;
import com.tf.calc.doc.formula.FormulaHelper;
import com.tf.cvcalc.base.util.Cell;
import com.tf.cvcalc.doc.CellArea;
import com.tf.cvcalc.doc.CellRangeSet;
import com.tf.cvcalc.doc.Row;
import com.tf.cvcalc.doc.SortModel;
import com.tf.cvcalc.doc.SortRange;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Sorts the current list of the book's active sheet: the selected range, or, when one cell is
 * selected, the block of filled cells around it. Rows are ordered by one key column (the active
 * cell's unless the options chose another); numbers come before text, and empty keys come last
 * in either order. Each row of the list moves whole, with the formats of its cells; the relative
 * references of its formulas move with it, as when cells are copied.
 */
public class CalcSortModel implements SortModel {

    private final Workbook book;
    private int keyColumn = -1;

    public CalcSortModel(Workbook book) {
        this.book = book;
    }

    /**
     * Returns the list that a sort would order now.
     */
    public SortRange getSortRange() {
        CalcDocument sheet = (CalcDocument) book.getActiveSheet();
        return new SortRange(sheet, findList(sheet, sheet.getSelection()));
    }

    /**
     * Whether there is a range to choose sort options for.
     */
    public boolean hasSortOptions() {
        return getSortRange().getArea() != null;
    }

    /**
     * Sets the column that the next sort orders by; -1 for the active cell's column.
     */
    public void setKeyColumn(int col) {
        keyColumn = col;
    }

    /**
     * Returns the column that a sort of the area orders by.
     */
    public int getKeyColumn(CellArea area) {
        int col = keyColumn >= 0 ? keyColumn : book.getActiveSheet().getSelection().getActiveColumn();
        return area.containsColumn(col) ? col : area.getFirstColumn();
    }

    /**
     * Sorts the current list by its key column.
     *
     * @throws RangeException "MULTIPLE_SELECTION" when several ranges are selected, "NO_LIST"
     *         when the list is empty, "INVALID_MERGED_CELL" when it holds merged cells
     */
    public void sort(boolean ascending) throws DocumentException {
        CalcDocument sheet = (CalcDocument) book.getActiveSheet();
        CellRangeSet selection = sheet.getSelection();
        if (selection.getAreaCount() > 1) {
            throw new RangeException("MULTIPLE_SELECTION");
        }
        CellArea area = findList(sheet, selection);
        if (!hasContent(sheet, area.getFirstRow(), area.getLastRow(), area.getFirstColumn(), area.getLastColumn())) {
            throw new RangeException("NO_LIST");
        }
        CellArea[] merges = sheet.getMergeTable().getAreas();
        for (int i = 0; i < merges.length; i++) {
            if (merges[i].intersects(area)) {
                throw new RangeException("INVALID_MERGED_CELL");
            }
        }
        int key = getKeyColumn(area) - area.getFirstColumn();
        keyColumn = -1;
        // Rows and columns after the last used ones are empty and would stay last.
        final Cell[][] cells = new Cell[Math.min(area.getLastRow(), sheet.getLastRow()) - area.getFirstRow() + 1]
                [Math.min(area.getLastColumn(), Math.max(sheet.getLastColumn(), area.getFirstColumn() + key))
                        - area.getFirstColumn() + 1];
        Integer[] order = new Integer[cells.length];
        for (int i = 0; i < cells.length; i++) {
            order[i] = Integer.valueOf(i);
            Row row = sheet.getRow(area.getFirstRow() + i);
            for (int j = 0; row != null && j < cells[i].length; j++) {
                cells[i][j] = row.getCell(area.getFirstColumn() + j);
            }
        }
        Arrays.sort(order, new Comparator() {
            public int compare(Object a, Object b) {
                return compareKeys(cells[((Integer) a).intValue()][key], cells[((Integer) b).intValue()][key], ascending);
            }
        });
        for (int i = 0; i < cells.length; i++) {
            int r = area.getFirstRow() + i;
            for (int j = 0; j < cells[i].length; j++) {
                int from = order[i].intValue();
                Cell cell = cells[from][j];
                if (cell != null && cell.getFormula() != null && from != i) {
                    cell.setFormula(FormulaHelper.move(cell.getFormula(), i - from, 0));
                }
                if (cell != null || sheet.getRow(r) != null) {
                    sheet.createRow(r).setCell(area.getFirstColumn() + j, cell);
                }
            }
        }
        book.fireChanged();
    }

    /**
     * Orders two key cells: numbers, then text (ignoring case), then other values; empty keys
     * last in either order.
     */
    private static int compareKeys(Cell a, Cell b, boolean ascending) {
        int ra = rank(a);
        int rb = rank(b);
        if (ra == 3 || rb == 3 || ra != rb) {
            return ra == 3 || rb == 3 || ascending ? ra - rb : rb - ra;
        }
        int result = ra == 0 ? Double.compare(a.getNumber(), b.getNumber())
                : String.valueOf(a.getValue()).compareToIgnoreCase(String.valueOf(b.getValue()));
        return ascending ? result : -result;
    }

    private static int rank(Cell cell) {
        Object value = cell == null ? null : cell.getValue();
        return value == null ? 3 : value instanceof Double ? 0 : value instanceof String ? 1 : 2;
    }

    /**
     * Returns the selected area, or, when one cell is selected, the block of filled cells
     * around it: the area grows while a cell next to it (diagonals included) holds content.
     */
    private static CellArea findList(CalcDocument sheet, CellRangeSet selection) {
        CellArea active = selection.getActiveArea();
        if (!active.isSingleCell()) {
            return (CellArea) active.clone();
        }
        int r0 = selection.getActiveRow(), r1 = r0;
        int c0 = selection.getActiveColumn(), c1 = c0;
        for (boolean grown = true; grown; ) {
            grown = false;
            if (r0 > 0 && hasContent(sheet, r0 - 1, r0 - 1, c0 - 1, c1 + 1)) {
                r0--;
                grown = true;
            }
            if (r1 < CellArea.MAX_ROW && hasContent(sheet, r1 + 1, r1 + 1, c0 - 1, c1 + 1)) {
                r1++;
                grown = true;
            }
            if (c0 > 0 && hasContent(sheet, r0 - 1, r1 + 1, c0 - 1, c0 - 1)) {
                c0--;
                grown = true;
            }
            if (c1 < CellArea.MAX_COLUMN && hasContent(sheet, r0 - 1, r1 + 1, c1 + 1, c1 + 1)) {
                c1++;
                grown = true;
            }
        }
        return new CellArea(r0, c0, r1, c1);
    }

    /**
     * Whether a cell of the block, clipped to the sheet, holds a value or a formula.
     */
    private static boolean hasContent(CalcDocument sheet, int r0, int r1, int c0, int c1) {
        for (int r = Math.max(r0, 0); r <= Math.min(r1, CellArea.MAX_ROW); r++) {
            for (int c = Math.max(c0, 0); sheet.getRow(r) != null && c <= Math.min(c1, CellArea.MAX_COLUMN); c++) {
                if (!sheet.getCell(r, c).isEmpty()) {
                    return true;
                }
            }
        }
        return false;
    }
}
