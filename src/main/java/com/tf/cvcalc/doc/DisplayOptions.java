package com.tf.cvcalc.doc;

import java.awt.Color;
import java.awt.Toolkit;

import javax.swing.UIManager;

/**
 * How a book is displayed on this screen: a dark theme when the look and feel paints dark
 * panels, high contrast when the desktop asks for it.
 */
public class DisplayOptions {

    public boolean isDarkTheme() {
        Color background = UIManager.getColor("Panel.background");
        return background != null
                && background.getRed() * 299 + background.getGreen() * 587 + background.getBlue() * 114 < 128000;
    }

    public boolean isHighContrast() {
        return Boolean.TRUE.equals(Toolkit.getDefaultToolkit().getDesktopProperty("win.highContrast.on"));
    }
}
