package com.tf.cvcalc.base.format;

/**
 * The font sizes in points that the font size boxes offer.
 */
public class FontSizeList {

    public static final String[] SIZES = { "8", "9", "10", "11", "12", "14", "16", "18", "20", "22", "24", "26",
            "28", "36", "48", "72" };

    private FontSizeList() {
    }
}
