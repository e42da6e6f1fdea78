package com.tf.calc.doc;

import com.tf.cvcalc.doc.CellArea;
import com.tf.cvcalc.doc.CellRangeSet;
import com.tf.cvcalc.doc.MergeTable;

import java.util.ArrayList;
import java.util.List;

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

    /**
     * Returns a copy of the merged areas that touch the area, to be put back by
     * {@link #restore(MergeInfo)}.
     */
    public MergeInfo extract(CellArea area) {
        return extract(new CellArea[] { area });
    }

    public MergeInfo snapshot(CellArea area) {
        return extract(area);
    }

    public MergeInfo captureState(CellArea area) {
        return extract(area);
    }

    /**
     * Registers again the merged areas of the info that the table lacks, after an undo.
     */
    public void restore(MergeInfo info) {
        addAll(info);
    }

    public void restoreState(MergeInfo info) {
        addAll(info);
    }

    /**
     * Registers again the merged areas of the info that the table lacks, after a redo.
     */
    public void reapply(MergeInfo info) {
        addAll(info);
    }

    public void reapplyState(MergeInfo info) {
        addAll(info);
    }

    /**
     * Returns copies of the merged areas that lie wholly inside the area.
     */
    public CellArea[] getContained(CellArea area) {
        List inside = new ArrayList();
        CellArea[] merges = getAreas();
        for (int i = 0; i < merges.length; i++) {
            if (area.contains(merges[i])) {
                inside.add(merges[i]);
            }
        }
        return CellArea.fromList(inside);
    }

    public CellArea[] getAreasIn(CellArea area) {
        return getContained(area);
    }

    /**
     * Removes the merged areas that lie wholly inside the area.
     */
    public void removeWithin(CellArea area) {
        CellArea[] inside = getContained(area);
        for (int i = 0; i < inside.length; i++) {
            remove(inside[i]);
        }
    }

    public void removeAreasIn(CellArea area) {
        removeWithin(area);
    }

    /**
     * Removes every merged area.
     */
    public void clear() {
        removeWithin(new CellArea(0, 0, CellArea.MAX_ROW, CellArea.MAX_COLUMN));
    }

    /**
     * Registers the areas as merged.
     */
    public void addAll(CellArea[] areas) {
        for (int i = 0; i < areas.length; i++) {
            register(areas[i]);
        }
    }

    public void addAreas(List areas) {
        addAll(CellArea.fromList(areas));
    }

    // ---- checks of inserts and deletes

    /**
     * Returns the merged areas that share a cell with the area.
     */
    public MergeInfo getInside(CellArea area) {
        return extract(area);
    }

    /**
     * Returns the merged areas that share a cell with the area and reach no cell outside it;
     * it counts fewer than getInside when a merged area crosses the area's edge.
     */
    public MergeInfo getOutside(CellArea area) {
        MergeInfo info = getInside(area);
        CellArea[] merges = info.getAreas();
        for (int i = 0; i < merges.length; i++) {
            if (!area.contains(merges[i])) {
                info.remove(merges[i]);
            }
        }
        return info;
    }

    public int count() {
        return getAreas().length;
    }

    /**
     * Whether a merged area lies partly inside the area and partly outside it.
     */
    public boolean overlapsPartially(CellArea area) {
        return getInside(area).count() != getOutside(area).count();
    }

    /**
     * Returns the merged areas that share a cell with an area of the set.
     */
    public List getAreasFor(CellRangeSet set) {
        return CellArea.toList(extract(set).getAreas());
    }

    // ---- paste

    /**
     * Returns copies of the merged areas that share a cell with the area, or null when none
     * does.
     */
    public CellArea[] getIntersecting(CellArea area) {
        CellArea[] areas = extract(area).getAreas();
        return areas.length == 0 ? null : areas;
    }

    public boolean intersectsPartially(CellArea area) {
        return overlapsPartially(area);
    }

    /**
     * Returns the areas of this info that lie wholly inside the area; its key differs from
     * this info's when an area reaches out of it.
     */
    public MergeInfo getInfo(CellArea area) {
        return getOutside(area);
    }

    /**
     * Returns the number of areas, which tells two infos of one area apart.
     */
    public int getKey() {
        return count();
    }

    public Object clone() {
        MergeInfo copy = new MergeInfo();
        copy.addAll(this);
        return copy;
    }
}
