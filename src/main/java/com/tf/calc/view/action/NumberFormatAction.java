package com.tf.calc.view.action;

import com.tf.cvcalc.base.format.CellFormat;
import com.tf.cvcalc.base.format.CellStyle;

import java.awt.event.ActionEvent;

/**
 * Gives the selected cells a number format.
 */
public abstract class NumberFormatAction extends FormatAction {

    private final String pattern;

    /**
     * Creates the command for the java.text.DecimalFormat pattern.
     */
    protected NumberFormatAction(String name, String pattern) {
        super(name);
        this.pattern = pattern;
    }

    protected CellChanger createChanger(ActionEvent e, CellFormat active, CellStyle activeFont) {
        return (format, font, value, row, col, area) -> format.setNumberFormat(pattern);
    }
}
