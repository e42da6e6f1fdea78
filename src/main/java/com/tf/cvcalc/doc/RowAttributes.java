package com.tf.cvcalc.doc;

/**
 * The attributes of a row: its height in pixels (negative for the sheet's default), whether it
 * is hidden, whether its outline group is collapsed, and its outline level.
 */
public class RowAttributes implements Cloneable, RowHeightInfo {

    private short height = -1;
    private boolean hidden;
    private boolean collapsed;
    private int level;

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
     * Returns the outline level: 0 outside any group, up to 7.
     */
    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Returns the flags of the row: 1 when hidden, 2 when collapsed, the outline level times 256.
     */
    public short getOptions() {
        return (short) ((hidden ? 1 : 0) | (collapsed ? 2 : 0) | level << 8);
    }

    public void setOptions(short options) {
        hidden = (options & 1) != 0;
        collapsed = (options & 2) != 0;
        level = options >> 8 & 7;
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
