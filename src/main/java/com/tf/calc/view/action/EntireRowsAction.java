package com.tf.calc.view.action;

/**
 * Format &gt; Line Style &gt; Outline Entire Rows: the outline command while whole rows are selected.
 */
public class EntireRowsAction extends CellRangeAction {

    public static final EntireRowsAction INSTANCE = new EntireRowsAction();

    private EntireRowsAction() {
        super("Outline Entire Rows");
    }
}
