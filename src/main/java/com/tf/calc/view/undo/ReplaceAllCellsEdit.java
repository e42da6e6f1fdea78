/*
 * Wraps the sub-edits of a replace-all. After the base class undoes or redoes them, it puts a
 * clone of one saved range set into the document and repaints the view.
 */
package com.tf.calc.view.undo;

import com.tf.calc.doc.CalcDocument;
import com.tf.calc.view.CalcView;
import com.tf.cvcalc.doc.CellRangeSet;
import com.tf.cvcalc.doc.Sheet;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

public class ReplaceAllCellsEdit extends CompoundEditBase implements SheetMatcher {
	private CalcView sheetView;
	
	private CalcDocument book;
	
	CellRangeSet savedState;
	
	public ReplaceAllCellsEdit(CalcView sheetView, CalcDocument book, CellRangeSet undoState) {
		super();
		this.sheetView = sheetView;
		savedState = undoState;
		this.book = book;
	}

    /**
     * True when any sub-edit accepts the sheet or the sheet is this document. Every sub-edit must
     * implement SheetMatcher, or the cast throws ClassCastException.
     */
    public final boolean accepts(Sheet sheet) {
        for (int i=0; i<edits.size(); i++) {
            if (((SheetMatcher)edits.elementAt(i)).accepts(sheet))
                return true;
        }
        if (book == sheet)
            return true;
       return false;
    }

	public void undo() throws CannotUndoException {
	    super.undo();
	    // The saved set is cloned before being handed over, so the document never holds savedState
	    // itself and later undo or redo calls can reuse it.
	    this.book.setRangeSet((CellRangeSet)savedState.clone());
        
        this.sheetView.repaint();
	}

	public void redo() throws CannotRedoException {
	    super.redo();
        this.book.setRangeSet((CellRangeSet)savedState.clone());
        this.sheetView.repaint();
	}
	
	public final String getPresentationName() {
	        return "Replace All Cells";
	}
}
