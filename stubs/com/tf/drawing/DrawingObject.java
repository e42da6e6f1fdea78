/*
 * Stand-in for the maker's drawing library (com.tf.drawing): a drawing object on a sheet, such
 * as a chart, that may take its data from cells.
 */
package com.tf.drawing;

import com.tf.cvcalc.doc.CellStore;

public class DrawingObject {

    private CellStore cellStore;

    /**
     * Returns the cells the object takes its data from, or null.
     */
    public CellStore getCellStore() {
        return cellStore;
    }

    public void setCellStore(CellStore cellStore) {
        this.cellStore = cellStore;
    }
}
