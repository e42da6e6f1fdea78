package com.tf.cvcalc.view.action;

/**
 * Shift+Tab in an editor: enters its text into the cell and moves left.
 */
public class PreviousCellAction extends NextCellAction {

    public static final PreviousCellAction INSTANCE = new PreviousCellAction();

    private PreviousCellAction() {
        super("Previous Cell", -1);
    }
}
