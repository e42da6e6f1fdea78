package com.tf.cvcalc.doc;

import com.tf.calc.doc.Workbook;

import java.util.ArrayList;
import java.util.List;

/**
 * A set of cell areas on one sheet: the cells that changed, or the cells that a formula or a
 * name refers to.
 */
public class CellChange implements Cloneable {

    /** The areas, in the order they were added. */
    protected List areas = new ArrayList();
    private int sheetIndex;
    private String name;
    private int version;
    private Workbook book;

    /**
     * Creates an empty set on the first sheet.
     */
    public CellChange() {
    }

    /**
     * Creates a set holding one cell of the given sheet.
     */
    public CellChange(int sheetIndex, int row, int col) {
        this.sheetIndex = sheetIndex;
        addArea(new CellArea(row, col, row, col));
    }

    public int getSheetIndex() {
        return sheetIndex;
    }

    public void setSheetIndex(int sheetIndex) {
        this.sheetIndex = sheetIndex;
    }

    /**
     * Returns the defined name this set stands for, or null.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Sets the version of the sheet that the change was made to.
     */
    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * Makes the one area, given row first, the whole of the set.
     */
    public void setRange(int firstRow, int firstCol, int lastRow, int lastCol) {
        areas.clear();
        addArea(new CellArea(firstRow, firstCol, lastRow, lastCol));
    }

    /**
     * Sets the book whose sheet the areas lie on.
     */
    public void setBook(Workbook book) {
        this.book = book;
    }

    public void addArea(CellArea area) {
        areas.add(area);
    }

    public int getAreaCount() {
        return areas.size();
    }

    /**
     * Returns the live area at the index.
     */
    public CellArea getArea(int index) {
        return (CellArea) areas.get(index);
    }

    /**
     * Returns the live areas as an array.
     */
    public CellArea[] getAreas() {
        return CellArea.fromList(areas);
    }

    /**
     * Returns the first area, or null.
     */
    public CellArea getRange() {
        return areas.isEmpty() ? null : getArea(0);
    }

    /**
     * Makes the area the only one.
     */
    public void setRange(CellArea area) {
        areas.clear();
        areas.add(area);
    }

    /**
     * Returns the areas a compiled formula, such as a defined name's, refers to; references
     * without a sheet name lie on the active sheet. Null when the formula does not parse.
     */
    public static CellChange fromFormula(Workbook book, byte[] formula) {
        return book.getFormulaSupport().getReferenceResolver().resolve(formula, book.getActiveSheetIndex());
    }

    /**
     * Returns the areas of a name record's data, its compiled formula.
     */
    public static CellChange fromBytes(Workbook book, byte[] data) {
        return fromFormula(book, data);
    }

    /**
     * Returns a deep copy: the areas are copied too.
     */
    public Object clone() {
        try {
            CellChange copy = (CellChange) super.clone();
            copy.areas = CellArea.toList(CellArea.cloneAll(getAreas()));
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }

    public String toString() {
        return areas.toString();
    }
}
