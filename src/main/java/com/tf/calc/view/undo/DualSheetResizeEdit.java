/*
 * Undoes and redoes two HiddenStateEdits as one step, running them first then second in both
 * directions. After that it refreshes once: it fires a "sizeChanged" event, puts a clone of the
 * saved range set back into the first edit's document, scrolls so the first edit's new selection
 * is visible, and repaints the host.
 */
package com.tf.calc.view.undo;

import com.tf.calc.view.util.CalcViewHelper;
import com.tf.cvcalc.base.ViewPropertyEvent;
import com.tf.cvcalc.doc.CellRangeSet;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.view.BookDocument;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

public class DualSheetResizeEdit extends AbstractUndoableEdit implements SheetMatcher {
    
    private HiddenStateEdit firstEdit;
    
    private HiddenStateEdit secondEdit;
    
    private CellRangeSet state;
    
    /**
     * True only when both sub-edits accept the sheet, so the undo manager drops the pair if either
     * is tied to it.
     */
    public boolean accepts(Sheet sheet) {
        return firstEdit.accepts(sheet) && secondEdit.accepts(sheet);
    }
    
    public DualSheetResizeEdit(HiddenStateEdit first, HiddenStateEdit second,
            CellRangeSet state) {
        this.firstEdit = first;
        // Called on both sub-edits as they are stored; the shared refresh after each undo or redo
        // is done once, in refreshAfterResize.
        this.firstEdit.setSizeChanged(false);
        this.secondEdit = second;
        this.secondEdit.setSizeChanged(false);
        this.state = state;
    }

    /* (non-Javadoc)
     * @see javax.swing.undo.AbstractUndoableEdit#redo()
     */
    public void redo() throws CannotRedoException {
        // super.redo runs first, so an edit that cannot be redone throws before either sub-edit
        // changes anything.
        super.redo();
        firstEdit.redo();
        secondEdit.redo();
        refreshAfterResize();
    }

    /*
     * (non-Javadoc)
     * @see javax.swing.undo.AbstractUndoableEdit#undo()
     */
    public void undo() throws CannotUndoException {
        super.undo();
        firstEdit.undo();
        secondEdit.undo();
        refreshAfterResize();
    }

    private void refreshAfterResize() {
        // The event, the restored range set and the scroll all take the first edit's view,
        // document and selection; the second edit's are not used.
        final BookDocument bdoc = firstEdit.view.getBookDocument();
        bdoc.propertyChange(new ViewPropertyEvent(DualSheetResizeEdit.this,
                "sizeChanged", null, null));
        
        // apply the savedState to the book reapply the sizes.
        firstEdit.document.setRangeSet((CellRangeSet) state.clone());
        
        // Make sure the cell selected for after the resize is still visible.
        CalcViewHelper.ensureCellVisible(firstEdit.view,
                firstEdit.document, firstEdit.newSelection, firstEdit.newSelection);
        firstEdit.view.getHost().repaint();
    }

}
