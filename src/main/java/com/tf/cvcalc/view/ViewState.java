package com.tf.cvcalc.view;

import com.tf.cvcalc.doc.CellArea;

/**
 * The state of a sheet view that follows the view information its sheet keeps.
 */
public interface ViewState {

    /**
     * Shows the sheet from the first cell it was last shown from.
     */
    void update(CellArea viewInfo);
}
