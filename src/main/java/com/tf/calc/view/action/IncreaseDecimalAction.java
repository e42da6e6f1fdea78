package com.tf.calc.view.action;

/**
 * Shows one more decimal place in the selected cells.
 */
public class IncreaseDecimalAction extends DecimalAction {

    public static final IncreaseDecimalAction INSTANCE = new IncreaseDecimalAction();

    private IncreaseDecimalAction() {
        super("Increase Decimal", 1);
        putValue(SMALL_ICON, new ToolIcon(".0+"));
    }
}
