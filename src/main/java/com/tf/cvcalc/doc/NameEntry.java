package com.tf.cvcalc.doc;

/**
 * A defined name of a book and its compiled formula.
 */
public class NameEntry {

    private final String name;
    private byte[] formula;

    public NameEntry(String name, byte[] formula) {
        this.name = name;
        this.formula = formula;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the compiled formula the name stands for.
     */
    public byte[] getFormula() {
        return formula;
    }

    public void setFormula(byte[] formula) {
        this.formula = formula;
    }
}
