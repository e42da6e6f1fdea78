package com.tf.cvcalc.doc;

/**
 * Ties a drawing object to the cells of a sheet that it takes its data from.
 */
public class CellStore {

    private final CellValues values;

    public CellStore(Sheet sheet, CellValues values) {
        this.values = values;
    }

    public CellValues getValues() {
        return values;
    }
}
