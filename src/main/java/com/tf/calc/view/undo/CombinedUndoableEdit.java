/*
 * Groups a row hide/show edit with a column edit so that both undo and redo as one step on the
 * same sheet. The constructor clears each part's sizeChanged flag. After both parts run,
 * applyChanges fires a single sizeChanged event, restores the stored selection, scrolls to the row
 * edit's recorded selection and repaints.
 */
package com.tf.calc.view.undo;

import com.tf.calc.view.util.CalcViewHelper;
import com.tf.cvcalc.base.ViewPropertyEvent;
import com.tf.cvcalc.doc.CellRangeSet;
import com.tf.cvcalc.doc.Sheet;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

/**
 * This class represents a compound of one or more edits.
 */
public class CombinedUndoableEdit
    extends AbstractUndoableEdit implements SheetMatcher {

    private HiddenRowsUndoableEdit rowsEdit;
    private HiddenStateEdit columnsEdit;
    private CellRangeSet rangeState;

    public boolean accepts (Sheet sheet) {
        // Both parts must accept the sheet, so the combined edit only claims a sheet that the row
        // and column edits both belong to.
        if (rowsEdit.accepts(sheet) && columnsEdit.accepts(sheet)) {
            return true;
        }
        return false;
    }

    public CombinedUndoableEdit(HiddenRowsUndoableEdit rowsEdit,HiddenStateEdit columnsEdit, CellRangeSet rangeState) {
        super();
        this.rowsEdit = rowsEdit;
        // With the flag cleared, the row edit's notifyChanged returns early, so the size event and
        // repaint happen once, in applyChanges.
        this.rowsEdit.setSizeChanged(false);
        this.columnsEdit = columnsEdit;
        this.columnsEdit.setSizeChanged(false);
        this.rangeState = rangeState;
    }

    public void redo() throws CannotRedoException {
        super.redo();
        rowsEdit.redo();
        columnsEdit.redo();
        applyChanges();
    }

    public void undo() throws CannotUndoException {
        super.undo();
        rowsEdit.undo();
        columnsEdit.undo();
        applyChanges();
    }

    private void applyChanges() {
        rowsEdit.view.getDocument().propertyChange(
            new ViewPropertyEvent(this, "sizeChanged", null, null)
        );
        // The selection gets a clone, so the stored rangeState stays unchanged across repeated
        // undo and redo.
        rowsEdit.book.setSelection((CellRangeSet)rangeState.clone());
        // resultRange is set only by the row edit's captureBefore, so that must have run before
        // this edit is undone or redone.
        CalcViewHelper.ensureCellVisible(rowsEdit.view, rowsEdit.book, rowsEdit.resultRange, rowsEdit.resultRange);
        rowsEdit.view.getComponent().repaint();
    }

}




 /* CombinedUndoableEdit */
