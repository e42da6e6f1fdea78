package com.tf.calc.doc.formula;

import com.tf.calc.doc.NameDefinition;
import com.tf.calc.doc.Workbook;
import com.tf.calc.doc.exception.DocumentException;
import com.tf.cvcalc.doc.CellChange;

import java.util.List;

/**
 * Finds the cells that a compiled formula refers to, through its references and the defined
 * names it uses.
 */
public class ReferenceResolver {

    private final Workbook book;

    public ReferenceResolver(Workbook book) {
        this.book = book;
    }

    /**
     * Returns the areas the formula refers to on the sheet of its first reference (references
     * without a sheet name lie on the given sheet), or null when the formula does not parse.
     */
    public CellChange resolve(byte[] formula, int sheetIndex) {
        if (formula == null) {
            return null;
        }
        CellChange cc = new CellChange();
        cc.setSheetIndex(-1);
        try {
            collect(FormulaHelper.toText(formula), sheetIndex, cc, 0);
        } catch (DocumentException e) {
            return null;
        }
        if (cc.getSheetIndex() < 0) {
            cc.setSheetIndex(sheetIndex);
        }
        return cc;
    }

    private void collect(String text, int sheetIndex, CellChange cc, int depth) throws DocumentException {
        FormulaParser.parseTree(text);
        List tokens = FormulaParser.tokenize(text);
        for (int i = 0; i < tokens.size(); i++) {
            FormulaParser.Token t = (FormulaParser.Token) tokens.get(i);
            if (t.kind == FormulaParser.REF) {
                int index = FormulaHelper.sheetOf(book, t, sheetIndex);
                if (index >= 0 && cc.getSheetIndex() < 0) {
                    cc.setSheetIndex(index);
                }
                if (index >= 0 && index == cc.getSheetIndex()) {
                    cc.addArea(t.getArea());
                }
            } else if (t.kind == FormulaParser.NAME && depth < 8) {
                NameDefinition name = book.findName(t.text);
                if (name != null) {
                    collect(FormulaHelper.toText(name.getFormula()), sheetIndex, cc, depth + 1);
                }
            }
        }
    }
}
