/*
 * Stand-in for the maker's font catalogue (com.tf.common.font): the font families installed on
 * this machine.
 */
package com.tf.common.font;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.util.Arrays;
import java.util.Locale;

public class FontList {

    private FontList() {
    }

    /**
     * Returns the names of the installed font families in alphabetical order.
     */
    public static String[] getSortedFontNames() {
        String[] names = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
        Arrays.sort(names, String.CASE_INSENSITIVE_ORDER);
        return names;
    }

    /**
     * Returns the name of the font that new text gets.
     */
    public static String getDefaultFontName() {
        return Font.DIALOG;
    }

    /**
     * Returns the family name of the font as it is called in the locale.
     */
    public static String getLocalizedName(Locale locale, String fontName) {
        return new Font(fontName, Font.PLAIN, 10).getFamily(locale);
    }
}
