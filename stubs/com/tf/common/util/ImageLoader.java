/*
 * Stand-in for the maker's shared image helpers (com.tf.common.util): the colours that the
 * program's painted lines use, and images read from the class path. Paths are resolved from the
 * class path root, through the class loader of the anchor class.
 */
package com.tf.common.util;

import java.awt.Color;
import java.awt.Image;
import java.net.URL;

import javax.swing.ImageIcon;

public class ImageLoader {

    /** The colour of separator lines on a dark or high-contrast screen. */
    public static final Color LINE_COLOR = new Color(128, 128, 128);

    /** The colour of the formula bar's border. */
    public static final Color BORDER_COLOR = new Color(0x7A8A99);

    /**
     * Returns the loaded image at the path, such as "com/tf/calc/view/images/x.gif".
     */
    public static Image loadImage(Class anchor, String path) {
        URL url = anchor.getClassLoader().getResource(path);
        if (url == null) {
            throw new IllegalArgumentException("missing image " + path);
        }
        return new ImageIcon(url).getImage();
    }

    /**
     * Returns the name of the file at the path, without its folders.
     */
    public static String getFileName(String path) {
        return path.substring(Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\')) + 1);
    }
}
