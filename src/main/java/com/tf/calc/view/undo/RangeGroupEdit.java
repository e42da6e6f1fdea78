package com.tf.calc.view.undo;

import com.tf.calc.doc.CalcDocument;
import com.tf.calc.doc.MergeInfo;
import com.tf.calc.view.CalcView;
import com.tf.cvcalc.doc.CellArea;
import com.tf.cvcalc.doc.Sheet;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

/**
 * A compound edit which tracks the rows, ranges and merge
 * information of a range of cells.
 */
public class RangeGroupEdit extends CompoundEditBase implements SheetMatcher, StateRecorder {

    // document
    private CalcView view;
    private CalcDocument doc;
    private CellArea range;

    // undo
    private MergeInfo undoState = null;
    private CellArea [] beforeRanges= null;
    // redo
    private CellArea [] afterRanges= null;


    /**
     * RangeBatchEdit creates this edit for full-range areas.
     */
    RangeGroupEdit (CalcView view, CalcDocument doc, CellArea range) {
        super();
        this.view = view;
        this.doc = doc;
        this.range = range;
    }

    /**
     * Capture the state before the change
     */
    public final void captureBefore() {
		// one edit per column of the range
		for (int i = range.getStartColumn(); i <= range.getEndColumn(); i++) {
			// One CellEditUndo per column from the start to the end column inclusive, each capturing
			// its column before the change.
			CellEditUndo cellEditUndo = new CellEditUndo (doc, i);
			cellEditUndo.captureBefore();
			addEdit (cellEditUndo);
		}

    	// end() closes the compound, so later addEdit calls are refused. Ranges and merge info are
    	// kept in fields instead of child edits.
    	end();
        
        // ranges
        beforeRanges = doc.getAreaList().getAreasIn(range);
        // mergeInfo
        undoState = doc.getMergeTable().extract(range);
    }


    /**
     * Capture the state after the change
     */
    public final void captureAfter() {
		// Walks the row edits added in captureBefore; every child is cast to CellEditUndo.
		for (int i = 0; i < edits.size(); i++) {
			((CellEditUndo)edits.elementAt (i)).captureAfter();
		}
        afterRanges = doc.getAreaList().getAreasIn(range);
    }


    /**
     * Undo the change
     */
    public final void undo() throws CannotUndoException {
        // super.undo() undoes the row edits first. Then the areas inside the range are replaced by
        // the saved ones and the merge table is restored.
        super.undo();
        
        doc.getAreaList().removeAreasIn(range);
        doc.getAreaList().addAreas(CellArea.toList(beforeRanges));
        
        // mergeInfo
        doc.getMergeTable().restore(undoState);
    }


    /**
     * Reapply the change
     */
    public final void redo() throws CannotRedoException {
        super.redo();
        
        // Same order as undo, putting back the areas captured after the change.
        doc.getAreaList().removeAreasIn(range);
        doc.getAreaList().addAreas(CellArea.toList(afterRanges));
        
        // mergeInfo
        doc.getMergeTable().reapply(undoState);
    }


    public final boolean accepts(Sheet s) {
        return s == doc;
    }
}
