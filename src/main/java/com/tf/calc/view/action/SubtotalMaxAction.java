package com.tf.calc.view.action;

/**
 * Status bar function menu: the largest number.
 */
public class SubtotalMaxAction extends SubtotalAction {

    public static final SubtotalMaxAction INSTANCE = new SubtotalMaxAction();

    private SubtotalMaxAction() {
        super("Max", 'X', 4);
    }
}
