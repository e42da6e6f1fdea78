package com.tf.calc.view.ui;

import com.tf.calc.doc.Workbook;
import com.tf.cvcalc.ctrl.ControlBase;
import com.tf.cvcalc.view.BookDocument;

/**
 * A condition that holds if any sheet of the active book is hidden.
 */
public class AnySheetCondition extends ControlBase {

    /** the singleton */
    public static final ControlBase INSTANCE = new AnySheetCondition();
    
    
    private AnySheetCondition() {

    }

    /**
     * False without an active document or when the book has no sheets. It returns true at the
     * first hidden sheet found.
     */
    public boolean evaluate() {
        BookDocument doc = com.tf.cvcalc.view.ActiveDocumentHolder.getActiveDocument();
        if (doc == null) {
        	return false;
        }

        Workbook book = doc.getBook();
        for (int i = 0; i < book.getSheetCount(); i++) {
            if (book.getSheet(i).isHidden()) {
            	return true;
            }
        }
        return false;
    }
}
