package com.tf.calc.view.action;

import com.tf.cvcalc.base.format.CellFormat;

/**
 * Aligns the selected cells left, or back to general when the active cell is.
 */
public class AlignLeftAction extends AlignAction {

    public static final AlignLeftAction INSTANCE = new AlignLeftAction();

    private AlignLeftAction() {
        super("Align Left", CellFormat.ALIGN_LEFT);
        putValue(SMALL_ICON, new ToolIcon("Left"));
    }
}
