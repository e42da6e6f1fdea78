package com.tf.cvcalc.view.action;

/**
 * Shows the next sheet of the active book, hidden or not.
 */
public class NextSheetAction extends SheetStepAction {

    public static final NextSheetAction INSTANCE = new NextSheetAction();

    private NextSheetAction() {
        super("Next Sheet", 1, false);
    }
}
