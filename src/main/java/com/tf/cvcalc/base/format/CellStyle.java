package com.tf.cvcalc.base.format;

import java.awt.Font;

/**
 * The font of cell text: name, size in points, bold, italic, underline and colour.
 */
public class CellStyle implements Cloneable {

    private String fontName = "Dialog";
    private float fontSize = 10;
    private boolean bold;
    private boolean italic;
    private boolean underline;
    private int color = 0x000000;

    public String getFontName() {
        return fontName;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public float getFontSize() {
        return fontSize;
    }

    /**
     * Returns the size in points of the style's font at the zoom.
     */
    public static float getFontSize(CellStyle style, float zoom) {
        return style.getFontSize() * zoom;
    }

    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }

    public boolean isBold() {
        return bold;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public boolean isItalic() {
        return italic;
    }

    public void setItalic(boolean italic) {
        this.italic = italic;
    }

    public boolean isUnderline() {
        return underline;
    }

    public void setUnderline(boolean underline) {
        this.underline = underline;
    }

    /**
     * Returns the text colour as 0xRRGGBB.
     */
    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /**
     * Returns the AWT font at the zoom, a screen pixel per point at zoom 1.
     */
    public Font toFont(float zoom) {
        int style = (bold ? Font.BOLD : 0) | (italic ? Font.ITALIC : 0);
        return new Font(fontName, style, Math.max(1, Math.round(fontSize * zoom * 4 / 3)));
    }

    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof CellStyle)) {
            return false;
        }
        CellStyle s = (CellStyle) obj;
        return fontName.equals(s.fontName) && fontSize == s.fontSize && bold == s.bold
                && italic == s.italic && underline == s.underline && color == s.color;
    }

    public int hashCode() {
        return fontName.hashCode() * 31 + Float.floatToIntBits(fontSize) + (bold ? 1 : 0) + (italic ? 2 : 0)
                + (underline ? 4 : 0) + color * 7;
    }
}
