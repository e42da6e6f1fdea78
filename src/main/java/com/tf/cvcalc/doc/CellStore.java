package com.tf.cvcalc.doc;

import com.tf.calc.doc.Workbook;
import com.tf.cvcalc.base.format.CellFormat;
import com.tf.cvcalc.base.util.Cell;
import com.tf.cvcalc.doc.util.CellUpdateParams;

/**
 * Ties a drawing object to the cells of a sheet that it takes its data from. The store of a
 * sheet itself keeps the sheet's merged cells by their areas.
 */
public class CellStore {

    private final Sheet sheet;
    private final CellValues values;

    public CellStore(Sheet sheet, CellValues values) {
        this.sheet = sheet;
        this.values = values;
    }

    public CellValues getValues() {
        return values;
    }

    /**
     * Whether the area is one merged area of the sheet.
     */
    public boolean contains(CellArea area) {
        return area.equals(sheet.getMergeTable().findMerge(area.getFirstRow(), area.getFirstColumn()));
    }

    /**
     * Makes the area a merged area that shows the cell, its top-left one.
     */
    public void setCell(CellArea area, Cell cell) {
        if (!contains(area)) {
            sheet.getMergeTable().register(area);
        }
        sheet.setCell(area.getFirstRow(), area.getFirstColumn(), cell);
    }

    /**
     * Merges each area of the set that holds more than one cell, and aligns its cells as the
     * parameters say.
     */
    public void insert(CellRangeSet set, CellUpdateParams params) {
        merge(set, params.getAlignment());
    }

    /**
     * Merges each area of the set that holds more than one cell, keeping its alignment.
     */
    public void apply(CellRangeSet set) {
        merge(set, -1);
    }

    private void merge(CellRangeSet set, int alignment) {
        Workbook book = sheet.getBook();
        for (int i = 0; i < set.getAreaCount(); i++) {
            CellArea area = set.getArea(i);
            if (area.isSingleCell() || contains(area)) {
                continue;
            }
            sheet.getMergeTable().register(area);
            for (int r = area.getFirstRow(); r <= area.getLastRow(); r++) {
                for (int c = area.getFirstColumn(); c <= area.getLastColumn(); c++) {
                    CellFormat format = (CellFormat) sheet.getCellFormat(r, c).clone();
                    format.setMerged(true);
                    if (alignment >= 0) {
                        format.setHorizontalAlignment(alignment);
                    }
                    sheet.setFormatIndex(r, c, (short) book.getFormatTable().getIndex(format));
                }
            }
        }
        book.fireChanged();
    }
}
