package com.tf.calc.doc;

import com.tf.cvcalc.doc.SizeInfoSet;

/**
 * The geometry of the active sheet of a book, in pixels counted from an origin row or column,
 * and the split of its window.
 */
public interface ICalcDocument {

    int rowY(int originRow, int row);

    int colX(int originCol, int col);

    int rowHeight(int row);

    /**
     * Returns the column sizes.
     */
    SizeInfoSet columnMetrics();

    float zoom();

    int sheetCount();

    int columnDelta(int originCol, int x);

    int rowDelta(int originRow, int y);

    /**
     * Whether the window is split into panes.
     */
    boolean isSplit();

    int anchorCol();

    int scrollCol();

    int anchorRow();

    int scrollRow();
}
