package com.tf.calc.view.action;

/**
 * Gives the selected cells the next larger font size of the size list.
 */
public class IncreaseFontSizeAction extends FontSizeStepAction {

    public static final IncreaseFontSizeAction INSTANCE = new IncreaseFontSizeAction();

    private IncreaseFontSizeAction() {
        super("Increase Font Size", 1);
        putValue(SMALL_ICON, new ToolIcon("A+"));
    }
}
