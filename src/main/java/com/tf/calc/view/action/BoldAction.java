package com.tf.calc.view.action;

/**
 * Format > Bold: makes the selected cells bold, or plain when the active cell is bold.
 */
public class BoldAction extends FontStyleAction {

    public static final BoldAction INSTANCE = new BoldAction();

    private BoldAction() {
        super("Bold", "B", BOLD);
    }
}
