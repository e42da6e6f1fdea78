package com.tf.cvcalc.view.ui;

import com.tf.common.util.ImageLoader;

import java.awt.Cursor;
import java.awt.Image;

/**
 * The base of the stores of user-interface resources: cursors and images from the class path.
 */
public class UiBase {

    protected UiBase() {
    }

    public static Cursor getNormalCursor() {
        return Cursor.getDefaultCursor();
    }

    /**
     * Returns the image at the path from the class path root, found through the anchor's loader.
     */
    public static Image createImage(String path, Class anchor) {
        return ImageLoader.loadImage(anchor, path);
    }
}
