package com.tf.calc.doc.formula;

import com.tf.calc.doc.Workbook;
import com.tf.calc.doc.exception.DocumentException;
import com.tf.calc.doc.formula.calculation.CalculationEngine;
import com.tf.cvcalc.doc.CellArea;
import com.tf.cvcalc.doc.CellBounds;
import com.tf.cvcalc.doc.CellChange;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Checks compiled formulas and rewrites the references in formula text.
 */
public class FormulaHelper {

    private FormulaHelper() {
    }

    /**
     * Returns 0 when the formula is valid, 1 when it does not parse, 2 when it uses a name or a
     * function that does not exist, and 3 when it names a sheet that does not exist.
     */
    public static int validate(Workbook book, byte[] formula) {
        if (formula == null) {
            return 1;
        }
        try {
            String text = toText(formula);
            FormulaParser.parseTree(text);
            List tokens = FormulaParser.tokenize(text);
            for (int i = 0; i < tokens.size(); i++) {
                FormulaParser.Token t = (FormulaParser.Token) tokens.get(i);
                if (t.kind == FormulaParser.NAME && book.findName(t.text) == null
                        || t.kind == FormulaParser.FUNC && !CalculationEngine.isFunction(t.text)) {
                    return 2;
                }
                if (t.kind == FormulaParser.REF && sheetOf(book, t, 0) < 0) {
                    return 3;
                }
            }
            return 0;
        } catch (DocumentException e) {
            return 1;
        }
    }

    /**
     * Returns the areas the formula refers to; see {@link ReferenceResolver#resolve}.
     */
    public static CellChange toRanges(Workbook book, byte[] formula, int sheetIndex) {
        return book.getFormulaSupport().getReferenceResolver().resolve(formula, sheetIndex);
    }

    public static String toText(byte[] formula) {
        return new String(formula, StandardCharsets.UTF_8);
    }

    /**
     * Returns the index of the sheet a reference lies on: its named sheet, or the given one when
     * it names none; -1 when the named sheet does not exist.
     */
    public static int sheetOf(Workbook book, FormulaParser.Token ref, int sheetIndex) {
        return ref.sheet == null ? sheetIndex : book.indexOf(book.getSheet(ref.sheet));
    }

    /**
     * Returns the sheet name as a reference writes it, quoted when it is not a plain word or
     * reads as a cell.
     */
    public static String quoteSheet(String name) {
        boolean plain = name.length() > 0 && Character.isLetter(name.charAt(0));
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            plain &= Character.isLetterOrDigit(c) || c == '_' || c == '.';
        }
        return plain && !FormulaParser.parseCell(name, new FormulaParser.Token(), false) ? name
                : "'" + name.replace("'", "''") + "'";
    }

    /**
     * Returns the formula with its references moved by the rows and columns, as when it is
     * copied; the parts with $ signs stay. A reference moved off the sheet becomes #REF!.
     */
    public static String move(String formula, int dRow, int dCol) {
        List tokens = tokens(formula);
        String[] texts = new String[tokens.size()];
        for (int i = 0; i < texts.length; i++) {
            FormulaParser.Token t = (FormulaParser.Token) tokens.get(i);
            if (t.kind == FormulaParser.REF) {
                int r1 = t.absRow1 ? t.row1 : t.row1 + dRow;
                int c1 = t.absCol1 ? t.col1 : t.col1 + dCol;
                int r2 = t.absRow2 ? t.row2 : t.row2 + dRow;
                int c2 = t.absCol2 ? t.col2 : t.col2 + dCol;
                boolean inside = Math.min(r1, r2) >= 0 && Math.max(r1, r2) <= CellArea.MAX_ROW
                        && Math.min(c1, c2) >= 0 && Math.max(c1, c2) <= CellArea.MAX_COLUMN;
                texts[i] = inside ? t.format(formula, new CellArea(r1, c1, r2, c2)) : FormulaError.REF.toString();
            }
        }
        return replace(formula, tokens, texts);
    }

    /**
     * Returns the formula with the references into the shifted part of the target sheet
     * adjusted after cells were inserted or deleted (see
     * {@link CalculationEngine#adjustReferences}); the formula lies on the given sheet.
     */
    public static String adjust(Workbook book, String formula, int formulaSheet, int target, CellBounds bounds,
            byte type) {
        List tokens = tokens(formula);
        String[] texts = new String[tokens.size()];
        for (int i = 0; i < texts.length; i++) {
            FormulaParser.Token t = (FormulaParser.Token) tokens.get(i);
            if (t.kind == FormulaParser.REF && sheetOf(book, t, formulaSheet) == target) {
                CellArea area = adjustArea(t.getArea(), bounds, type);
                texts[i] = area == null ? FormulaError.REF.toString() : t.format(formula, area);
            }
        }
        return replace(formula, tokens, texts);
    }

    /**
     * Returns the area after the cells of the bounds were inserted (type 4: shifting right, 6:
     * shifting down) or deleted (5: shifting left, 7: shifting up), or null when all its cells
     * were deleted or pushed off the sheet. An area that reaches only partly across the shifted
     * rows (or columns) stays as it is.
     */
    public static CellArea adjustArea(CellArea a, CellBounds b, byte type) {
        boolean cols = type == 4 || type == 5;
        int bandFirst = cols ? b.getFirstRow() : b.getFirstCol();
        int bandLast = cols ? b.getLastRow() : b.getLastCol();
        int other1 = cols ? a.getFirstRow() : a.getFirstColumn();
        int other2 = cols ? a.getLastRow() : a.getLastColumn();
        if (other1 < bandFirst || other2 > bandLast) {
            return a;
        }
        int start = cols ? b.getFirstCol() : b.getFirstRow();
        int end = cols ? b.getLastCol() : b.getLastRow();
        int n = end - start + 1;
        int max = cols ? CellArea.MAX_COLUMN : CellArea.MAX_ROW;
        int first = cols ? a.getFirstColumn() : a.getFirstRow();
        int last = cols ? a.getLastColumn() : a.getLastRow();
        if (type == 4 || type == 6) {
            first = first >= start ? first + n : first;
            last = last >= start ? Math.min(last + n, max) : last;
        } else {
            first = first > end ? first - n : Math.min(first, start);
            last = last > end ? last - n : last >= start ? start - 1 : last;
        }
        if (first > last) {
            return null;
        }
        return cols ? new CellArea(other1, first, other2, last) : new CellArea(first, other1, last, other2);
    }

    /**
     * Returns the formula with the sheet name of each reference to the old sheet replaced by
     * the new one.
     */
    public static String renameSheet(String formula, String oldName, String newName) {
        List tokens = tokens(formula);
        String[] texts = new String[tokens.size()];
        for (int i = 0; i < texts.length; i++) {
            FormulaParser.Token t = (FormulaParser.Token) tokens.get(i);
            if (t.kind == FormulaParser.REF && t.sheet != null && t.sheet.equalsIgnoreCase(oldName)) {
                texts[i] = quoteSheet(newName) + "!" + formula.substring(t.prefixEnd, t.end);
            }
        }
        return replace(formula, tokens, texts);
    }

    /**
     * Returns the tokens of the formula, or an empty list when it cannot be read.
     */
    public static List tokens(String formula) {
        try {
            return FormulaParser.tokenize(formula);
        } catch (DocumentException e) {
            return new ArrayList();
        }
    }

    /**
     * Returns the formula with the text of each token that has a new text replaced.
     */
    public static String replace(String formula, List tokens, String[] texts) {
        StringBuilder b = new StringBuilder(formula);
        for (int i = texts.length - 1; i >= 0; i--) {
            if (texts[i] != null) {
                FormulaParser.Token t = (FormulaParser.Token) tokens.get(i);
                b.replace(t.start, t.end, texts[i]);
            }
        }
        return b.toString();
    }
}
