package com.tf.calc.view.action;

/**
 * Shows one decimal place less in the selected cells.
 */
public class DecreaseDecimalAction extends DecimalAction {

    public static final DecreaseDecimalAction INSTANCE = new DecreaseDecimalAction();

    private DecreaseDecimalAction() {
        super("Decrease Decimal", -1);
        putValue(SMALL_ICON, new ToolIcon(".0-"));
    }
}
