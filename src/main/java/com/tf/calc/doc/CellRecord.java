package com.tf.calc.doc;

import com.tf.cvcalc.doc.CellArea;

/**
 * The record of a merged area.
 */
public class CellRecord {

    private final CellArea area;

    public CellRecord(CellArea area) {
        this.area = area;
    }

    public CellArea getArea() {
        return area;
    }
}
