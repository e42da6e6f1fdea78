package com.tf.cvcalc.doc;

/**
 * The attributes of a row: its height in pixels (negative for the sheet's default), whether it
 * is hidden, and whether its outline group is collapsed.
 */
public class RowAttributes implements Cloneable {

    private short height = -1;
    private boolean hidden;
    private boolean collapsed;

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

    public boolean isCollapsed() {
        return collapsed;
    }

    public void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
    }

    /**
     * Returns the flags of the row: 1 when hidden, 2 when collapsed.
     */
    public short getOptions() {
        return (short) ((hidden ? 1 : 0) | (collapsed ? 2 : 0));
    }

    public void setOptions(short options) {
        hidden = (options & 1) != 0;
        collapsed = (options & 2) != 0;
    }

    /**
     * Whether nothing differs from a new row.
     */
    public boolean isDefault() {
        return height < 0 && getOptions() == 0;
    }

    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }
}
