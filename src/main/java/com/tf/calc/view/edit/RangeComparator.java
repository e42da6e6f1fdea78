package com.tf.calc.view.edit;

import com.tf.cvcalc.doc.CellArea;

import java.util.Comparator;

/**
 * Orders the ranges of an insert or delete from the last to the first, so that editing one
 * range does not move the ranges still to be edited: by row and then by column, or by column and
 * then by row.
 */
public class RangeComparator implements Comparator<CellArea> {

    private final boolean orderByRow;

    public RangeComparator(CellRangeEditor editor, boolean orderByRow) {
        this.orderByRow = orderByRow;
    }

    public int compare(CellArea a, CellArea b) {
        int rows = Integer.compare(b.getFirstRow(), a.getFirstRow());
        int cols = Integer.compare(b.getFirstColumn(), a.getFirstColumn());
        return orderByRow ? (rows != 0 ? rows : cols) : (cols != 0 ? cols : rows);
    }
}
