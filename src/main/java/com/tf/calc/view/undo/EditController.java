package com.tf.calc.view.undo;

import com.tf.calc.doc.Workbook;
import com.tf.calc.view.ui.RedoState;
import com.tf.calc.view.ui.UndoState;
import com.tf.calc.view.util.CalcViewHelper;
import com.tf.cvcalc.base.util.Cell;
import com.tf.cvcalc.doc.CellArea;
import com.tf.cvcalc.doc.CellRangeSet;
import com.tf.cvcalc.doc.MergeTable;
import com.tf.cvcalc.view.BookDocument;

import javax.swing.SwingUtilities;

/**
 * Undoes an AsyncCompoundEdit: takes its edits back, merges again the areas the operation moved
 * or took apart with their top-left cells, shows the sheet with its split and selection as they
 * were, and ends the blocked state. The counterpart of SheetViewRefreshTask, which redoes it.
 */
class EditController implements Runnable {

    private final AsyncCompoundEdit owner;
    private final Workbook document;
    private final BookDocument view;

    EditController(final AsyncCompoundEdit owner, final Workbook document, final BookDocument view) {
        this.owner = owner;
        this.document = document;
        this.view = view;
    }

    public void run() {
        try {
            AsyncCompoundEdit.undoBase(owner);

            CellArea[] ranges = AsyncCompoundEdit.getRanges(owner);
            Cell[] values = AsyncCompoundEdit.getRangeValues(owner);
            MergeTable merges = owner.book.getMergeTable();
            for (int i = 0; ranges != null && i < ranges.length; i++) {
                CellArea area = ranges[i];
                if (!area.equals(merges.findMerge(area.getFirstRow(), area.getFirstColumn()))) {
                    merges.register(area);
                }
                if (values[i] != null && !values[i].isEmpty()) {
                    owner.book.createRow(area.getFirstRow()).setCell(area.getFirstColumn(), (Cell) values[i].clone());
                }
            }

            owner.book.setSplitRow(AsyncCompoundEdit.getSavedMaxRow(owner));
            owner.book.setSplitColumn(AsyncCompoundEdit.getSavedMaxCol(owner));
            owner.sheetView.getSheetPane().showSheet(owner.book.getIndex());
            owner.book.setSelection((CellRangeSet) owner.originalState.clone());
            owner.sheetView.publishChange(owner.originalState);
        } finally {
            CalcViewHelper.ensureCellVisible(owner.sheetView, owner.book, owner.originalState, null);
            UndoState.instance.update();
            RedoState.instance.update();

            // Editing was blocked only for a single area without a blocking edit.
            if (owner.originalState.size() == 1 && !AsyncCompoundEdit.checkBlockingEdit(owner)) {
                document.setBlocked(false);
                SwingUtilities.invokeLater(new EditUnblockTask(this));
            }
        }
    }

    static BookDocument getView(final EditController controller) {
        return controller.view;
    }
}
