/*
 * Stand-in for the maker's shared image helpers (com.tf.common.util): the colours that the
 * program's painted lines use.
 */
package com.tf.common.util;

import java.awt.Color;

public class ImageLoader {

    /** The colour of separator lines on a dark or high-contrast screen. */
    public static final Color LINE_COLOR = new Color(128, 128, 128);

    /** The colour of the formula bar's border. */
    public static final Color BORDER_COLOR = new Color(0x7A8A99);
}
