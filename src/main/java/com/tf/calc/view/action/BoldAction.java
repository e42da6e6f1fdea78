package com.tf.calc.view.action;

import com.tf.cvcalc.base.format.CellFormat;
import com.tf.cvcalc.base.format.CellStyle;

import java.awt.event.ActionEvent;

/**
 * Format > Bold: makes the selected cells bold, or plain when the active cell is bold.
 */
public class BoldAction extends FormatAction {

    public static final BoldAction INSTANCE = new BoldAction();

    private BoldAction() {
        super("Bold");
        putValue(SMALL_ICON, new ToolIcon("B", java.awt.Font.BOLD));
    }

    protected CellChanger createChanger(ActionEvent e, CellFormat active, CellStyle activeFont) {
        boolean bold = !activeFont.isBold();
        return (format, font, value, row, col, area) -> font.setBold(bold);
    }
}
