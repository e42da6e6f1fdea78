package com.tf.cvcalc.doc;

/**
 * The heights of the rows of a sheet.
 */
public interface RowHeightModel {

    /**
     * Returns the height of a row that has none of its own.
     */
    short getDefaultHeight();
}
