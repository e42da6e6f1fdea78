package com.tf.calc.doc;

import com.tf.cvcalc.doc.CellArea;
import com.tf.cvcalc.doc.CellRangeSet;
import com.tf.cvcalc.doc.MergeTable;

/**
 * Merged areas: the table of a sheet, or the part of it taken out for an undo step.
 */
public class MergeInfo extends MergeTable implements Cloneable {

    /**
     * Returns the record of the merged area holding the cell, or null.
     */
    public CellRecord getRecord(int row, int col) {
        CellArea area = findMerge(row, col);
        return area == null ? null : new CellRecord(area);
    }

    public MergeInfo extract(CellRangeSet range) {
        return extract(range.getAreas());
    }

    /**
     * Returns a copy of the merged areas that touch any of the areas.
     */
    public MergeInfo extract(CellArea[] areas) {
        MergeInfo info = new MergeInfo();
        CellArea[] merges = getAreas();
        for (int i = 0; i < merges.length; i++) {
            for (int j = 0; j < areas.length; j++) {
                if (merges[i].intersects(areas[j])) {
                    info.register(merges[i]);
                    break;
                }
            }
        }
        return info;
    }

    /**
     * Removes the merged areas of the info from this table.
     */
    public void removeAll(MergeInfo info) {
        CellArea[] areas = info.getAreas();
        for (int i = 0; i < areas.length; i++) {
            remove(areas[i]);
        }
    }

    /**
     * Adds the merged areas of the info that this table does not hold yet.
     */
    public void addAll(MergeInfo info) {
        CellArea[] areas = info.getAreas();
        for (int i = 0; i < areas.length; i++) {
            if (!areas[i].equals(findMerge(areas[i].getFirstRow(), areas[i].getFirstColumn()))) {
                register(areas[i]);
            }
        }
    }

    public Object clone() {
        MergeInfo copy = new MergeInfo();
        copy.addAll(this);
        return copy;
    }
}
