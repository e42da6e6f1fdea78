/*
 * Records the removal of part of a range so that it can be undone and redone. The constructor
 * stores the original selection, a selection shrunk to exclude the removed part, and a
 * RangeCommand over the removed area. Redo removes that area and selects the shrunk selection.
 * Undo switches to the sheet, restores the area through the range editor, replays the command
 * through MultiEditCommand and reselects the original range.
 */
package com.tf.calc.view.undo;

import com.tf.calc.ctrl.edit.RangeCommand;
import com.tf.calc.ctrl.edit.RangeCommand2;
import com.tf.calc.doc.CalcDocument;
import com.tf.calc.view.BookView;
import com.tf.calc.view.edit.EditInfo;
import com.tf.calc.view.edit.EditParams;
import com.tf.calc.view.edit.MultiEditCommand;
import com.tf.calc.view.util.CalcViewHelper;
import com.tf.cvcalc.doc.CellArea;
import com.tf.cvcalc.doc.CellRangeSet;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.view.edit.EditRequest;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * This class represents an edit of one or more ranges.
 */
public class RangeEditUndoableEdit extends AbstractUndoableEdit implements SheetMatcher {

    private String name;
    private BookView view;
    private CalcDocument book;
    protected RangeCommand2 command;
    private CellRangeSet rangeBefore;	// contains original selection
    private CellRangeSet rangeAfter;		// contains modified selection

    public RangeEditUndoableEdit (String name, BookView view, CalcDocument book, CellArea range, CellArea modRange) {
        this.name = name;
        this.view = view;
        this.book = book;

        this.rangeBefore = new CellRangeSet(book.getSheetIndex(), range);
        this.rangeBefore.setActiveCell(range.getFirstRow(), range.getFirstColumn());

        // If modRange spans the same rows as range, the removed part is treated as columns;
        // otherwise it is treated as rows. With range rows 2–10 and columns 1–5, a modRange of
        // columns 4–5 gives columns 1–3, and a modRange of rows 7–10 gives rows 2–6.
        CellArea result = (CellArea)range.clone();
        if(result.getFirstRow()==modRange.getFirstRow() && result.getLastRow()==modRange.getLastRow())
        	result.setLastColumn(modRange.getFirstColumn()-1);
        else
        	result.setLastRow(modRange.getFirstRow()-1);
        this.rangeAfter = new CellRangeSet(book.getSheetIndex(), result);
        // Both selections put the active cell at the top-left corner of the original range.
        this.rangeAfter.setActiveCell(range.getFirstRow(), range.getFirstColumn());

        this.command = new RangeCommand(book, modRange);
    }

	/**
	 * Runs the given range command again through a view edit command.
	 */
	protected void applyCommand(com.tf.cvcalc.view.BookView bookView, Sheet sheet, RangeCommand2 rc){
        EditParams params = new EditParams(false);
        params.put("bookView", bookView);
        params.put("sheet", sheet);
        // The request kind comes from the shape of the command's range.
        EditRequest request = new EditRequest(
        		0, this.selectionKind(rc.getRange()));
        request.put("bookView", bookView);
        request.put("book", sheet.getBook());
        request.put("sheet", sheet);
        // The request and the params each get their own clone of the range.
        request.put("ranges", new CellArea[] { (CellArea)rc.getRange().clone() });

        EditInfo info = new EditInfo(request);
        info.setCommand(rc);
        params.put("ranges", new CellArea[] { (CellArea)rc.getRange().clone() });

        new MultiEditCommand(info).execute(params);
	}

    public void undo() {
        super.undo();
        // Nothing is restored unless the sheet can be selected, so a failed switch leaves the
        // document as it was.
        if (CalcViewHelper.selectSheet(this.book.getOwnerBook(), this.rangeBefore.getSheetIndex())) {
            this.book.getRangeEditor().restoreRange(this.command.getRange());
            this.applyCommand(this.view, this.book, this.command);
            this.book.setSelection((CellRangeSet)this.rangeBefore.clone());
        }
    }


    public void redo() {
        super.redo();
        book.removeRange(this.command.getRange());
        book.setSelection((CellRangeSet)this.rangeAfter.clone());
    }

    /**
     * The checks run in order and the first matching shape decides the kind, so a single cell is
     * classified before whole rows or columns.
     */
    private int selectionKind(CellArea range) {
        int kind;

        if (range.isSingleCell()) {
            kind = 1;
        } else if (range.isWholeRow()) {
            kind = 5;
        } else if (range.isWholeColumn()) {
            kind = 3;
        } else {
            kind = 8;
        }

        return kind;
    }

    public boolean accepts(Sheet sheet) {
        // This is a reference comparison against the document object given to the constructor.
        if (sheet == this.book) {
            return true;
        }
        return false;
    }
}
