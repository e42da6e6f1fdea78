package com.tf.cvcalc.base.format;

import java.util.ArrayList;
import java.util.List;

/**
 * The cell formats of a book. A cell refers to its format by index; index 0 is the default
 * format.
 */
public class FormatTable {

    private final List formats = new ArrayList();

    public FormatTable() {
        formats.add(new CellFormat());
    }

    /**
     * Returns the format at the index; an unknown index gives the default format.
     */
    public CellFormat getFormat(int index) {
        return (CellFormat) formats.get(index >= 0 && index < formats.size() ? index : 0);
    }

    /**
     * Returns the index of an equal format, adding a copy of the format when there is none.
     */
    public int getIndex(CellFormat format) {
        int index = formats.indexOf(format);
        if (index < 0) {
            formats.add(format.clone());
            index = formats.size() - 1;
        }
        return index;
    }
}
