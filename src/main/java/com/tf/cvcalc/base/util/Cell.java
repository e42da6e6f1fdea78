package com.tf.cvcalc.base.util;

/**
 * A cell of a sheet. Every stored cell is a Cell, so a copy made with {@link #clone()} can be
 * stored back.
 */
public class Cell extends CellImpl {

    /**
     * Creates an empty cell with the default format.
     */
    public Cell() {
    }

    /**
     * Creates a cell holding the value.
     */
    public Cell(Object value) {
        this.value = value;
    }
}
