/*
 * Undoes and redoes the adding or removing of one drawing object in a document's drawing model.
 * Undo reverses the recorded action and redo repeats it, and both first make the view show the
 * document's current sheet.
 */
package com.tf.calc.view.undo;

import com.tf.calc.doc.CalcDocument;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.view.BookView;
import com.tf.drawing.DrawingObject;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

public class ObjectAddRemoveEdit extends AbstractUndoableEdit implements SheetMatcher {
    private BookView view = null;    

    private CalcDocument book = null;

    /**
     * True means undo removes the object and redo adds it; false swaps the two calls.
     */
    private boolean added = true;

    private DrawingObject object;

    /**
     * Records that the object was added to the shapes of the document, or removed from them; the
     * view shows the document's sheet when the edit is undone or redone.
     */
    public ObjectAddRemoveEdit(BookView view, CalcDocument book, DrawingObject object, boolean added) {
        this.view = view;
        this.book = book;
        this.object = object;
        this.added = added;
    }
    
    /**
     * @see javax.swing.undo.AbstractUndoableEdit#undo()
     */
    public final void undo() throws CannotUndoException {
        // super.undo runs first, so an edit that cannot be undone throws before the view or the
        // drawing model changes.
        super.undo();
        view.setActiveSheet(book.getCurrentSheet());
        if(added){
            book.getDrawingModel().removeShape(object);
        } else {
            book.getDrawingModel().addShape(object);
        }
        
    }

    /**
     * @see javax.swing.undo.AbstractUndoableEdit#redo()
     */
    public final void redo() throws CannotRedoException {
        super.redo();
        view.setActiveSheet(book.getCurrentSheet());
        if(added){
            book.getDrawingModel().addShape(object);
        } else {
            book.getDrawingModel().removeShape(object);
        }
    }

    /**
     * @see javax.swing.undo.AbstractUndoableEdit#getPresentationName()
     */
    public final String getPresentationName() {
        // Gives "Object Add" or "Object Remove", depending on the flag.
        return "Object " + (added ? "Add" : "Remove");
    }

    public boolean accepts (Sheet sheet1) {
        // Compared by identity, so only the exact document object matches.
        return book == sheet1;
    }

}
