package com.tf.cvcalc.view.ui.text;

import java.awt.Font;

import javax.swing.text.AttributeSet;
import javax.swing.text.DefaultStyledDocument;

/**
 * The document of the in-cell editor, whose characters can have their own fonts. Font sizes are
 * in points, and the text shows at the size the grid draws a cell's text in.
 */
public class CellStyledDocument extends DefaultStyledDocument {

    public Font getFont(AttributeSet attr) {
        Font font = super.getFont(attr);
        return font.deriveFont((float) Math.round(font.getSize2D() * 4 / 3));
    }
}
