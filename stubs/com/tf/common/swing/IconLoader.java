/*
 * Stand-in for the maker's icon loader (com.tf.common.swing): icons read from the class path.
 * Paths are resolved from the class path root, through the class loader of the anchor class.
 */
package com.tf.common.swing;

import com.tf.common.util.ImageLoader;

import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class IconLoader {

    private IconLoader() {
    }

    public static Icon loadIcon(String path, Class anchor) {
        return new ImageIcon(ImageLoader.loadImage(anchor, path), path);
    }

    /**
     * Returns the icons of a strip image: square pieces of the size, left to right (for example
     * normal, rollover, pressed and disabled).
     */
    public static Icon[] loadIcons(String path, int size, Class anchor) {
        Image image = new ImageIcon(ImageLoader.loadImage(anchor, path)).getImage();
        int count = Math.max(1, image.getWidth(null) / size);
        Icon[] icons = new Icon[count];
        for (int i = 0; i < count; i++) {
            BufferedImage piece = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
            piece.getGraphics().drawImage(image, -i * size, 0, null);
            icons[i] = new ImageIcon(piece, path);
        }
        return icons;
    }
}
