package com.tf.cvcalc.ctrl.protection;

import com.tf.cvcalc.view.ActiveDocumentHolder;
import com.tf.cvcalc.view.BookDocument;

/**
 * Whether the sheet being worked on is protected.
 */
public class ProtectionMode {

    private ProtectionMode() {
    }

    /**
     * Whether the active sheet of the active book is protected.
     */
    public static boolean isProtected() {
        BookDocument doc = ActiveDocumentHolder.getActiveDocument();
        return doc != null && doc.getBook().getActiveSheet().getProtection().isProtected();
    }
}
