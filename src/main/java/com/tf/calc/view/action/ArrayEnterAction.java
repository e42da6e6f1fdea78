package com.tf.calc.view.action;

/**
 * Ctrl+Shift+Enter in an editor: enters the formula over the selected area as one array formula.
 */
public class ArrayEnterAction extends MultipleEnterAction {

    public static final ArrayEnterAction INSTANCE = new ArrayEnterAction();

    private ArrayEnterAction() {
    }
}
