package com.tf.cvcalc.doc;

import com.tf.calc.doc.MergeInfo;
import com.tf.cvcalc.base.util.Cell;

import java.util.ArrayList;
import java.util.List;

/**
 * The array formulas of a sheet: each is one formula calculated once over an area, whose cells
 * show the elements of its result.
 */
public class ArrayFormulaTable {

    private final List entries = new ArrayList();

    /**
     * Returns the array formula whose area holds the cell, or null.
     */
    public Entry find(int row, int col) {
        for (int i = 0; i < entries.size(); i++) {
            Entry e = (Entry) entries.get(i);
            if (e.area.contains(row, col)) {
                return e;
            }
        }
        return null;
    }

    /**
     * Adds an array formula of the sheet, removing those whose areas meet the new area.
     */
    public void add(CellArea area, String formula, Sheet sheet) {
        Entry[] old = getEntries();
        for (int i = 0; i < old.length; i++) {
            if (old[i].area.intersects(area)) {
                remove(old[i], sheet);
            }
        }
        entries.add(new Entry((CellArea) area.clone(), formula));
    }

    /**
     * Removes the array formula; the cells of its area that still hold its formula are emptied.
     */
    public void remove(Entry entry, Sheet sheet) {
        entries.remove(entry);
        for (int r = entry.area.getFirstRow(); r <= entry.area.getLastRow(); r++) {
            for (int c = entry.area.getFirstColumn(); c <= entry.area.getLastColumn(); c++) {
                Cell cell = sheet.getCell(r, c);
                if (entry.formula.equals(cell.getFormula())) {
                    cell.setFormula(null);
                    cell.setValue(null);
                }
            }
        }
    }

    /**
     * Returns the areas of the array formulas that share a cell with the area.
     */
    public MergeInfo getInfo(CellArea area) {
        MergeInfo arrays = new MergeInfo();
        for (int i = 0; i < entries.size(); i++) {
            if (((Entry) entries.get(i)).area.intersects(area)) {
                arrays.register(((Entry) entries.get(i)).area);
            }
        }
        return arrays;
    }

    public Entry[] getEntries() {
        return (Entry[]) entries.toArray(new Entry[entries.size()]);
    }

    /**
     * One array formula: its area and its formula text.
     */
    public static class Entry {

        private CellArea area;
        private String formula;

        Entry(CellArea area, String formula) {
            this.area = area;
            this.formula = formula;
        }

        public CellArea getArea() {
            return area;
        }

        public void setArea(CellArea area) {
            this.area = area;
        }

        public String getFormula() {
            return formula;
        }

        public void setFormula(String formula) {
            this.formula = formula;
        }
    }
}
