package com.tf.calc.view.action;

/**
 * Tools &gt; Protection &gt; Unprotect Sheet: lifts the protection of the active sheet.
 */
public class UnprotectSheetAction extends ProtectSheetAction {

    public static final UnprotectSheetAction INSTANCE = new UnprotectSheetAction();

    private UnprotectSheetAction() {
        super("Unprotect Sheet", false);
    }
}
