package com.tf.cvcalc.doc;

/**
 * The sizes of the columns of a sheet: a default size, and an entry for each column whose size
 * or visibility differs from it.
 */
public class SizeInfoSet implements Cloneable {

    private double defaultSize = 64;
    private SizeInfo[] infos = new SizeInfo[CellArea.MAX_COLUMN + 1];

    public double getDefaultSize() {
        return defaultSize;
    }

    public void setDefaultSize(double defaultSize) {
        this.defaultSize = defaultSize;
    }

    /**
     * Returns the width in pixels of the columns without an entry; 0 hides them.
     */
    public int getStandardSize() {
        return (int) defaultSize;
    }

    /**
     * Returns the entry of the column, or null when it has the default size.
     */
    public SizeInfo getInfo(int index) {
        return index < 0 || index >= infos.length ? null : infos[index];
    }

    /**
     * Sets the entry of the column; null gives it the default size.
     */
    public void setInfo(int index, SizeInfo info) {
        infos[index] = info;
    }

    /**
     * Returns the width of the column in pixels, 0 when it is hidden.
     */
    public int getSize(int index) {
        SizeInfo info = getInfo(index);
        if (info == null) {
            return (int) defaultSize;
        }
        return info.isHidden() ? 0 : info.getSize();
    }

    /**
     * Returns the width of the column at the zoom, in pixels.
     */
    public short widthAt(int index, float zoom) {
        return (short) (getSize(index) * zoom);
    }

    /**
     * Gives the column its own entry, copied from the shared one if there is one, and returns it.
     */
    public SizeInfo getOwnInfo(int index) {
        SizeInfo info = infos[index];
        info = info == null ? new SizeInfo(index, index, (int) defaultSize) : (SizeInfo) info.clone();
        infos[index] = info;
        return info;
    }

    /**
     * Returns a deep copy.
     */
    public Object clone() {
        try {
            SizeInfoSet copy = (SizeInfoSet) super.clone();
            copy.infos = new SizeInfo[infos.length];
            for (int i = 0; i < infos.length; i++) {
                copy.infos[i] = infos[i] == null ? null : (SizeInfo) infos[i].clone();
            }
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }
}
