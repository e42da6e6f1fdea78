/*
 * Menu updater that shows exactly one of four items, entire sheet, entire rows, entire columns or
 * cell range, to match the shape of the active sheet's selection.
 */
package com.tf.calc.view.ui;

import com.tf.calc.view.action.CellRangeAction;
import com.tf.calc.view.action.EntireColumnsAction;
import com.tf.calc.view.action.EntireRowsAction;
import com.tf.calc.view.action.EntireSheetAction;
import com.tf.cvcalc.doc.CellRangeSet;

public class LineStyleMenuUpdater extends MenuStateUpdater {
    protected void update() {
        // Expects an active document with a book view, and reads the selection fresh on each
        // update.
        final CellRangeSet cellRangeSet = com.tf.cvcalc.view.ActiveDocumentHolder.getActiveDocument().getBookView().getActiveSheet().getSelection();
        
        // All four items are hidden first so that only the branch below decides which one shows.
        // The first matching test wins.
        setItemVisible(EntireSheetAction.INSTANCE, false);
        setItemVisible(EntireRowsAction.INSTANCE, false);
        setItemVisible(EntireColumnsAction.INSTANCE, false);
        setItemVisible(CellRangeAction.INSTANCE, false);
        
        if (cellRangeSet.isEntireSheet()) {
            setItemVisible(EntireSheetAction.INSTANCE, true);
            
        } else if (cellRangeSet.isEntireRows()) {
            setItemVisible(EntireRowsAction.INSTANCE, true);    
            
        } else if (cellRangeSet.isEntireColumns()) {
            setItemVisible(EntireColumnsAction.INSTANCE, true);
        } else {
            setItemVisible(CellRangeAction.INSTANCE, true);
        }
    }
    
}
