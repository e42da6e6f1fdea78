/*
 * Checks resizing rows and columns by dragging header borders, hiding them by dragging a border to
 * zero, outline groups with the outline bar, and undo and redo of each. The tests rely on a
 * default row height of 18 and column width of 64. Header helpers send press, drag and release
 * events at a fixed 5 pixels on the other axis. A separate press helper takes modifiers so that
 * Ctrl adds a header to the selection. Each test gets a fresh book in @BeforeEach, closed in
 * @AfterEach, and does all its work in one EDT block.
 */
package com.tf.calc.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tf.calc.doc.CalcDocument;
import com.tf.calc.doc.OutlineModel;
import com.tf.calc.view.action.GroupAction;
import com.tf.calc.view.action.RedoAction;
import com.tf.calc.view.action.UndoAction;
import com.tf.cvcalc.doc.CellArea;
import com.tf.cvcalc.doc.CellRangeSet;
import com.tf.cvcalc.view.BookDocument;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Resizing, hiding and showing rows and columns by their header borders, outline groups with
 * their collapse and expand, and the undo and redo of each.
 */
class SizeAndOutlineTest {

    private BookDocument doc;
    private CalcView view;
    private CalcDocument sheet;
    private SheetPane pane;

    @BeforeEach
    void open() throws Exception {
        doc = TestSupport.openBook();
        view = TestSupport.bookView(doc).getCalcView();
        sheet = view.getSheet();
        pane = view.getSheetPane();
    }

    @AfterEach
    void close() throws Exception {
        TestSupport.close(doc);
    }

    private static void mouse(Component c, int id, int x, int y) {
        // Only drag events carry BUTTON1_DOWN_MASK; presses and releases have no modifiers.
        c.dispatchEvent(new MouseEvent(c, id, 0, id == MouseEvent.MOUSE_DRAGGED ? InputEvent.BUTTON1_DOWN_MASK : 0,
                x, y, 1, false, MouseEvent.BUTTON1));
    }

    /** Drags in the column header (or the row header) from one position to another. */
    private void drag(boolean columns, int from, int to) {
        // Uses the first column or row header of the pane, with 5 as the coordinate across it.
        Component header = columns ? pane.getColumnHeaders()[0] : pane.getRowHeaders()[0];
        mouse(header, MouseEvent.MOUSE_PRESSED, columns ? from : 5, columns ? 5 : from);
        mouse(header, MouseEvent.MOUSE_DRAGGED, columns ? to : 5, columns ? 5 : to);
        mouse(header, MouseEvent.MOUSE_RELEASED, columns ? to : 5, columns ? 5 : to);
    }

    /** Presses in the column header (or the row header) at the position, with the modifiers. */
    private void press(boolean columns, int at, int modifiers) {
        Component header = columns ? pane.getColumnHeaders()[0] : pane.getRowHeaders()[0];
        header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_PRESSED, 0, modifiers, columns ? at : 5,
                columns ? 5 : at, 1, false, MouseEvent.BUTTON1));
    }

    private static void undo() {
        UndoAction.INSTANCE.actionPerformed(null);
    }

    private static void redo() {
        RedoAction.INSTANCE.actionPerformed(null);
    }

    /**
     * At least one area is required: the first one seeds the set and the rest are added to it.
     */
    private void select(CellArea... areas) {
        CellRangeSet set = new CellRangeSet(areas[0]);
        for (int i = 1; i < areas.length; i++) {
            set.add(areas[i]);
        }
        view.setSelection(set);
    }

    /**
     * Whole rows reach MAX_COLUMN; columns below likewise reach MAX_ROW.
     */
    private static CellArea rows(int first, int last) {
        return new CellArea(first, 0, last, CellArea.MAX_COLUMN);
    }

    private static CellArea columns(int first, int last) {
        return new CellArea(0, first, CellArea.MAX_ROW, last);
    }

    @Test
    void draggingAColumnBorderAndARowBorderResizesThem() throws Exception {
        TestSupport.onEdt(() -> {
            // colX(2) is the border between columns 1 and 2, so a 30-pixel drag widens column 1
            // from 64 to 94. Row 1 grows from 18 to 28, which puts row 4 at 18 * 3 + 28 = 82.
            drag(true, view.colX(2), view.colX(2) + 30);
            assertEquals(94, sheet.getColumnWidth(1));
            assertEquals(64, sheet.getColumnWidth(2));
            drag(false, view.rowY(2), view.rowY(2) + 10);
            assertEquals(28, sheet.getRowHeight(1));
            assertEquals(18 * 3 + 28, view.rowY(4));
        });
    }

    @Test
    void draggingABorderToZeroHidesAndDraggingItOpenShowsAgain() throws Exception {
        TestSupport.onEdt(() -> {
            // Dragging row 2's bottom border above its top hides the row, so rows 2 and 3 start at
            // the same y.
            drag(false, view.rowY(3), view.rowY(2) - 5);
            assertTrue(sheet.isRowHidden(2));
            assertEquals(view.rowY(2), view.rowY(3));
            // Pressing just below the shared border reopens row 2. Its height is measured from the
            // border: rowY(3) + 25 gives 25.
            drag(false, view.rowY(3) + 1, view.rowY(3) + 25);
            assertFalse(sheet.isRowHidden(2));
            assertEquals(25, sheet.getRowHeight(2));
            // Dragging column 0's right border to x = 0 hides it. A drag from x = 1 to 40 then
            // shows it again, 40 wide.
            drag(true, view.colX(1), 0);
            assertTrue(sheet.isColumnHidden(0));
            drag(true, 1, 40);
            assertEquals(40, sheet.getColumnWidth(0));
        });
    }

    @Test
    void groupThenCollapseAndExpandWithTheOutlineBar() throws Exception {
        TestSupport.onEdt(() -> {
            select(rows(1, 3));
            CalcActions.actionMap.get("data/filter/group and outline/group").actionPerformed(null);
            // Grouping rows 1–3 puts row 2 at outline level 1. doLayout places the outline bar so
            // it can be found at row 4, just below the group.
            assertEquals(1, sheet.getOutline().getLevel(2, false));
            pane.doLayout();
            Component bar = pane.getComponentAt(2, view.getY() + view.rowY(4) + 9);
            assertTrue(bar instanceof OutlineBar);
            // The first press collapses the group, hiding rows 1 and 3 and marking row 4
            // collapsed; the second press expands it again.
            mouse(bar, MouseEvent.MOUSE_PRESSED, 9, view.rowY(4) + 9);
            assertTrue(sheet.isRowHidden(1) && sheet.isRowHidden(3));
            assertTrue(sheet.getRow(4).getAttributes().isCollapsed());
            mouse(bar, MouseEvent.MOUSE_PRESSED, 9, view.rowY(4) + 9);
            assertFalse(sheet.isRowHidden(1) || sheet.isRowHidden(3));
        });
    }

    @Test
    void undoAndRedoOfAResizeAHideAndACollapse() throws Exception {
        TestSupport.onEdt(() -> {
            // The steps are undone in reverse: the collapse of rows 5–6, then the group, then
            // hiding row 1, then column 2's width (84 back to 64). The two redos restore 84 and
            // the hidden row.
            drag(true, view.colX(3), view.colX(3) + 20);
            drag(false, view.rowY(2), 0);
            select(rows(5, 6));
            GroupAction.INSTANCE.actionPerformed(null);
            pane.doLayout();
            mouse(pane.getComponentAt(2, view.getY() + view.rowY(7) + 9), MouseEvent.MOUSE_PRESSED, 9,
                    view.rowY(7) + 9);
            assertTrue(sheet.isRowHidden(5));
            undo();
            assertFalse(sheet.isRowHidden(5));
            redo();
            assertTrue(sheet.isRowHidden(5));
            undo();
            undo();
            assertEquals(0, sheet.getOutline().getLevel(5, false));
            undo();
            assertFalse(sheet.isRowHidden(1));
            undo();
            assertEquals(64, sheet.getColumnWidth(2));
            redo();
            redo();
            assertEquals(84, sheet.getColumnWidth(2));
            assertTrue(sheet.isRowHidden(1));
        });
    }

    @Test
    void aDragOverTwoSelectedAreasResizesBothInOneUndoStep() throws Exception {
        TestSupport.onEdt(() -> {
            // A plain press selects column 1. A Ctrl-press on column 4, dragged to 5, adds a
            // second area, giving columns 1 and 4–5.
            press(true, view.colX(1) + 30, 0);
            press(true, view.colX(4) + 30, InputEvent.CTRL_DOWN_MASK);
            mouse(pane.getColumnHeaders()[0], MouseEvent.MOUSE_DRAGGED, view.colX(5) + 30, 5);
            assertEquals(2, view.getSelection().getAreaCount());
            // Dragging column 1's border 16 pixels sets every selected column to 64 + 16 = 80.
            drag(true, view.colX(2), view.colX(2) + 16);
            assertEquals(80, sheet.getColumnWidth(5));
            // The rows 8 and 1–2 are selected the same way. A 12-pixel drag makes both areas 30,
            // and one undo restores both to 18.
            press(false, view.rowY(8) + 9, 0);
            press(false, view.rowY(1) + 9, InputEvent.CTRL_DOWN_MASK);
            mouse(pane.getRowHeaders()[0], MouseEvent.MOUSE_DRAGGED, 5, view.rowY(2) + 9);
            drag(false, view.rowY(3), view.rowY(3) + 12);
            assertEquals(30, sheet.getRowHeight(1));
            assertEquals(30, sheet.getRowHeight(8));
            undo();
            assertEquals(18, sheet.getRowHeight(8));
            assertEquals(18, sheet.getRowHeight(1));
            undo();
            assertEquals(64, sheet.getColumnWidth(1));
            assertEquals(64, sheet.getColumnWidth(5));
            redo();
            assertEquals(80, sheet.getColumnWidth(1));
            assertEquals(80, sheet.getColumnWidth(4));
        });
    }

    @Test
    void groupingRowsAndColumnsTogetherIsOneStepAndANestedCollapsedGroupStaysHidden() throws Exception {
        TestSupport.onEdt(() -> {
            // Rows 1–6 and columns 3–4 are grouped by one action, and rows 2–3 then become a
            // nested group.
            select(rows(1, 6), columns(3, 4));
            GroupAction.INSTANCE.actionPerformed(null);
            assertEquals(1, sheet.getOutline().getLevel(4, true));
            select(rows(2, 3));
            GroupAction.INSTANCE.actionPerformed(null);
            OutlineModel outline = sheet.getOutline();
            // Collapses the inner group and then the outer one, and expands the outer one again.
            // Row 1 reappears but rows 2–3 stay hidden because the inner group is still collapsed.
            outline.expand(new CellRangeSet(rows(2, 3)), false);
            outline.expand(new CellRangeSet(rows(1, 6)), false);
            outline.expand(new CellRangeSet(rows(1, 6)), true);
            assertFalse(sheet.isRowHidden(1));
            assertTrue(sheet.isRowHidden(2) && sheet.isRowHidden(3));
            assertTrue(outline.isSummary(4, 2, false));
            // The expand calls go straight to the model, so two undos remove both groupings,
            // including the combined row and column one.
            undo();
            undo();
            assertEquals(0, outline.getLevel(1, false));
            assertEquals(0, outline.getLevel(3, true));
        });
    }

    @Test
    void aDragWithTheWholeSheetSelectedChangesTheDefaultRowHeight() throws Exception {
        TestSupport.onEdt(() -> {
            // Row 40 gets its own height of 50 before the drag.
            sheet.setRowHeight(40, 50);
            select(new CellArea(0, 0, CellArea.MAX_ROW, CellArea.MAX_COLUMN));
            // With the whole sheet selected, dragging row 1's border by 4 sets every row, row 40
            // included, to 18 + 4 = 22. Undo restores 50 on row 40 and 18 elsewhere.
            drag(false, view.rowY(1), view.rowY(1) + 4);
            assertEquals(22, sheet.getRowHeight(40));
            assertEquals(22, sheet.getRowHeight(60000));
            undo();
            assertEquals(50, sheet.getRowHeight(40));
            assertEquals(18, sheet.getRowHeight(60000));
        });
    }
}
