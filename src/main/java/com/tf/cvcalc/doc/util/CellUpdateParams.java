package com.tf.cvcalc.doc.util;

import com.tf.cvcalc.doc.Sheet;

/**
 * How an update that merges cells of a sheet formats them: their horizontal alignment (see
 * {@link com.tf.cvcalc.base.format.CellFormat}).
 */
public class CellUpdateParams {

    private int alignment;

    public CellUpdateParams(Sheet sheet) {
    }

    /**
     * Sets the alignment of the merged cells; the other flags leave the cells as they are.
     */
    public void setFlags(boolean merge, int alignment, Object... others) {
        this.alignment = alignment;
    }

    public int getAlignment() {
        return alignment;
    }
}
