package com.tf.calc.ctrl.edit;

import com.tf.cvcalc.base.util.Cell;
import com.tf.cvcalc.doc.CellArea;
import com.tf.cvcalc.doc.CellRangeSet;
import com.tf.cvcalc.doc.Row;
import com.tf.cvcalc.doc.RowAttributes;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.doc.SizeInfo;
import com.tf.cvcalc.doc.SizeInfoSet;
import com.tf.cvcalc.view.SheetView;

import java.util.ArrayList;
import java.util.List;

/**
 * A copy of the contents of a range of a sheet, its cells with their formats, and for whole rows
 * or whole columns their heights or widths, that can be put into a range of the same size.
 */
public class RangeCommand implements RangeEditCommand {

    private final CellArea range;
    /** The copied cells by row of the range; null for a row with no cell there. */
    private final Cell[][] cells;
    private final RowAttributes[] rowAttributes;
    private final SizeInfo[] columnInfos;
    private final CellArea[] savedRanges;
    private final Cell[] savedCells;

    /**
     * Copies the smallest range that holds all the areas; the view and the flag are not needed
     * for the copy.
     */
    public RangeCommand(SheetView view, Sheet sheet, CellArea[] areas, boolean flag) {
        this(sheet, bounds(areas));
    }

    public RangeCommand(Sheet sheet, CellArea range) {
        this.range = (CellArea) range.clone();
        cells = new Cell[range.getRowCount()][];
        rowAttributes = range.isRowRange() ? new RowAttributes[range.getRowCount()] : null;
        columnInfos = range.isColumnRange() ? new SizeInfo[range.getColumnCount()] : null;
        for (int r = 0; r < cells.length; r++) {
            Row row = sheet.getRow(range.getFirstRow() + r);
            if (row == null) {
                continue;
            }
            cells[r] = new Cell[range.getColumnCount()];
            for (int c = 0; c < cells[r].length; c++) {
                cells[r][c] = copy(row.getCell(range.getFirstColumn() + c));
            }
            if (rowAttributes != null) {
                rowAttributes[r] = (RowAttributes) row.getAttributes().clone();
            }
        }
        for (int c = 0; columnInfos != null && c < columnInfos.length; c++) {
            SizeInfo info = sheet.getSizeInfos().getInfo(range.getFirstColumn() + c);
            columnInfos[c] = info == null ? null : (SizeInfo) info.clone();
        }
        List merged = new ArrayList();
        CellArea[] merges = sheet.getMergeTable().getAreas();
        for (int i = 0; i < merges.length; i++) {
            if (range.contains(merges[i])) {
                merged.add(merges[i]);
            }
        }
        savedRanges = merged.isEmpty() ? null : CellArea.fromList(merged);
        savedCells = new Cell[merged.size()];
        for (int i = 0; i < savedCells.length; i++) {
            savedCells[i] = copy(sheet.getCell(savedRanges[i].getFirstRow(), savedRanges[i].getFirstColumn()));
        }
    }

    private static CellArea bounds(CellArea[] areas) {
        CellRangeSet set = new CellRangeSet(areas[0]);
        for (int i = 1; i < areas.length; i++) {
            set.addArea(areas[i]);
        }
        return set.getBounds();
    }

    public CellArea getRange() {
        return range;
    }

    public CellArea[] getSavedRanges() {
        return savedRanges;
    }

    public Cell[] getSavedCells() {
        return savedCells;
    }

    /**
     * Writes the copy into the sheet from the target's top-left cell.
     */
    public void apply(Sheet sheet, CellArea target) {
        for (int r = 0; r < cells.length; r++) {
            int row = target.getFirstRow() + r;
            for (int c = 0; c < range.getColumnCount(); c++) {
                Cell cell = cells[r] == null ? null : copy(cells[r][c]);
                if (cell != null || sheet.getRow(row) != null) {
                    sheet.createRow(row).setCell(target.getFirstColumn() + c, cell);
                }
            }
            if (rowAttributes != null && rowAttributes[r] != null) {
                RowAttributes attributes = sheet.createRow(row).getAttributes();
                attributes.setHeight(rowAttributes[r].getHeight());
                attributes.setHidden(rowAttributes[r].isHidden());
            }
        }
        SizeInfoSet sizes = sheet.getSizeInfos();
        for (int c = 0; columnInfos != null && c < columnInfos.length; c++) {
            sizes.setInfo(target.getFirstColumn() + c, columnInfos[c] == null ? null : (SizeInfo) columnInfos[c].clone());
        }
        sheet.getBook().fireChanged();
    }

    private static Cell copy(Cell cell) {
        return cell == null ? null : (Cell) cell.clone();
    }
}
