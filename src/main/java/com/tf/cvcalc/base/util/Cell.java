package com.tf.cvcalc.base.util;

import com.tf.cvcalc.base.text.TextRun;

/**
 * A cell of a sheet. Every stored cell is a Cell, so a copy made with {@link #clone()} can be
 * stored back.
 */
public class Cell extends CellImpl {

    private TextRun[] textRuns;

    /**
     * Creates an empty cell with the default format.
     */
    public Cell() {
    }

    /**
     * Creates a cell holding the value.
     */
    public Cell(Object value) {
        this.value = value;
    }

    /**
     * Returns the runs of the text in fonts of their own, or null when the text has the cell's
     * font throughout.
     */
    public TextRun[] getTextRuns() {
        return textRuns;
    }

    public void setTextRuns(TextRun[] textRuns) {
        this.textRuns = textRuns;
    }
}
