/*
 * Reverses and replays a change to one document's selected ranges by running a RangeCommand for
 * each area through MultiEditCommand, then setting the selection. The constructors build the undo
 * commands. The first undo that finds the new ranges inside the sheet builds the redo commands,
 * each over the same area as its undo command. Undo selects the old ranges, and redo selects the
 * new or the old ones as useNew says.
 */
package com.tf.calc.view.undo;

import com.tf.calc.ctrl.edit.RangeCommand;
import com.tf.calc.ctrl.edit.RangeEditCommand;
import com.tf.calc.doc.CalcDocument;
import com.tf.calc.view.BookView;
import com.tf.calc.view.edit.EditInfo;
import com.tf.calc.view.edit.EditParams;
import com.tf.calc.view.edit.MultiEditCommand;
import com.tf.calc.view.util.CalcViewHelper;
import com.tf.cvcalc.doc.CellArea;
import com.tf.cvcalc.doc.CellRangeSet;
import com.tf.cvcalc.view.edit.EditContext;

import javax.swing.undo.AbstractUndoableEdit;

public class RangeChangeEdit extends AbstractUndoableEdit implements SheetMatcher {

    private String name;
    private BookView view;
    private CalcDocument doc;
    private CellRangeSet oldRanges, newRanges;
    protected RangeEditCommand[] undoEdits;
    private RangeEditCommand[] redoEdits;
    private boolean useNew;

    public RangeChangeEdit(String name, BookView view,
            CalcDocument doc, CellRangeSet oldRanges, CellRangeSet newRanges, boolean useNew) {
        this.name = name;
        this.view = view;
        this.doc = doc;
        this.oldRanges = oldRanges;
        this.newRanges = newRanges;
        this.useNew = useNew;
        undoEdits = new RangeCommand[newRanges.getCount()];
        
        for (int i = 0; i < newRanges.getCount(); i++) {
            // One command per new area, over mergeRange of the old active area and that area.
            undoEdits[i] = new RangeCommand(doc, this.mergeRange(oldRanges.getActiveArea(), newRanges.getArea(i)));
        }
    }

    /**
     * For ranges that stay the same: the undo commands cover each area as given, newRanges is a
     * clone of the same set, and redo reselects the old ranges because useNew is false.
     */
    public RangeChangeEdit(String name, BookView view,
            CalcDocument doc, CellRangeSet ranges) {
        this.name = name;
        this.view = view;
        this.doc = doc;
        this.oldRanges = ranges;
        this.newRanges = (CellRangeSet) ranges.clone();
        this.useNew = false;
        undoEdits = new RangeCommand[ranges.getCount()];
        
        for (int i = 0; i < ranges.getCount(); i++) {
            undoEdits[i] = new RangeCommand(doc, ranges.getArea(i));
        }
    }
    
    /**
     * Intersects the two areas, then trims along one axis. When the intersection spans exactly
     * area2's columns, the rows are set; otherwise the columns are. Example: area1 is rows 0-4,
     * columns 0-2 and area2 is rows 0-9, columns 0-2. They intersect in rows 0-4, columns 0-2. The
     * columns match and so do the start rows, so the result is rows 5-9, columns 0-2, the part of
     * area2 below area1.
     */
    private CellArea mergeRange(CellArea area1, CellArea area2){
        CellArea area = new CellArea();
        area.setIntersection(area1, area2);
        if ((area.getStartColumn() == area2.getStartColumn()) && (area.getEndColumn() == area2.getEndColumn())) {
            if (area.getStartRow() == area2.getStartRow()) {
                area.setRows(area.getEndRow() + 1, area2.getEndRow());
            } else {
                area.setRows(area2.getStartRow(), area.getEndRow() - 1);
            }
        } else {
            if (area.getStartColumn() == area2.getStartColumn()) {
                area.setColumns(area.getEndColumn() + 1, area2.getEndColumn());
            } else {
                area.setColumns(area2.getStartColumn(), area.getEndColumn() - 1);
            }
        }
            
        return area;
    }

    /**
     * Runs one command as a MultiEditCommand. The context and the params each carry the book view,
     * the sheet and their own clone of the command's range, and the context's type comes from
     * typeOf.
     */
    protected void applyEdit(com.tf.cvcalc.view.BookView bookView,
            com.tf.cvcalc.doc.Sheet sheet, RangeEditCommand command) {
        // Setup params
        EditParams params = new EditParams(false);
        params.put("bookView", bookView); //$NON-NLS-1$
        params.put("sheet", sheet); //$NON-NLS-1$

        // Setup context
        EditContext context = new EditContext(0,
                typeOf(command.getRange()));
        context.put("bookView", bookView); //$NON-NLS-1$
        context.put("book", sheet.getBook()); //$NON-NLS-1$
        context.put("sheet", sheet); //$NON-NLS-1$
        context.put("ranges", new CellArea[] { (CellArea) command.getRange().clone() }); //$NON-NLS-1$
        
        // Setup edit info
        EditInfo info = new EditInfo(context);
        info.setCommand(command);
        
        // Create edit description
        MultiEditCommand edit = new MultiEditCommand(info);
        
        // Run the edit
        params.put("ranges", new CellArea[]{(CellArea) command.getRange().clone()}); //$NON-NLS-1$
        edit.run(params);
    }

    /**
     * super.undo runs first and throws if the edit cannot be undone. When newRanges' bounds fail
     * isRangeValid against the sheet bounds, no command runs, the selection is left as is and
     * redoEdits stays null.
     */
    public void undo() {
        super.undo();

        // check to see that the range is still valid
        if (CalcViewHelper.isRangeValid(doc.getSheetBounds(),
        		newRanges.getBounds())) {
            // create redo edits, if necessary
            if (redoEdits == null) {
                // Built once, on the first undo that passes the check; later undos reuse these
                // commands.
                redoEdits = new RangeCommand[undoEdits.length];
                for (int i = 0; i < redoEdits.length; i++) {
                    redoEdits[i] = new RangeCommand(doc, undoEdits[i].getRange());
                }
            }
            
            for (int i = 0; i < undoEdits.length; i++) {
                applyEdit(view, doc, undoEdits[i]);
            }
            view.requestFocus();

            // activate the selection
            doc.setSelection((CellRangeSet) oldRanges.clone());
        }
    }

    /**
     * Maps the area's shape to the EditContext type: row range 1, full range 5, column range 3,
     * anything else 8. The tests run in that order, so the first that holds decides.
     */
    private int typeOf(CellArea rng) {
        int type;
        if (rng.isRowRange()) {
            type = 1;
        } else if (rng.isFullRange()) {
            type = 5;
        } else if (rng.isColumnRange()) {
            type = 3;
        } else {
            type = 8;
        }
        return type;
    }

    public void redo() {
        super.redo();
        // An undo that found the new ranges outside the sheet built no redo commands.
        for (int i = 0; redoEdits != null && i < redoEdits.length; i++) {
            applyEdit(view, doc, redoEdits[i]);
        }
        view.requestFocus();

        // set the appropriate selection range
        if (useNew) {
            doc.setSelection((CellRangeSet) newRanges.clone());
        } else {
            doc.setSelection((CellRangeSet) oldRanges.clone());
        }
    }

    public boolean accepts(com.tf.cvcalc.doc.Sheet s) {
        if (s == doc) {
            return true;
        }
        return false;
    }
}
