package com.tf.calc.view;

import com.tf.calc.doc.Workbook;
import com.tf.calc.view.event.TextEventListener;
import com.tf.calc.view.reference.ReferenceDragState;
import com.tf.cvcalc.doc.CellChange;
import com.tf.calc.view.undo.CompoundEditSupport;
import com.tf.cvcalc.view.BookDocument;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.beans.PropertyChangeListener;

import javax.swing.SwingUtilities;

/**
 * The view of a book that takes the text committed in its cell editors.
 */
public abstract class BookView extends com.tf.cvcalc.view.BookView implements TextEventListener {

    /**
     * Returns the undo support of the book, whose listener is the book's undo manager. A part
     * that changes cells records the change for Edit &gt; Undo and Redo like this:
     *
     * <pre>
     * CellRangeUndoEdit2 edit = new CellRangeUndoEdit2(view, sheet, sel.getActiveRow(),
     *         sel.getActiveCol(), sel, null, true, false); // every area of sel; a RowRangeUndoEdit
     *                                                     // for one cell
     * edit.captureBefore();
     * ... change the cells: store a cell at each position, as setCellText and setFormatIndex do ...
     * edit.captureAfter();
     * bookView.getUndoSupport().postEdit(edit);
     * </pre>
     *
     * Several edits posted between beginUpdate() and endUpdate() are undone as one step.
     */
    public abstract CompoundEditSupport getUndoSupport();

    /**
     * Returns what follows the text component that has the keyboard focus.
     */
    public abstract FocusUpdater getFocusUpdater();

    public abstract Workbook getWorkbook();

    /**
     * Whether a cell is being edited in place.
     */
    public abstract boolean isCellEditing();

    /**
     * Returns the grid of the sheet shown.
     */
    public abstract CalcView getSelectedSheetView();

    /**
     * Returns the grid that takes the user's edits of the sheet shown.
     */
    public abstract CalcView getController();

    /**
     * Returns the document of the book, its window.
     */
    public abstract BookDocument getBookDocument();

    /**
     * Returns the formula bar of the book's window.
     */
    public abstract EditorAnchor getFormulaBar();

    // ---- reference mode: the references of a formula being edited, drawn as boxes on the grid

    /**
     * Returns the book, whose geometry the reference boxes follow.
     */
    public abstract Workbook getDocument();

    public abstract CalcView getCalcView();

    /**
     * Returns the grid of the sheet shown, which pastes scroll to.
     */
    public abstract CalcView getView();

    public abstract ReferenceDragState getDragState();

    /**
     * Returns the areas of the references on the sheet shown, or null outside reference mode.
     */
    public abstract CellChange getReference();

    public abstract void setReference(CellChange reference);

    /**
     * Whether a formula's references are shown.
     */
    public abstract boolean isReferenceMode();

    /**
     * Returns the selection of the sheet shown.
     */
    public abstract CellChange getRangeModel();

    /**
     * Returns the listener of "referenceChanged", which shows the boxes again.
     */
    public abstract PropertyChangeListener getChangeListener();

    /**
     * Whether the keyboard focus is in this view.
     */
    public boolean hasFocus() {
        Component owner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
        return owner != null && SwingUtilities.isDescendingFrom(owner, this);
    }
}
