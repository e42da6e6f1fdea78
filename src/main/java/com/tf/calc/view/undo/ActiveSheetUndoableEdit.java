package com.tf.calc.view.undo;

import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.view.BookView;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

/**
 * This class represents a single edit of the current selected sheet.
 */
public class ActiveSheetUndoableEdit extends AbstractUndoableEdit implements SheetMatcher {

    private Sheet sheet;
    private BookView view;

    public ActiveSheetUndoableEdit(BookView view) {
        this.view = view;
        // The sheet active at construction is the one undo and redo return to, and accepts()
        // matches it by identity.
        sheet = view.getActiveSheet();
    }

    public boolean accepts (Sheet sheet) {
        if (sheet == this.sheet) {
            return true;
        }
        return false;
    }

    public void redo() throws CannotRedoException {
    	// The base check runs first, so an edit that cannot be redone throws before the view
    	// switches sheets.
    	super.redo();
    	restoreSheet();
    }

    public void undo() throws CannotUndoException {
    	super.undo();
    	restoreSheet();
    }
    
    // Switches the view back to the recorded sheet if another one is active.
    private void restoreSheet () {
        Sheet currentSheet = view.getActiveSheet();
        if (currentSheet != sheet) {
            view.getSheetSwitcher().switchSheet(currentSheet, sheet.getSheetIndex());
        }
    }
}
