package com.tf.cvcalc.view;

import com.tf.cvcalc.doc.CellArea;

/**
 * A sheet view whose pixel origin is the first cell of its active area.
 */
public abstract class CalcView extends SheetView {

    /**
     * Returns the area shown; its first row and column lie at the pixel origin.
     */
    public abstract CellArea getActiveArea();
}
