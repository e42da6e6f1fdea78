package com.tf.calc.view.action;

/**
 * Status bar function menu: the sum of the numbers.
 */
public class SubtotalSumAction extends SubtotalAction {

    public static final SubtotalSumAction INSTANCE = new SubtotalSumAction();

    private SubtotalSumAction() {
        super("Sum", 'S', 6);
    }
}
