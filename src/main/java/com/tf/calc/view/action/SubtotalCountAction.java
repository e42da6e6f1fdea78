package com.tf.calc.view.action;

/**
 * Status bar function menu: the count of the numbers.
 */
public class SubtotalCountAction extends SubtotalAction {

    public static final SubtotalCountAction INSTANCE = new SubtotalCountAction();

    private SubtotalCountAction() {
        super("Count", 'C', 3);
    }
}
