package com.tf.calc.view.undo;

import com.tf.calc.doc.CalcDocument;
import com.tf.calc.doc.MergeInfo;
import com.tf.calc.view.CalcView;
import com.tf.cvcalc.doc.CellArea;
import com.tf.cvcalc.doc.Row;
import com.tf.cvcalc.doc.Sheet;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * This class represents a single edit of a set of cells.
 */
final class RangeCellsUndoableEdit extends AbstractUndoableEdit
    implements SheetMatcher, StateRecorder {

    // References.
    private CalcView view;
    private CalcDocument book;

    // General data.
    private CellArea range;
    private MergeInfo mergeState = null;
    private Row[] cellsBefore = null;
    private Row[] cellsAfter = null;
    private CellArea[] selectionBefore = null;
    private CellArea[] selectionAfter = null;


    /**
     * Consructor for undoable edits that may change cells.
     *
     * @param view current document view
     * @param book current book
     * @param range range which contains the cells to recorde
     */
    RangeCellsUndoableEdit(CalcView view, CalcDocument book, CellArea range) {
        this.view = view;
        this.book = book;
        // Cloned so that later changes to the caller's area do not move the recorded rows.
        this.range = (CellArea) range.clone();
    }


    /**
     * Save the current status of range of cells, before an edit.
     */
    public final void captureBefore() {
        // Both arrays are sized here, so captureBefore must run before captureAfter. Whole rows
        // are cloned, including columns outside the range. Slot j holds row firstRow+j.
        this.cellsBefore = new Row[this.range.getRowCount()];
        this.cellsAfter = new Row[this.range.getRowCount()];
        Row row;
        for (int i = this.range.getFirstRow(), j = 0; j < this.cellsBefore.length; j++) {
            row = book.getRow(i++);
            this.cellsBefore[j] = row == null ? null : (Row)row.clone();
        }
        this.selectionBefore = book.getAreaList().getAreasIn(range);

        // Merge state is captured only once. Undo restores it and redo reapplies the same object.
        this.mergeState = book.getMergeManager().captureState(this.range);
    }


    /**
     * Save the current status of range of cells, after an edit.
     */
    public final void captureAfter() {
        Row row;
        // Bounded by cellsBefore.length, which equals cellsAfter.length.
        for (int i = this.range.getFirstRow(), j = 0; j < this.cellsBefore.length; j++) {
            row = book.getRow(i++);
            this.cellsAfter[j] = row == null ? null : (Row)row.clone();
        }
        this.selectionAfter = book.getAreaList().getAreasIn(range);
    }


    /**
     * Is called to undo the edit if possible.
     */
    public final void undo() {
		super.undo();
        Row newRow;
        // Each stored row is cloned again on restore, so repeated undo and redo never hand the
        // stored copy to the book. A null entry clears the row.
        for (int i = range.getFirstRow(), j = 0; j < this.cellsBefore.length; j++) {
            book.createRow(i);
            if(this.cellsBefore[j]==null)
            	newRow=null;
            else
            	newRow = (Row) this.cellsBefore[j].clone();
            this.book.setRow(i++, newRow);
        }
        // Only areas inside the range are replaced; areas elsewhere are kept.
        this.book.getAreaList().removeAreasIn(range);
        this.book.getAreaList().addAll(CellArea.cloneAll(this.selectionBefore));
        this.book.getMergeManager().restoreState(this.mergeState);
    }


    /**
     * Is called to redo the edit if possible.
     */
    public final void redo() {
		super.redo();
        Row newRow;
        for (int i = range.getFirstRow(), j = 0; j < this.cellsAfter.length; j++) {
            this.book.createRow(i);
            if(this.cellsAfter[j]==null)
            	newRow=null;
            else
            	newRow = (Row) this.cellsAfter[j].clone();
            this.book.setRow(i++, newRow);
        }
        this.book.getAreaList().removeAreasIn(range);
        this.book.getAreaList().addAll(CellArea.cloneAll(this.selectionAfter));
        this.book.getMergeManager().reapplyState(this.mergeState);
    }


    /**
     * Checks whether this edit is reponsible for the given sheet
     * @param sheet sheet to test
     * @return true if undo of this RangeCellsUndoableEdit is available for this sheet.
     */
    public final boolean accepts(Sheet sheet) {
        return (this.book == sheet);
    }
}  /* RangeCellsUndoableEdit */
