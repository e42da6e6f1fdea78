package com.tf.cvcalc.view.action;

/**
 * Shows the previous sheet of the active book, hidden or not.
 */
public class PreviousSheetAction extends SheetStepAction {

    public static final PreviousSheetAction INSTANCE = new PreviousSheetAction();

    private PreviousSheetAction() {
        super("Previous Sheet", -1, false);
    }
}
