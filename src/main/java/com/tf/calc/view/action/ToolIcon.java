package com.tf.calc.view.action;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.TextAttribute;
import java.util.Collections;

import javax.swing.Icon;

/**
 * A toolbar icon that shows a short label, such as a bold "B" for Bold.
 */
public class ToolIcon implements Icon {

    private final String label;
    private final Font font;

    /**
     * Creates the icon of the label in plain text.
     */
    public ToolIcon(String label) {
        this(label, Font.PLAIN);
    }

    /**
     * Creates the icon of the label in the style (Font.BOLD, Font.ITALIC, or -1 for underlined).
     */
    public ToolIcon(String label, int style) {
        this.label = label;
        Font base = new Font(Font.SANS_SERIF, Math.max(style, Font.PLAIN), 12);
        font = style < 0 ? base.deriveFont(Collections.singletonMap(TextAttribute.UNDERLINE,
                TextAttribute.UNDERLINE_ON)) : base;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g2.setFont(font);
        g2.setColor(c.isEnabled() ? c.getForeground() : Color.GRAY);
        FontMetrics fm = g2.getFontMetrics();
        g2.drawString(label, x + 2, y + (16 + fm.getAscent() - fm.getDescent()) / 2);
        g2.dispose();
    }

    public int getIconWidth() {
        return Math.max(16, new Canvas().getFontMetrics(font).stringWidth(label) + 4);
    }

    public int getIconHeight() {
        return 16;
    }
}
