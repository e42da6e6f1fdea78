package com.tf.cvcalc.doc;

/**
 * The cell areas that a drawing object, such as a chart, takes its data from.
 */
public class CellValues {

    private final CellArea[] areas;

    public CellValues(CellArea[] areas) {
        this.areas = CellArea.cloneAll(areas);
    }

    public CellArea[] getAreas() {
        return CellArea.cloneAll(areas);
    }
}
