package com.tf.cvcalc.base.format;

/**
 * The formats a new cell starts with.
 */
public class FormatDefaults {

    private FormatDefaults() {
    }

    /**
     * Returns a copy of the font of a new cell.
     */
    public static CellStyle getDefaultStyle() {
        return new CellStyle();
    }

    /**
     * Returns the size in points of the font of a new cell.
     */
    public static int getDefaultFontSize() {
        return Math.round(getDefaultStyle().getFontSize());
    }
}
