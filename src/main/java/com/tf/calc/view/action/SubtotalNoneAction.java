package com.tf.calc.view.action;

/**
 * Status bar function menu: no function.
 */
public class SubtotalNoneAction extends SubtotalAction {

    public static final SubtotalNoneAction INSTANCE = new SubtotalNoneAction();

    private SubtotalNoneAction() {
        super("None", 'N', 0);
    }
}
