package com.tf.calc.view.action;

/**
 * Format &gt; Line Style &gt; Outline Entire Sheet: the outline command while the whole sheet are selected.
 */
public class EntireSheetAction extends CellRangeAction {

    public static final EntireSheetAction INSTANCE = new EntireSheetAction();

    private EntireSheetAction() {
        super("Outline Entire Sheet");
    }
}
