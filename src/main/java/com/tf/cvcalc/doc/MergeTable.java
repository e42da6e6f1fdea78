package com.tf.cvcalc.doc;

import java.util.ArrayList;
import java.util.List;

/**
 * The merged areas of a sheet. A merged area shows as one cell: the content and format of its
 * top-left cell.
 */
public class MergeTable implements MergedAreaIndex {

    private final List areas = new ArrayList();

    /**
     * Returns the merged area holding the cell, or null.
     */
    public CellArea findMerge(int row, int col) {
        for (int i = 0; i < areas.size(); i++) {
            CellArea area = (CellArea) areas.get(i);
            if (area.contains(row, col)) {
                return area;
            }
        }
        return null;
    }

    public CellArea getMergedArea(int row, int col) {
        return findMerge(row, col);
    }

    /**
     * Whether the set has areas and each of them lies inside one merged area.
     */
    public boolean contains(CellRangeSet set) {
        for (int i = 0; i < set.getAreaCount(); i++) {
            CellArea area = set.getArea(i);
            CellArea merge = findMerge(area.getFirstRow(), area.getFirstColumn());
            if (merge == null || !merge.contains(area)) {
                return false;
            }
        }
        return set.getAreaCount() > 0;
    }

    /**
     * Adds a merged area.
     */
    public void register(CellArea area) {
        areas.add(area.clone());
    }

    /**
     * Removes the merged area equal to the given one.
     */
    public void remove(CellArea area) {
        areas.remove(area);
    }

    /**
     * Returns copies of all merged areas.
     */
    public CellArea[] getAreas() {
        return CellArea.cloneAll(CellArea.fromList(areas));
    }
}
