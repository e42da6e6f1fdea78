/*
 * Moves the active book view to a neighbouring sheet index, stepping by +1 or -1, and, when
 * visibleOnly is set, skips hidden sheets.
 */
package com.tf.cvcalc.view.action;

import com.tf.calc.doc.Workbook;
import com.tf.calc.view.CalcBookView;
import com.tf.calc.view.action.CalcAction;

import java.awt.event.ActionEvent;

/**
 * Shows the next or the previous sheet of the active book, stepping over hidden sheets or not.
 */
abstract class SheetStepAction extends CalcAction {

    private final int step;
    private final boolean visibleOnly;

    SheetStepAction(String name, int step, boolean visibleOnly) {
        super(name);
        this.step = step;
        this.visibleOnly = visibleOnly;
    }

    public void actionPerformed(ActionEvent e) {
        CalcBookView view = getBookView();
        if (view == null) {
            return;
        }
        Workbook book = view.getBook();
        int index = book.getActiveSheetIndex() + step;
        // With six sheets, sheet 2 active, step 1 and sheets 3 and 4 hidden, the index runs 3, 4,
        // 5 and sheet 5 is shown.
        while (visibleOnly && index >= 0 && index < book.getSheetCount() && book.getSheet(index).isHidden()) {
            index += step;
        }
        // When only hidden sheets lie ahead, the index passes the end and the active sheet stays.
        if (index >= 0 && index < book.getSheetCount()) {
            view.setActiveSheet(index);
        }
    }
}
