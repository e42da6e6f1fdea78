package com.tf.calc.view.action;

import com.tf.cvcalc.base.format.CellFormat;

/**
 * Aligns the selected cells right, or back to general when the active cell is.
 */
public class AlignRightAction extends AlignAction {

    public static final AlignRightAction INSTANCE = new AlignRightAction();

    private AlignRightAction() {
        super("Align Right", CellFormat.ALIGN_RIGHT);
        putValue(SMALL_ICON, new ToolIcon("Right"));
    }
}
