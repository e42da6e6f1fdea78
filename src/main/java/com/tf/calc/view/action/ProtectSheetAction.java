/*
 * Sets the protected flag of the active sheet's protection, then sends the book document a
 * "sheetProtection" property event that carries the sheet as the new value. The flag passed to the
 * constructor decides whether the action protects or unprotects.
 */
package com.tf.calc.view.action;

import com.tf.calc.view.CalcBookView;
import com.tf.calc.view.ui.NotProtectedCondition;
import com.tf.calc.view.ui.SingleSheetCondition;
import com.tf.cvcalc.base.ViewPropertyEvent;

import java.awt.event.ActionEvent;

/**
 * Tools &gt; Protection &gt; Protect Sheet: protects the active sheet, whose locked cells then
 * refuse input. The document hears "sheetProtection".
 */
public class ProtectSheetAction extends CalcAction {

    /**
     * This instance protects; UnprotectSheetAction passes false through the protected constructor.
     */
    public static final ProtectSheetAction INSTANCE = new ProtectSheetAction("Protect Sheet", true);

    private final boolean protect;

    protected ProtectSheetAction(String name, boolean protect) {
        super(name);
        this.protect = protect;
        // Only the protecting action is registered with the not-protected and single-sheet
        // conditions; unprotecting is bound to neither.
        if (protect) {
            NotProtectedCondition.INSTANCE.bind(this);
            SingleSheetCondition.INSTANCE.bind(this);
        }
    }

    public void actionPerformed(ActionEvent e) {
        CalcBookView bookView = getBookView();
        if (bookView == null) {
            return;
        }
        bookView.getActiveSheet().getProtection().setProtected(protect);
        // The event is sent after the flag changes, so listeners that read the sheet see the new
        // state. Its old value is null.
        bookView.getBookDocument().propertyChange(
                new ViewPropertyEvent(bookView, "sheetProtection", null, bookView.getActiveSheet()));
    }
}
