/*
 * Calls SUBTOTAL's calculation directly with a sheet and ranges rather than through a formula, to
 * check which cells each function number counts. Column A holds 5, a hidden 100, text and -7, so
 * the hidden row never counts and the text counts only for function 3.
 */
package com.tf.calc.doc.func.basic.math;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.Workbook;
import com.tf.cvcalc.doc.CellArea;
import com.tf.cvcalc.doc.Sheet;

import org.junit.jupiter.api.Test;

class SUBTOTALTest {

    @Test
    void skipsHiddenRowsAndCountsTextOnlyForCountA() throws Exception {
        Sheet sheet = new Workbook("Book", 1).getSheet(0);
        sheet.setCellText(0, 0, "5");
        sheet.setCellText(1, 0, "100");
        sheet.setCellText(2, 0, "text");
        sheet.setCellText(3, 0, "-7");
        sheet.createRow(1).getAttributes().setHidden(true);
        CellArea[] column = { new CellArea(0, 0, 65535, 0) };
        // Over the whole of column A only 5 and -7 count: sum -2, average -1, two numbers, max 5,
        // min -7; function 3 also counts the text, giving 3.
        assertEquals(-2, SUBTOTAL.calculate(sheet, 9, column));
        assertEquals(-1, SUBTOTAL.calculate(sheet, 1, column));
        assertEquals(2, SUBTOTAL.calculate(sheet, 2, column));
        assertEquals(3, SUBTOTAL.calculate(sheet, 3, column));
        assertEquals(5, SUBTOTAL.calculate(sheet, 4, column));
        assertEquals(-7, SUBTOTAL.calculate(sheet, 5, column));
    }

    @Test
    void averageOfNoNumbersAndUnknownFunctionsAreErrors() {
        Sheet sheet = new Workbook("Book", 1).getSheet(0);
        sheet.setCellText(0, 0, "text");
        CellArea[] cell = { new CellArea(0, 0, 0, 0) };
        // An average with no numbers throws a FunctionException whose message is the error text;
        // the unknown function number 12 also throws.
        assertEquals("#DIV/0!", assertThrows(FunctionException.class, () -> SUBTOTAL.calculate(sheet, 1, cell)).getMessage());
        assertThrows(FunctionException.class, () -> SUBTOTAL.calculate(sheet, 12, cell));
    }
}
