package com.tf.calc.view.action;

import com.tf.cvcalc.base.format.CellFormat;
import com.tf.cvcalc.base.format.CellStyle;

import java.awt.event.ActionEvent;

/**
 * Format > Underline: underlines the selected cells, or removes it when the active cell has it.
 */
public class UnderlineAction extends FormatAction {

    public static final UnderlineAction INSTANCE = new UnderlineAction();

    private UnderlineAction() {
        super("Underline");
        putValue(SMALL_ICON, new ToolIcon("U", -1));
    }

    protected CellChanger createChanger(ActionEvent e, CellFormat active, CellStyle activeFont) {
        boolean underline = !activeFont.isUnderline();
        return (format, font, value, row, col, area) -> font.setUnderline(underline);
    }
}
