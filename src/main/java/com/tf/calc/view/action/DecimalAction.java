package com.tf.calc.view.action;

import com.tf.cvcalc.base.format.CellFormat;
import com.tf.cvcalc.base.format.CellStyle;

import java.awt.event.ActionEvent;

/**
 * Shows one decimal place more or less in each selected cell. A cell in the general format gets
 * a fixed format with the places it shows now, plus or minus one.
 */
public abstract class DecimalAction extends FormatAction {

    private final int step;

    protected DecimalAction(String name, int step) {
        super(name);
        this.step = step;
    }

    protected CellChanger createChanger(ActionEvent e, CellFormat active, CellStyle activeFont) {
        return (format, font, value, row, col, area) -> format.setNumberFormat(
                CellFormat.GENERAL.equals(format.getNumberFormat()) ? fixed(format.formatValue(value), step)
                        : stepDecimals(format.getNumberFormat(), step));
    }

    /**
     * Returns the fixed pattern with the decimal places of the shown text plus the step.
     */
    static String fixed(String shown, int step) {
        int dot = shown.indexOf('.');
        int places = dot < 0 || shown.indexOf('E') >= 0 ? 0 : shown.length() - dot - 1;
        StringBuffer pattern = new StringBuffer("0");
        for (int i = Math.max(0, places + step); i > 0; i--) {
            pattern.append(i == Math.max(0, places + step) ? ".0" : "0");
        }
        return pattern.toString();
    }

    /**
     * Returns the pattern with one decimal place more (step 1) or less (step -1): the places
     * are the digits after the point that ends the pattern's number part.
     */
    static String stepDecimals(String pattern, int step) {
        int end = Math.max(pattern.lastIndexOf('0'), pattern.lastIndexOf('#')) + 1;
        int dot = pattern.lastIndexOf('.', end);
        if (step > 0) {
            return pattern.substring(0, end) + (dot < 0 ? ".0" : "0") + pattern.substring(end);
        }
        if (dot < 0) {
            return pattern;
        }
        return pattern.substring(0, end - 1 == dot + 1 ? dot : end - 1) + pattern.substring(end);
    }
}
