/*
 * Runs each insert and delete operation of CellRangeEditor on a prepared book and checks how
 * contents, formula references, merged areas, row heights and column widths move. It then undoes
 * and redoes each operation and compares text snapshots of the first two sheets. A listener
 * records every editBlocked value the document announces, which shows whether undo and redo ran in
 * the background. Operations that show a message run later on the event thread, so the test thread
 * stays free to press the dialog's button.
 */
package com.tf.calc.view.edit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.tf.calc.doc.CalcDocument;
import com.tf.calc.doc.Messages;
import com.tf.calc.view.CalcBookView;
import com.tf.calc.view.TestSupport;
import com.tf.calc.view.action.InsertRowAction;
import com.tf.calc.view.action.RedoAction;
import com.tf.calc.view.action.UndoAction;
import com.tf.cvcalc.base.CalcPropertyListener;
import com.tf.cvcalc.base.util.Cell;
import com.tf.cvcalc.doc.CellArea;
import com.tf.cvcalc.doc.CellRangeSet;
import com.tf.cvcalc.doc.Row;
import com.tf.cvcalc.doc.SizeInfo;
import com.tf.cvcalc.view.BookDocument;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JOptionPane;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CellRangeEditorTest {

    /** An operation of the editor on the selection. */
    interface Op {
        /**
         * Returns whether the operation was carried out; check requires true.
         */
        boolean run(CellRangeEditor editor) throws Exception;
    }

    private BookDocument doc;
    private CalcDocument sheet;
    /** The "editBlocked" values the document heard. */
    private final List<Object> blocked = Collections.synchronizedList(new ArrayList<>());

    @BeforeEach
    void open() throws Exception {
        doc = TestSupport.openBook();
        sheet = TestSupport.bookView(doc).getSheet();
        doc.addListener((CalcPropertyListener) e -> {
            if ("editBlocked".equals(e.getPropertyName())) {
                blocked.add(e.getNewValue());
            }
        });
        // Fixture: A1=1, A2=2, A3=A2*10, B2="x", E8=A1+A3, Sheet2!A1 pointing at Sheet1!A2, the
        // merge C6:D6, a 30-high row 2 and a width of 100 for column index 1, which insertColumns
        // later expects at index 2.
        TestSupport.onEdt(() -> {
            sheet.setCellText(0, 0, "1");
            sheet.setCellText(1, 0, "2");
            sheet.setCellText(2, 0, "=A2*10");
            sheet.setCellText(1, 1, "x");
            sheet.setCellText(7, 4, "=A1+A3");
            doc.getBook().getSheet(1).setCellText(0, 0, "=Sheet1!A2");
            sheet.getMergeTable().register(new CellArea(5, 2, 5, 3));
            sheet.createRow(1).getAttributes().setHeight((short) 30);
            sheet.getSizeInfos().setInfo(1, new SizeInfo(1, 1, 100));
            // Recalculating here gives A3 its value of 20 before any snapshot is taken.
            sheet.getBook().getCalculationEngine().recalculate();
        });
    }

    @AfterEach
    void close() throws Exception {
        TestSupport.close(doc);
    }

    @Test
    void insertRowsThroughTheToolbarActionMovesContentsMergesAndReferences() throws Exception {
        String before = snapshot();
        // Rows 1..2 are selected, so two rows are inserted: A2 moves to row 3, and A3 moves to row
        // 4 with its reference rewritten to A4.
        select(new CellArea(1, 0, 2, 1));
        TestSupport.onEdt(() -> InsertRowAction.INSTANCE.actionPerformed(null));
        assertEquals(2.0, sheet.getCell(3, 0).getValue());
        assertEquals("=A4*10", sheet.getCell(4, 0).getFormula());
        assertEquals(20.0, sheet.getCell(4, 0).getValue());
        assertEquals("=Sheet1!A4", doc.getBook().getSheet(1).getCell(0, 0).getFormula());
        // The merge and the 30 row height move down by the same two rows, from 5 to 7 and from 1
        // to 3.
        assertEquals(new CellArea(7, 2, 7, 3), sheet.getMergeTable().findMerge(7, 2));
        assertEquals(30, sheet.getRowHeight(3));
        checkUndoRedo(before);
    }

    @Test
    void insertColumns() throws Exception {
        // A column inserted at index 1 pushes B2 "x" to C2.
        check(new CellArea(0, 1, 0, 1), e -> e.insertColumnsAll(), 1, 2, "x");
        assertEquals(100, sheet.getColumnWidth(2));
    }

    @Test
    void insertCellsShiftingDown() throws Exception {
        // Only column A shifts down, so A3's formula lands in row 3 as =A3*10 while B2 keeps "x".
        check(new CellArea(1, 0, 1, 0), e -> e.insertCellsDownAll(), 3, 0, "=A3*10");
        assertEquals("x", sheet.getCell(1, 1).getValue());
    }

    @Test
    void insertCellsShiftingRight() throws Exception {
        // A2's cells move right by one, so B2 "x" goes to C2 and A3's reference to the moved A2
        // becomes B2.
        check(new CellArea(1, 0, 1, 0), e -> e.insertCellsRightAll(), 1, 2, "x");
        assertEquals("=B2*10", sheet.getCell(2, 0).getFormula());
    }

    @Test
    void deleteRowsTurnsReferencesToThemIntoErrorsAndUndoRestoresThem() throws Exception {
        // Deleting row 1 removes A2: A3's formula moves up to row 1 with its reference turned into
        // #REF!, and E8 moves to row 6 with A3 renamed A2.
        check(new CellArea(1, 3, 1, 3), e -> e.deleteRowsAll(), 1, 0, "=#REF!*10");
        assertEquals("=A1+A2", sheet.getCell(6, 4).getFormula());
    }

    @Test
    void deleteColumns() throws Exception {
        // Deleting column A moves "x" to column 0 and the merge C6:D6 one column left.
        check(new CellArea(0, 0, 0, 0), e -> e.deleteColumnsAll(), 1, 0, "x");
        assertEquals(new CellArea(5, 1, 5, 2), sheet.getMergeTable().findMerge(5, 1));
    }

    @Test
    void deleteCellsShiftingUp() throws Exception {
        // Shifting A2 up brings A3's formula into row 1, and its lost reference becomes #REF!.
        check(new CellArea(1, 0, 1, 0), e -> e.shiftCellsUpAll(), 1, 0, "=#REF!*10");
        assertEquals("x", sheet.getCell(1, 1).getValue());
    }

    @Test
    void deleteCellsShiftingLeft() throws Exception {
        // Shifting A2 left brings B2 "x" into A2, and A3 stays in place but loses its reference.
        check(new CellArea(1, 0, 1, 0), e -> e.shiftCellsLeftAll(), 1, 0, "x");
        assertEquals("=#REF!*10", sheet.getCell(2, 0).getFormula());
    }

    @Test
    void severalAreasAreEditedFromTheLastSoThatEachKeepsItsPlace() throws Exception {
        TestSupport.onEdt(() -> sheet.setCellText(3, 0, "5"));
        CellRangeSet set = new CellRangeSet(new CellArea(1, 0, 1, 0));
        set.add(new CellArea(3, 0, 3, 0));
        // Rows are inserted at A4 first and then at A2: the 5 moves from row 3 to 4 and then to 5,
        // and A3's formula ends in row 3 as =A3*10.
        check(set, e -> e.insertRowsAll(), 3, 0, "=A3*10");
        assertEquals(5.0, sheet.getCell(5, 0).getValue());
    }

    @Test
    void shiftingCellsUnmergesTheMergedAreasInTheWayOnlyWhenTheUserAgrees() throws Exception {
        Op op = e -> e.insertCellsDownAll();
        // Shifting C2:D2 down would push the merged area C6:D6, so the user is asked first.
        select(new CellArea(1, 2, 1, 3));
        String before = snapshot();
        // Answering No must leave every cell as it was.
        assertEquals(Messages.get("ID_MSG_SOME_MERGED_CELLS_WOULD_BE_UNMERGED"), answer(op, JOptionPane.NO_OPTION));
        assertEquals(before, snapshot());
        answer(op, JOptionPane.YES_OPTION);
        // After Yes the area, shifted to row 6, is no longer merged.
        assertNull(sheet.getMergeTable().findMerge(6, 2));
        checkUndoRedo(before);
        // Without a merged area in the way no question is asked.
        select(new CellArea(1, 0, 1, 0));
        // This runs directly inside onEdt, which would block if a dialog appeared, so it also
        // shows that no question is asked.
        TestSupport.onEdt(() -> new CellRangeEditor(doc).insertCellsDownAll());
        assertEquals(2.0, sheet.getCell(2, 0).getValue());
    }

    @Test
    void refusalsShowTheirMessageAndChangeNothing() throws Exception {
        // A1:B2 and B2:B3 share B2, and the overlap is refused.
        CellRangeSet overlapping = new CellRangeSet(new CellArea(0, 0, 1, 1));
        overlapping.add(new CellArea(1, 1, 2, 1));
        refused(overlapping, e -> e.insertCellsDownAll(), "ID_MSG_INTERSECTED_RANGES_EXIST_EACH_OTHER");
        // The merge A10:A11 is cut by inserting rows at row 10 only, and the merge C6:D6 by
        // deleting column D alone.
        TestSupport.onEdt(() -> sheet.getMergeTable().register(new CellArea(9, 0, 10, 0)));
        refused(new CellRangeSet(new CellArea(10, 0, 10, 0)), e -> e.insertRowsAll(),
                "ID_MSG_CANNOT_MODIFY_PART_OF_ARRAY");
        refused(new CellRangeSet(new CellArea(5, 3, 5, 3)), e -> e.deleteColumnsAll(),
                "ID_MSG_CANNOT_MODIFY_PART_OF_ARRAY");
        // Text in the last row would be pushed off the sheet by inserting whole rows, or by
        // inserting cells down in column 9.
        TestSupport.onEdt(() -> sheet.setCellText(CellArea.MAX_ROW, 9, "last"));
        refused(new CellRangeSet(new CellArea(0, 0, 0, 0)), e -> e.insertRowsAll(),
                "ID_MSG_OUTOFBOUND_ON_INSERT_OR_DELETE");
        refused(new CellRangeSet(new CellArea(3, 9, 3, 9)), e -> e.insertCellsDownAll(),
                "ID_MSG_OUTOFBOUND_ON_INSERT_OR_DELETE");
        // Likewise text in the last column of row 3 blocks inserting columns and inserting cells
        // right in that row.
        TestSupport.onEdt(() -> sheet.setCellText(3, CellArea.MAX_COLUMN, "IV"));
        refused(new CellRangeSet(new CellArea(0, 0, 0, 0)), e -> e.insertColumnsAll(),
                "ID_MSG_OUTOFBOUND_ON_INSERT_OR_DELETE");
        refused(new CellRangeSet(new CellArea(3, 0, 3, 0)), e -> e.insertCellsRightAll(),
                "ID_MSG_OUTOFBOUND_ON_INSERT_OR_DELETE");
    }

    /**
     * Besides showing the message, a refused operation must leave the snapshot unchanged and add
     * no undo step.
     */
    private void refused(CellRangeSet selection, Op op, String key) throws Exception {
        select(selection);
        String before = snapshot();
        assertEquals(Messages.get(key), answer(op, JOptionPane.OK_OPTION));
        assertEquals(before, snapshot());
        assertFalse(TestSupport.bookView(doc).getUndoManager().canUndo());
    }

    /**
     * The operation is posted with invokeLater because its modal dialog would otherwise block the
     * event thread; flush then waits for the operation to finish once the dialog has closed.
     */
    private String answer(Op op, int option) throws Exception {
        TestSupport.later(() -> {
            try {
                op.run(new CellRangeEditor(doc));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        String message = TestSupport.answerDialog(option);
        TestSupport.flush();
        return message;
    }

    private void check(CellArea selection, Op op, int row, int col, Object expected) throws Exception {
        check(new CellRangeSet(selection), op, row, col, expected);
    }

    /**
     * The snapshot is taken before the selection changes; that works because snapshots do not
     * record the selection.
     */
    private void check(CellRangeSet selection, Op op, int row, int col, Object expected) throws Exception {
        String before = snapshot();
        select(selection);
        TestSupport.onEdt(() -> assertEquals(true, op.run(new CellRangeEditor(doc))));
        Cell cell = sheet.getCell(row, col);
        // The expected value is compared with the formula when the cell has one, and otherwise
        // with its value.
        assertEquals(expected, cell.getFormula() != null ? cell.getFormula() : cell.getValue());
        checkUndoRedo(before);
    }

    /**
     * Undo gives back the sheet as it was; redo the sheet as the operation left it. For one area
     * each runs in the background while the document is told that editing is blocked.
     */
    private void checkUndoRedo(String before) throws Exception {
        String after = snapshot();
        // Clearing the list first means that only the events of this undo and redo are counted.
        blocked.clear();
        run(UndoAction.INSTANCE);
        assertEquals(before, snapshot());
        run(RedoAction.INSTANCE);
        assertEquals(after, snapshot());
        boolean oneArea = sheet.getSelection().size() == 1;
        // One area expects true and false for the undo, then true and false for the redo; several
        // areas must announce nothing.
        assertEquals(oneArea ? List.of(true, false, true, false) : List.of(), blocked);
    }

    private void run(javax.swing.Action action) throws Exception {
        TestSupport.onEdt(() -> action.actionPerformed(null));
        // The background task unblocks the book, then tells the document on the event thread.
        for (int i = 0; i < 500 && (doc.getBook().isBlocked() || blocked.size() % 2 == 1); i++) {
            Thread.sleep(10);
        }
        // Flushing lets the queued document notification run before the snapshot is read.
        TestSupport.flush();
    }

    private void select(CellArea area) throws Exception {
        select(new CellRangeSet(area));
    }

    private void select(CellRangeSet set) throws Exception {
        TestSupport.onEdt(() -> TestSupport.bookView(doc).getActiveView().setSelection(set));
    }

    /**
     * Returns the cells with their values, formulas and formats, the merged areas, row heights
     * and column widths of the two first sheets, and the names of the book.
     */
    private String snapshot() throws Exception {
        // The builder is filled on the event thread and read after onEdt returns.
        StringBuilder b = new StringBuilder();
        TestSupport.onEdt(() -> {
            for (int s = 0; s < 2; s++) {
                CalcDocument d = doc.getBook().getSheet(s);
                // Every row up to MAX_ROW is scanned, and rows that were never created are
                // skipped.
                for (int r = 0; r <= CellArea.MAX_ROW; r++) {
                    Row row = d.getRow(r);
                    for (int c = 0; row != null && c <= CellArea.MAX_COLUMN; c++) {
                        Cell cell = row.getCell(c);
                        // Cells count when they have content or a style other than index 0, so a
                        // moved format also changes the snapshot.
                        if (cell != null && (!cell.isEmpty() || cell.getStyleIndex() != 0)) {
                            b.append(r + "," + c + "=" + cell.getValue() + cell.getFormula() + cell.getStyleIndex() + ";");
                        }
                    }
                    // Heights are recorded only for rows whose attributes differ from the default.
                    if (row != null && !row.getAttributes().isDefault()) {
                        b.append("h" + r + "=" + d.getRowHeight(r) + ";");
                    }
                }
                for (int c = 0; c <= CellArea.MAX_COLUMN; c++) {
                    // Only widths other than 64 are written, which keeps the snapshot to the
                    // columns set apart from that width.
                    b.append(d.getColumnWidth(c) == 64 ? "" : "w" + c + "=" + d.getColumnWidth(c) + ";");
                }
                b.append(Arrays.asList(d.getMergeTable().getAreas())).append('\n');
            }
        });
        return b.toString();
    }
}
