package com.tf.cvcalc.doc;

/**
 * The cells a sort orders: an area of a sheet.
 */
public class SortRange {

    private final Sheet sheet;
    private final CellArea area;

    public SortRange(Sheet sheet, CellArea area) {
        this.sheet = sheet;
        this.area = area;
    }

    public Sheet getSheet() {
        return sheet;
    }

    /**
     * Returns the area, or null when there is nothing to sort.
     */
    public CellArea getArea() {
        return area;
    }
}
