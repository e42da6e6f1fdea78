package com.tf.calc.doc;

import com.tf.cvcalc.doc.CellArea;

/**
 * A view that follows the rows and columns of a document as they are inserted and removed.
 */
public interface SheetView {

    void columnsRemoved(CellArea range);

    void columnsInserted(CellArea range);

    void refresh();
}
