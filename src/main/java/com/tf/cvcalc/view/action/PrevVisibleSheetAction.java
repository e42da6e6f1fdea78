package com.tf.cvcalc.view.action;

/**
 * Shows the previous sheet of the active book, skipping hidden sheets.
 */
public class PrevVisibleSheetAction extends SheetStepAction {

    public static final PrevVisibleSheetAction INSTANCE = new PrevVisibleSheetAction();

    private PrevVisibleSheetAction() {
        super("Previous Sheet", -1, true);
    }
}
