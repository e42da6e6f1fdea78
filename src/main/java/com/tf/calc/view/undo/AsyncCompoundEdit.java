/*
 * Groups sub-edits into one undo step whose undo and redo may run on a separate thread. The
 * constructor stores a clone of the backup range set, the book's maximum row and column when the
 * book has them, and clones of the first cell of each range that lies in the selection. Undo and
 * redo check two things: the saved range set holds exactly one entry, and no sub-edit is a
 * BlockingSheetEdit or PasteUndoBase. When both hold, they block the workbook, send an
 * "editBlocked" event and start a thread; otherwise the task runs on the calling thread.
 * Package-level static accessors give those tasks the private state and the inherited undo and
 * redo.
 */
package com.tf.calc.view.undo;

import com.tf.calc.doc.CalcDocument;
import com.tf.calc.doc.Workbook;
import com.tf.calc.view.CalcView;
import com.tf.cvcalc.base.ViewPropertyEvent;
import com.tf.cvcalc.base.util.Cell;
import com.tf.cvcalc.doc.CellArea;
import com.tf.cvcalc.doc.CellData;
import com.tf.cvcalc.doc.CellRangeSet;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.view.BookDocument;
import com.tf.cvcalc.view.edit.EditListener;
import com.tf.cvcalc.view.edit.EditManager;

import java.util.HashMap;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

public class AsyncCompoundEdit extends CompoundEditBase implements SheetMatcher, EditManager,
        CellDataHolder {

    protected CalcView sheetView;

    protected CalcDocument book;

    protected byte flags;

    /**
     * originalState and currentState start as the same clone. setCurrentState replaces only
     * currentState, so undo and redo still choose threaded or inline running from the set captured
     * at construction.
     */
    protected CellRangeSet originalState, currentState;

    private CellArea [] ranges;

    /**
     * Parallel to ranges: entry i is a clone of the first cell of ranges[i], or null when that
     * cell was outside the selection.
     */
    private Cell [] rangeValues;

    /**
     * Both stay 0 when the book reported no maximum while the edit was built.
     */
    private int savedMaxRow, savedMaxCol;

    private int undoIndex, redoIndex; 
    
    private HashMap cellDataMap = new HashMap(); 
    
    private EditListener editListener;

    public AsyncCompoundEdit (CalcView view, CalcDocument book, byte _flags, CellRangeSet backup,
            CellRangeSet selection, CellArea [] theRanges, EditListener commit) {
        this.sheetView = view;
        this.book = book;
        flags = _flags;
        
        // save original cells
        originalState = currentState = (CellRangeSet) backup.clone();
        editListener = commit;

        // Must be set before captureRanges runs, because that method reads it; a null array leaves
        // rangeValues null.
        ranges = theRanges;

        if (book.hasMaxCol()) {
            savedMaxCol = book.getMaxCol();
        }
        if (book.hasMaxRow()) {
            savedMaxRow = book.getMaxRow();
        }
        captureRanges(selection);
    }

    /**
     * A column range is keyed by its row plus 0x100 and any other area by its column, and a later
     * put with the same key replaces the earlier data. For example, a column range at row 2 is
     * stored under 258.
     */
    public void putCellData (CellArea area, CellData data) {
        Integer key; 
        if (area.isColumnRange())
            key = new Integer(area.getRow() + 0x100);
        else
            key = new Integer(area.getColumn());
        
        cellDataMap.put(key, data);
    }

    

    /**
     * Stores a copy of the first cell of every range that lies inside the selection.
     */
    private void captureRanges (CellRangeSet selection) {
        
        // Capture the ranges.
        if (ranges != null) {
            rangeValues = new Cell [ranges.length];
            for (int i = 0; i < ranges.length; i++) {
                if (selection.containsCell(ranges[i].getRow(), ranges[i].getColumn())) {
                    rangeValues[i] = (Cell) book.getCell(ranges[i].getRow(), ranges[i].getColumn()).clone();
                }
            }
        }
    }
    

    /**
     * Throws NoSuchElementException when there are no sub-edits, and ClassCastException when the
     * last one is not a RangeOperationEdit.
     */
    public RangeOperationEdit getLastEdit () {
        return (RangeOperationEdit) edits.lastElement();
    }

    public void undo () throws CannotUndoException {
        Workbook workbook = book.getBook();
        BookDocument bdocView = sheetView.getHost().getBookDocument();
        Runnable r = new EditController (this, workbook, bdocView);
        if (originalState.size() == 1 && !hasBlockingEdit()) {
            // The block and the event happen on the calling thread before the thread starts, so
            // the block is already in place when the task runs.
            workbook.setBlocked(true);
            bdocView.propertyChange(new ViewPropertyEvent(this, "editBlocked", null, new Boolean(true)));
            Thread t = new Thread(r);
            t.start();
        } else {
            // Sets with more than one entry, and edits holding a blocking or paste sub-edit, run
            // synchronously without setting the block.
            r.run();
        }
    }

    public void redo () throws CannotUndoException {
        Workbook workbook = book.getBook();
        BookDocument bdocView = sheetView.getHost().getBookDocument();
        Runnable r = new SheetViewRefreshTask (this, workbook, bdocView);
        if (originalState.size() == 1 && !hasBlockingEdit()) {
            workbook.setBlocked(true);
            bdocView.propertyChange(new ViewPropertyEvent(this, "editBlocked", null, new Boolean(true)));
            Thread t = new Thread(r);
            t.start();
        } else {
            r.run();
        }
    }

    /**
     * Returns false when there are no sub-edits.
     */
    private boolean hasBlockingEdit () {
        for (int i=0; i<edits.size(); i++)
            if (edits.get(i) instanceof BlockingSheetEdit ||
                    edits.get(i) instanceof PasteUndoBase) 
                return true;

        return false;
    }

    public boolean accepts (Sheet sheet) {
        return (sheet == book);
    }
    
    public void setCurrentState(CellRangeSet rs) {
    	currentState = rs;
    }

    // Accessors used by the undo and redo tasks.

    static int setUndoIndex (AsyncCompoundEdit edit, int index) {
        edit.undoIndex = index;
        return index;
    }

    static int setRedoIndex (AsyncCompoundEdit edit, int index) {
        edit.redoIndex = index;
        return index;
    }

    /**
     * Lets the tasks reach the inherited undo through superUndo. A static method cannot use super,
     * and calling edit.undo() would run this class's threaded logic again.
     */
    static void undoBase (AsyncCompoundEdit edit) throws CannotUndoException {
        edit.superUndo();
    }

    static int getSavedMaxCol (AsyncCompoundEdit edit) {
        return edit.savedMaxCol;
    }

    static int getSavedMaxRow (AsyncCompoundEdit edit) {
        return edit.savedMaxRow;
    }

    static CellArea [] getRanges (AsyncCompoundEdit edit) {
        return edit.ranges;
    }

    static Cell [] getRangeValues (AsyncCompoundEdit edit) {
        return edit.rangeValues;
    }

    static EditListener getEditListener (AsyncCompoundEdit edit) {
        return edit.editListener;
    }

    static boolean checkBlockingEdit (AsyncCompoundEdit edit) {
        return edit.hasBlockingEdit();
    }

    static void redoBase (AsyncCompoundEdit edit) throws CannotRedoException {
        edit.superRedo();
    }

    static int getRedoIndex (AsyncCompoundEdit edit) {
        return edit.redoIndex;
    }

    static int getUndoIndex (AsyncCompoundEdit edit) {
        return edit.undoIndex;
    }

    private void superUndo () throws CannotUndoException {
        super.undo();
    }

    private void superRedo () throws CannotRedoException {
        super.redo();
    }
}// end AsyncCompoundEdit
