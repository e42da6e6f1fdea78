package com.tf.cvcalc.view;

import com.tf.calc.doc.CalcDocument;
import com.tf.calc.doc.Workbook;
import com.tf.calc.view.PopupManager;
import com.tf.cvcalc.doc.CellChange;
import com.tf.cvcalc.doc.Sheet;

/**
 * The view of a book: the grid of its active sheet.
 */
public abstract class BookView extends BaseBookView {

    /**
     * Returns the book shown.
     */
    public abstract Workbook getBook();

    /**
     * Returns the sheet shown.
     */
    public abstract Sheet getActiveSheet();

    /**
     * Returns the grid of the sheet shown.
     */
    public abstract com.tf.calc.view.CalcView getActiveView();

    /**
     * Returns the context menus of the book's window.
     */
    public abstract PopupManager getPopupManager();

    /**
     * Returns the sheet shown.
     */
    public abstract CalcDocument getSheet();

    /**
     * Returns the grid of the sheet shown.
     */
    public abstract com.tf.calc.view.CalcView getActiveSheetView();

    /**
     * Returns the grid of the sheet shown.
     */
    public abstract com.tf.calc.view.CalcView getGridView();

    public abstract com.tf.calc.view.CalcView getView();

    public abstract com.tf.calc.view.CalcView getSelectedSheetView();

    /**
     * Whether a cell is being edited in place.
     */
    public abstract boolean isEditing();

    /**
     * Returns the grid of the sheet shown, which a paste's undo shows its cells in.
     */
    public abstract SheetView getSheetView();

    /**
     * Selects the areas of the set in the grid, on the set's sheet, and shows the first one.
     */
    public abstract void selectRanges(com.tf.calc.view.CalcView view, CellChange ranges);

    /**
     * Shows the sheet at the index.
     */
    public abstract void setActiveSheet(int index);

    /**
     * Returns what switches the sheet shown: this view.
     */
    public BookView getSheetSwitcher() {
        return this;
    }

    /**
     * Shows the sheet at the index in place of the current one.
     */
    public void switchSheet(Sheet current, int index) {
        setActiveSheet(index);
    }
}
