/*
 * Clears the selected cells on the grid view that sent the event, or on the active book's view
 * otherwise, then posts one undo edit. Nothing happens without a book view or when any selected
 * area refuses input.
 */
package com.tf.calc.view.action;

import com.tf.calc.doc.CalcDocument;
import com.tf.calc.view.CalcBookView;
import com.tf.calc.view.CalcView;
import com.tf.calc.view.undo.SheetUndoEdit;
import com.tf.calc.view.util.CalcViewHelper;
import com.tf.cvcalc.doc.CellRangeSet;

import java.awt.event.ActionEvent;

/**
 * The Delete key on the grid: clears the contents of the selected cells, keeping their formats,
 * as one undoable step.
 */
public class DeleteAction extends CalcAction {

    public static final DeleteAction INSTANCE = new DeleteAction();

    private DeleteAction() {
        super("Clear Contents");
    }

    public void actionPerformed(ActionEvent e) {
        CalcBookView bookView = e.getSource() instanceof CalcView ? ((CalcView) e.getSource()).getBookView()
                : getBookView();
        if (bookView == null) {
            return;
        }
        CalcDocument sheet = bookView.getSheet();
        // A copy, so that later changes to the live selection leave the areas that the edit and
        // the delete work on alone.
        CellRangeSet selection = (CellRangeSet) sheet.getSelection().clone();
        if (!CalcViewHelper.checkAllInputAllowed(sheet, selection.getAreas())) {
            return;
        }
        SheetUndoEdit edit = new SheetUndoEdit((String) getValue(NAME), bookView, sheet, selection);
        // The delete gets its own copy as well, so it shares no areas with the edit.
        sheet.deleteRanges((CellRangeSet) selection.clone(), true);
        bookView.getUndoSupport().postEdit(edit);
    }
}
