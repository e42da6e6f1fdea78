package com.tf.calc.doc;

import com.tf.calc.doc.formula.calculation.CalculationEngine;
import com.tf.cvcalc.base.format.CellFormat;
import com.tf.cvcalc.base.util.Cell;
import com.tf.cvcalc.doc.CellArea;
import com.tf.cvcalc.doc.CellRangeSet;
import com.tf.cvcalc.doc.OutlineSettings;
import com.tf.cvcalc.doc.Row;
import com.tf.cvcalc.doc.Sheet;

import java.util.ArrayList;
import java.util.List;

/**
 * A sheet with the operations that edit it as a whole.
 */
public class CalcDocument extends Sheet {

    private final List shapeCells = new ArrayList();
    private boolean defaultRowHeightCustom;
    private final OutlineSettings outlineSettings = new OutlineSettings();
    private short rowState;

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
        return (MergeInfo) getMergeTable();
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
}
