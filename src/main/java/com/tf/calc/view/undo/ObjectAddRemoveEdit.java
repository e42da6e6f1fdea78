package com.tf.calc.view.undo;

import com.tf.calc.doc.CalcDocument;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.view.BookView;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

/**
 * Undoable add or remove of an object on a document; matches only that same document.
 */
public class ObjectAddRemoveEdit extends AbstractUndoableEdit implements SheetMatcher {
    private BookView view = null;    

    private CalcDocument book = null;

    private boolean added = true;
    
    /**
     * @see javax.swing.undo.AbstractUndoableEdit#undo()
     */
    public final void undo() throws CannotUndoException {
        super.undo();
        // Undo and redo both switch the view to the book's current sheet.
        view.setActiveSheet(book.getCurrentSheet());
        if(added){}
        
    }

    /**
     * @see javax.swing.undo.AbstractUndoableEdit#redo()
     */
    public final void redo() throws CannotRedoException {
        super.redo();
        view.setActiveSheet(book.getCurrentSheet());
        if(added){}
    }

    /**
     * @see javax.swing.undo.AbstractUndoableEdit#getPresentationName()
     */
    public final String getPresentationName() {
        return "Object " + (added ? "Add" : " Remove");
    }

    public boolean accepts (Sheet sheet1) {
        // Identity comparison, not equals.
        return book == sheet1;
    }

}
