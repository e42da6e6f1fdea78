package com.tf.calc.view.undo;

import com.tf.calc.doc.CalcDocument;
import com.tf.calc.doc.exception.DocumentException;
import com.tf.calc.view.CalcView;
import com.tf.calc.view.util.CalcViewHelper;
import com.tf.cvcalc.doc.CellArea;
import com.tf.cvcalc.doc.CellRangeSet;
import com.tf.cvcalc.doc.Sheet;

import java.awt.Cursor;

/**
 * A CompoundEdit that records the changes on the current selection:
 * hidden rows, hidden state and the contents of each selected range.
 * On undo and redo the selection is set before the edits run and
 * restored afterwards, then the sheet is refreshed.
 */
public class RangeBatchEdit extends CompoundEditBase
        implements SheetMatcher, StateRecorder {

    private String name;
    
    // Document
    private CalcView view;
    private CalcDocument doc;
    private CellRangeSet range;
    private CellRangeSet savedRange;
    private boolean replaceRange;
    

    /**
     * Creates a new RangeBatchEdit
     *
     * @param name the name of the edit
     * @param view the view involved
     * @param doc the destination
     * @param ranges the current selection, copied to this batch
     */
    public RangeBatchEdit(String name, CalcView view, CalcDocument doc,
            CellRangeSet ranges) {
        this(name, view, doc, ranges, false);
    }

    /**
     * Creates a new RangeBatchEdit
     *
     * @param name the name of the edit
     * @param view the view involved
     * @param doc the destination
     * @param ranges the current selection, copied to this batch
     * @param replaceRange the replace range flag
     */
    public RangeBatchEdit(String name, CalcView view, CalcDocument doc,
            CellRangeSet ranges, boolean replaceRange) {
        this.name = name;
        this.view = view;
        this.doc = doc;
        // Kept as a clone of the caller's selection. captureBefore normalizes reversed areas taken
        // from it.
        this.range = (CellRangeSet) ranges.clone();
        this.replaceRange = replaceRange;
    }
    
    
    /**
     * Capture the state before the changes
     */
    public void captureBefore() {
        // hidden changes
        HiddenRowsUndoableEdit hides = new HiddenRowsUndoableEdit(
        					view, doc, range, 
                range.getBounds().getFirstRow(), range.getBounds().getLastRow());
        // The hidden-row and hidden-state edits are added before the layout edits. A compound
        // undoes its children in reverse order, so these two are undone last.
        hides.captureBefore();
        this.addEdit(hides);

        HiddenStateEdit hiddenState = new HiddenStateEdit(view, doc,
                range, range.getBounds().getFirstColumn(), range.getBounds().getLastColumn());
        hiddenState.captureBefore();
        this.addEdit(hiddenState);

        // layouts
        for (int i = 0; i < range.getCount(); i++) {
        	CellArea rng = range.getArea(i);
        	// Reversed areas are normalized first, so each layout edit sees its start before its
        	// end.
        	if (rng.isReversed()) {
        		rng.normalize();
			}
            // One child edit per area, chosen by shape: row range, column range, full range
            // (RangeGroupEdit) or plain cells. The order of the tests decides for an area that
            // matches more than one shape.
            if (rng.isRowRange()) {
                RowRangeUndoableEdit layout = new RowRangeUndoableEdit(
                	view, doc, rng);
                layout.captureBefore();
                this.addEdit(layout);
            } else if (rng.isColumnRange()) {
                RangeCellsUndoableEdit layout = new RangeCellsUndoableEdit(
                		view, doc, rng);
                layout.captureBefore();
                this.addEdit(layout);
            } else if (rng.isFullRange()) {
                RangeGroupEdit layout = new RangeGroupEdit(view, doc, rng);
                layout.captureBefore();
                this.addEdit(layout);
            } else {
                CellRangeUndoEdit layout = new CellRangeUndoEdit(
                		view, doc, rng);
                layout.captureBefore();
                this.addEdit(layout);
            }
        }
        // keep the view's current selection for copied or cut selections
        if (range.isCopied() || range.isCut() || range.isMarked()) {
        	savedRange = new CellRangeSet(view.getSelection());
        }
    }

    /**
     * Captures the state after the changes
     */
    public void captureAfter() {
        // Children that are not StateRecorder have nothing to capture and are skipped.
        for (int i = 0; i < this.edits.size(); i++) {
            Object o = this.edits.elementAt(i);
            if (o instanceof StateRecorder) {
                ((StateRecorder) o).captureAfter();
            }
        }
    }

    
    private void markState(boolean markStateBefore) {
	}


    private void applyRange() {
    	// The document gets the recorded selection before the child edits run.
    	doc.prepareSelection(range);
    }
    
    private void restoreRange() {
        // A clone is set as the selection, so range itself is not handed to the document.
        CellRangeSet selection = (CellRangeSet) range.clone();
        doc.setSelection(selection);

        CalcViewHelper.ensureCellVisible(view, doc, range, savedRange);

        doc.setActiveCell(selection.getActiveRow(), selection.getActiveColumn());
        selection.setSheetIndex(doc.getSheetIndex());
    }
    
    protected void prepareUndo() {
        applyRange();
    }
    
    protected void completeUndo() {
        restoreRange();
        markState(true);
        refreshSheet();
    }

    protected void prepareRedo() {
        applyRange();
    }
    
    protected void completeRedo() {
        restoreRange();
        markState(false);
        refreshSheet();
    }

    
    /** do the whole sheet repaint */
    private void refreshSheet() {
    	try {
    		// Calculation errors are printed, and the repaint still happens.
    		doc.getCalculator().refresh(doc.getSheetId());
		} catch (DocumentException dx) {
			dx.printStackTrace();
		}
    	view.getBookView().repaint();
    }

    /**
     * Undo the change
     */
    public void undo() {
    	// The wait cursor covers preparing the selection, running the child edits and restoring
    	// the selection.
    	view.getSheetPane().setCursor(new Cursor(Cursor.WAIT_CURSOR));
    	prepareUndo();
    	// The selection is applied before the children are undone in reverse order; the selection
    	// is restored and the sheet refreshed afterwards.
    	super.undo();
    	completeUndo();
    	view.getSheetPane().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Reapply the change
     */
    public void redo() {
    	view.getSheetPane().setCursor(new Cursor(Cursor.WAIT_CURSOR));
    	prepareRedo();
    	super.redo();
    	completeRedo();
    	view.getSheetPane().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }
    
    public final boolean accepts(Sheet s) {
        for (int i = 0; i < this.edits.size(); i++) {
            // Every child is cast to SheetMatcher. The batch accepts a sheet if any child does,
            // and an empty batch accepts none.
            if (((SheetMatcher) this.edits.elementAt(i)).accepts(s)) {
                return true;
            }
        }
        return false;
    }
    
    public String getName() {
    	return name;
    }

}
