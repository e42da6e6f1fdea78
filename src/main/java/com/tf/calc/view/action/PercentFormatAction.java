package com.tf.calc.view.action;

/**
 * Shows the numbers of the selected cells as percentages, such as 12%.
 */
public class PercentFormatAction extends NumberFormatAction {

    public static final PercentFormatAction INSTANCE = new PercentFormatAction();

    private PercentFormatAction() {
        super("Percent", "0%");
        putValue(SMALL_ICON, new ToolIcon("%"));
    }
}
