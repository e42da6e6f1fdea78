package com.tf.calc.view.action;

import com.tf.cvcalc.base.format.CellFormat;

/**
 * Centres the selected cells, or aligns them back to general when the active cell is centred.
 */
public class AlignCenterAction extends AlignAction {

    public static final AlignCenterAction INSTANCE = new AlignCenterAction();

    private AlignCenterAction() {
        super("Center", CellFormat.ALIGN_CENTER);
        putValue(SMALL_ICON, new ToolIcon("Center"));
    }
}
