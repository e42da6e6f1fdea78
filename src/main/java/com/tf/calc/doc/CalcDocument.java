package com.tf.calc.doc;

import com.tf.calc.doc.formula.calculation.CalculationEngine;
import com.tf.cvcalc.doc.CellArea;
import com.tf.cvcalc.doc.Sheet;

/**
 * A sheet with the operations that edit it as a whole.
 */
public class CalcDocument extends Sheet {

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
}
