package com.tf.calc.view.action;

/**
 * Format &gt; Line Style &gt; Outline Entire Columns: the outline command while whole columns are selected.
 */
public class EntireColumnsAction extends CellRangeAction {

    public static final EntireColumnsAction INSTANCE = new EntireColumnsAction();

    private EntireColumnsAction() {
        super("Outline Entire Columns");
    }
}
