package com.tf.calc.view.action;

import com.tf.cvcalc.base.format.CellFormat;
import com.tf.cvcalc.base.format.CellStyle;

import java.awt.event.ActionEvent;

/**
 * Format > Italic: makes the selected cells italic, or upright when the active cell is italic.
 */
public class ItalicAction extends FormatAction {

    public static final ItalicAction INSTANCE = new ItalicAction();

    private ItalicAction() {
        super("Italic");
        putValue(SMALL_ICON, new ToolIcon("I", java.awt.Font.ITALIC));
    }

    protected CellChanger createChanger(ActionEvent e, CellFormat active, CellStyle activeFont) {
        boolean italic = !activeFont.isItalic();
        return (format, font, value, row, col, area) -> font.setItalic(italic);
    }
}
