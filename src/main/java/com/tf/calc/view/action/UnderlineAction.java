package com.tf.calc.view.action;

/**
 * Format > Underline: underlines the selected cells, or removes it when the active cell has it.
 */
public class UnderlineAction extends FontStyleAction {

    public static final UnderlineAction INSTANCE = new UnderlineAction();

    private UnderlineAction() {
        super("Underline", "U", UNDERLINE);
    }
}
