package com.tf.cvcalc.doc;

/**
 * The attributes of a row: its height in pixels (negative for the sheet's default) and whether
 * it is hidden.
 */
public class RowAttributes implements Cloneable {

    private short height = -1;
    private boolean hidden;

    public short getHeight() {
        return height;
    }

    public void setHeight(short height) {
        this.height = height;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    /**
     * Whether nothing differs from a new row.
     */
    public boolean isDefault() {
        return height < 0 && !hidden;
    }

    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }
}
