package com.tf.calc.view;

import com.tf.calc.doc.CalcDocument;
import com.tf.calc.view.undo.CombinedUndoableEdit;
import com.tf.calc.view.undo.DualRowColResizeEdit;
import com.tf.calc.view.undo.DualSheetResizeEdit;
import com.tf.calc.view.undo.HiddenRowsUndoableEdit;
import com.tf.calc.view.undo.HiddenStateEdit;
import com.tf.calc.view.undo.StateRecorder;
import com.tf.cvcalc.doc.CellArea;
import com.tf.cvcalc.doc.CellRangeSet;

import javax.swing.undo.UndoableEdit;

/**
 * Records a change of the sizes, the hidden state or the outline levels of rows and columns for
 * Edit &gt; Undo and Redo: create it before the change and call {@link #end()} after it. The
 * change has one part, or two (two sets of rows, two sets of columns, or rows and then
 * columns), which undo and redo as one step.
 */
public class SizeChange {

    private final CalcView view;
    private final CellRangeSet state;
    private final StateRecorder first;
    private final StateRecorder second;

    /**
     * Starts recording the rows, or the columns when firstColumns is true, of the first set, and
     * those of the second set, which may be null. Each set holds whole rows or whole columns.
     */
    public SizeChange(CalcView view, CellRangeSet first, boolean firstColumns, CellRangeSet second,
            boolean secondColumns) {
        this.view = view;
        this.state = new CellRangeSet(view.getSelection());
        this.first = part(first, firstColumns);
        this.second = second == null ? null : part(second, secondColumns);
        this.first.captureBefore();
        if (this.second != null) {
            this.second.captureBefore();
        }
    }

    private StateRecorder part(CellRangeSet set, boolean columns) {
        CalcDocument sheet = view.getSheet();
        CellArea bounds = set.getBounds();
        return columns ? new HiddenStateEdit(view, sheet, set, bounds.getFirstColumn(), bounds.getLastColumn())
                : new HiddenRowsUndoableEdit(view, sheet, set, bounds.getFirstRow(), bounds.getLastRow());
    }

    /**
     * Ends the recording after the change, posts the edit, and shows the change.
     */
    public void end() {
        first.captureAfter();
        UndoableEdit edit;
        if (second == null) {
            if (first instanceof HiddenStateEdit) {
                ((HiddenStateEdit) first).setSizeChanged(true);
            } else {
                ((HiddenRowsUndoableEdit) first).setSizeChanged(true);
            }
            edit = (UndoableEdit) first;
        } else {
            second.captureAfter();
            if (first instanceof HiddenStateEdit) {
                edit = new DualSheetResizeEdit((HiddenStateEdit) first, (HiddenStateEdit) second, state);
            } else if (second instanceof HiddenStateEdit) {
                edit = new CombinedUndoableEdit((HiddenRowsUndoableEdit) first, (HiddenStateEdit) second, state);
            } else {
                edit = new DualRowColResizeEdit((HiddenRowsUndoableEdit) first, (HiddenRowsUndoableEdit) second,
                        state);
            }
        }
        view.getHost().getUndoSupport().postEdit(edit);
        view.getSheetPane().revalidate();
        view.fireSelectionChanged();
    }
}
