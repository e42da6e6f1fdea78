package com.tf.calc.doc;

/**
 * Constants shared by the spreadsheet's model and views. The classes that implement it use none
 * of its own yet.
 */
public interface CalcConstants {
}
