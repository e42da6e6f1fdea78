package com.tf.cvcalc.doc;

/**
 * Where the summary of an outline group lies: the summary row below its detail rows, and the
 * summary column after (right of) its detail columns.
 */
public class OutlineSettings {

    private boolean summaryRowBelow = true;
    private boolean summaryAfter = true;

    public boolean isSummaryRowBelow() {
        return summaryRowBelow;
    }

    public boolean isSummaryAfter() {
        return summaryAfter;
    }
}
