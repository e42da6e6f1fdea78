/*
 * Records the areas of a range set and can restore them. The constructor builds one RangeCommand
 * per area. Undo first checks that input is allowed. It then clears each command's range, re-runs
 * the command through MultiEditCommand and writes back its saved cells, then repositions shapes
 * and restores the range set. Redo inserts or applies a clone of the saved set in the cell store,
 * repositions shapes, installs the clone and fires "cellData" and "selction" events whose source
 * is the MergeCellsAction class.
 */
package com.tf.calc.view.undo;

import com.tf.calc.ctrl.edit.RangeCommand;
import com.tf.calc.ctrl.edit.RangeCommand2;
import com.tf.calc.doc.CalcDocument;
import com.tf.calc.view.BookView;
import com.tf.calc.view.SheetComponent;
import com.tf.calc.view.edit.EditInfo;
import com.tf.calc.view.edit.EditParams;
import com.tf.calc.view.edit.MultiEditCommand;
import com.tf.calc.view.util.CalcViewHelper;
import com.tf.cvcalc.base.ViewPropertyEvent;
import com.tf.cvcalc.base.util.Cell;
import com.tf.cvcalc.doc.CellArea;
import com.tf.cvcalc.doc.CellRangeSet;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.doc.CellStore;
import com.tf.cvcalc.doc.util.CellUpdateParams;
import com.tf.cvcalc.view.edit.EditContext;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;

public class SheetRangeEdit extends AbstractUndoableEdit implements SheetMatcher {    
    
    private String label;
    
    private BookView bookView;
    
    /** RangeCommand2(s) saved/ */
    protected RangeCommand2 [] edits;
    
    private CalcDocument book;
    
    private CellRangeSet savedState;    
    
    /** Cached class used as the source of the property events. */
    static Class actionClass;
    
    /**
     * Track a set of Range Edits.
     * @param id
     * @param bookView
     * @param book
     * @param theState
     */
    public SheetRangeEdit (String id, BookView bookView, CalcDocument book, CellRangeSet theState) {
        this.label = id;
        this.bookView = bookView;
        this.book = book;
        this.savedState = theState; 
        
        // One command per area, at the same index as the area in savedState.
        edits = new RangeCommand2[savedState.size()];
        for(int i=0; i<savedState.size(); i++) {
            // Each area is cloned, so the commands do not share area objects with savedState.
            edits[i] = new RangeCommand(book, (CellArea)savedState.getArea(i).clone());
        }
    }

    /**
     * Utility method for applying an edit command.
     * @param bookView
     * @param sheet
     * @param theEdit
     */
    protected void applyEdit(com.tf.cvcalc.view.BookView bookView, Sheet sheet,  RangeCommand2 theEdit) {
        // Builds separate clones of the range for the context and for the params, so the two never
        // share the same array or area.
        EditParams params = new EditParams(false);
        params.put("bookView",bookView);
        params.put("sheet",sheet);
        EditContext ec = new EditContext(0, 
                this.getSelectionType(theEdit.getRange()));
        ec.put("bookView", bookView);
        ec.put("book", sheet.getBook());
        ec.put("sheet", sheet);
        ec.put("ranges", new CellArea[]{(CellArea)theEdit.getRange().clone()});
        EditInfo info = new EditInfo(ec);
        info.setCommand(theEdit);
        params.put("ranges", new CellArea[]{(CellArea)theEdit.getRange().clone()});
        new MultiEditCommand(info).execute(params);
    }

    /**
     * Restores the saved ranges and the saved range set.
     */
    public void undo() {
        super.undo();
        // super.undo has already run, so the edit counts as undone even when this check fails and
        // the document is left unchanged.
        if (CalcViewHelper.checkInputAllowed(book.getActiveSheet(), savedState.getArea())) {
                       
            // Reapply the saved edits.
            for (int i=0; i<edits.length; i++) {
                // Remove the old state.
                book.getWorkbook().clearRange(edits[i].getRange());
                // Apply the edit.
                applyEdit(bookView,book, edits[i]);
                // Restore the saved ranges.
                CellArea [] areas = edits[i].getSavedRanges();
                // A null array means the command saved no cells, so only the cleared and
                // re-applied range is restored.
                if(areas != null) {
                    // Need to replace.
                    try {
                        // Values are read at the same index as areas. An exception, such as a
                        // shorter values array or a null entry, stops the copy for this command
                        // only; later commands still run.
                        Cell [] values = edits[i].getSavedCells();
                        for(int a=0; a<areas.length; a++) {
                            book.getCellStore().setCell(areas[a], (Cell)values[a].clone());
                        }
                    } catch (Exception e) {
                        // ignored
                    }
                }
            }
            // Runs once, after every command, for the whole saved area.
            CalcViewHelper.positionShapesOnCell(bookView.getActiveView(), book, savedState.getArea());
    
            // Apply the savedState to the book
            book.setRangeSet((CellRangeSet)savedState.clone());
        }
    }
    
    public void redo() {
        super.redo();      
        
        try {
            // This clone is the one handed to setRangeSet, so savedState itself stays untouched
            // for later redos.
            CellRangeSet rset = (CellRangeSet)savedState.clone();
            CellStore cs = book.getCellStore();
            // Areas the cell store lacks are inserted; areas it already holds are applied in
            // place.
            if(!cs.contains(rset.getArea())) {
                CellUpdateParams params = 
                    new CellUpdateParams(book);
                params.setFlags(true, 16777216, true, (byte) 0, 
                        false, 0, true, true, false, false, false, false);
                book.getCellStore().insert(rset, params);
            } else
                cs.apply(rset);
            
            // Apply the savedState to the book
            CalcViewHelper.positionShapesOnCell(bookView.getActiveView(), book, rset.getArea());
            book.setRangeSet(rset);
            SheetComponent sc = (SheetComponent) bookView.getBookDocument();
            // The class is loaded on the first redo and cached in the static field. A missing
            // class becomes NoClassDefFoundError, which the catch below does not take because it
            // is an Error.
            sc.propertyChange(new ViewPropertyEvent(actionClass == null ? (actionClass = loadClass("com.tf.calc.view.action.MergeCellsAction")) 
                    : actionClass, "cellData", null, null));
            sc.propertyChange(new ViewPropertyEvent(actionClass == null ? (actionClass = loadClass("com.tf.calc.view.action.MergeCellsAction")) 
                    : actionClass, "selction", null, null));
            
            
        } catch (Exception e) {
            // Any Exception, from the cell store or from the events, becomes a CannotRedoException
            // without its cause, after super.redo has already run.
            throw new CannotRedoException();
        }
    }
    
    /**
     * Get the type of selection that the area represents.
     * @param area
     * @return 1 for a whole sheet, 5 for rows, 3 for columns, 8 otherwise
     */
    private int getSelectionType(CellArea area) {
        // The tests run in this order, so the first one that matches decides the type.
        if(area.isSheetRange())
            return 1;
        if(area.isRowRange())
            return 5;
        if(area.isColumnRange())
            return 3;
        return 8;
    }

    public boolean accepts (Sheet sheet1) {
        if(sheet1 == this.book)
            return true;
        
        return false;
    }

    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError that carries
     * the same message.
     */
    static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}//end SheetRangeEdit
