package com.tf.calc.view.action;

/**
 * Gives the selected cells the next smaller font size of the size list.
 */
public class DecreaseFontSizeAction extends FontSizeStepAction {

    public static final DecreaseFontSizeAction INSTANCE = new DecreaseFontSizeAction();

    private DecreaseFontSizeAction() {
        super("Decrease Font Size", -1);
        putValue(SMALL_ICON, new ToolIcon("A-"));
    }
}
