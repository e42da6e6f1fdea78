package com.tf.cvcalc.view.ui.text;

/**
 * The font and alignment that the texts of the selected shapes share.
 */
public interface TextStyleValues {

    /** Returns the shared font family, or null when they differ or there is no text. */
    String getFontFamily();

    /** Returns the shared size in points, or -1 when they differ or there is no text. */
    int getFontSize();

    /** Returns the shared alignment as a CellFormat alignment code, or 0 when they differ. */
    int getHorizontalAlignment();

    boolean isBold();

    boolean isItalic();

    boolean isUnderline();
}
