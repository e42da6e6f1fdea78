/*
 * Checks the workbook's formula engine end to end. Cell text that begins with "=" is evaluated and
 * kept as its formula text, and cells that depend on it are recalculated when a source cell
 * changes. Most checks write into one scratch cell through calc and read its value back, so each
 * call replaces the previous formula. The tests cover operator precedence, sheet-qualified and
 * absolute references, error values, defined names, array formulas, and how references shift when
 * cells are inserted or deleted. The field initialisers build a fresh two-sheet workbook for each
 * test, so no state carries from one test to the next.
 */
package com.tf.calc.doc.formula;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tf.calc.doc.CalcDocument;
import com.tf.calc.doc.Workbook;
import com.tf.cvcalc.doc.CellArea;
import com.tf.cvcalc.doc.CellBounds;
import com.tf.cvcalc.doc.CellChange;
import com.tf.cvcalc.doc.ReferenceMatcher;

import org.junit.jupiter.api.Test;

/**
 * Formulas entered as cell text are calculated by the book's engine.
 */
class FormulaTest {

    private final Workbook book = new Workbook("Book1", 2);
    private final CalcDocument sheet = book.getSheet(0);

    /**
     * Writes the formula into J10 (row 9, column 9) and returns the value computed there; every
     * call overwrites the same cell.
     */
    private Object calc(String formula) {
        sheet.setCellText(9, 9, formula);
        return sheet.getCell(9, 9).getValue();
    }

    /**
     * Error results are compared through their text, so any value object whose string matches will
     * pass.
     */
    private String text(Object value) {
        return String.valueOf(value);
    }

    @Test
    void formulaIsCalculatedAndDependantsFollow() throws Exception {
        sheet.setCellText(0, 0, "2");
        sheet.setCellText(0, 1, "3");
        // With A1=2 and B1=3, C1 is 2+3*2=8; C2 sums C1 and A1:B1, and Sheet2!A1 joins C2 with
        // "!".
        sheet.setCellText(0, 2, "=A1+B1*2");
        sheet.setCellText(1, 2, "=SUBTOTAL(9,C1,A1:B1)");
        book.getSheet(1).setCellText(0, 0, "=Sheet1!C2&\"!\"");
        assertEquals(8.0, sheet.getCell(0, 2).getValue());
        assertEquals("=A1+B1*2", sheet.getCellText(0, 2));
        // Changing B1 to 10 must ripple through the chain: C1=2+20=22, C2=22+2+10=34, and
        // Sheet2!A1="34!".
        sheet.setCellText(0, 1, "10");
        assertEquals(22.0, sheet.getCell(0, 2).getValue());
        assertEquals(34.0, sheet.getCell(1, 2).getValue());
        assertEquals("34!", book.getSheet(1).getCell(0, 0).getValue());
    }

    @Test
    void operatorsBindInSpreadsheetOrder() {
        // Unary minus binds tighter than ^, so -2^2 is (-2)^2=4; ^ groups from the left, so 2^3^2
        // is 8^2=64.
        assertEquals(4.0, calc("=-2^2"));
        assertEquals(64.0, calc("=2^3^2"));
        assertEquals(50.0, calc("=2+3*4^2"));
        assertEquals(3.0, calc("=10-4-3"));
        assertEquals(-1.0, calc("=(1-2)*(3-2)"));
        // Addition runs before &, giving "3"&"3"; comparison runs last, so 1+1=2 is TRUE.
        assertEquals("33", calc("=1+2&3"));
        assertEquals(Boolean.TRUE, calc("=1+1=2"));
        // Text compares without regard to case, and text ranks above any number, so "9">10 holds.
        assertEquals(Boolean.TRUE, calc("=\"abc\"<\"ABD\""));
        assertEquals(Boolean.TRUE, calc("=\"9\">10"));
        // A doubled quote inside a string literal stands for one quote; TRUE counts as 1 in
        // arithmetic.
        assertEquals("a\"b", calc("=\"a\"\"b\""));
        assertEquals(1.0, calc("=TRUE*1"));
    }

    @Test
    void referencesWithSheetsAndDollarSigns() {
        book.getSheet(1).setName("My Sheet");
        book.getSheet(1).setCellText(1, 1, "7");
        sheet.setCellText(2, 0, "5");
        // A quoted sheet name may hold spaces, and the $ signs do not change the value that is
        // read.
        assertEquals(7.0, calc("='My Sheet'!$B$2"));
        // Sheet names and column letters match without regard to case: 7 from B2 plus 5 from A3
        // gives 12.
        assertEquals(12.0, calc("='my sheet'!B$2+$a3"));
        // An empty cell reads as 0.
        assertEquals(0.0, calc("=Z100"));
        // Overlapping ranges are counted twice: A1:B2 holds only the 7, B2:B2 adds it again, and
        // 14-2=12.
        assertEquals(12.0, calc("=SUBTOTAL(9,'My Sheet'!A1:B2,'My Sheet'!B2:B2)-2"));
    }

    @Test
    void errorsBecomeCellValues() {
        // Each failure becomes an error value in the cell rather than an exception; a syntax error
        // such as a trailing operator also yields #NAME?.
        assertEquals("#DIV/0!", text(calc("=1/0")));
        assertEquals("#NAME?", text(calc("=Nothing+1")));
        assertEquals("#NAME?", text(calc("=NOFUNC(1)")));
        assertEquals("#NAME?", text(calc("=1+")));
        assertEquals("#REF!", text(calc("=Sheet9!A1")));
        assertEquals("#VALUE!", text(calc("=\"a\"+1")));
        // A multi-cell range used where one value is expected gives #VALUE!, and an average over
        // no numbers divides by zero.
        assertEquals("#VALUE!", text(calc("=A1:A3+1")));
        assertEquals("#DIV/0!", text(calc("=SUBTOTAL(1,A1:A3)")));
        sheet.setCellText(0, 0, "=1/0");
        // An error inside a summed range propagates to the SUBTOTAL result.
        assertEquals("#DIV/0!", text(calc("=SUBTOTAL(9,A1:A3)")));
        sheet.setCellText(0, 0, "=B1");
        sheet.setCellText(0, 1, "=A1+1");
        // A1 and B1 refer to each other, so both show #CIRCULAR!; giving B1 a constant breaks the
        // loop and A1 recovers to 4.
        assertEquals("#CIRCULAR!", text(sheet.getCell(0, 0).getValue()));
        assertEquals("#CIRCULAR!", text(sheet.getCell(0, 1).getValue()));
        sheet.setCellText(0, 1, "4");
        assertEquals(4.0, sheet.getCell(0, 0).getValue());
    }

    @Test
    void definedNamesAreUsableInFormulas() throws Exception {
        sheet.setCellText(0, 0, "2");
        sheet.setCellText(1, 0, "3");
        // Builds the area A1:A2 on the first sheet; addName returns the new name's index, which is
        // 0 here.
        CellChange range = new CellChange(0, 0, 0);
        range.getArea(0).setEndRow(1);
        assertEquals(0, book.addName("Prices", range));
        // Name lookup ignores case, and the stored formula uses absolute references together with
        // the sheet name.
        assertEquals("=Sheet1!$A$1:$A$2", FormulaHelper.toText(book.getNameFormula("prices", 0)));
        assertEquals(5.0, calc("=SUBTOTAL(9,Prices)"));
        assertTrue(ReferenceMatcher.matches(book, book.getNames()[0].getFormula(), 0, 0, 0, 1, 0));
        // validate returns 0 for a known name and 2 for an unknown one.
        assertEquals(0, FormulaHelper.validate(book, "=Prices".getBytes()));
        assertEquals(2, FormulaHelper.validate(book, "=Costs".getBytes()));
        // Parsing =Prices into a CellChange resolves the name to its area A1:A2.
        assertEquals(new CellArea(0, 0, 1, 0), CellChange.fromFormula(book, "=Prices".getBytes()).getArea(0));
        // validateName returns a status string first; assertSame requires the very same constant
        // for a bad first character, and a name containing a space gives null.
        assertEquals("VALID", book.validateName(book, "Tax_1")[0]);
        assertSame("INVALID_FIRST_CHAR", book.validateName(book, "1Tax")[0]);
        assertNull(book.validateName(book, "Tax rate"));
        // A name spelled like a cell address is refused with -1.
        assertEquals(-1, book.addName("B2", range));
        // Removing the name recalculates J10, which still holds =SUBTOTAL(9,Prices) from the
        // earlier calc.
        book.removeName(book.findName("PRICES", 0));
        assertEquals("#NAME?", text(sheet.getCell(9, 9).getValue()));
    }

    @Test
    void arrayFormulaFillsItsArea() {
        sheet.setCellText(0, 0, "1");
        sheet.setCellText(1, 0, "2");
        sheet.setCellText(2, 0, "3");
        // B1:C4 receives A1:A3*10; each column of the area repeats the three results, and the
        // fourth row has no source value.
        sheet.setArrayFormula(new CellArea(0, 1, 3, 2), "=A1:A3*10");
        assertEquals(20.0, sheet.getCell(1, 1).getValue());
        assertEquals(30.0, sheet.getCell(2, 2).getValue());
        assertEquals("#N/A", text(sheet.getCell(3, 1).getValue()));
        // The array entry covers the whole area, including the #N/A row.
        assertTrue(sheet.getArrayFormulaTable().find(3, 2) != null);
        sheet.setCellText(0, 0, "5");
        // Changing A1 refreshes every cell of the array, here C1=5*10.
        assertEquals(50.0, sheet.getCell(0, 2).getValue());
        // Clearing one cell of the array removes the whole array, so no cell in it keeps its
        // formula.
        sheet.setCellText(0, 1, "");
        assertNull(sheet.getArrayFormulaTable().find(3, 2));
        assertNull(sheet.getCell(2, 2).getFormula());
    }

    @Test
    void referencesFollowInsertedAndDeletedCells() throws Exception {
        book.getSheet(1).setCellText(0, 0, "=Sheet1!B2+SUBTOTAL(9,Sheet1!B1:B3)+B2");
        sheet.setCellText(0, 5, "=$B$2*C2");
        // Two rows inserted above row 2 (whole rows): B2 moves to B4, B1:B3 grows to B1:B5.
        sheet.getCalculator().adjustReferences(new CellBounds(0, 255, 1, 2), sheet, (byte) 6, true);
        // The unqualified B2 on the second sheet refers to that sheet, so only the Sheet1
        // references shift.
        assertEquals("=Sheet1!B4+SUBTOTAL(9,Sheet1!B1:B5)+B2", book.getSheet(1).getCellText(0, 0));
        assertEquals("=$B$4*C4", sheet.getCellText(0, 5));
        // Column B deleted: its references become #REF!, C4 moves to B4.
        sheet.getCalculator().adjustReferences(new CellBounds(1, 1, 0, 65535), sheet, (byte) 5, true);
        assertEquals("=#REF!*B4", sheet.getCellText(0, 5));
        // Cells C1:C2 shifted right by one column, only rows 1-2: B4 stays, B1:B2 would move.
        sheet.getCalculator().adjustReferences(new CellBounds(1, 1, 0, 1), sheet, (byte) 4, true);
        assertEquals("=#REF!*B4", sheet.getCellText(0, 5));
        // A formula that holds #REF! evaluates to #REF!.
        assertEquals("#REF!", text(sheet.getCell(0, 5).getValue()));
        // move shifts relative references by the given rows and columns: A1:C1 moved down 2
        // becomes A3:C3; $A keeps its column, while A1 moved one column left falls off the sheet
        // and becomes #REF!.
        assertEquals("=A3:C3", FormulaHelper.move("=A1:C1", 2, 0));
        assertEquals("=$A2+#REF!", FormulaHelper.move("=$A1+A1", 1, -1));
    }
}
