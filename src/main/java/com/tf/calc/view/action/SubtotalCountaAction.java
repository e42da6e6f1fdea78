package com.tf.calc.view.action;

/**
 * Status bar function menu: the count of the cells that are not empty.
 */
public class SubtotalCountaAction extends SubtotalAction {

    public static final SubtotalCountaAction INSTANCE = new SubtotalCountaAction();

    private SubtotalCountaAction() {
        super("CountA", 'O', 2);
    }
}
