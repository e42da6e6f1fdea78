/*
 * Bundles one copy per source range under the smallest area that covers them all. Row heights,
 * merged areas and saved cells are answered from the copy that holds them. apply moves every copy
 * by the same offset, so the gaps between ranges stay the same.
 */
package com.tf.calc.ctrl.edit;

import com.tf.cvcalc.base.util.Cell;
import com.tf.cvcalc.doc.CellArea;
import com.tf.cvcalc.doc.CellRangeSet;
import com.tf.cvcalc.doc.RowHeightInfo;
import com.tf.cvcalc.doc.Sheet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A copy of several ranges of a sheet; put into a sheet, they keep their places relative to
 * each other.
 */
public class CompoundRangeCommand implements RangeCommand2 {

    /**
     * One copy per given range, in the given order.
     */
    private final RangeCommand[] commands;
    /**
     * Smallest area covering every range; offsets in getRowHeight and apply are measured from its
     * top-left cell.
     */
    private final CellArea bounds;

    /**
     * The ranges must hold at least one area, since the set is seeded with the first.
     */
    public CompoundRangeCommand(Sheet sheet, CellArea[] ranges) {
        commands = new RangeCommand[ranges.length];
        CellRangeSet set = new CellRangeSet(ranges[0]);
        for (int i = 0; i < ranges.length; i++) {
            commands[i] = new RangeCommand(sheet, ranges[i]);
            set.addArea(ranges[i]);
        }
        bounds = set.getBounds();
    }

    /**
     * Returns the copies of the ranges, in the order they were given.
     */
    public RangeCommand2[] getCommands() {
        return commands;
    }

    public CellArea getRange() {
        return bounds;
    }

    public RowHeightInfo getRowHeight(int index) {
        // The index counts from the top of the bounds; with bounds from row 2 and index 3 the row
        // is 5, and a range from row 4 answers its index 1. Rows in no range, in gaps between
        // ranges, give null.
        int row = bounds.getFirstRow() + index;
        for (int i = 0; i < commands.length; i++) {
            if (commands[i].getRange().containsRow(row)) {
                return commands[i].getRowHeight(row - commands[i].getRange().getFirstRow());
            }
        }
        return null;
    }

    /**
     * Joins each copy's merged areas in command order, which keeps them paired with getSavedCells;
     * null when no copy has any.
     */
    public CellArea[] getSavedRanges() {
        List areas = new ArrayList();
        for (int i = 0; i < commands.length; i++) {
            areas.addAll(CellArea.toList(commands[i].getSavedRanges() == null ? new CellArea[0] : commands[i].getSavedRanges()));
        }
        return areas.isEmpty() ? null : CellArea.fromList(areas);
    }

    public Cell[] getSavedCells() {
        List cells = new ArrayList();
        for (int i = 0; i < commands.length; i++) {
            cells.addAll(Arrays.asList(commands[i].getSavedCells()));
        }
        return (Cell[]) cells.toArray(new Cell[cells.size()]);
    }

    public void apply(Sheet sheet, CellArea target, boolean moveFormulas) {
        for (int i = 0; i < commands.length; i++) {
            CellArea range = commands[i].getRange();
            // Keeps each range's offset from the bounds' corner: bounds at (2,1), range at (5,3)
            // and target at (10,0) put the range at (13,2).
            int row = target.getFirstRow() + range.getFirstRow() - bounds.getFirstRow();
            int col = target.getFirstColumn() + range.getFirstColumn() - bounds.getFirstColumn();
            commands[i].apply(sheet, new CellArea(row, col, row + range.getRowCount() - 1,
                    col + range.getColumnCount() - 1), moveFormulas);
        }
    }
}
