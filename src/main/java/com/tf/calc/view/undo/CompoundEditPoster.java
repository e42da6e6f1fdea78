package com.tf.calc.view.undo;

import com.tf.calc.view.MainBean;
import com.tf.drawing.DrawingView;
import com.tf.drawing.undo.DrawingEditPoster;

import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoableEdit;

/**
 * This class can post undoable edits to the undoManager of
 * the drawing views.
 */
public class CompoundEditPoster extends DrawingEditPoster {

    private MainBean view;

    public CompoundEditPoster(MainBean view) {
        super();

        this.view = view;
    }


    public DrawingView getView() {

        return this.view;
    }

    
    /**
     * Posts the edit together with an edit that restores the active sheet.
     */
    public void addEditCompound(UndoableEdit changeState) {
        // CompoundEdit undoes its edits in reverse order. On undo, the view therefore switches
        // back to the sheet before the change is undone, and on redo it switches after the change
        // is redone.
        CompoundEdit compoundEdit  = new CompoundEdit();
        compoundEdit.addEdit(changeState);
        compoundEdit.addEdit(new ActiveSheetUndoableEdit(view.getBookView()));
        // end() must come before posting, because an unfinished CompoundEdit cannot be undone.
        compoundEdit.end();
        
        view.getBookView().getUndoSupport().postEdit(compoundEdit);
    }
}
