package com.tf.calc.view.action;

/**
 * Status bar function menu: the average of the numbers.
 */
public class SubtotalAverageAction extends SubtotalAction {

    public static final SubtotalAverageAction INSTANCE = new SubtotalAverageAction();

    private SubtotalAverageAction() {
        super("Average", 'A', 1);
    }
}
