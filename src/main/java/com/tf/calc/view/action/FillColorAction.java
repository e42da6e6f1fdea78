/*
 * Fills every selected cell with the colour picked in the chooser that sent the event; when no
 * colour is picked, the fill is cleared.
 */
package com.tf.calc.view.action;

import com.tf.common.control.TFColorChooser;
import com.tf.cvcalc.base.format.CellFormat;
import com.tf.cvcalc.base.format.CellStyle;

import java.awt.Color;
import java.awt.event.ActionEvent;

/**
 * The fill colour chooser: fills the selected cells with its colour, or with none.
 */
public class FillColorAction extends FormatAction {

    public static final FillColorAction INSTANCE = new FillColorAction();

    private FillColorAction() {
        super("Fill Color");
    }

    protected CellChanger createChanger(ActionEvent e, CellFormat active, CellStyle activeFont) {
        Color color = ((TFColorChooser) e.getSource()).getSelectedColor();
        // Keeps the 24 RGB bits and drops alpha, so opaque red 0xFFFF0000 becomes 0xFF0000; -1
        // stands for no fill.
        int fill = color == null ? -1 : color.getRGB() & 0xFFFFFF;
        return (format, font, value, row, col, area) -> format.setFillColor(fill);
    }
}
