/*
 * Redo passes the saved range set and flag to the outline's expand, and undo passes the same pair
 * to collapse. After either one, the active document's view is laid out again and an
 * "outlineChanged" event is fired on that document.
 */
package com.tf.calc.view.undo;

import com.tf.calc.doc.CalcDocument;
import com.tf.cvcalc.base.ViewPropertyEvent;
import com.tf.cvcalc.doc.CellRangeSet;
import com.tf.cvcalc.view.BookDocument;
import com.tf.cvcalc.view.ActiveDocumentHolder;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

/**
 * Undoable change of the outline state.
 */
public class OutlineChangeEdit extends AbstractUndoableEdit {
    
    private CellRangeSet state;
    
    private CalcDocument book;
    
    /**
     * Passed unchanged to both expand and collapse; undo does not invert it.
     */
    private boolean expanded;
    
    public OutlineChangeEdit(CalcDocument book, CellRangeSet state, boolean expand) {
        super();
        this.book = book;
        this.state = state;
        this.expanded = expand;
    }
    
    /* (non-Javadoc)
     * @see javax.swing.undo.UndoableEdit#redo()
     */
    public void redo() throws CannotRedoException {
        super.redo();
        book.getOutline().expand(state, expanded);
        // The document is looked up each time from ActiveDocumentHolder rather than taken from
        // book, so the refresh goes to whichever document is active at that moment.
        BookDocument bdoc = ActiveDocumentHolder.getActiveDocument();
        bdoc.getBookView().doLayout();
        bdoc.propertyChange(new ViewPropertyEvent(this,
                "outlineChanged", null, new Boolean(true)));
    }

    /* (non-Javadoc)
     * @see javax.swing.undo.UndoableEdit#undo()
     */
    public void undo() throws CannotUndoException {
        super.undo();
        book.getOutline().collapse(state, expanded);
        BookDocument bdoc = ActiveDocumentHolder.getActiveDocument();
        bdoc.getBookView().doLayout();
        bdoc.propertyChange(new ViewPropertyEvent(this, "outlineChanged", null, new Boolean(true)));
    }

}
