/*
 * Pastes the content held by an EditInfo's command into one area and records how to take it back.
 * execute sizes the area from the source range, snapshots the cells it will cover, then applies
 * the command, and PasteEdit replays either step.
 */
package com.tf.calc.view.edit;

import com.tf.calc.ctrl.edit.RangeCommand;
import com.tf.calc.view.undo.BlockingSheetEdit;
import com.tf.cvcalc.doc.CellArea;
import com.tf.cvcalc.doc.Sheet;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * Pastes the content that the edit info's command holds at the top-left cell of the first target
 * range.
 */
public class MultiEditCommand extends EditCommand implements EditAction {

    private final EditInfo info;
    /**
     * Set by each execute, and null when the params are restoring, so getUndoableEdit then returns
     * null.
     */
    private PasteEdit edit;

    public MultiEditCommand(EditInfo info) {
        this.info = info;
    }

    public void execute(EditParams params) {
        Sheet sheet = (Sheet) params.get("sheet");
        CellArea first = ((CellArea[]) params.get("ranges"))[0];
        CellArea source = info.getCommand().getRange();
        // The source's size at the first range's top-left: a 3-by-2 source and a first range at
        // row 5, column 2 give rows 5 to 7, columns 2 to 3.
        CellArea target = new CellArea(first.getFirstRow(), first.getFirstColumn(),
                first.getFirstRow() + source.getRowCount() - 1, first.getFirstColumn() + source.getColumnCount() - 1);
        // The snapshot must be taken before apply overwrites these cells, since undo restores it.
        edit = params.isRestoring() ? null : new PasteEdit(sheet, target, new RangeCommand(sheet, target));
        // The flag is true for a copy and false for a cut (kind 1).
        info.getCommand().apply(sheet, target, info.getKind() != 1);
    }

    public void run(EditParams params) {
        execute(params);
    }

    public AbstractUndoableEdit getUndoableEdit() {
        return edit;
    }

    /**
     * Puts back what the paste covered, and pastes again.
     */
    private class PasteEdit extends AbstractUndoableEdit implements BlockingSheetEdit {

        private final Sheet sheet;
        private final CellArea[] target;
        private final RangeCommand before;

        PasteEdit(Sheet sheet, CellArea target, RangeCommand before) {
            this.sheet = sheet;
            this.target = new CellArea[] { target };
            this.before = before;
        }

        public void undo() {
            super.undo();
            before.apply(sheet, target[0]);
        }

        public void redo() {
            super.redo();
            info.getCommand().apply(sheet, target[0], info.getKind() != 1);
        }

        public CellArea[] getBlockedRanges() {
            return target;
        }
    }
}
