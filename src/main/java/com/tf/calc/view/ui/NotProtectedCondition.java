/*
 * Control condition that is false only when an active document's active sheet has a protection
 * object reporting protected. A null document, sheet or protection makes it true.
 */
package com.tf.calc.view.ui;

import com.tf.cvcalc.ctrl.ControlBase;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.view.BookDocument;

/**
 * A condition that holds unless the active sheet is protected.
 */ 
public class NotProtectedCondition extends ControlBase {
    /** the singleton */
    public static final NotProtectedCondition INSTANCE = new NotProtectedCondition();


    public boolean evaluate() {
        BookDocument bookDoc = com.tf.cvcalc.view.ActiveDocumentHolder.getActiveDocument();
        if (bookDoc != null) {
            Sheet sheet = bookDoc.getBookView().getActiveSheet();
            if (sheet != null) {
                com.tf.cvcalc.doc.SheetProtection protection = sheet.getProtection();
                if (protection != null) {
                    return !protection.isProtected();
                }
            }
        }
        return true;
    }
}
