package com.tf.calc.doc;

import com.tf.calc.doc.exception.DocumentException;
import com.tf.calc.doc.formula.calculation.CalculationEngine;
import com.tf.cvcalc.base.format.CellFormat;
import com.tf.cvcalc.base.util.Cell;
import com.tf.cvcalc.doc.ArrayFormulaTable;
import com.tf.cvcalc.doc.CellArea;
import com.tf.cvcalc.doc.CellBounds;
import com.tf.cvcalc.doc.CellRangeSet;
import com.tf.cvcalc.doc.CellStore;
import com.tf.cvcalc.doc.CommentList;
import com.tf.cvcalc.doc.EditHandle;
import com.tf.cvcalc.doc.MergeTable;
import com.tf.cvcalc.doc.OutlineSettings;
import com.tf.cvcalc.doc.Row;
import com.tf.cvcalc.doc.RowAttributes;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.doc.SizeInfo;
import com.tf.cvcalc.doc.SizeInfoSet;

import java.util.ArrayList;
import java.util.List;

/**
 * A sheet with the operations that edit it as a whole.
 */
public class CalcDocument extends Sheet implements CalcSheet {

    private final List shapeCells = new ArrayList();
    private boolean defaultRowHeightCustom;
    private final OutlineSettings outlineSettings = new OutlineSettings();
    private short rowState;
    private final OutlineModel outline = new OutlineModel(this);

    public CalcDocument(Workbook book, String name) {
        super(book, name);
    }

    /**
     * Returns the engine that calculates the book's formulas.
     */
    public CalculationEngine getCalculator() {
        return getBook().getCalculationEngine();
    }

    /**
     * Enters the formula, with its leading '=', as an array formula over the area, replacing
     * the array formulas that meet it, and calculates it.
     */
    public void setArrayFormula(CellArea area, String formula) {
        getArrayFormulaTable().add(area, formula, this);
        for (int r = area.getFirstRow(); r <= area.getLastRow(); r++) {
            for (int c = area.getFirstColumn(); c <= area.getLastColumn(); c++) {
                createCell(r, c).setFormula(formula);
            }
        }
        getBook().fireChanged();
    }

    /**
     * Returns the sheet the document edits: itself.
     */
    public Sheet getSheet() {
        return this;
    }

    public MergeInfo getMergeInfo() {
        return getMergeTable();
    }

    /**
     * Returns the column size table, with sizes by index.
     */
    public RowHeights getRowHeights() {
        return (RowHeights) getSizeInfos();
    }

    /**
     * Returns the format of the cell; never null.
     */
    public CellFormat getCellFormat(Cell cell) {
        return getBook().getFormatTable().getFormat(cell.getStyleIndex());
    }

    /**
     * Shows the cell again after its content was put back.
     */
    public void refreshCell(int row, int col) {
        getBook().fireChanged();
    }

    /**
     * Shows the rows again after their content was put back.
     */
    public void refreshRows(int firstRow, int lastRow) {
        getBook().fireChanged();
    }

    /**
     * Returns the shapes of the sheet, as {@link Sheet#getShapes()} does.
     */
    public ArrayList getShapes() {
        return (ArrayList) super.getShapes();
    }

    public void addShapeCell(ShapeCell cell) {
        shapeCells.add(cell);
    }

    public void removeShapeCell(ShapeCell cell) {
        shapeCells.remove(cell);
    }
    // ---- undo of sorts and of row and column changes

    public boolean isDefaultRowHeightCustom() {
        return defaultRowHeightCustom;
    }

    /**
     * Sets whether the user chose the default row height.
     */
    public void setDefaultRowHeightCustom(boolean custom) {
        defaultRowHeightCustom = custom;
    }

    /**
     * Returns where outline groups have their summary rows and columns.
     */
    public OutlineSettings getOutlineSettings() {
        return outlineSettings;
    }

    public OutlineSettings getOutlineOptions() {
        return outlineSettings;
    }

    /**
     * Returns the format index of the cell, 0 where there is no cell.
     */
    public short getStyleIndex(int row, int col) {
        return getCell(row, col).getStyleIndex();
    }

    /**
     * Removes every row.
     */
    public void resetRows() {
        for (int r = 0; r <= CellArea.MAX_ROW; r++) {
            setRow(r, null);
        }
    }

    /**
     * Returns the flags that the sheet keeps for its rows as a whole.
     */
    public short getRowState() {
        return rowState;
    }

    public void setRowState(short state) {
        rowState = state;
    }

    /**
     * Returns the first row that holds a cell in the column; more than the last when none does.
     */
    public int getFirstIndex(int col) {
        int r = 0;
        while (r <= CellArea.MAX_ROW && (getRow(r) == null || getRow(r).getCell(col) == null)) {
            r++;
        }
        return r;
    }

    /**
     * Returns the last row that holds a cell in the column, or -1.
     */
    public int getLastIndex(int col) {
        int r = CellArea.MAX_ROW;
        while (r >= 0 && (getRow(r) == null || getRow(r).getCell(col) == null)) {
            r--;
        }
        return r;
    }

    /**
     * Returns the row as a line of cells, or null.
     */
    public Row getLine(int row) {
        return getRow(row);
    }

    public Row getOrCreateLine(int row) {
        return createRow(row);
    }

    public void setLine(int row, Row line) {
        setRow(row, line);
    }

    /**
     * Makes a copy of the set the selection, before an undo or redo changes the cells.
     */
    public void prepareSelection(CellRangeSet selection) {
        setSelection(new CellRangeSet(selection));
    }

    /**
     * Moves the active cell of the selection and tells the book's listeners.
     */
    public void setActiveCell(int row, int col) {
        getSelection().setActiveCell(row, col);
        getBook().fireChanged();
    }

    /**
     * Returns the number by which the calculator knows the sheet: its index.
     */
    public int getSheetId() {
        return getSheetIndex();
    }

    /**
     * Tells the book's listeners that the cells changed.
     */
    public void fireRangeChanged(CellRangeSet changed) {
        getBook().fireChanged();
    }

    public void setRowHeights(RowHeights heights) {
        setSizeInfos(heights);
    }

    public MergeInfo getMergeTable() {
        return (MergeInfo) super.getMergeTable();
    }

    /**
     * Returns the merged areas of the sheet, as the list that undo steps save and put back.
     */
    public MergeInfo getMergedRegions() {
        return getMergeTable();
    }

    public MergeInfo getAreaList() {
        return getMergeTable();
    }

    public MergeInfo getMergeHistory() {
        return getMergeTable();
    }

    public MergeInfo getMergeManager() {
        return getMergeTable();
    }

    // ---- insert and delete of rows, columns and cells: the one set of operations that
    // CellRangeEditor and RangeOperationEdit both run. Cell operations take the column first.
    // Each operation moves contents, formats, merged areas and, for whole rows or columns, their
    // heights or widths, then has the calculator shift the formula references; the undo forms
    // move the same way and leave the references to their caller.

    /** The calculator's reference codes: rows inserted, rows removed, columns inserted, removed. */
    private static final byte ROWS_IN = 6, ROWS_OUT = 7, COLUMNS_IN = 4, COLUMNS_OUT = 5, NO_REFERENCES = -1;

    private int version;
    private EditHandle editHandle;
    private int splitRow, splitColumn;
    private int paneRow, paneColumn;
    private boolean frozen;
    private boolean sizesMoved;

    /**
     * Inserts empty rows at the first row; the rows from it move down.
     */
    public void insertRows(int firstRow, int lastRow) throws DocumentException {
        moveRows(0, CellArea.MAX_COLUMN, firstRow, lastRow - firstRow + 1, ROWS_IN, true);
    }

    /**
     * Deletes the rows; the rows below move up.
     */
    public void deleteRows(int firstRow, int lastRow) throws DocumentException {
        moveRows(0, CellArea.MAX_COLUMN, firstRow, firstRow - lastRow - 1, ROWS_OUT, true);
    }

    /**
     * Inserts empty cells in the area; the cells below it in its columns move down.
     */
    public void insertCellsDown(int firstCol, int firstRow, int lastCol, int lastRow) throws DocumentException {
        moveRows(firstCol, lastCol, firstRow, lastRow - firstRow + 1, ROWS_IN, true);
    }

    /**
     * Deletes the cells of the area; the cells below it in its columns move up.
     */
    public void deleteCellsUp(int firstCol, int firstRow, int lastCol, int lastRow) throws DocumentException {
        moveRows(firstCol, lastCol, firstRow, firstRow - lastRow - 1, ROWS_OUT, true);
    }

    /**
     * Inserts empty columns at the first column; the columns from it move right.
     */
    public void insertColumns(int firstCol, int lastCol) throws DocumentException {
        moveColumns(0, CellArea.MAX_ROW, firstCol, lastCol - firstCol + 1, COLUMNS_IN, true);
    }

    /**
     * Deletes the columns; the columns to their right move left.
     */
    public void deleteColumns(int firstCol, int lastCol) throws DocumentException {
        moveColumns(0, CellArea.MAX_ROW, firstCol, firstCol - lastCol - 1, COLUMNS_OUT, true);
    }

    /**
     * Inserts empty cells in the area; the cells right of it in its rows move right.
     */
    public void insertCellsRight(int firstCol, int firstRow, int lastCol, int lastRow) throws DocumentException {
        moveColumns(firstRow, lastRow, firstCol, lastCol - firstCol + 1, COLUMNS_IN, true);
    }

    /**
     * Deletes the cells of the area; the cells right of it in its rows move left.
     */
    public void deleteCellsLeft(int firstCol, int firstRow, int lastCol, int lastRow) throws DocumentException {
        moveColumns(firstRow, lastRow, firstCol, firstCol - lastCol - 1, COLUMNS_OUT, true);
    }

    /**
     * Takes back insertRows; the book hears of the change when refresh is set.
     */
    public void undoInsertRows(int firstRow, int lastRow, boolean refresh) throws DocumentException {
        moveRows(0, CellArea.MAX_COLUMN, firstRow, firstRow - lastRow - 1, NO_REFERENCES, refresh);
    }

    public void undoDeleteRows(int firstRow, int lastRow, boolean refresh) throws DocumentException {
        moveRows(0, CellArea.MAX_COLUMN, firstRow, lastRow - firstRow + 1, NO_REFERENCES, refresh);
    }

    public void undoInsertCellsDown(int firstCol, int firstRow, int lastCol, int lastRow, boolean refresh)
            throws DocumentException {
        moveRows(firstCol, lastCol, firstRow, firstRow - lastRow - 1, NO_REFERENCES, refresh);
    }

    public void undoDeleteCellsUp(int firstCol, int firstRow, int lastCol, int lastRow, boolean refresh)
            throws DocumentException {
        moveRows(firstCol, lastCol, firstRow, lastRow - firstRow + 1, NO_REFERENCES, refresh);
    }

    public void undoInsertColumns(int firstCol, int lastCol, boolean refresh) throws DocumentException {
        moveColumns(0, CellArea.MAX_ROW, firstCol, firstCol - lastCol - 1, NO_REFERENCES, refresh);
    }

    public void undoDeleteColumns(int firstCol, int lastCol, boolean refresh) throws DocumentException {
        moveColumns(0, CellArea.MAX_ROW, firstCol, lastCol - firstCol + 1, NO_REFERENCES, refresh);
    }

    public void undoInsertCellsRight(int firstCol, int firstRow, int lastCol, int lastRow, boolean refresh)
            throws DocumentException {
        moveColumns(firstRow, lastRow, firstCol, firstCol - lastCol - 1, NO_REFERENCES, refresh);
    }

    public void undoDeleteCellsLeft(int firstCol, int firstRow, int lastCol, int lastRow, boolean refresh)
            throws DocumentException {
        moveColumns(firstRow, lastRow, firstCol, lastCol - firstCol + 1, NO_REFERENCES, refresh);
    }

    /**
     * Moves the cells from the first row down, within the columns, by count rows: a positive
     * count opens empty rows at the first row, a negative one removes -count rows there. Whole
     * rows take their heights along.
     */
    private void moveRows(int firstCol, int lastCol, int firstRow, int count, byte code, boolean refresh)
            throws DocumentException {
        boolean whole = firstCol == 0 && lastCol == CellArea.MAX_COLUMN;
        moveMerges(new CellArea(firstRow, firstCol, CellArea.MAX_ROW, lastCol), whole, count, 0);
        // Inserting walks up from the last row and deleting walks down, so that each row is read
        // before it is written.
        for (int i = 0; i <= CellArea.MAX_ROW - firstRow; i++) {
            int row = count > 0 ? CellArea.MAX_ROW - i : firstRow + i;
            int from = row - count;
            Row source = from >= firstRow && from <= CellArea.MAX_ROW ? getRow(from) : null;
            if (whole) {
                setRow(row, source);
                continue;
            }
            for (int col = firstCol; col <= lastCol; col++) {
                Cell cell = source == null ? null : source.getCell(col);
                if (cell != null || getRow(row) != null) {
                    createRow(row).setCell(col, cell);
                }
            }
        }
        finish(code, new CellBounds(firstCol, lastCol, firstRow, firstRow + Math.abs(count) - 1), whole, refresh);
    }

    /**
     * Moves the cells from the first column right, within the rows, by count columns, as moveRows
     * does for rows. Whole columns take their widths along.
     */
    private void moveColumns(int firstRow, int lastRow, int firstCol, int count, byte code, boolean refresh)
            throws DocumentException {
        boolean whole = firstRow == 0 && lastRow == CellArea.MAX_ROW;
        moveMerges(new CellArea(firstRow, firstCol, lastRow, CellArea.MAX_COLUMN), whole, 0, count);
        SizeInfoSet sizes = getSizeInfos();
        for (int i = 0; i <= CellArea.MAX_COLUMN - firstCol; i++) {
            int col = count > 0 ? CellArea.MAX_COLUMN - i : firstCol + i;
            int from = col - count;
            boolean inside = from >= firstCol && from <= CellArea.MAX_COLUMN;
            for (int row = firstRow; row <= lastRow; row++) {
                Row r = getRow(row);
                if (r != null) {
                    r.setCell(col, inside ? r.getCell(from) : null);
                }
            }
            if (whole) {
                sizes.setInfo(col, inside ? sizes.getInfo(from) : null);
            }
        }
        finish(code, new CellBounds(firstCol, firstCol + Math.abs(count) - 1, firstRow, lastRow), whole, refresh);
    }

    /**
     * Moves the merged areas inside the zone with whole rows or columns, dropping those whose
     * rows or columns are deleted; a move of cells unmerges the areas in the zone instead.
     */
    private void moveMerges(CellArea zone, boolean whole, int rows, int cols) {
        MergeTable table = getMergeTable();
        CellArea[] merges = table.getAreas();
        for (int i = 0; i < merges.length; i++) {
            CellArea merge = merges[i];
            if (zone.intersects(merge)) {
                table.remove(merge);
                CellArea moved = new CellArea(merge.getFirstRow() + rows, merge.getFirstColumn() + cols,
                        merge.getLastRow() + rows, merge.getLastColumn() + cols);
                if (whole && zone.contains(moved)) {
                    table.register(moved);
                }
            }
        }
    }

    private void finish(byte code, CellBounds bounds, boolean whole, boolean refresh) throws DocumentException {
        version++;
        sizesMoved |= whole;
        if (code != NO_REFERENCES) {
            getCalculator().adjustReferences(bounds, this, code, true);
        }
        if (refresh) {
            getBook().fireChanged();
        }
    }

    /**
     * Returns the index of the last used row, -1 on an empty sheet: the rows that an insert of
     * rows pushes down.
     */
    public int getUsedRowCount() {
        return getLastRow();
    }

    /**
     * Returns the index of the last used column, -1 on an empty sheet.
     */
    public int getUsedColumnCount() {
        return getLastColumn();
    }

    /**
     * Returns the last row, from the given one down, that holds a cell in the columns; -1 when
     * none does.
     */
    public int getColumnExtent(int row, int firstCol, int lastCol) {
        for (int r = CellArea.MAX_ROW; r >= row; r--) {
            for (int c = firstCol; getRow(r) != null && c <= lastCol; c++) {
                if (getRow(r).getCell(c) != null) {
                    return r;
                }
            }
        }
        return -1;
    }

    /**
     * Returns the last column that holds a cell in the rows; -1 when none does.
     */
    public int getRowExtent(int firstRow, int lastRow) {
        int last = -1;
        for (int r = firstRow; r <= lastRow; r++) {
            for (int c = CellArea.MAX_COLUMN; getRow(r) != null && c > last; c--) {
                if (getRow(r).getCell(c) != null) {
                    last = c;
                }
            }
        }
        return last;
    }

    /**
     * Returns a number that grows with every insert or delete.
     */
    public int getVersion() {
        return version;
    }

    public Workbook getWorkbook() {
        return getBook();
    }

    public Workbook getParent() {
        return getBook();
    }

    /**
     * Returns the merged areas of the sheet.
     */
    public MergeInfo getMerges() {
        return getMergeInfo();
    }

    /**
     * Returns a copy of the selection.
     */
    public CellRangeSet getAllRanges() {
        return (CellRangeSet) getSelection().clone();
    }

    /**
     * Returns the drawing objects whose cell store lies where the operation moves cells.
     */
    public List collectCellData(CellArea area, byte op) {
        return getUndoHelper().collectShapes(this, area);
    }

    /**
     * Returns the drawing objects of the sheet that take their data from cells.
     */
    public List getCellRefs() {
        return getUndoHelper().collectShapes(this, null);
    }

    private UndoHelper getUndoHelper() {
        return getBook().getUndoHelper();
    }

    /**
     * Returns the document-side view of the sheet; none is attached, the book's change events
     * repaint the grid.
     */
    public SheetView getSheetView() {
        return null;
    }

    public void setEditHandle(EditHandle handle) {
        editHandle = handle;
    }

    /**
     * Whether the sheet is split above a row, and that row.
     */
    public boolean hasMaxRow() {
        return splitRow > 0;
    }

    public int getMaxRow() {
        return splitRow;
    }

    public boolean hasMaxCol() {
        return splitColumn > 0;
    }

    public int getMaxCol() {
        return splitColumn;
    }

    public void setSplitRow(int row) {
        splitRow = row;
    }

    public void setSplitColumn(int col) {
        splitColumn = col;
    }

    // ---- panes: the rows from the pane row to the split row, and the columns from the pane
    // column to the split column, stay at the top and left of the grid while the rest scrolls

    /**
     * Splits the window, or freezes its panes, above and left of the cell; the panes start at
     * the first row and column shown. A cell at the first row or column shown splits no rows or
     * no columns; (0, 0) removes the panes.
     */
    public void setPanes(int row, int col, int firstRow, int firstCol, boolean frozen) {
        splitRow = row > firstRow ? row : 0;
        splitColumn = col > firstCol ? col : 0;
        paneRow = firstRow;
        paneColumn = firstCol;
        this.frozen = frozen;
    }

    public void setFrozen(boolean frozen) {
        this.frozen = frozen;
    }

    public int getPaneRow() {
        return paneRow;
    }

    public int getPaneColumn() {
        return paneColumn;
    }

    public boolean isSplit() {
        return !frozen && (hasMaxRow() || hasMaxCol());
    }

    public boolean isFrozen() {
        return frozen && (hasMaxRow() || hasMaxCol());
    }

    /**
     * Sets the first row shown, kept in the view info that the grid shows the sheet from.
     */
    public void setTopRow(int row) {
        getViewInfo().setRows(row, row);
    }

    public void setLeftColumn(int col) {
        getViewInfo().setColumns(col, col);
    }

    /**
     * Whether whole rows or columns moved since the last call, so that the headers must be laid
     * out again.
     */
    public boolean needsRevalidate() {
        boolean moved = sizesMoved;
        sizesMoved = false;
        return moved;
    }

    // ---- row and column sizes and outline

    /**
     * Makes the set the selection, as an undo step puts back the one it saved.
     */
    public void setRangeSet(CellRangeSet set) {
        setSelection(set);
    }

    /**
     * Returns the outline groups of the rows and columns.
     */
    public OutlineModel getOutline() {
        return outline;
    }

    // ---- paste

    public Workbook getSheetModel() {
        return getBook();
    }

    /**
     * Makes the set one of this sheet's, marked on the grid when the flag is set; the selection
     * stays as it is.
     */
    public void addSelection(CellRangeSet set, boolean marked) {
        set.setSheetIndex(getIndex());
        set.setMarked(marked);
    }

    public ArrayFormulaTable getArrayManager() {
        return getArrayFormulaTable();
    }

    public MergeInfo getMergeCells() {
        return getMergeInfo();
    }

    /**
     * Gives the row the height in pixels and shows it; a height of 0 hides it and keeps the
     * height it had.
     */
    public void setRowHeight(int row, int height) {
        RowAttributes attributes = createRow(row).getAttributes();
        attributes.setHidden(height <= 0);
        if (height > 0) {
            attributes.setHeight((short) height);
        }
    }

    /**
     * Gives the column the width in pixels and shows it; a width of 0 hides it and keeps the
     * width it had.
     */
    public void setColumnWidth(int col, int width) {
        SizeInfo info = getSizeInfos().getOwnInfo(col);
        info.setHidden(width <= 0);
        if (width > 0) {
            info.setSize(width);
        }
    }

    // ---- clear contents, remove part of a range, comments

    private final CommentList comments = new CommentList(this);

    /**
     * Returns the comments of the sheet's cells.
     */
    public CommentList getComments() {
        return comments;
    }

    /**
     * Returns the index of the sheet in its book: the sheet a view shows for this document.
     */
    public int getCurrentSheet() {
        return getIndex();
    }

    /**
     * Returns the book's active sheet.
     */
    public Sheet getActiveSheet() {
        return getBook().getActiveSheet();
    }

    public Workbook getOwnerBook() {
        return getBook();
    }

    /**
     * Returns the live selection, which {@link CellRangeSet#select(CellArea)} changes.
     */
    public CellRangeSet getSelectionModel() {
        return getSelection();
    }

    /**
     * Returns the area of every cell of the sheet.
     */
    public CellArea getSheetBounds() {
        return new CellArea(0, 0, CellArea.MAX_ROW, CellArea.MAX_COLUMN);
    }

    /**
     * Returns the merged areas of the sheet with the cells they show.
     */
    public CellStore getCellStore() {
        return new CellStore(this, null);
    }

    /**
     * Clears the contents of the cells of the areas: values and formulas go, formats stay. The
     * book hears of the change when refresh is set.
     */
    public void deleteRanges(CellRangeSet ranges, boolean refresh) {
        for (int i = 0; i < ranges.getAreaCount(); i++) {
            CellArea area = ranges.getArea(i);
            for (int r = area.getFirstRow(); r <= Math.min(area.getLastRow(), getLastRow()); r++) {
                for (int c = area.getFirstColumn(); getRow(r) != null && c <= area.getLastColumn(); c++) {
                    Cell cell = getRow(r).getCell(c);
                    if (cell != null) {
                        cell.setValue(null);
                        cell.setFormula(null);
                    }
                }
            }
        }
        if (refresh) {
            getBook().fireChanged();
        }
    }

    /**
     * Returns what puts back the ranges that {@link #removeRange(CellArea)} took out: this
     * document.
     */
    public CalcDocument getRangeEditor() {
        return this;
    }

    /**
     * Removes the cells of the area; the cells below it in its columns move up.
     */
    public void removeRange(CellArea area) {
        try {
            deleteCellsUp(area.getFirstColumn(), area.getFirstRow(), area.getLastColumn(), area.getLastRow());
        } catch (DocumentException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Opens empty cells at the area again, as before {@link #removeRange(CellArea)}; the cells
     * below it move down.
     */
    public void restoreRange(CellArea area) {
        try {
            insertCellsDown(area.getFirstColumn(), area.getFirstRow(), area.getLastColumn(), area.getLastRow());
        } catch (DocumentException e) {
            throw new IllegalStateException(e);
        }
    }
}
