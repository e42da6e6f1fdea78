package com.tf.calc.doc;

import com.tf.cvcalc.doc.AreaReference;
import com.tf.cvcalc.doc.CellChange;
import com.tf.cvcalc.doc.NameEntry;

/**
 * A defined name of a book, as its record: the name, its compiled formula and the sheet its
 * areas lie on.
 */
public class NameDefinition extends NameEntry {

    private final Workbook book;
    private final int sheetId;

    public NameDefinition(Workbook book, String name, byte[] formula, int sheetId) {
        super(name, formula);
        this.book = book;
        this.sheetId = sheetId;
    }

    /**
     * Returns the areas the name refers to, or null when its formula does not parse.
     */
    public AreaReference[] getAreas() {
        CellChange cc = book.getFormulaSupport().getReferenceResolver().resolve(getFormula(), sheetId);
        if (cc == null) {
            return null;
        }
        AreaReference[] areas = new AreaReference[cc.getAreaCount()];
        for (int i = 0; i < areas.length; i++) {
            areas[i] = new AreaReference(cc.getArea(i));
        }
        return areas;
    }

    /**
     * Returns the bytes of the record: the compiled formula.
     */
    public byte[] getData() {
        return getFormula();
    }

    /**
     * Returns the index of the sheet the name was defined on.
     */
    public int getSheetId() {
        return sheetId;
    }

    /**
     * Whether the name stands for a macro; this program has none.
     */
    public boolean isMacro() {
        return false;
    }

    /**
     * Whether the name lies in another book; this program has none.
     */
    public boolean isExternal() {
        return false;
    }
}
