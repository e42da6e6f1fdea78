package com.tf.calc.doc;

import com.tf.calc.doc.exception.DocumentException;
import com.tf.calc.doc.formula.FormulaHelper;
import com.tf.calc.doc.formula.FormulaParser;
import com.tf.cvcalc.doc.CellArea;
import com.tf.cvcalc.doc.CellBounds;
import com.tf.cvcalc.doc.CellChange;
import com.tf.cvcalc.doc.NameEntry;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The defined names of a book, in the order they were defined. A name is a word that formulas
 * use for the areas it refers to; names ignore case.
 */
public class NameSupport {

    private final Workbook book;
    private final List names = new ArrayList();

    public NameSupport(Workbook book) {
        this.book = book;
    }

    /**
     * Tells the views that a name was added for the areas.
     */
    public void fireNameAdded(CellChange range) throws DocumentException {
        book.fireChanged();
    }

    /**
     * Classifies the text as a name: {"VALID"} for a name that can be defined,
     * {"CELL_REFERENCE"} for text that reads as a cell or a range, with or without a sheet,
     * {"INVALID_FIRST_CHAR"} for text that starts with anything but a letter, '_' or '\', and
     * null for text holding a character that a name cannot hold, or empty or too long.
     */
    String[] validate(String name) {
        if (name == null || name.length() == 0 || name.length() > 255) {
            return null;
        }
        List tokens = FormulaHelper.tokens(name);
        if (tokens.size() == 2 && ((FormulaParser.Token) tokens.get(0)).kind == FormulaParser.REF
                && !name.startsWith("=")) {
            return new String[] { "CELL_REFERENCE" };
        }
        char first = name.charAt(0);
        if (!Character.isLetter(first) && first != '_' && first != '\\') {
            return new String[] { "INVALID_FIRST_CHAR" };
        }
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (!Character.isLetterOrDigit(c) && c != '_' && c != '.' && c != '\\') {
                return null;
            }
        }
        return new String[] { "VALID" };
    }

    /**
     * Defines the name for the areas of the range, or redefines it.
     *
     * @return the index of the name, or -1 when the text is no valid name, or the range holds
     *         no area or lies on no sheet of the book
     */
    int add(String name, CellChange range) {
        String[] kind = validate(name);
        if (kind == null || !kind[0].equals("VALID") || range.getAreaCount() == 0
                || range.getSheetIndex() < 0 || range.getSheetIndex() >= book.getSheetCount()) {
            return -1;
        }
        String sheet = FormulaHelper.quoteSheet(book.getSheet(range.getSheetIndex()).getName()) + "!";
        StringBuilder f = new StringBuilder("=");
        for (int i = 0; i < range.getAreaCount(); i++) {
            CellArea a = range.getArea(i);
            f.append(i > 0 ? "," : "").append(sheet)
                    .append(CellArea.toReference(a.getFirstRow(), a.getFirstColumn(), true, true));
            if (!a.isSingleCell()) {
                f.append(':').append(CellArea.toReference(a.getLastRow(), a.getLastColumn(), true, true));
            }
        }
        NameDefinition def = new NameDefinition(book, name, f.toString().getBytes(StandardCharsets.UTF_8),
                range.getSheetIndex());
        int index = names.indexOf(find(name));
        if (index >= 0) {
            names.set(index, def);
        } else {
            names.add(def);
            index = names.size() - 1;
        }
        book.fireChanged();
        return index;
    }

    NameDefinition find(String name) {
        for (int i = 0; i < names.size(); i++) {
            if (get(i).getName().equalsIgnoreCase(name)) {
                return get(i);
            }
        }
        return null;
    }

    /**
     * Returns the index of the name defined on the sheet, or -1.
     */
    int indexOf(String name, int sheetId) {
        NameDefinition def = find(name);
        return def != null && def.getSheetId() == sheetId ? names.indexOf(def) : -1;
    }

    NameDefinition get(int index) {
        return (NameDefinition) names.get(index);
    }

    void remove(int index) {
        names.remove(index);
        book.fireChanged();
    }

    NameEntry[] getNames() {
        return (NameEntry[]) names.toArray(new NameEntry[names.size()]);
    }

    /**
     * Rewrites the names' references after cells of the target sheet were inserted or deleted.
     */
    public void adjustReferences(int target, CellBounds bounds, byte type) {
        for (int i = 0; i < names.size(); i++) {
            String text = FormulaHelper.adjust(book, FormulaHelper.toText(get(i).getFormula()), get(i).getSheetId(),
                    target, bounds, type);
            get(i).setFormula(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * Rewrites the references of the names' formulas to a renamed sheet.
     */
    public void renameSheet(String oldName, String newName) {
        for (int i = 0; i < names.size(); i++) {
            String text = FormulaHelper.renameSheet(FormulaHelper.toText(get(i).getFormula()), oldName, newName);
            get(i).setFormula(text.getBytes(StandardCharsets.UTF_8));
        }
    }
}
