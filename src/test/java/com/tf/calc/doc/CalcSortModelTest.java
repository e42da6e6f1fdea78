/*
 * Checks CalcSortModel on a one-sheet workbook: how keys of different kinds are ordered, that
 * whole rows move with their formats, and how the list is chosen, either the block around the
 * active cell or the selected range keyed by the active column.
 */
package com.tf.calc.doc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.tf.cvcalc.doc.CellArea;
import com.tf.cvcalc.doc.CellRangeSet;

import org.junit.jupiter.api.Test;

class CalcSortModelTest {

    private final Workbook book = new Workbook("Book1", 1);
    private final CalcDocument sheet = book.getSheet(0);
    private final CalcSortModel model = new CalcSortModel(book);

    /**
     * A null entry leaves that cell empty, and an empty cell reads back as an empty string between
     * the commas.
     */
    private void fill(int col, String... texts) {
        for (int r = 0; r < texts.length; r++) {
            if (texts[r] != null) {
                sheet.setCellText(r, col, texts[r]);
            }
        }
    }

    private String column(int col, int rows) {
        StringBuilder s = new StringBuilder();
        for (int r = 0; r < rows; r++) {
            s.append(sheet.getCellText(r, col)).append(r < rows - 1 ? "," : "");
        }
        return s.toString();
    }

    private void select(int row, int col, CellArea area) {
        CellRangeSet sel = new CellRangeSet(area);
        sel.setActiveCell(row, col);
        sheet.setSelection(sel);
    }

    @Test
    void numbersComeBeforeTextAndEmptyKeysLastInBothOrders() throws Exception {
        // Row 2 has an empty key; it ends last in both orders, while letters compare without
        // regard to case.
        fill(0, "pear", "10", null, "apple", "2", "Banana");
        fill(1, "a", "b", "c", "d", "e", "f");
        select(0, 0, new CellArea(0, 0, 0, 0));
        model.sort(true);
        assertEquals("2,10,apple,Banana,pear,", column(0, 6));
        model.sort(false);
        assertEquals("pear,Banana,apple,10,2,", column(0, 6));
    }

    @Test
    void rowsMoveWholeWithFormatsAndCellsOutsideTheListStay() throws Exception {
        fill(0, "3", "1", "2");
        fill(1, "three", "one", "two");
        fill(3, "x", "y", "z");
        sheet.setFormatIndex(0, 1, (short) 5);
        // The block around (1,0) is rows 0 to 2 of columns 0 and 1; the empty column 2 keeps
        // column 3 out of the sort.
        select(1, 0, new CellArea(1, 0, 1, 0));
        model.sort(true);
        assertEquals("one,two,three", column(1, 3));
        assertEquals(5, sheet.getCell(2, 1).getStyleIndex());
        assertEquals(0, sheet.getCell(0, 1).getStyleIndex());
        assertEquals("x,y,z", column(3, 3));
    }

    @Test
    void theListIsTheBlockAroundTheActiveCellOrTheSelectedRangeSortedByTheActiveColumn() throws Exception {
        fill(1, null, "b", "a", null, null, "z");
        fill(2, null, null, null, "c");
        sheet.setCellText(0, 0, "k");
        select(2, 1, new CellArea(2, 1, 2, 1));
        // From the active cell (2,1), the block reaches k at (0,0) and c at (3,2); the empty row 4
        // keeps z out.
        assertEquals(new CellArea(0, 0, 3, 2), model.getSortRange().getArea());
        select(1, 2, new CellArea(0, 1, 4, 2));
        // Keyed on column 2, c comes first and the empty keys follow in their old order (rows 0,
        // 1, 2, 4), so b and a move down to rows 2 and 3.
        model.sort(false);
        assertEquals("c,,,,", column(2, 5));
        assertEquals(",,b,a,,z", column(1, 6));
        assertEquals("k", column(0, 1));
    }
}
