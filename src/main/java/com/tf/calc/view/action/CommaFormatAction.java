package com.tf.calc.view.action;

/**
 * Shows the numbers of the selected cells with thousands separators, such as 1,234.50.
 */
public class CommaFormatAction extends NumberFormatAction {

    public static final CommaFormatAction INSTANCE = new CommaFormatAction();

    private CommaFormatAction() {
        super("Comma", "#,##0.00");
        putValue(SMALL_ICON, new ToolIcon(","));
    }
}
