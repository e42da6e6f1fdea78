package com.tf.cvcalc.doc;

/**
 * Finds the merged block a cell lies in.
 */
public interface MergedAreaIndex {

    /**
     * Returns the whole merged block holding the cell, or null.
     */
    CellArea getMergedArea(int row, int col);
}
