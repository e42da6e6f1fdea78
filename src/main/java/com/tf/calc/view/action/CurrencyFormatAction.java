package com.tf.calc.view.action;

/**
 * Shows the numbers of the selected cells as currency, such as $1,234.50.
 */
public class CurrencyFormatAction extends NumberFormatAction {

    public static final CurrencyFormatAction INSTANCE = new CurrencyFormatAction();

    private CurrencyFormatAction() {
        super("Currency", "$#,##0.00");
        putValue(SMALL_ICON, new ToolIcon("$"));
    }
}
