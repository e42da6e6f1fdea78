package com.tf.cvcalc.view;

import com.tf.cvcalc.doc.CellArea;
import com.tf.cvcalc.doc.Sheet;

import javax.swing.JComponent;

/**
 * The component that shows the cells of one sheet.
 */
public abstract class SheetView extends JComponent {

    /**
     * Returns the sheet shown.
     */
    public abstract Sheet getSheet();

    /**
     * Returns the cells that can be seen.
     */
    public abstract CellArea getVisibleArea();

    /**
     * Scrolls so that the row is the first one shown.
     */
    public abstract void scrollToRow(int row);

    /**
     * Scrolls so that the column is the first one shown.
     */
    public abstract void scrollToColumn(int col);

    /**
     * Returns the state that follows the view information of the sheet shown.
     */
    public abstract ViewState getViewState();
}
