/*
 * Sort handler that sorts the sort model's range up or down inside an undoable batch edit.
 * performSort captures the range's state before and after the sort, then posts the edit. Range
 * errors with known messages become warnings. Document errors still post the edit before
 * handleError decides whether to undo it or just repaint. The options dialog opens only when the
 * model has sort options, and the model is cast to CalcSortModel throughout, so this handler
 * expects that type.
 */
package com.tf.calc.view.ui;

import com.tf.calc.doc.CalcDocument;
import com.tf.calc.doc.CalcSortModel;
import com.tf.calc.doc.exception.DocumentException;
import com.tf.calc.doc.exception.RangeException;
import com.tf.calc.view.CalcBookView;
import com.tf.calc.view.CalcView;
import com.tf.calc.view.dlg.SortOptionsDialog;
import com.tf.calc.view.util.CalcViewHelper;
import com.tf.cvcalc.doc.CellArea;
import com.tf.cvcalc.doc.CellRangeSet;
import com.tf.cvcalc.doc.SortModel;
import com.tf.cvcalc.view.BookDocument;
import com.tf.cvcalc.view.ui.SortHandler;

import java.awt.Component;

import javax.swing.JOptionPane;

public class SortAction extends SortHandler {

    public SortAction(BookDocument bookDocument, SortModel model) {
        super(bookDocument, model);
    }
   
    protected void sortAscending() {
        performSort(true);
    }

	private void performSort(boolean up) {
		com.tf.cvcalc.doc.SortRange target = sortModel.getSortRange();        
        CalcDocument book = (CalcDocument) target.getSheet();
        CellArea area = target.getArea();

        // With no area there is nothing to sort, and no edit is created.
        if (area == null)
            return;

        CalcBookView view = (CalcBookView) this.document.getBookView();
        CalcView calcView = this.document.getBookView().getActiveView();
        
        com.tf.calc.view.undo.RangeBatchEdit edit = null;
        try {
            // The edit records a clone of a range set built from the sheet index and area.
            CellRangeSet range = new CellRangeSet(book.getSheetIndex(), area);
            edit = new com.tf.calc.view.undo.RangeBatchEdit("Sort", calcView, book,
            		(CellRangeSet) range.clone());            
            // captureBefore must run before the sort and captureAfter after it, so that the edit
            // brackets the change.
            edit.captureBefore();
            edit.end();
            ((CalcSortModel) sortModel).sort(up);
            edit.captureAfter();
            
            view.getUndoSupport().postEdit(edit);
        } catch (RangeException ex) {
            // Only these three messages produce a warning; any other range error ends the sort
            // with no message and no posted edit.
            if (ex.getMessage().equals("INVALID_MERGED_CELL")) {
                CalcViewHelper.showLocalizedMessage("ID_MSG_REQUIRES_CELLS_TO_BE_IDENTICALLY_SIZED",
                                             JOptionPane.WARNING_MESSAGE);
            } else if (ex.getMessage().equals("MULTIPLE_SELECTION")) {
                CalcViewHelper.showLocalizedMessage("ID_MSG_MULTIPLE_SELECTION_NOT_VALID",
                                             JOptionPane.WARNING_MESSAGE);
            } else if (ex.getMessage().equals("NO_LIST")) {
                CalcViewHelper.showLocalizedMessage("ID_MSG_NO_LIST_FOUND",
                                             JOptionPane.WARNING_MESSAGE);
            }
        } catch (DocumentException ex) {
        	// The edit is completed and posted even on failure, which gives the undo() call below
        	// something to revert when handleError returns true.
        	edit.captureAfter();
        	edit.end();
        	view.getUndoSupport().postEdit(edit);
            if (calcView.handleError(ex)) {
               this.document.getActiveUndoManager().undo();
            } else {
                view.repaint();
            }            
        }
	}

	protected void sortDescending() {
		this.performSort(false);
	}
	
	protected void showOptionsDialog() {
	    if (((CalcSortModel) this.sortModel).hasSortOptions()) {
	        SortOptionsDialog sOpt = new SortOptionsDialog(this.document, this);
	        sOpt.pack();
	        sOpt.setLocationRelativeTo((Component) this.document);
	        sOpt.setVisible(true);	
	    } 
	}
}
