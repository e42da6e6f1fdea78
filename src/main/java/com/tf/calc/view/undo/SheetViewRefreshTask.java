package com.tf.calc.view.undo;

import com.tf.calc.doc.Workbook;
import com.tf.calc.view.ui.RedoState;
import com.tf.calc.view.ui.UndoState;
import com.tf.calc.view.util.CalcViewHelper;
import com.tf.cvcalc.doc.CellRangeSet;
import com.tf.cvcalc.view.BookDocument;
import com.tf.cvcalc.view.edit.EditManager;

import javax.swing.SwingUtilities;

/**
 * Applies the queued edits, then restores splits, the shown sheet, the selection and the view
 * state.
 */
class SheetViewRefreshTask implements Runnable {

    private final AsyncCompoundEdit owner;
    private final Workbook document;
    private final BookDocument view;

    SheetViewRefreshTask(final AsyncCompoundEdit owner, final Workbook document, final BookDocument view) {
        this.owner = owner;
        this.document = document;
        this.view = view;
    }

    public void run() {
        try {
            AsyncCompoundEdit.performEdits(owner);

            if (owner.book.hasRowSplit()) {
                // The split row is also used as the top row, so the view starts at the split.
                owner.book.setSplitRow(AsyncCompoundEdit.getSplitRow(owner));
                owner.book.setTopRow(AsyncCompoundEdit.getSplitRow(owner));
            }

            if (owner.book.hasColumnSplit()) {
                owner.book.setSplitColumn(AsyncCompoundEdit.getSplitColumn(owner));
                owner.book.setLeftColumn(AsyncCompoundEdit.getSplitColumn(owner));
            }

            owner.sheetView.getSheetPane().showSheet(owner.book.getIndex());

            // A copy is stored, so later selection changes do not alter the owner's current state.
            owner.book.setSelection((CellRangeSet)owner.currentState.clone());

            owner.originalState.apply();

            if (owner.book.needsRevalidate()) {
                owner.sheetView.getSheetPane().revalidate();
                owner.sheetView.getSheetPane().repaint();
            }

            if (AsyncCompoundEdit.getPasteAction(owner) != null)
                EditManager.instance.setCurrentAction(null);
        } finally {
            // This runs even if the edits throw. Editing is unblocked only when the status is 1
            // and the owner does not keep it blocked. The view is notified later on the event
            // thread.
            if( (owner.originalState.getStatus() == 1)
                    && !AsyncCompoundEdit.keepsEditBlocked(owner) ) {
                document.setEditBlocked(false);

                SwingUtilities.invokeLater(new SheetUnblockTask(SheetViewRefreshTask.this));
            }

            CalcViewHelper.ensureCellVisible(owner.sheetView, owner.book, owner.currentState, null);
            UndoState.instance.update();
            RedoState.instance.update();

            view.getBookView().getImageCache().purge();
        }
    }

    static BookDocument getView(final SheetViewRefreshTask props) {
        return props.view;
    }
}
