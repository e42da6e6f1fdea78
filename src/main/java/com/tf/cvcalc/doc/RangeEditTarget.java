package com.tf.cvcalc.doc;

/**
 * Marks what edits the areas of a sheet.
 */
public interface RangeEditTarget {
}
