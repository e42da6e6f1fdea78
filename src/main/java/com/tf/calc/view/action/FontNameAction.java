package com.tf.calc.view.action;

import com.tf.cvcalc.base.format.CellFormat;
import com.tf.cvcalc.base.format.CellStyle;

import java.awt.event.ActionEvent;

import javax.swing.JComboBox;

/**
 * The font name box: gives the selected cells the font chosen or typed in the box.
 */
public class FontNameAction extends FormatAction {

    public static final FontNameAction INSTANCE = new FontNameAction();

    private FontNameAction() {
        super("Font");
    }

    protected CellChanger createChanger(ActionEvent e, CellFormat active, CellStyle activeFont) {
        Object name = ((JComboBox) e.getSource()).getSelectedItem();
        if (name == null || name.toString().trim().length() == 0) {
            return null;
        }
        String fontName = name.toString().trim();
        return (format, font, value, row, col, area) -> font.setFontName(fontName);
    }
}
