package com.tf.calc.view.action;

/**
 * Format > Italic: makes the selected cells italic, or upright when the active cell is italic.
 */
public class ItalicAction extends FontStyleAction {

    public static final ItalicAction INSTANCE = new ItalicAction();

    private ItalicAction() {
        super("Italic", "I", ITALIC);
    }
}
