package com.tf.calc.view.undo;

import com.tf.calc.doc.CalcDocument;
import com.tf.calc.doc.MergeInfo;
import com.tf.calc.doc.RowHeights;
import com.tf.calc.view.CalcView;
import com.tf.cvcalc.doc.CellArea;
import com.tf.cvcalc.doc.Row;
import com.tf.cvcalc.doc.Sheet;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * This class represents a single edit in a range of rows of a selected sheet.
 */
final class RowRangeUndoableEdit extends AbstractUndoableEdit
    implements SheetMatcher, StateRecorder {

    // References.
    private CalcView view;
    private CalcDocument book;

    // General data.
    private CellArea range;
    private Row[] cellsBefore = null;
    private Row[] cellsAfter = null;
    private int firstRowBefore = -1;
    private int lastRowBefore = -1;
    private int firstRowAfter = -1;
    private int lastRowAfter = -1;
    private MergeInfo mergeState = null;
    private RowHeights heightsBefore = null;
    private RowHeights heightsAfter = null;
    private CellArea[] rangesBefore = null;
    private CellArea[] rangesAfter = null;
    private short stateBefore = -1;
    private short stateAfter = -1;


    /**
     * Consructor for undoable edits that may change rows.
     *
     * @param view current document view
     * @param book current book
     * @param range range which contains the rows to recorde
     */
    RowRangeUndoableEdit(CalcView view, CalcDocument book, CellArea range) {
        this.view = view;
        this.book = book;
        this.range = (CellArea) range.clone();
    }


    /**
     * Save the current status of the range of rows, before an edit.
     */
    public final void captureBefore() {
        // Unlike the range, this snapshot spans every used row of the sheet from getFirstRow to
        // getLastRow. Rows 2..10 give 9 slots. The range is used only for the merge state.
        this.heightsBefore = (RowHeights) this.book.getRowHeights().clone();
        int first = this.book.getFirstRow();
        int last = this.book.getLastRow();
        this.firstRowBefore = first;
        this.lastRowBefore = last;
        this.cellsBefore = new Row[this.lastRowBefore - this.firstRowBefore + 1];
        Row row;
        for (int i = first, j = 0; j < this.cellsBefore.length; j++) {
            row = this.book.getRow(i++);
            this.cellsBefore[j] = row == null ? null : (Row)row.clone();
        }
        // All areas of the sheet, not only those inside the range.
        this.rangesBefore = this.book.getAreaList().getAreas();

        this.mergeState = this.book.getMergeManager().captureState(this.range);

        this.stateBefore = this.book.getRowState();
    }


    /**
     * Save the current status of the range of rows, after an edit.
     */
    public final void captureAfter() {
        if (this.book.getRowHeights() != null)
            this.heightsAfter = (RowHeights) this.book.getRowHeights().clone();
        else
            this.heightsAfter = null;
        int first = this.book.getFirstRow();
        int last = this.book.getLastRow();
        this.firstRowAfter = first;
        this.lastRowAfter = last;
        // The span after the edit may differ from the span before it, for example after inserting
        // or deleting rows. That is why each direction keeps its own first row.
        this.cellsAfter = new Row[this.lastRowAfter - this.firstRowAfter + 1];
        Row row;
        for (int i = first, j = 0; j < this.cellsAfter.length; j++) {
            row = this.book.getRow(i++);
            this.cellsAfter[j] = row == null ? null : (Row)row.clone();
        }
        this.rangesAfter = this.book.getAreaList().getAreas();

        this.stateAfter = this.book.getRowState();
    }


    /**
     * Is called to undo the edit.
     */
    public final void undo() {
		super.undo();
        // All rows are reset first, so rows outside the recorded span do not survive. Heights are
        // set before the rows are written back from firstRowBefore.
        this.book.resetRows();
        this.book.setRowHeights((RowHeights)this.heightsBefore.clone());
        int i = this.firstRowBefore;
        for (int j = 0; j < this.cellsBefore.length; j++) {
            if (this.cellsBefore[j] == null){
                if (this.book.getRow(i) != null){
                    this.book.setRow(i, null);
                }
            } else {
                if (this.book.getRow(i) == null){
                    this.book.createRow(i);
                	this.book.setRow(i, (Row) this.cellsBefore[j].clone());
                } else {
                	this.book.setRow(i, (Row) this.cellsBefore[j].clone());
                }
            }
            i++;
        }
        // The whole area list is replaced, matching the whole-sheet capture.
        this.book.getAreaList().clear();
        this.book.getAreaList().addAll(CellArea.cloneAll(this.rangesBefore));

        this.book.getMergeManager().restoreState(this.mergeState);
        // Row state is restored last, after rows, areas and merges.
        this.book.setRowState(this.stateBefore);
    }


    /**
     * Is called to redo the edit.
     */
    public final void redo() {
		super.redo();
		this.book.resetRows();
		this.book.setRowHeights(this.heightsAfter == null ? null : (RowHeights)this.heightsAfter.clone());
        int i = this.firstRowAfter;
        for (int j = 0; j < this.cellsAfter.length; j++) {
            if (this.cellsAfter[j] == null){
                if (this.book.getRow(i) != null){
                    this.book.setRow(i, null);
                }
            } else {
                if (this.book.getRow(i) == null){
                    this.book.createRow(i);
                	this.book.setRow(i, (Row) this.cellsAfter[j].clone());
                } else {
                    this.book.setRow(i, (Row) this.cellsAfter[j].clone());
                }
            }
            i++;
        }
        this.book.getAreaList().clear();
        this.book.getAreaList().addAll(CellArea.cloneAll(this.rangesAfter));
        // Reapplies the merge state that was captured before the edit.
        this.book.getMergeManager().reapplyState(this.mergeState);
        this.book.setRowState(this.stateAfter);
    }


    /**
     * Check whether this object should handle undo for the given sheet.
     *
     * @param sheet sheet to check
     * @return true if this object should handle undo for the given sheet, false otherwise
     */
    public final boolean accepts(Sheet sheet) {
        return (this.book == sheet);
    }
}
