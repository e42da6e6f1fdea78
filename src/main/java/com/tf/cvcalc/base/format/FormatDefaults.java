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
}
