/*
 * Puts merged areas in the sheet's merge table and marks their cells, using a changer that sets
 * the merged flag. apply decides once whether the selection already lies inside merged areas. If
 * it does, every merged area it touches is removed and unmarked. If it does not, only merged areas
 * that touch a multi-cell selected area are cleared, and then each multi-cell area is registered
 * and marked. Single-cell areas are never merged.
 */
package com.tf.calc.view.action;

import com.tf.cvcalc.base.format.CellFormat;
import com.tf.cvcalc.base.format.CellStyle;
import com.tf.cvcalc.doc.CellArea;
import com.tf.cvcalc.doc.CellRangeSet;
import com.tf.cvcalc.doc.MergeTable;
import com.tf.cvcalc.doc.Sheet;

import java.awt.event.ActionEvent;

/**
 * Merge Cells: merges each selected area of more than one cell into one cell, or, when the
 * selection lies inside merged areas, splits the merged areas it touches.
 */
public class MergeCellsAction extends FormatAction {

    public static final MergeCellsAction INSTANCE = new MergeCellsAction();

    private MergeCellsAction() {
        super("Merge Cells");
        putValue(SMALL_ICON, new ToolIcon("Merge"));
    }

    protected CellChanger createChanger(ActionEvent e, CellFormat active, CellStyle activeFont) {
        return (format, font, value, row, col, area) -> format.setMerged(true);
    }

    protected void apply(Sheet sheet, CellRangeSet selection, CellChanger changer) {
        MergeTable merges = sheet.getMergedCells();
        boolean split = merges.contains(selection);
        // The list of existing areas is read before the loop, so the removals inside it run over
        // that list.
        CellArea[] existing = merges.getAreas();
        for (int i = 0; i < existing.length; i++) {
            for (int a = 0; a < selection.getAreaCount(); a++) {
                // For example, when not splitting, a one-cell area inside a merged block leaves
                // that block as it is; a 2x2 area overlapping it removes the block.
                if (existing[i].intersects(selection.getArea(a)) && (split || !selection.getArea(a).isSingleCell())) {
                    merges.remove(existing[i]);
                    changeArea(sheet, existing[i], (format, font, value, row, col, area) -> format.setMerged(false));
                    // Stop after the first match, so each existing area is removed and unmarked
                    // only once, even when several selected areas touch it.
                    break;
                }
            }
        }
        // Because !split is part of the loop condition, a split never registers new merges.
        for (int a = 0; !split && a < selection.getAreaCount(); a++) {
            if (!selection.getArea(a).isSingleCell()) {
                merges.register(selection.getArea(a));
                changeArea(sheet, selection.getArea(a), changer);
            }
        }
    }
}
