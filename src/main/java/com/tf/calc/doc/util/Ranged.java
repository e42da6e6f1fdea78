package com.tf.calc.doc.util;

/**
 * Marks the editors and edits that work on ranges of a sheet.
 */
public interface Ranged {
}
