package com.tf.calc.view.action;

/**
 * Status bar function menu: the smallest number.
 */
public class SubtotalMinAction extends SubtotalAction {

    public static final SubtotalMinAction INSTANCE = new SubtotalMinAction();

    private SubtotalMinAction() {
        super("Min", 'I', 5);
    }
}
