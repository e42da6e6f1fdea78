package com.tf.cvcalc.doc;

import com.tf.cvcalc.base.util.Cell;

/**
 * A line of cells of a sheet, by position: a row.
 */
public interface CellLine {

    /**
     * Stores a cell at the position; null removes it.
     */
    void setCell(int position, Cell cell);

    /**
     * Whether the line holds no cell and nothing but the given flags.
     */
    boolean isEmpty(short options);
}
