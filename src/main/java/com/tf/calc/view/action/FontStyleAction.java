/*
 * Toggles bold, italic or underline on the selected cells: the new state is the opposite of the
 * active cell's and is given to every cell alike.
 */
package com.tf.calc.view.action;

import com.tf.cvcalc.base.format.CellFormat;
import com.tf.cvcalc.base.format.CellStyle;

import java.awt.Font;
import java.awt.event.ActionEvent;

/**
 * Turns a font style of the selected cells on, or off when the active cell has it.
 */
public abstract class FontStyleAction extends FormatAction {

    /** The styles. */
    protected static final int BOLD = 0, ITALIC = 1, UNDERLINE = 2;

    private final int style;

    protected FontStyleAction(String name, String label, int style) {
        super(name);
        this.style = style;
        // Underline passes -1 as the icon's font style.
        putValue(SMALL_ICON, new ToolIcon(label, style == BOLD ? Font.BOLD : style == ITALIC
                ? Font.ITALIC : -1));
    }

    protected CellChanger createChanger(ActionEvent e, CellFormat active, CellStyle activeFont) {
        // Read once from the active cell, so a mixed selection becomes all on or all off; a bold
        // active cell turns bold off everywhere.
        boolean on = !(style == BOLD ? activeFont.isBold() : style == ITALIC ? activeFont.isItalic()
                : activeFont.isUnderline());
        return (format, font, value, row, col, area) -> {
            if (style == BOLD) {
                font.setBold(on);
            } else if (style == ITALIC) {
                font.setItalic(on);
            } else {
                font.setUnderline(on);
            }
        };
    }
}
