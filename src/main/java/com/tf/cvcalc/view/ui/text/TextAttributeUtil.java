package com.tf.cvcalc.view.ui.text;

import javax.swing.text.AttributeSet;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * Reads the font of text attributes, and sets the alignment of a paragraph.
 */
public class TextAttributeUtil {

    private TextAttributeUtil() {
    }

    public static boolean isBold(AttributeSet a) {
        return StyleConstants.isBold(a);
    }

    public static boolean isItalic(AttributeSet a) {
        return StyleConstants.isItalic(a);
    }

    /**
     * Returns 1 for underlined text, else 0.
     */
    public static int getUnderline(AttributeSet a) {
        return StyleConstants.isUnderline(a) ? 1 : 0;
    }

    public static String getFontFamily(AttributeSet a) {
        return StyleConstants.getFontFamily(a);
    }

    /**
     * Returns the font size in points.
     */
    public static int getFontSize(AttributeSet a) {
        return StyleConstants.getFontSize(a);
    }

    /**
     * Sets the paragraph alignment: StyleConstants.ALIGN_LEFT (0), ALIGN_CENTER or ALIGN_RIGHT (2).
     */
    public static void setAlignment(MutableAttributeSet set, int alignment) {
        StyleConstants.setAlignment(set, alignment);
    }
}
