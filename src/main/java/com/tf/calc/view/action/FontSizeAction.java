package com.tf.calc.view.action;

import com.tf.cvcalc.base.format.CellFormat;
import com.tf.cvcalc.base.format.CellStyle;

import java.awt.event.ActionEvent;

import javax.swing.JComboBox;

/**
 * The font size box: gives the selected cells the size in points chosen or typed in the box;
 * text that is not a size from 1 to 409 is ignored.
 */
public class FontSizeAction extends FormatAction {

    public static final FontSizeAction INSTANCE = new FontSizeAction();

    private FontSizeAction() {
        super("Font Size");
    }

    protected CellChanger createChanger(ActionEvent e, CellFormat active, CellStyle activeFont) {
        Object item = ((JComboBox) e.getSource()).getSelectedItem();
        float size;
        try {
            size = Float.parseFloat(String.valueOf(item).trim());
        } catch (NumberFormatException ex) {
            return null;
        }
        return size < 1 || size > 409 ? null : (format, font, value, row, col, area) -> font.setFontSize(size);
    }
}
