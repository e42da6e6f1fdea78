package com.tf.cvcalc.base.util;

/**
 * The data of one cell: its value, its formula text if it has one, and the index of its format
 * in the book's format table.
 */
public class CellImpl implements Cloneable {

    /** The value: a Double, a String, a Boolean, or null when the cell is empty. */
    protected Object value;
    /** The formula text with its leading '=', or null. */
    protected String formula;
    /** The index of the cell's format in the book's format table. */
    protected short styleIndex;

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public String getFormula() {
        return formula;
    }

    public void setFormula(String formula) {
        this.formula = formula;
    }

    public short getStyleIndex() {
        return styleIndex;
    }

    public void setStyleIndex(short styleIndex) {
        this.styleIndex = styleIndex;
    }

    /**
     * Whether the cell holds neither a value nor a formula.
     */
    public boolean isEmpty() {
        return value == null && formula == null;
    }

    /**
     * Whether the value is a number.
     */
    public boolean isNumber() {
        return value instanceof Double;
    }

    /**
     * Returns the numeric value, or 0 when the value is not a number.
     */
    public double getNumber() {
        return isNumber() ? ((Double) value).doubleValue() : 0;
    }

    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }
}
