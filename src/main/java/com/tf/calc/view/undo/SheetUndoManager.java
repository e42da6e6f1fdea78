/*
 * Undo manager limited to 16 edits. Before most undos and redos it makes the global EditManager
 * commit, and it tells the active document through an "undoStackModified" event when the stack
 * changes. discardEditsFor kills the edits tied to a sheet, matching by owner for OwnedEdit and by
 * accepts for SheetMatcher.
 */
package com.tf.calc.view.undo;

import com.tf.cvcalc.base.ViewPropertyEvent;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.view.BookDocument;
import com.tf.cvcalc.view.ActiveDocumentHolder;
import com.tf.cvcalc.view.EditDiscarder;
import com.tf.cvcalc.view.OwnedEdit;
import com.tf.cvcalc.view.edit.EditManager;

import java.util.Iterator;

import javax.swing.event.UndoableEditEvent;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;

public class SheetUndoManager extends UndoManager implements EditDiscarder, EditManager {
    public static final int UNDO_LIMIT = 16;
    
    public SheetUndoManager() {
        super();
        this.setLimit(SheetUndoManager.UNDO_LIMIT);
    }
    
    /**
     * Discard edits for that Sheet.
     * @see EditDiscarder#discardEditsFor(java.lang.Object)
     */
    public void discardEditsFor(Object sheetIdentifier) {
        //Iterate the edits vector... kill the edits owned by or tied to the sheet.
        Iterator iter = this.edits.iterator();
        // Killed edits stay in the list with die() called on them. An edit that is both an
        // OwnedEdit and a SheetMatcher is judged by its owner alone, and reaching a SheetMatcher
        // requires sheetIdentifier to be a Sheet, or the cast throws.
        while(iter.hasNext()) {
            UndoableEdit edit = (UndoableEdit)iter.next();
            if (edit instanceof OwnedEdit) {
                if (((OwnedEdit)edit).getOwner() == sheetIdentifier) {
                    edit.die();
                }
            } else if (edit instanceof SheetMatcher) {
                if (((SheetMatcher)edit).accepts((Sheet)sheetIdentifier)) {
                    edit.die();
                }
            }
        }
        SheetUndoManager.fireStackModified();
    }

    public void undoableEditHappened(UndoableEditEvent editEvent) 
    {
        super.undoableEditHappened(editEvent);
        SheetUndoManager.fireStackModified();
    }
    
    protected void checkRedoEdit() {
        checkEdit(editToBeRedone());        
    }
    
    protected void checkUndoEdit() {
        checkEdit(editToBeUndone());        
    }
    

    /**
     * Commits unless the edit is a CompoundEditBase holding a range edit or some other
     * EditManager. A null edit, when nothing is left to undo or redo, fails both instanceof tests
     * and commits.
     */
    private void checkEdit(UndoableEdit edit) {
        if (edit instanceof CompoundEditBase) {
            if (!((CompoundEditBase) edit).hasRangeEdit())
                EditManager.manager.commit();
        } else {
            if (edit instanceof EditManager == false)
                EditManager.manager.commit();
        }
    }

    /**
     * Ensure that the global edit has been committed
     * @see javax.swing.undo.UndoManager#redo()
     */
    public void redo() throws CannotRedoException {
        
        this.checkRedoEdit();
         
        boolean post = true;
        // Read before super.redo, because after it editToBeRedone refers to the next edit. A
        // CellDataHolder, such as AsyncCompoundEdit, gets no stack event from here.
        UndoableEdit ue = this.editToBeRedone();
        if (ue instanceof CellDataHolder)
            post = false;
       
        super.redo();
      
        if (post)
            fireStackModified();
    }

    public void undo() throws CannotUndoException {
        
        this.checkUndoEdit();
        
        boolean post = true;
        // Checked before super.undo for the same reason as in redo.
        UndoableEdit ue = this.editToBeUndone();
        if (ue instanceof CellDataHolder)
            post = false;
        
            super.undo();
        
        if (post)
            fireStackModified();
             
    }
    
    
    public static void fireStackModified() {
        
        BookDocument bookDoc = ActiveDocumentHolder.getActiveDocument();
        // Does nothing when no document is active.
        if (bookDoc != null)
            bookDoc.propertyChange(new ViewPropertyEvent(bookDoc, "undoStackModified", null, null));
        
    }
    
    /**
     * Synchronized like UndoManager's own method; the event is fired after the edits are cleared.
     */
    public synchronized void discardAllEdits() {
        super.discardAllEdits();
        fireStackModified();
    }
}
