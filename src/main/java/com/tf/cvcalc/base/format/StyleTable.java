package com.tf.cvcalc.base.format;

import java.util.ArrayList;
import java.util.List;

/**
 * The fonts of a book. Formats and text runs refer to a font by index; index 0 is the default
 * font.
 */
public class StyleTable {

    private final List styles = new ArrayList();

    public StyleTable() {
        styles.add(new CellStyle());
    }

    /**
     * Returns the font at the index; an unknown index gives the default font.
     */
    public CellStyle getStyle(int index) {
        return (CellStyle) styles.get(index >= 0 && index < styles.size() ? index : 0);
    }

    /**
     * Returns the index of an equal font, adding a copy of the font when there is none.
     */
    public int getIndex(CellStyle style) {
        int index = styles.indexOf(style);
        if (index < 0) {
            styles.add(style.clone());
            index = styles.size() - 1;
        }
        return index;
    }
}
