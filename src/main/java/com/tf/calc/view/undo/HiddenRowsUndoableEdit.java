/*
 * Records the attributes of a block of rows, the default row height, and the collapsed flag of the
 * outline summary row next to each selected area, so that hiding or showing rows can be undone and
 * redone. The caller constructs the edit, calls captureBefore before the change and captureAfter
 * after it. Undo and redo then rewrite every row from startRow to endRow from the matching
 * snapshot, reapply the collapsed flags, and report runs of rows whose hidden state flips to
 * MessageBox. When sizeChanged is set, notifyChanged also refreshes the view. CombinedUndoableEdit
 * reads view, book and resultRange directly.
 */
package com.tf.calc.view.undo;

import com.tf.calc.doc.CalcDocument;
import com.tf.calc.view.CalcView;
import com.tf.calc.view.util.CalcViewHelper;
import com.tf.cvcalc.base.ViewPropertyEvent;
import com.tf.cvcalc.doc.CellArea;
import com.tf.cvcalc.doc.CellRangeSet;
import com.tf.cvcalc.doc.Row;
import com.tf.cvcalc.doc.RowAttributes;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.view.MessageBox;

import java.util.ArrayList;

import javax.swing.undo.AbstractUndoableEdit;

/**
 *
 * This class represents a single edit to row(s) in the currently selected sheet.
 *
 */
public class HiddenRowsUndoableEdit
                               extends AbstractUndoableEdit
                               implements SheetMatcher, StateRecorder{
    protected CalcView       view;
    protected CalcDocument     book;
    private boolean        flagBefore;
    private boolean        flagAfter;
    protected CellRangeSet rangeSet;
    private int            startRow, endRow;
    private short          sizeBefore, sizeAfter;
    protected CellRangeSet resultRange;
    /**
     * Entry i holds the cloned attributes of row startRow + i, or null where no row object existed
     * at capture time.
     */
    private RowAttributes[]   rowsBefore;
    private RowAttributes[]   rowsAfter;
    /**
     * A flat list of pairs: an Integer row index followed by a Boolean collapsed flag, which is
     * why the replay loops advance the index twice per pair.
     */
    private ArrayList     hiddenBefore;
    private ArrayList     hiddenAfter;
    /**
     * Defaults to false, so notifyChanged does nothing unless setSizeChanged(true) is called.
     */
    private boolean        sizeChanged;

    /**
     * The object saves attribute status of rows, the future range to hide will contain.
     * @param view current document view
     * @param book current book
     * @param rangeSet any ranges in current sheet = can be 1 range or more
     * @param startRow first row, that maybe hide/show (rangeSet is cloned)
     * @param endRow last row, that maybe hide/show (rangeSet is cloned)
     */
    public HiddenRowsUndoableEdit(CalcView view,CalcDocument book,CellRangeSet rangeSet,int startRow,int endRow) {
        this.view = view;
        this.book = book;
        this.rangeSet = (CellRangeSet) rangeSet.clone();
        // An entire-sheet selection ignores the row arguments and covers rows 0 to MAX_ROW.
        if(rangeSet.isEntireSheet()){
            this.startRow = 0;
            this.endRow = CellArea.MAX_ROW;
        }else{
            // The arguments may come in either order: (8, 3) gives rows 3 to 8.
            this.startRow   = Math.min(startRow,endRow);
            this.endRow    = Math.max(startRow, endRow);
        }
        // A negative start is clamped to 0: (-3, 4) gives rows 0 to 4.
        if (this.startRow<0) this.startRow=0;
        this.hiddenBefore = new ArrayList(3);
        this.hiddenAfter  = new ArrayList(3);
        // After the min/max step, this can only trigger when endRow is negative. For example, (-5,
        // -2) clamps start to 0, leaves end at -2, and is rejected.
        if (this.endRow < this.startRow ||
            this.endRow < 0) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Save the current status of rows of interest.
     */
    public void captureBefore() {
        this.sizeBefore = book.getDefaultRowHeight();
        this.flagBefore = book.isDefaultRowHeightCustom();
        // One slot per row: rows 3 to 8 give 6 slots, and an entire sheet gives MAX_ROW + 1 slots.
        this.rowsBefore = new RowAttributes[endRow - startRow + 1];
        for (int row = startRow,i=0; row <= endRow; row++, i++) {
            if (book.getRow(row) != null){
                // The attributes are cloned so that the later change to the live row does not
                // alter the snapshot.
                this.rowsBefore[i] = (RowAttributes)book.getRow(row).getAttributes().clone();
            }
        }
        // The current view selection is kept so that notifyChanged and CombinedUndoableEdit can
        // scroll it back into view.
        this.resultRange = new CellRangeSet(view.getSelection());
        this.recordHiddenBefore();
    }

    private void recordHiddenBefore() {
        for (int i = 0; i < rangeSet.getAreaCount(); i++) {
            CellArea range = rangeSet.getArea(i);
            // The outline setting picks the neighbour row. With summaries below, an area of rows 5
            // to 9 records row 10; otherwise it records row 4. Only rows that exist as objects are
            // recorded.
            if (book.getOutlineSettings().isSummaryRowBelow()) {
                //record the row below the range
                Row row = book.getRow(range.getLastRow() + 1);
                if (row != null) {
                    hiddenBefore.add(new Integer(range.getLastRow() + 1));
                    if (row.getAttributes().isCollapsed()) {
                        hiddenBefore.add(Boolean.TRUE);
                    } else {
                        hiddenBefore.add(Boolean.FALSE);
                    }
                }
            } else {
                //record the row above the range
                Row row = book.getRow(range.getFirstRow() - 1);
                if (row != null) {
                    hiddenBefore.add(new Integer(range.getFirstRow() - 1));
                    if (row.getAttributes().isCollapsed()) {
                        hiddenBefore.add(Boolean.TRUE);
                    } else {
                        hiddenBefore.add(Boolean.FALSE);
                    }
                }
            }

        }

    }

    private void recordHiddenAfter() {
        for (int i = 0; i < rangeSet.getAreaCount(); i++) {
            CellArea range = rangeSet.getArea(i);
            // Mirrors recordHiddenBefore, reading the collapsed flags after the change into
            // hiddenAfter.
            if (book.getOutlineSettings().isSummaryRowBelow()) {
                //record the row below the range
                Row row = book.getRow(range.getLastRow() + 1);
                if (row != null) {
                    hiddenAfter.add(new Integer(range.getLastRow() + 1));
                    if (row.getAttributes().isCollapsed()) {
                        hiddenAfter.add(Boolean.TRUE);
                    } else {
                        hiddenAfter.add(Boolean.FALSE);
                    }
                }
            } else {
                Row row = book.getRow(range.getFirstRow() - 1);
                if (row != null) {
                    hiddenAfter.add(new Integer(range.getFirstRow() - 1));
                    if (row.getAttributes().isCollapsed()) {
                        hiddenAfter.add(Boolean.TRUE);
                    } else {
                        hiddenAfter.add(Boolean.FALSE);
                    }
                }
            }
        }

    }

    /**
     * Save the status of rows of interest after change.
     */
    public void captureAfter() {
        this.sizeAfter = book.getDefaultRowHeight();
        this.flagAfter = book.isDefaultRowHeightCustom();
        // Uses the same indexing as rowsBefore, so undo and redo can walk both arrays with one
        // counter.
        this.rowsAfter = new RowAttributes[endRow - startRow + 1];
        for(int row = startRow,i=0;row <= endRow;row++,i++){
            if (book.getRow(row) != null){
                this.rowsAfter[i] = (RowAttributes)book.getRow(row).getAttributes().clone();
            }
        }
        this.recordHiddenAfter();
    }

    /**
     * @see javax.swing.undo.AbstractUndoableEdit#undo()
     */
    public void undo() {
        super.undo();
        // The default height and its custom flag are restored before the rows, matching the order
        // in which they were captured.
        book.setDefaultRowHeight(sizeBefore);
        book.setDefaultRowHeightCustom(flagBefore);
        int compareResult;
        // for information box about hidden rows
        int start = -1, dir = 0, number = 0, limit = 0;
        boolean changed = false;
        for (int row = startRow, i = 0; row <= endRow; row++, i++) {
            Row aktRow = book.getRow(row);
            // The comparison must run before the row is overwritten below; afterwards the live row
            // would equal the snapshot and no change would be seen.
            compareResult = this.compareAttributes(aktRow, rowsBefore[i]);
            if (compareResult>0){
                changed = true;
                if (start == -1) {
                    start = row;
                    limit = row;
                    number = 1;
                    dir = compareResult;
                } else {
                    // A changed row always follows a row in the run, because unchanged rows flush
                    // it, so in practice a run splits only when the direction changes. For
                    // example, rows 3 and 4 becoming shown and row 5 becoming hidden give the runs
                    // 3–4 and 5.
                    if (limit==row-1 && dir==compareResult) {
                        number ++;
                        limit=row;
                    } else {
                        CellArea rows = new CellArea(start, 0, start+number-1, CellArea.MAX_COLUMN);
                        // dir != 1 is true when the rows are becoming hidden, since
                        // compareAttributes returns 2 in that case.
                        MessageBox.addHiddenRowsInfo(book, rows,dir!=1);
                        start=limit=row;
                        number=1;
                        dir=compareResult;
                    }
                }
            } else  {
                if (start>-1) {
                    CellArea rows = new CellArea(start, 0, start+number-1, CellArea.MAX_COLUMN);
                    MessageBox.addHiddenRowsInfo(book, rows,dir!=1);
                    start=-1;dir=0;
                }
            }
            // A null snapshot means no row object existed, so any row created since then is
            // removed.
            if (rowsBefore[i]==null) {
                if (book.getRow(row)!=null) book.setRow(row,null);
            }  else {
                // An existing row object is kept and only its options and height are overwritten.
                if (book.getRow(row)==null) book.createRow(row);
                RowAttributes attribs=book.getRow(row).getAttributes();
                attribs.setOptions(rowsBefore[i].getOptions());
                attribs.setHeight(rowsBefore[i].getHeight());
            }
        }
        // Replays the recorded collapsed flags on summary rows that still exist.
        for (int i=0;i<hiddenBefore.size();i++) {
            int row=((Integer)hiddenBefore.get(i)).intValue();
            boolean hidden=((Boolean)hiddenBefore.get(++i)).booleanValue();
            Row rowObj=book.getRow(row);
            if (rowObj!=null) {
                rowObj.getAttributes().setCollapsed(hidden);
            }
        }
        // Flushes a run that reaches endRow, since the loop only flushes on an unchanged row or a
        // direction change.
        if (start > -1) {
            // Add the information-box about the hidden row(s).
            CellArea rows = new CellArea(start, 0, start + number - 1, CellArea.MAX_COLUMN);
            MessageBox.addHiddenRowsInfo(book, rows, dir != 1);
            start = -1;
        }
        // The hiddenAttributeChanged event fires only if at least one row's hidden state actually
        // differed.
        if (changed) {
            view.getDocument().propertyChange(
                new ViewPropertyEvent(this, "hiddenAttributeChanged", null, this.rangeSet)
            );
        }
        notifyChanged();
    }

    /**
     * Returns 1 when the live row is hidden and the target is not (the row will be shown), and 2
     * when the target is hidden and the live row is not (the row will be hidden). A missing row or
     * snapshot counts as not hidden; every other case returns 0.
     */
    private int compareAttributes(Row row, RowAttributes attributes) {
        RowAttributes rowA = null;
        if (row!=null){
            rowA=row.getAttributes();
        }
        if (rowA == null) {
            if (attributes!=null && attributes.isHidden()) return 2;
            return 0;
        }
        if (attributes == null) {
            if (rowA.isHidden()) return 1;
            return 0;
        }
        if (rowA.isHidden() && !attributes.isHidden()) {
            return 1;
        }
        if (!rowA.isHidden() && attributes.isHidden()) {
            return 2;
        }
        return 0;
    }

    public void redo() {
        super.redo();
        // Same steps as undo, but driven by the after snapshots taken in captureAfter.
        this.book.setDefaultRowHeight(this.sizeAfter);
        this.book.setDefaultRowHeightCustom(flagAfter);
        int compareResult;
        // for information box about hidden rows
        int start = -1, dir = 0, number = 0,limit=0;
        boolean changed = false;

        for(int row = startRow,i=0;row <= endRow;row++,i++) {
            Row aktRow = book.getRow(row);
            // As in undo, the comparison happens before the row is overwritten.
            compareResult = this.compareAttributes(aktRow, rowsAfter[i]);
            if (compareResult>0){
                changed = true;
                if (start==-1) {
                    start=row;number=1;dir=compareResult;limit=row;
                } else {
                    if (limit==row-1 && dir==compareResult) {
                        number ++;
                        limit=row;
                    } else {
                        CellArea rows = new CellArea(start, 0, start+number-1, CellArea.MAX_COLUMN);
                        MessageBox.addHiddenRowsInfo(book, rows,dir!=1);
                        start=limit=row;
                        number=1;
                        dir=compareResult;
                    }
                }
            } else  {
                if (start>-1) {
                    CellArea rows = new CellArea(start, 0, start+number-1, CellArea.MAX_COLUMN);
                    MessageBox.addHiddenRowsInfo(book, rows,dir!=1);
                    start=-1;dir=0;
                }
            }
            if (rowsAfter[i] == null) {
                if (this.book.getRow(row) != null){
                    this.book.setRow(row, null);
                }
            } else {
                if (this.book.getRow(row) == null){
                    this.book.createRow(row);
                }
                RowAttributes attribs=this.book.getRow(row).getAttributes();
                attribs.setOptions(rowsAfter[i].getOptions());
                attribs.setHeight(rowsAfter[i].getHeight());
            }
        }
        // Applies the collapsed flags recorded after the change.
        for (int i=0;i<hiddenAfter.size();i++) {
            int row=((Integer)hiddenAfter.get(i)).intValue();
            boolean hidden=((Boolean)hiddenAfter.get(++i)).booleanValue();
            Row rowObj=book.getRow(row);
            if (rowObj!=null) {
                rowObj.getAttributes().setCollapsed(hidden);
            }
        }
        if (start>-1) {
            // Add the information-box about the hidden row(s).
            CellArea rows = new CellArea(start, 0, start+number-1, CellArea.MAX_COLUMN);
            MessageBox.addHiddenRowsInfo(book, rows,dir!=1);
            start=-1;
        }
        if (changed) {
            view.getDocument().propertyChange(
                new ViewPropertyEvent(this, "hiddenAttributeChanged", null, this.rangeSet)
            );
        }
        this.notifyChanged();
    }

    /**
     * Only if the sizeChanged flag is set: fires a size change, updates the
     * selection of the view, restores the recorded ranges and repaints.
     */
    private void notifyChanged() {
        if (!this.sizeChanged) return;
        view.getDocument().propertyChange(
            new ViewPropertyEvent(this, "sizeChanged", null, null)
        );
        // resultRange, taken in captureBefore, is passed as both arguments.
        CalcViewHelper.ensureCellVisible(view, this.book, resultRange, resultRange);
        book.setSelection((CellRangeSet)rangeSet.clone());


        view.getComponent().repaint();
    }

    public void setSizeChanged(boolean flag) {
        this.sizeChanged = flag;
    }

    public boolean accepts (Sheet sheet) {
        // This is a reference comparison, so only the document object this edit was built for
        // matches.
        return (sheet == this.book);
    }
}
