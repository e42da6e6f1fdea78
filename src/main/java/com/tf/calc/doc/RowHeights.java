package com.tf.calc.doc;

import com.tf.cvcalc.doc.RowHeightModel;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.doc.SizeInfoSet;

/**
 * The size table of a sheet with sizes read and written by index as short values, as the undo
 * steps keep them.
 */
public class RowHeights extends SizeInfoSet implements RowHeightModel {

    /** The sheet whose row heights getDefaultHeight and setHeights give; null for a column table. */
    private Sheet rows;

    public RowHeights() {
    }

    public RowHeights(Sheet rows) {
        this.rows = rows;
    }

    public short getDefaultHeight() {
        return rows.getDefaultRowHeight();
    }

    /**
     * Gives the rows from the first to the last (both inclusive) the height.
     */
    public void setHeights(int first, int last, short height) {
        for (int i = first; i <= last; i++) {
            rows.createRow(i).getAttributes().setHeight(height);
        }
    }

    /**
     * Returns the size at the index, hidden or not.
     */
    public short getHeight(int index) {
        return (short) (getInfo(index) == null ? getDefaultSize() : getInfo(index).getSize());
    }

    /**
     * Gives the indexes from the first to the last (both inclusive) the size.
     */
    public void setHeight(int first, int last, short height) {
        for (int i = first; i <= last; i++) {
            getOwnInfo(i).setSize(height);
        }
    }
}
