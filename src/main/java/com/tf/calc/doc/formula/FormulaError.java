package com.tf.calc.doc.formula;

/**
 * An error value of a formula, such as #DIV/0!. A cell whose formula fails holds one of these
 * as its value, and a formula that reads it gives the same error.
 */
public final class FormulaError {

    public static final FormulaError NULL = new FormulaError("#NULL!");
    public static final FormulaError DIV0 = new FormulaError("#DIV/0!");
    public static final FormulaError VALUE = new FormulaError("#VALUE!");
    public static final FormulaError REF = new FormulaError("#REF!");
    public static final FormulaError NAME = new FormulaError("#NAME?");
    public static final FormulaError NUM = new FormulaError("#NUM!");
    public static final FormulaError NA = new FormulaError("#N/A");
    /** The value of the cells of a circular reference. */
    public static final FormulaError CIRCULAR = new FormulaError("#CIRCULAR!");

    private static final FormulaError[] ALL = { NULL, DIV0, VALUE, REF, NAME, NUM, NA, CIRCULAR };

    private final String text;

    private FormulaError(String text) {
        this.text = text;
    }

    /**
     * Returns the error whose text the string starts with, ignoring case, or null.
     */
    public static FormulaError find(String s) {
        for (int i = 0; i < ALL.length; i++) {
            if (s.regionMatches(true, 0, ALL[i].text, 0, ALL[i].text.length())) {
                return ALL[i];
            }
        }
        return null;
    }

    public String toString() {
        return text;
    }
}
