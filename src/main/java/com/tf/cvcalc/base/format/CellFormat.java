package com.tf.cvcalc.base.format;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Arrays;

/**
 * The format of a cell: alignment, wrapping, merge flag, reading order, protection flags, the
 * index of its font in the style table, fill colour, borders and number format.
 */
public class CellFormat implements Cloneable {

    /** Horizontal alignment: general (text left, numbers right). */
    public static final int ALIGN_GENERAL = 0;
    /** Horizontal alignment: left. */
    public static final int ALIGN_LEFT = 8388608;
    /** Horizontal alignment: centre. */
    public static final int ALIGN_CENTER = 16777216;
    /** Horizontal alignment: right. */
    public static final int ALIGN_RIGHT = 25165824;

    /** The number format that shows numbers as they are. */
    public static final String GENERAL = "General";

    private int horizontalAlignment = ALIGN_GENERAL;
    private boolean wrapText;
    private boolean merged;
    private int readingOrder;
    private boolean locked = true;
    private boolean formulaHidden;
    private short styleIndex;
    private int fillColor = -1;
    private int[] borders = new int[4];
    private String numberFormat = GENERAL;

    public int getHorizontalAlignment() {
        return horizontalAlignment;
    }

    public void setHorizontalAlignment(int horizontalAlignment) {
        this.horizontalAlignment = horizontalAlignment;
    }

    public boolean isWrapText() {
        return wrapText;
    }

    public void setWrapText(boolean wrapText) {
        this.wrapText = wrapText;
    }

    /**
     * Whether the cell belongs to a merged area.
     */
    public boolean isMerged() {
        return merged;
    }

    public void setMerged(boolean merged) {
        this.merged = merged;
    }

    /**
     * Returns the reading order: 0 follows the text, 8192 is left to right.
     */
    public int getReadingOrder() {
        return readingOrder;
    }

    public void setReadingOrder(int readingOrder) {
        this.readingOrder = readingOrder;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isFormulaHidden() {
        return formulaHidden;
    }

    public void setFormulaHidden(boolean formulaHidden) {
        this.formulaHidden = formulaHidden;
    }

    /**
     * Returns the index of the font in the book's style table.
     */
    public short getStyleIndex() {
        return styleIndex;
    }

    public void setStyleIndex(short styleIndex) {
        this.styleIndex = styleIndex;
    }

    /**
     * Returns the fill colour as 0xRRGGBB, or -1 for none.
     */
    public int getFillColor() {
        return fillColor;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    /**
     * Returns the border line width of a side: 0 top, 1 left, 2 bottom, 3 right; 0 is none.
     */
    public int getBorder(int side) {
        return borders[side];
    }

    public void setBorder(int side, int width) {
        borders[side] = width;
    }

    /**
     * Returns the number format: "General" or a java.text.DecimalFormat pattern.
     */
    public String getNumberFormat() {
        return numberFormat;
    }

    public void setNumberFormat(String numberFormat) {
        this.numberFormat = numberFormat;
    }

    /**
     * Returns the text shown for a value in this format.
     */
    public String formatValue(Object value) {
        if (value == null) {
            return "";
        }
        if (value instanceof Boolean) {
            return ((Boolean) value).booleanValue() ? "TRUE" : "FALSE";
        }
        if (!(value instanceof Double)) {
            return value.toString();
        }
        double d = ((Double) value).doubleValue();
        if (!GENERAL.equals(numberFormat)) {
            // Halves round away from zero: 0.125 as currency shows $0.13.
            DecimalFormat format = new DecimalFormat(numberFormat);
            format.setRoundingMode(RoundingMode.HALF_UP);
            return format.format(d);
        }
        if (d == Math.rint(d) && Math.abs(d) < 1e15) {
            return Long.toString((long) d);
        }
        String s = new DecimalFormat("0.##########").format(d);
        return s.length() > 12 ? new DecimalFormat("0.#####E0").format(d) : s;
    }

    /**
     * Whether text in this format changes the height of its row, as wrapped text does.
     */
    public boolean needsRelayout() {
        return wrapText;
    }

    public Object clone() {
        try {
            CellFormat copy = (CellFormat) super.clone();
            copy.borders = borders.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof CellFormat)) {
            return false;
        }
        CellFormat f = (CellFormat) obj;
        return f.horizontalAlignment == horizontalAlignment && f.wrapText == wrapText && f.merged == merged
                && f.readingOrder == readingOrder && f.locked == locked && f.formulaHidden == formulaHidden
                && f.styleIndex == styleIndex && f.fillColor == fillColor
                && Arrays.equals(f.borders, borders) && f.numberFormat.equals(numberFormat);
    }

    public int hashCode() {
        return horizontalAlignment + styleIndex * 31 + fillColor * 7 + numberFormat.hashCode()
                + Arrays.hashCode(borders) + (merged ? 1 : 0) + (wrapText ? 2 : 0);
    }
}
