/*
 * Stand-in for the maker's shared fonts (com.tf.common.font): the default font name and fonts
 * made by name, style and size.
 */
package com.tf.common.font;

import java.awt.Font;

public class FontProvider {

    public static String getDefaultFontName() {
        return Font.DIALOG;
    }

    public static Font createFont(String name, int style, float size) {
        return new Font(name, style, 1).deriveFont(size);
    }
}
