/*
 * Sets the text colour of every selected cell to the colour picked in the chooser that sent the
 * event.
 */
package com.tf.calc.view.action;

import com.tf.common.control.TFColorChooser;
import com.tf.cvcalc.base.format.CellFormat;
import com.tf.cvcalc.base.format.CellStyle;

import java.awt.Color;
import java.awt.event.ActionEvent;

/**
 * The font colour chooser: gives the text of the selected cells its colour.
 */
public class FontColorAction extends FormatAction {

    public static final FontColorAction INSTANCE = new FontColorAction();

    private FontColorAction() {
        super("Font Color");
    }

    protected CellChanger createChanger(ActionEvent e, CellFormat active, CellStyle activeFont) {
        Color color = ((TFColorChooser) e.getSource()).getSelectedColor();
        // The alpha byte is masked off, so opaque blue 0xFF0000FF gives 0x0000FF; no colour gives
        // 0, the same value as black.
        int rgb = color == null ? 0 : color.getRGB() & 0xFFFFFF;
        return (format, font, value, row, col, area) -> font.setColor(rgb);
    }
}
