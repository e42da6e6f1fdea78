package com.tf.calc.doc;

import com.tf.calc.doc.formula.calculation.CalculationEngine;
import com.tf.cvcalc.base.format.CellFormat;
import com.tf.cvcalc.base.util.Cell;
import com.tf.cvcalc.doc.CellArea;
import com.tf.cvcalc.doc.Sheet;

import java.util.ArrayList;
import java.util.List;

/**
 * A sheet with the operations that edit it as a whole.
 */
public class CalcDocument extends Sheet {

    private final List shapeCells = new ArrayList();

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
}
