/*
 * Runs the redo of an AsyncCompoundEdit and then brings the sheet view up to date. After redoBase
 * it sets the split and top/left positions from the saved maximum row and column when the book
 * reports them. It then shows the sheet, sets the selection to a clone of currentState, and
 * publishes originalState. When the book asks for it, the sheet pane is revalidated and repainted.
 * The current edit action is cleared when an edit listener exists. The finally block scrolls the
 * selection into view, updates the undo/redo states and repaints the book view. getView lets
 * SheetUnblockTask reach the view.
 */
package com.tf.calc.view.undo;

import com.tf.calc.doc.Workbook;
import com.tf.calc.view.ui.RedoState;
import com.tf.calc.view.ui.UndoState;
import com.tf.calc.view.util.CalcViewHelper;
import com.tf.cvcalc.doc.CellRangeSet;
import com.tf.cvcalc.view.BookDocument;
import com.tf.cvcalc.view.edit.EditManager;

import javax.swing.SwingUtilities;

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
            AsyncCompoundEdit.redoBase(owner);

            // For a book that reports a max row, the split row and the top row both take the saved
            // maximum row. Columns are handled the same way below.
            if (owner.book.hasMaxRow()) {
                owner.book.setSplitRow(AsyncCompoundEdit.getSavedMaxRow(owner));
                owner.book.setTopRow(AsyncCompoundEdit.getSavedMaxRow(owner));
            }

            if (owner.book.hasMaxCol()) {
                owner.book.setSplitColumn(AsyncCompoundEdit.getSavedMaxCol(owner));
                owner.book.setLeftColumn(AsyncCompoundEdit.getSavedMaxCol(owner));
            }

            owner.sheetView.getSheetPane().showSheet(owner.book.getIndex());

            // A clone is set, so the book's selection and the edit's currentState are separate
            // objects.
            owner.book.setSelection((CellRangeSet)owner.currentState.clone());

            owner.sheetView.publishChange(owner.originalState);

            if (owner.book.needsRevalidate()) {
                owner.sheetView.getSheetPane().revalidate();
                owner.sheetView.getSheetPane().repaint();
            }

            if (AsyncCompoundEdit.getEditListener(owner) != null)
                EditManager.instance.setCurrentAction(null);
        } finally {
            // This runs even if the edits throw. Editing is unblocked only when redo blocked it:
            // for a single area without a blocking edit. The view is notified later on the event
            // thread.
            if( (owner.originalState.size() == 1)
                    && !AsyncCompoundEdit.checkBlockingEdit(owner) ) {
                document.setBlocked(false);

                SwingUtilities.invokeLater(new SheetUnblockTask(SheetViewRefreshTask.this));
            }

            CalcViewHelper.ensureCellVisible(owner.sheetView, owner.book, owner.currentState, null);
            UndoState.instance.update();
            RedoState.instance.update();

            view.getBookView().repaint();
        }
    }

    static BookDocument getView(final SheetViewRefreshTask task) {
        return task.view;
    }
}
