package com.tf.cvcalc.doc;

/**
 * The saved height of a row.
 */
public interface RowHeightInfo {

    short getHeight();
}
