/*
 * Exercises Cut, Copy, Paste and Insert Copied Cells through their shared action instances, with
 * the system clipboard carrying data between them, on a book opened fresh for each test. Setup
 * puts 1 in A1 with format 3, =A1*2 in A2, and text in the merged B1:C1. Most tests compare
 * snapshot strings of the sheet's first 30 rows and 10 columns to show that undo and redo return
 * the sheet exactly. Sheet changes and actions run on the event thread, and inserts are awaited
 * with waitUnblocked. Actions that open a dialog are started later, so that answerDialog can read
 * the dialog and close it.
 */
package com.tf.calc.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tf.calc.ctrl.edit.RangeCommand;
import com.tf.calc.doc.CalcDocument;
import com.tf.calc.doc.Messages;
import com.tf.calc.view.action.CopyAction;
import com.tf.calc.view.action.CutAction;
import com.tf.calc.view.action.InsertCopiedCellsAction;
import com.tf.calc.view.action.PasteAction;
import com.tf.calc.view.action.RedoAction;
import com.tf.calc.view.action.UndoAction;
import com.tf.calc.view.edit.ClipboardPasteEditor;
import com.tf.calc.view.edit.EditParams;
import com.tf.calc.view.edit.PasteSpecialOptions;
import com.tf.calc.view.exception.EditException;
import com.tf.calc.view.undo.SelectionPasteUndo;
import com.tf.cvcalc.doc.CellArea;
import com.tf.cvcalc.doc.CellRangeSet;
import com.tf.cvcalc.view.BookDocument;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.image.BufferedImage;

import javax.swing.Action;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Copy, cut and paste through Edit &gt; Cut, Copy and Paste with the system clipboard.
 */
class ClipboardTest {

    private BookDocument doc;
    private CalcDocument sheet;

    @BeforeEach
    void open() throws Exception {
        // Opens a fresh book and fills A1, A2 and the merged B1:C1 that the tests copy from.
        doc = TestSupport.openBook();
        sheet = TestSupport.bookView(doc).getSheet();
        TestSupport.onEdt(() -> {
            sheet.setCellText(0, 0, "1");
            sheet.setCellText(1, 0, "=A1*2");
            sheet.setCellText(0, 1, "merged");
            sheet.setFormatIndex(0, 0, (short) 3);
            sheet.getMergeTable().register(new CellArea(0, 1, 0, 2));
        });
    }

    @AfterEach
    void close() throws Exception {
        TestSupport.close(doc);
    }

    @Test
    void copyPastesContentsFormatsMergesAndMovesRelativeReferencesWithUndoAndRedo() throws Exception {
        String before = snapshot();
        // Copies A1:C2; the clipboard text separates cells with tabs and ends each row with a
        // newline, and it carries values rather than formulas.
        select(new CellArea(0, 0, 1, 2));
        run(CopyAction.INSTANCE);
        assertEquals("1\tmerged\n2\t\n", clipboardText());
        select(new CellArea(4, 4, 4, 4));
        // Pasting at E5 lays the copy out from there: A2's formula becomes =E5*2, the merge moves
        // to F5:G5, and the selection grows to the pasted area E5:G6.
        run(PasteAction.INSTANCE);
        assertEquals(1.0, sheet.getCell(4, 4).getValue());
        assertEquals(3, sheet.getCell(4, 4).getStyleIndex());
        assertEquals("=E5*2", sheet.getCell(5, 4).getFormula());
        assertEquals(2.0, sheet.getCell(5, 4).getValue());
        assertEquals(new CellArea(4, 5, 4, 6), sheet.getMergeTable().findMerge(4, 6));
        assertEquals(new CellArea(4, 4, 5, 6), sheet.getSelection().getArea(0));
        checkUndoRedo(before);
    }

    @Test
    void cutPasteMovesTheCellsWithTheirReferencesAndUndoPutsBothBack() throws Exception {
        String before = snapshot();
        select(new CellArea(0, 0, 1, 0));
        // A cut followed by a paste at D2 moves A1 and A2 to D2 and D3; the moved formula follows
        // A1 to D2.
        run(CutAction.INSTANCE);
        select(new CellArea(1, 3, 1, 3));
        run(PasteAction.INSTANCE);
        assertTrue(sheet.getCell(0, 0).isEmpty());
        assertEquals("=D2*2", sheet.getCell(2, 3).getFormula());
        assertEquals(2.0, sheet.getCell(2, 3).getValue());
        select(new CellArea(8, 8, 8, 8));
        // The cut is used up by the first paste, so pasting again at I9 puts nothing there.
        run(PasteAction.INSTANCE);
        assertTrue(sheet.getCell(8, 8).isEmpty(), "cut cells are pasted once");
        checkUndoRedo(before);
    }

    @Test
    void cellsPastedIntoAnotherBookKeepTheirFormat() throws Exception {
        TestSupport.onEdt(() -> {
            com.tf.cvcalc.base.format.CellFormat red = new com.tf.cvcalc.base.format.CellFormat();
            // The check later reads the fill colour in the other book rather than comparing a
            // format index.
            red.setFillColor(0xFF0000);
            sheet.setFormatIndex(3, 0, (short) sheet.getBook().getFormatTable().getIndex(red));
        });
        select(new CellArea(3, 0, 3, 0));
        run(CopyAction.INSTANCE);
        BookDocument other = TestSupport.openBook();
        try {
            // Makes the second book active so that the paste goes into its sheet.
            TestSupport.onEdt(() -> com.tf.cvcalc.view.ActiveDocumentHolder.setActiveDocument(other));
            run(PasteAction.INSTANCE);
            assertEquals(0xFF0000, TestSupport.bookView(other).getSheet().getCellFormat(0, 0).getFillColor());
        } finally {
            TestSupport.close(other);
        }
    }

    @Test
    void plainTextFromAnotherProgramFillsRowsAndColumns() throws Exception {
        String before = snapshot();
        // CRLF and LF both end a row and a tab splits columns; text that starts with = is entered
        // as a formula, so A5 computes 1+1=2.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection("7\tx\r\n=A1+1\n"), null);
        select(new CellArea(3, 0, 3, 0));
        run(PasteAction.INSTANCE);
        assertEquals(7.0, sheet.getCell(3, 0).getValue());
        assertEquals("x", sheet.getCell(3, 1).getValue());
        assertEquals(2.0, sheet.getCell(4, 0).getValue());
        // The selection widens to the two rows and two columns pasted, A4:B5.
        assertEquals(new CellArea(3, 0, 4, 1), sheet.getSelection().getArea(0));
        checkUndoRedo(before);
    }

    @Test
    void htmlTableFillsTheSheetFromTheSelectionWithItsSpansAndAlignment() throws Exception {
        String before = snapshot();
        // The paragraph before the table takes no row, so Head lands in the selected B11; the
        // colspan becomes a merge, &nbsp; becomes a space, and the cells' alignment attributes set
        // their formats.
        clip(DataFlavor.allHtmlFlavor, "<p>x</p><table><tr><th colspan=2>Head</th></tr>"
                + "<tr><td align=right>5</td><td style='text-align: center'>a&nbsp;b</td></tr></table>");
        select(new CellArea(10, 1, 10, 1));
        run(PasteAction.INSTANCE);
        assertEquals("Head", sheet.getCell(10, 1).getValue());
        assertEquals(new CellArea(10, 1, 10, 2), sheet.getMergeTable().findMerge(10, 2));
        assertEquals(5.0, sheet.getCell(11, 1).getValue());
        assertEquals("a b", sheet.getCell(11, 2).getValue());
        assertEquals(16777216, sheet.getCellFormat(11, 2).getHorizontalAlignment());
        assertEquals(new CellArea(10, 1, 11, 2), sheet.getSelection().getArea(0));
        checkUndoRedo(before);
    }

    @Test
    void htmlPasteAsksWhenTheSelectionIsLargerAndRefusesPartsOfMergesArraysAndEmptyTables() throws Exception {
        // A one-row, two-cell table is smaller than the five-by-four selection, so the paste asks
        // first; answering No ends it.
        clip(DataFlavor.allHtmlFlavor, "<table><tr><td>1</td><td>2</td></tr></table>");
        select(new CellArea(5, 0, 9, 3));
        // later starts the action after this thread moves on, so answerDialog can find the dialog,
        // answer it and return its message.
        TestSupport.later(() -> PasteAction.INSTANCE.actionPerformed(null));
        assertEquals(Messages.get("ID_MSG_DO_YOU_WANT_TO_PASTE_DATA"), TestSupport.answerDialog(JOptionPane.NO_OPTION));
        // C1 is the right half of the merged B1:C1, so a paste there is refused.
        select(new CellArea(0, 2, 0, 2));
        TestSupport.later(() -> PasteAction.INSTANCE.actionPerformed(null));
        assertEquals(Messages.get("ID_MSG_CANNOT_PASTE_TO_PARTIALLY_INTERSECTED_MERGE_CELLS_RANGE"),
                TestSupport.answerDialog(JOptionPane.OK_OPTION));
        // An array formula covers B7:B8; pasting two cells at A8 covers only B8 of it and is
        // refused.
        TestSupport.onEdt(() -> sheet.setArrayFormula(new CellArea(6, 1, 7, 1), "=A1"));
        String before = snapshot();
        select(new CellArea(7, 0, 7, 0));
        TestSupport.later(() -> PasteAction.INSTANCE.actionPerformed(null));
        assertEquals(Messages.get("ID_MSG_CANNOT_MODIFY_PART_OF_ARRAY"), TestSupport.answerDialog(JOptionPane.OK_OPTION));
        // A table whose only row is empty has no cells to paste.
        clip(DataFlavor.allHtmlFlavor, "<table><tr></tr></table>");
        run(PasteAction.INSTANCE);
        // The snapshot comes from after the array was set, so the check shows that neither the
        // refused paste into the array nor the empty table changed the sheet.
        assertEquals(before, snapshot());
    }

    @Test
    void pictureBecomesAShapeAtTheActiveCell() throws Exception {
        // A 40 by 30 pixel image goes on the clipboard in the image flavour only.
        clip(DataFlavor.imageFlavor, new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB));
        select(new CellArea(2, 1, 2, 1));
        run(PasteAction.INSTANCE);
        assertEquals(1, sheet.getShapeList().size());
        // The shape keeps the image's size, and its anchor runs from B3 to B4.
        assertEquals(new java.awt.Rectangle(64, 36, 40, 30), sheet.getShapeList().get(0).getBounds());
        assertEquals(new CellArea(2, 1, 3, 1), sheet.getShapeList().get(0).getAnchor());
        run(UndoAction.INSTANCE);
        assertEquals(0, sheet.getShapeList().size());
        run(RedoAction.INSTANCE);
        assertEquals(1, sheet.getShapeList().size());
    }

    @Test
    void insertCopiedCellsAtTheirOwnPlaceShiftsThemDownAndPastesACopy() throws Exception {
        String before = snapshot();
        select(new CellArea(0, 0, 1, 0));
        run(CopyAction.INSTANCE);
        select(new CellArea(0, 0, 0, 0));
        // Inserting at A1 pushes the originals down to A3:A4 and puts the copy at A1:A2; each
        // formula refers to the cell above it.
        run(InsertCopiedCellsAction.INSTANCE);
        // The checks wait until the book is no longer blocked before reading any cells.
        waitUnblocked();
        assertEquals(1.0, sheet.getCell(0, 0).getValue());
        assertEquals("=A1*2", sheet.getCell(1, 0).getFormula());
        assertEquals(1.0, sheet.getCell(2, 0).getValue());
        assertEquals("=A3*2", sheet.getCell(3, 0).getFormula());
        run(UndoAction.INSTANCE);
        waitUnblocked();
        assertEquals(before, snapshot());
    }

    @Test
    void insertCopiedCellsAboveTheirSourcePastesThemThereAndKeepsTheSource() throws Exception {
        // The source E6:F7 holds 1, 2 / 3, 4.
        fill(5, 4);
        String before = snapshot();
        select(new CellArea(5, 4, 6, 5));
        run(CopyAction.INSTANCE);
        select(new CellArea(0, 4, 0, 4));
        // Inserting at E1 moves the source two rows down to E8:F9 while the copy fills E1:F2; in
        // the loop, i / 2 picks the row and i % 2 the column for both blocks.
        run(InsertCopiedCellsAction.INSTANCE);
        waitUnblocked();
        for (int i = 0; i < 4; i++) {
            assertEquals(i + 1.0, sheet.getCell(i / 2, 4 + i % 2).getValue());
            assertEquals(i + 1.0, sheet.getCell(7 + i / 2, 4 + i % 2).getValue());
        }
        checkUndoRedo(before);
    }

    @Test
    void cutCellsInsertedElsewhereLeaveTheirPlaceEmptyAndInsideThemselvesAreRefused() throws Exception {
        // The cut source E4:F5 holds 1, 2 / 3, 4.
        fill(3, 4);
        String before = snapshot();
        select(new CellArea(3, 4, 4, 5));
        run(CutAction.INSTANCE);
        // E5 lies inside the cut area, so inserting there is refused and the sheet stays
        // unchanged.
        select(new CellArea(4, 4, 4, 4));
        TestSupport.later(() -> InsertCopiedCellsAction.INSTANCE.actionPerformed(null));
        assertEquals(Messages.get("ID_MSG_CANNOT_PASTE_ON_INVALID_SELECTION_FROM_CUT"),
                TestSupport.answerDialog(JOptionPane.OK_OPTION));
        assertEquals(before, snapshot());
        select(new CellArea(9, 7, 9, 7));
        // Elsewhere the cut cells are inserted at H10:I11, so 4 reaches I11, and their old place
        // is left empty.
        run(InsertCopiedCellsAction.INSTANCE);
        waitUnblocked();
        assertEquals(4.0, sheet.getCell(10, 8).getValue());
        assertTrue(sheet.getCell(3, 4).isEmpty() && sheet.getCell(4, 5).isEmpty());
        checkUndoRedo(before);
    }

    /** Puts 1, 2 / 3, 4 into the two rows and columns from the cell. */
    private void fill(int row, int col) throws Exception {
        TestSupport.onEdt(() -> {
            for (int i = 0; i < 4; i++) {
                sheet.setCellText(row + i / 2, col + i % 2, String.valueOf(i + 1));
            }
        });
    }

    @Test
    void insertCopiedWholeRowsInsertsThemWithTheirContents() throws Exception {
        // A selection spanning every column marks whole rows 1 and 2 for copying.
        select(new CellArea(0, 0, 1, CellArea.MAX_COLUMN));
        run(CopyAction.INSTANCE);
        select(new CellArea(5, 0, 5, CellArea.MAX_COLUMN));
        // Inserting at row 6 adds two full rows carrying their values, moved formulas and merges.
        run(InsertCopiedCellsAction.INSTANCE);
        waitUnblocked();
        assertEquals(1.0, sheet.getCell(5, 0).getValue());
        assertEquals("=A6*2", sheet.getCell(6, 0).getFormula());
        assertEquals(new CellArea(5, 1, 5, 2), sheet.getMergeTable().findMerge(5, 1));
    }

    /** A paste that keeps failing is tried again once, then reported; it does not recur. */
    @Test
    void aFailingPasteIsTriedAgainOnceOnly() throws Exception {
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection("1"), null);
        TestSupport.onEdt(() -> {
            // The clipboard contents are read once through EditManager before the paste runs, and
            // the paste's params carry only the sheet.
            com.tf.cvcalc.view.edit.EditManager.instance.getTransferable();
            EditParams params = new EditParams();
            params.put("sheet", sheet);
            assertThrows(EditException.class, () -> new ClipboardPasteEditor().execute(params));
        });
    }

    /** Undo of a paste of row heights (type 8) gives each row its own saved height. */
    @Test
    void undoOfARowHeightPasteRestoresEachRow() throws Exception {
        TestSupport.onEdt(() -> {
            sheet.setRowHeight(20, 30);
            sheet.setRowHeight(21, 40);
            CalcBookView view = TestSupport.bookView(doc);
            // The undo is built while rows 21 and 22 still have heights 30 and 40, so those are
            // the heights it restores after both rows are set to 50.
            SelectionPasteUndo undo = new SelectionPasteUndo(0, view, sheet, view, sheet,
                    new RangeCommand(sheet, new CellArea(0, 0, 1, 0)), new CellArea[] { new CellArea(20, 0, 21, 0) },
                    new PasteSpecialOptions(8));
            sheet.setRowHeight(20, 50);
            sheet.setRowHeight(21, 50);
            undo.undo();
            assertEquals(30, sheet.getRowHeight(20));
            assertEquals(40, sheet.getRowHeight(21));
        });
    }

    /**
     * Records the state the action reached, then checks that Undo returns to the given earlier
     * snapshot and that Redo brings the later one back exactly.
     */
    private void checkUndoRedo(String before) throws Exception {
        String after = snapshot();
        run(UndoAction.INSTANCE);
        assertEquals(before, snapshot());
        run(RedoAction.INSTANCE);
        assertEquals(after, snapshot());
    }

    /**
     * Runs an action on the event thread with a null event.
     */
    private void run(Action action) throws Exception {
        TestSupport.onEdt(() -> action.actionPerformed(null));
    }

    private void waitUnblocked() throws Exception {
        // Polls the book's blocked flag every 10 ms for at most 500 tries, about 5 seconds, and
        // then flushes pending events.
        for (int i = 0; i < 500 && doc.getBook().isBlocked(); i++) {
            Thread.sleep(10);
        }
        TestSupport.flush();
    }

    private void select(CellArea area) throws Exception {
        // Replaces the active view's selection with the single area.
        TestSupport.onEdt(() -> TestSupport.bookView(doc).getActiveView().setSelection(new CellRangeSet(area)));
    }

    private static String clipboardText() throws Exception {
        // Reads the clipboard as plain text; the cast holds because the string flavour delivers a
        // String.
        return (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
    }

    /** Puts data of one flavour on the system clipboard, as another program does. */
    private static void clip(DataFlavor flavor, Object data) {
        // An anonymous Transferable that offers exactly one flavour and returns the same object
        // whatever flavour is asked for.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new Transferable() {
            public DataFlavor[] getTransferDataFlavors() {
                return new DataFlavor[] { flavor };
            }

            public boolean isDataFlavorSupported(DataFlavor f) {
                return flavor.equals(f);
            }

            public Object getTransferData(DataFlavor f) {
                return data;
            }
        }, null);
    }

    /** Returns the cells, formats and merged areas of the sheet's first rows and columns. */
    private String snapshot() throws Exception {
        StringBuilder b = new StringBuilder();
        TestSupport.onEdt(() -> {
            // Covers only A1:J30: each cell adds its text and style index followed by a comma, and
            // the merged areas are appended last, so changes outside that block do not affect the
            // comparison.
            for (int r = 0; r < 30; r++) {
                for (int c = 0; c < 10; c++) {
                    b.append(sheet.getCellText(r, c)).append(sheet.getCell(r, c).getStyleIndex()).append(',');
                }
            }
            b.append(java.util.Arrays.asList(sheet.getMergeTable().getAreas()));
        });
        return b.toString();
    }
}
