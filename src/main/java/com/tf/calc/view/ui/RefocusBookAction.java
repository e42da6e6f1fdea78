package com.tf.calc.view.ui;

import com.tf.calc.view.CalcView;
import com.tf.cvcalc.view.ActiveDocumentHolder;
import com.tf.cvcalc.view.BookDocument;
import com.tf.cvcalc.view.BookView;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * This action when executed will refocus the spreadsheet component in the current sheet
 * of the active book.
 */
class RefocusBookAction extends AbstractAction {
    
    /**
     * Does nothing when no book document is active.
     */
    public void actionPerformed(ActionEvent e) {
        BookDocument doc = ActiveDocumentHolder.getActiveDocument();
        if(doc == null) {
            return;
        }
        
        BookView bookView = doc.getBookView();
        // The spreadsheet is activated before the book view requests focus.
        CalcView sheetView = bookView.getActiveSheetView();
        sheetView.getSpreadsheet().activate();     
        
        bookView.requestFocus();
    }
}
