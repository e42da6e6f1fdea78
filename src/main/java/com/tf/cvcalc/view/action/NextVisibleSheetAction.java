package com.tf.cvcalc.view.action;

/**
 * Shows the next sheet of the active book, skipping hidden sheets.
 */
public class NextVisibleSheetAction extends SheetStepAction {

    public static final NextVisibleSheetAction INSTANCE = new NextVisibleSheetAction();

    private NextVisibleSheetAction() {
        super("Next Sheet", 1, true);
    }
}
