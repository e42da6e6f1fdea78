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

    private HiddenRowsUndoableEdit jbEdit;
    private HiddenStateEdit oEdit;
    private CellRangeSet rangeState;

    public boolean accepts (Sheet sheet) {
        // A sheet is accepted only when both parts accept it.
        if (jbEdit.accepts(sheet) && oEdit.accepts(sheet)) {
            return true;
        }
        return false;
    }

    /**
     * Both parts have sizeChanged cleared, so their own undo and redo skip size notification and
     * selection updates. applyChanges does this once for the pair.
     */
    public CombinedUndoableEdit(HiddenRowsUndoableEdit jbEdit,HiddenStateEdit oEdit, CellRangeSet rangeState) {
        super();
        this.jbEdit = jbEdit;
        this.jbEdit.setSizeChanged(false);
        this.oEdit = oEdit;
        this.oEdit.setSizeChanged(false);
        this.rangeState = rangeState;
    }

    public void redo() throws CannotRedoException {
        super.redo();
        // Undo runs the parts in the same order as redo, not in reverse.
        jbEdit.redo();
        oEdit.redo();
        applyChanges();
    }

    public void undo() throws CannotUndoException {
        super.undo();
        jbEdit.undo();
        oEdit.undo();
        applyChanges();
    }

    private void applyChanges() {
        jbEdit.view.getDocument().propertyChange(
            new ViewPropertyEvent(this, "sizeChanged", null, null)
        );
        // The book gets a clone, so the stored rangeState is never the object the book holds.
        jbEdit.book.setSelection((CellRangeSet)rangeState.clone());
        CalcViewHelper.ensureCellVisible(jbEdit.view, jbEdit.book, jbEdit.resultRange, jbEdit.resultRange);
        jbEdit.view.getComponent().repaint();
    }

}




 /* CombinedUndoableEdit */
