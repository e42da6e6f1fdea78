package com.tf.cvcalc.doc;

/**
 * The size and visibility of a run of columns, from one index to another (both inclusive).
 */
public class SizeInfo implements Cloneable {

    private int from;
    private int to;
    private int size;
    private boolean hidden;
    private boolean collapsed;
    private int level;

    public SizeInfo(int from, int to, int size) {
        this.from = from;
        this.to = to;
        this.size = size;
    }

    public int getFrom() {
        return from;
    }

    public int getTo() {
        return to;
    }

    /**
     * Returns the size in pixels that the columns have when shown.
     */
    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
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

    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }
}
