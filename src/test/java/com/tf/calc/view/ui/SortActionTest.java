/*
 * Tests the Data menu's three sort items: ascending, descending and the options dialog, reached by
 * position in the menu. Before each test the first three rows are filled. Column A holds a mix of
 * words and a number, column B holds numbers, and column C holds formulas that multiply the column
 * B cell of the same row by 10. The active cell is put inside that list. The assertions read
 * column texts and computed values, so they show both the new row order and how the formulas
 * follow the rows. Refusals are checked through the message of the modal dialog, and the list is
 * unchanged after each one.
 */
package com.tf.calc.view.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.tf.calc.doc.CalcDocument;
import com.tf.calc.doc.Messages;
import com.tf.calc.view.CalcView;
import com.tf.calc.view.TestSupport;
import com.tf.calc.view.action.RedoAction;
import com.tf.calc.view.action.UndoAction;
import com.tf.calc.view.dlg.SortOptionsDialog;
import com.tf.cvcalc.doc.CellArea;
import com.tf.cvcalc.doc.CellRangeSet;
import com.tf.cvcalc.view.BookDocument;
import com.tf.cvcalc.view.MessageBox;

import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Data > Sort Ascending, Sort Descending and Sort Options, their undo and redo, and their
 * refusals.
 */
class SortActionTest {

    private BookDocument doc;
    private CalcView view;
    private CalcDocument sheet;

    @BeforeEach
    void open() throws Exception {
        doc = TestSupport.openBook();
        view = TestSupport.bookView(doc).getCalcView();
        sheet = view.getSheet();
        TestSupport.onEdt(() -> {
            // Before sorting, column C evaluates to 20, 30 and 10.
            String[][] rows = { { "pear", "2" }, { "10", "3" }, { "apple", "1" } };
            for (int r = 0; r < rows.length; r++) {
                sheet.setCellText(r, 0, rows[r][0]);
                sheet.setCellText(r, 1, rows[r][1]);
                sheet.setCellText(r, 2, "=B" + (r + 1) + "*10");
            }
            // The active cell (1, 0) sits inside the list, so the sort finds the list around it.
            view.selectCell(1, 0);
        });
    }

    @AfterEach
    void close() throws Exception {
        TestSupport.close(doc);
    }

    private JMenuItem item(int index) {
        return doc.getMainBean().getMenu("Data").getItem(index);
    }

    /**
     * Joins the displayed text of rows 0 to 2 in one column, so formulas show as their text.
     */
    private String column(int col) {
        return sheet.getCellText(0, col) + "," + sheet.getCellText(1, col) + "," + sheet.getCellText(2, col);
    }

    private String values(int col) {
        return sheet.getCell(0, col).getValue() + "," + sheet.getCell(1, col).getValue() + ","
                + sheet.getCell(2, col).getValue();
    }

    @Test
    void sortAscendingAndDescendingOrderTheListAroundTheActiveCell() throws Exception {
        TestSupport.onEdt(() -> item(0).doClick());
        // Ascending puts the number 10 before the words. Column C becomes 30, 10, 20, so each
        // formula still multiplies its own row's B value after the move.
        assertEquals("10,apple,pear", column(0));
        assertEquals("30.0,10.0,20.0", values(2));
        TestSupport.onEdt(() -> item(1).doClick());
        assertEquals("pear,apple,10", column(0));
        assertEquals("20.0,10.0,30.0", values(2));
    }

    @Test
    void sortOptionsSortsByTheChosenColumnInTheChosenOrder() throws Exception {
        // The options dialog is modal, so the click is posted with later, and the loop looks for a
        // visible dialog every 50 ms, up to 100 times.
        TestSupport.later(() -> item(2).doClick());
        SortOptionsDialog[] dialog = new SortOptionsDialog[1];
        for (int tries = 0; dialog[0] == null && tries < 100; tries++) {
            Thread.sleep(50);
            TestSupport.onEdt(() -> {
                for (Window w : Window.getWindows()) {
                    if (w instanceof SortOptionsDialog && w.isVisible()) {
                        dialog[0] = (SortOptionsDialog) w;
                    }
                }
            });
        }
        TestSupport.onEdt(() -> {
            ((JComboBox) MessageBox.findComponent(dialog[0], "SortKey")).setSelectedIndex(1);
            ((AbstractButton) MessageBox.findComponent(dialog[0], "Descending")).doClick();
            ((AbstractButton) MessageBox.findComponent(dialog[0], "OK")).doClick();
        });
        TestSupport.flush();
        assertEquals("10,pear,apple", column(0));
        assertEquals("3,2,1", column(1));
    }

    @Test
    void undoRestoresTheOrderBeforeTheSortAndRedoSortsAgain() throws Exception {
        TestSupport.onEdt(() -> {
            item(0).doClick();
            UndoAction.INSTANCE.actionPerformed(null);
            assertEquals("pear,10,apple", column(0));
            // Undo brings back both the order and the formula texts as first entered.
            assertEquals("=B1*10,=B2*10,=B3*10", column(2));
            assertEquals("20.0,30.0,10.0", values(2));
            RedoAction.INSTANCE.actionPerformed(null);
            assertEquals("10,apple,pear", column(0));
            assertEquals("30.0,10.0,20.0", values(2));
        });
    }

    private void assertRefused(String key) throws Exception {
        // Each refusal shows a modal message, so the click is posted with later and answered with
        // OK; column A must keep its first order.
        TestSupport.later(() -> item(0).doClick());
        assertEquals(Messages.getString(key), TestSupport.answerDialog(JOptionPane.OK_OPTION));
        assertEquals("pear,10,apple", column(0));
    }

    @Test
    void mergedCellsSeveralRangesAndNoListAreRefusedWithTheirMessages() throws Exception {
        // A merge over (2, 1) to (2, 2) inside the list makes the sort refuse.
        TestSupport.onEdt(() -> sheet.getMergeTable().register(new CellArea(2, 1, 2, 2)));
        assertRefused("ID_MSG_REQUIRES_CELLS_TO_BE_IDENTICALLY_SIZED");
        TestSupport.onEdt(() -> {
            CellRangeSet two = new CellRangeSet(new CellArea(0, 0, 1, 0));
            two.add(new CellArea(0, 4, 1, 4));
            view.setSelection(two);
        });
        assertRefused("ID_MSG_MULTIPLE_SELECTION_NOT_VALID");
        // Cell (10, 10) has no data around it, so no list is found.
        TestSupport.onEdt(() -> view.selectCell(10, 10));
        assertRefused("ID_MSG_NO_LIST_FOUND");
        // None of the refused sorts left an entry to undo.
        TestSupport.onEdt(() -> assertEquals(false, doc.getActiveUndoManager().canUndo()));
    }
}
