package com.tf.cvcalc.doc;

/**
 * The cells of one row or column that an edit keeps aside.
 */
public class CellData {
}
