package com.tf.calc.doc;

import com.tf.cvcalc.doc.CellLine;

/**
 * A line of cells of a calc sheet; the sheet's rows are such lines.
 */
public interface CalcCellLine extends CellLine {
}
