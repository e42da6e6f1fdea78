/*
 * Menu updater that mirrors the active sheet's protection in the protect and unprotect menu items
 * each time it runs. It stops without changes when there is no active document or book.
 */
package com.tf.calc.view.ui;

import com.tf.calc.view.action.ProtectSheetAction;
import com.tf.calc.view.action.UnprotectSheetAction;
import com.tf.common.control.ToggleMenuItem;
import com.tf.cvcalc.doc.SheetModel;
import com.tf.cvcalc.view.BookDocument;

import javax.swing.JMenuItem;

public class ProtectMenuUpdater extends MenuStateUpdater {
    protected void update() {
        BookDocument bookDoc = com.tf.cvcalc.view.ActiveDocumentHolder.getActiveDocument();
        if (bookDoc == null) {
            return;
        }

        SheetModel sheetModel = bookDoc.getBook();
        if (sheetModel == null) {
            return;
        }
        
        com.tf.cvcalc.doc.SheetProtection protection = sheetModel.getActiveSheet().getProtection();
        // The protect item must be a ToggleMenuItem, or the cast throws ClassCastException.
        ToggleMenuItem protectItem = (ToggleMenuItem) menuBar.getMenuItem(ProtectSheetAction.INSTANCE);
        JMenuItem unprotectItem = menuBar.getMenuItem(UnprotectSheetAction.INSTANCE);   
        
        // Unprotect is disabled first and enabled only when a protection object exists and reports
        // protected. The protect item is checked while the sheet is protected.
        unprotectItem.setEnabled(false);
        
        // A null protection unchecks protect. A protected sheet checks protect and enables
        // unprotect, while an unprotected one unchecks protect and leaves unprotect disabled.
        if (protection == null) {
            protectItem.setSelected(false);
        } else {
            protectItem.setSelected(protection.isProtected());
            if(protection.isProtected()) {
                unprotectItem.setEnabled(true);
            }
        }
    }
}
