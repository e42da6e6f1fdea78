/*
 * Tests undo and redo of spreadsheet edits made through the book view: clearing cells, moving and
 * recolouring shapes, comment changes, added shapes and handle items, and range edits. open()
 * gives each test a fresh book, and close() closes it afterwards. Each test runs its body on the
 * event dispatch thread through TestSupport.onEdt. The body changes the sheet, then either
 * triggers an edit through events or controls, or builds one and posts it. It then undoes and
 * redoes through the document's active undo manager and checks text, formats, shapes, comments and
 * the selection. All helpers read the fields set by open(), so they only work between setup and
 * teardown.
 */
package com.tf.calc.view.undo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tf.calc.doc.CalcDocument;
import com.tf.calc.view.CalcBookView;
import com.tf.calc.view.CalcView;
import com.tf.calc.view.TestSupport;
import com.tf.calc.view.ui.DrawingFormatBar;
import com.tf.common.control.TFColorChooser;
import com.tf.cvcalc.base.format.CellFormat;
import com.tf.cvcalc.doc.CellArea;
import com.tf.cvcalc.doc.CellComment;
import com.tf.cvcalc.doc.CellRangeSet;
import com.tf.cvcalc.doc.CommentList;
import com.tf.cvcalc.doc.EditHandle;
import com.tf.cvcalc.doc.util.CellUpdateParams;
import com.tf.cvcalc.view.BookDocument;
import com.tf.cvcalc.view.MessageBox;
import com.tf.drawing.DrawingObject;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.undo.UndoableEdit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class RemainingEditsTest {

    /**
     * These four fields are the open book, its view, the view of the active sheet and that view's
     * sheet; each test gets new values from open().
     */
    private BookDocument doc;
    private CalcBookView bookView;
    private CalcView view;
    private CalcDocument sheet;

    @BeforeEach
    void open() throws Exception {
        doc = TestSupport.openBook();
        bookView = TestSupport.bookView(doc);
        view = bookView.getActiveView();
        sheet = view.getSheet();
    }

    @AfterEach
    void close() throws Exception {
        TestSupport.close(doc);
    }

    /**
     * Posts a hand-built edit to the book view's undo support, so undo() and redo() reach it. The
     * tests make the change themselves, so posting only records it.
     */
    private void post(UndoableEdit edit) {
        bookView.getUndoSupport().postEdit(edit);
    }

    /**
     * undo() and redo() both go through the document's active undo manager, the same one that the
     * view's own commands are checked against.
     */
    private void undo() {
        doc.getActiveUndoManager().undo();
    }

    private void redo() {
        doc.getActiveUndoManager().redo();
    }

    /**
     * Joins the text of one column over rows firstRow to lastRow with commas between fields and
     * none at the end. For example, rows 0 to 3 with only row 3 holding "keep" give ",,,keep":
     * four fields, three commas.
     */
    private String texts(int firstRow, int lastRow, int col) {
        StringBuilder s = new StringBuilder();
        for (int r = firstRow; r <= lastRow; r++) {
            s.append(sheet.getCellText(r, col)).append(r < lastRow ? "," : "");
        }
        return s.toString();
    }

    /**
     * Dispatches one left-button mouse event of the given id at view coordinates. The button-down
     * mask is set on every event so a drag counts as a left-button drag.
     */
    private void mouse(int id, int x, int y) {
        view.dispatchEvent(new MouseEvent(view, id, 0, InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
    }

    @Test
    void deleteKeyClearsTheSelectedRangesKeepingFormatsAndUndoRedoIt() throws Exception {
        TestSupport.onEdt(() -> {
            sheet.setCellText(0, 0, "5");
            sheet.setCellText(1, 0, "=A1*2");
            sheet.setCellText(0, 2, "x");
            sheet.setCellText(3, 0, "keep");
            CellFormat centred = new CellFormat();
            centred.setHorizontalAlignment(CellFormat.ALIGN_CENTER);
            // The format table index is narrowed to a short for setFormatIndex. The centred
            // alignment lets the test check that Delete clears contents but keeps formats.
            sheet.setFormatIndex(0, 0, (short) sheet.getBook().getFormatTable().getIndex(centred));
            // The selection has two areas, rows 0 to 1 of column 0 and row 0 of column 2. Row 3 is
            // left out so its "keep" shows that the clear stays inside the selection.
            CellRangeSet selection = new CellRangeSet(new CellArea(0, 0, 1, 0));
            selection.add(new CellArea(0, 2, 0, 2));
            view.setSelection(selection);
            view.dispatchEvent(new KeyEvent(view, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED));
            assertEquals(",,,keep|", texts(0, 3, 0) + "|" + sheet.getCellText(0, 2));
            assertEquals(CellFormat.ALIGN_CENTER, sheet.getCellFormat(0, 0).getHorizontalAlignment());
            undo();
            assertEquals("5,=A1*2,,keep|x", texts(0, 3, 0) + "|" + sheet.getCellText(0, 2));
            // The formula =A1*2 must evaluate to 10 again after undo, so undo restores a working
            // formula and not only its text.
            assertEquals(Double.valueOf(10), sheet.getCell(1, 0).getValue());
            // Undo also puts back both selection areas, not just the active one.
            assertEquals(2, view.getSelection().getAreaCount());
            redo();
            assertEquals(",,,keep|", texts(0, 3, 0) + "|" + sheet.getCellText(0, 2));
        });
    }

    @Test
    void shapeMoveAndRecolourUndoneShowTheShapesSheetAgain() throws Exception {
        TestSupport.onEdt(() -> {
            // The shape starts at x 100, y 40 with size 60 by 30.
            DrawingObject shape = new DrawingObject(new Rectangle(100, 40, 60, 30), null);
            sheet.getDrawingModel().addShape(shape);
            // The press at (110, 50) falls inside the shape, and the drag to (140, 70) moves it by
            // (30, 20), to (130, 60).
            mouse(MouseEvent.MOUSE_PRESSED, 110, 50);
            mouse(MouseEvent.MOUSE_DRAGGED, 140, 70);
            mouse(MouseEvent.MOUSE_RELEASED, 140, 70);
            assertEquals(new Rectangle(130, 60, 60, 30), shape.getBounds());
            // Picking red in the Drawing toolbar's fill chooser makes a second edit, a recolour,
            // on top of the move.
            DrawingFormatBar bar = (DrawingFormatBar) MessageBox.findComponent(doc.getMainBean().getToolBarPanel(), "Drawing");
            ((TFColorChooser) MessageBox.findComponent(bar, "FillColorChooserInDrawing")).pickColor(Color.RED);
            // Another sheet is made active before each undo, so the assertions show that undoing a
            // shape edit brings back the shape's own sheet, index 0.
            bookView.setActiveSheet(1);
            undo();
            assertEquals(0, bookView.getBook().getActiveSheetIndex());
            assertNull(shape.getColor("FILLCOLOR"));
            bookView.setActiveSheet(2);
            undo();
            assertEquals(0, bookView.getBook().getActiveSheetIndex());
            assertEquals(new Rectangle(100, 40, 60, 30), shape.getBounds());
            // Two redos replay the move and then the recolour, so both the new bounds and the red
            // fill return.
            redo();
            redo();
            assertEquals(new Rectangle(130, 60, 60, 30), shape.getBounds());
            assertEquals(Color.RED, shape.getColor("FILLCOLOR"));
        });
    }

    @Test
    void commentAddedUndoneAndRedone() throws Exception {
        TestSupport.onEdt(() -> {
            CommentList comments = sheet.getComments();
            CellComment note = new CellComment(2, 1, "note");
            // The comment is added before its ADD edit is posted, so the edit only records it.
            // Undo takes it out, and redo puts back the same object.
            comments.addComment(note);
            post(new CommentUndoEdit(comments, note, CommentUndoEdit.ADD));
            undo();
            assertNull(comments.getComment(2, 1));
            redo();
            assertSame(note, comments.getComment(2, 1));
        });
    }

    @Test
    void commentEditsAreDiscardedWithTheirOwnSheetOnly() throws Exception {
        TestSupport.onEdt(() -> {
            CellComment note = new CellComment(0, 0, "note");
            sheet.getComments().addComment(note);
            post(new CommentUndoEdit(sheet.getComments(), note, CommentUndoEdit.ADD));
            // Discarding edits for sheet 1 leaves this comment edit, which belongs to sheet 0,
            // while discarding for its own sheet empties the undo history.
            doc.getActiveUndoManager().discardEditsFor(bookView.getBook().getSheet(1));
            assertTrue(doc.getActiveUndoManager().canUndo());
            doc.getActiveUndoManager().discardEditsFor(sheet);
            assertFalse(doc.getActiveUndoManager().canUndo());
        });
    }

    @Test
    void commentsRemovedTogetherComeBackTogether() throws Exception {
        TestSupport.onEdt(() -> {
            CommentList comments = sheet.getComments();
            CellComment[] notes = { new CellComment(0, 0, "a"), new CellComment(4, 4, "b") };
            // One compound edit gathers a REMOVE edit per comment, so a single undo brings back
            // both comments.
            CommentRemoveEdit edit = new CommentRemoveEdit(sheet);
            for (int i = 0; i < notes.length; i++) {
                comments.addComment(notes[i]);
                // Each comment is added and removed at once, so every REMOVE edit records a
                // comment that is no longer in the list.
                comments.removeComment(notes[i]);
                edit.addEdit(new CommentUndoEdit(comments, notes[i], CommentUndoEdit.REMOVE));
            }
            // end() closes the compound edit before it is posted.
            edit.end();
            post(edit);
            undo();
            assertSame(notes[1], comments.getComment(4, 4));
            assertSame(notes[0], comments.getComment(0, 0));
            redo();
            assertNull(comments.getComment(0, 0));
        });
    }

    @Test
    void commentEditRunsItsHooks() throws Exception {
        TestSupport.onEdt(() -> {
            CommentList comments = sheet.getComments();
            CellComment note = new CellComment(1, 1, "new text");
            comments.addComment(note);
            // An anonymous CommentEdit supplies the two hooks. The assertions below show that undo
            // runs onRemove and redo runs onAdd.
            post(new CommentEdit(sheet) {
                public void onAdd() {
                    comments.addComment(note);
                }

                public void onRemove() {
                    comments.removeComment(note);
                }
            });
            undo();
            assertNull(comments.getComment(1, 1));
            redo();
            assertSame(note, comments.getComment(1, 1));
        });
    }

    @Test
    void objectAddedUndoneOnItsSheetAndRedone() throws Exception {
        TestSupport.onEdt(() -> {
            CalcDocument second = bookView.getBook().getSheet(1);
            DrawingObject shape = new DrawingObject(new Rectangle(10, 10, 20, 20), null);
            second.getDrawingModel().addShape(shape);
            // The edit is built for sheet 1 while sheet 0 is active. Undo removes the shape and
            // makes sheet 1 active, and redo puts back the same shape object.
            post(new ObjectAddRemoveEdit(bookView, second, shape, true));
            undo();
            assertEquals(1, bookView.getBook().getActiveSheetIndex());
            assertEquals(0, second.getShapeList().getShapeCount());
            redo();
            assertSame(shape, second.getShapeList().getShape(0));
        });
    }

    @Test
    void itemsAddedToAnEditHandleUndoneAndRedone() throws Exception {
        TestSupport.onEdt(() -> {
            EditHandle handle = new EditHandle();
            DrawingObject first = new DrawingObject(new Rectangle(0, 0, 5, 5), null);
            DrawingObject second = new DrawingObject(new Rectangle(9, 9, 5, 5), null);
            handle.addItem(first);
            handle.addItem(second);
            // Both items are already in the handle when the edit is posted. Undo takes both out,
            // and redo puts both back.
            post(new ItemListEdit(handle, new ArrayList(Arrays.asList(first, second)), false));
            undo();
            assertFalse(handle.contains(first) || handle.contains(second));
            redo();
            assertTrue(handle.contains(first) && handle.contains(second));
        });
    }

    @Test
    void replaceAllUndoneRestoresTheCellsAndTheSelection() throws Exception {
        TestSupport.onEdt(() -> {
            sheet.setCellText(0, 0, "cat");
            sheet.setCellText(1, 0, "cat");
            view.setSelection(new CellRangeSet(new CellArea(0, 0, 1, 0)));
            // The edit gets a clone of the selection. The selection is later moved to row 7,
            // column 7, so the area restored by undo can only come from the edit.
            ReplaceAllCellsEdit edit = new ReplaceAllCellsEdit(view, sheet, (CellRangeSet) view.getSelection().clone());
            for (int r = 0; r < 2; r++) {
                // Each row gets its own edit that captures the cell before and after the change to
                // "dog". The edits are then added to the replace-all compound.
                RowRangeUndoEdit cell = new RowRangeUndoEdit(view, sheet, r, 0, view.getSelection(), null);
                cell.captureBefore();
                sheet.setCellText(r, 0, "dog");
                cell.captureAfter();
                edit.addEdit(cell);
            }
            // end() closes the compound edit before posting, so one undo reverts both rows.
            edit.end();
            post(edit);
            view.selectCell(7, 7);
            undo();
            assertEquals("cat,cat", texts(0, 1, 0));
            assertEquals(new CellArea(0, 0, 1, 0), view.getSelection().getActiveArea());
            redo();
            assertEquals("dog,dog", texts(0, 1, 0));
        });
    }

    @Test
    void mergeAndCentreOverSeveralAreasUndoneAndRedone() throws Exception {
        TestSupport.onEdt(() -> {
            sheet.setCellText(0, 0, "x");
            sheet.setCellText(0, 1, "y");
            // The two areas are row 0 across columns 0 to 1 and rows 2 to 3 across columns 0 to 1.
            // They become separate merges, as the findMerge checks show.
            CellRangeSet set = new CellRangeSet(new CellArea(0, 0, 0, 1));
            set.add(new CellArea(2, 0, 3, 1));
            // The edit is built before the cell store change is applied and posted after it. Undo
            // must therefore return to the sheet as it was before the merge.
            SheetRangeEdit edit = new SheetRangeEdit("Merge and Center", bookView, sheet, set);
            CellUpdateParams params = new CellUpdateParams(sheet);
            params.setFlags(true, CellFormat.ALIGN_CENTER, true, (byte) 0, false, 0, true, true, false, false, false, false);
            sheet.getCellStore().insert(set, params);
            post(edit);
            assertEquals(new CellArea(2, 0, 3, 1), sheet.getMergeTable().findMerge(3, 1));
            assertEquals(CellFormat.ALIGN_CENTER, sheet.getCellFormat(0, 1).getHorizontalAlignment());
            undo();
            assertNull(sheet.getMergeTable().findMerge(0, 0));
            assertNull(sheet.getMergeTable().findMerge(3, 1));
            // After undo, both cells keep their text, and column 1 of row 0 has alignment 0 again
            // instead of centred.
            assertEquals("x|y|0", sheet.getCellText(0, 0) + "|" + sheet.getCellText(0, 1) + "|"
                    + sheet.getCellFormat(0, 1).getHorizontalAlignment());
            redo();
            assertEquals(new CellArea(0, 0, 0, 1), sheet.getMergeTable().findMerge(0, 1));
            assertEquals(CellFormat.ALIGN_CENTER, sheet.getCellFormat(0, 0).getHorizontalAlignment());
        });
    }

    @Test
    void partOfARangeRemovedUndoneAndRedone() throws Exception {
        TestSupport.onEdt(() -> {
            for (int r = 0; r < 4; r++) {
                sheet.setCellText(r, 0, String.valueOf(r + 1));
            }
            sheet.setCellText(4, 0, "below");
            CellArea part = new CellArea(2, 0, 3, 0);
            // The edit gets the full area, rows 0 to 3, and the part to remove, rows 2 to 3. It is
            // posted before the removal is made.
            post(new RangeEditUndoableEdit("Remove", bookView, sheet, new CellArea(0, 0, 3, 0), part));
            // Removing rows 2 to 3 of column 0 shifts "below" up from row 4 to row 2.
            sheet.removeRange(part);
            assertEquals("1,2,below", texts(0, 2, 0));
            undo();
            assertEquals("1,2,3,4,below", texts(0, 4, 0));
            assertEquals(new CellArea(0, 0, 3, 0), view.getSelection().getActiveArea());
            redo();
            // Redo removes the part again, leaving row 3 empty. It also shrinks the selection to
            // rows 0 to 1, the old area without the removed rows.
            assertEquals("1,2,below,", texts(0, 3, 0));
            assertEquals(new CellArea(0, 0, 1, 0), view.getSelection().getActiveArea());
        });
    }

    @Test
    void grownSelectionFilledUndoneAndRedoneFromSeveralOldAreas() throws Exception {
        TestSupport.onEdt(() -> {
            sheet.setCellText(0, 0, "1");
            sheet.setCellText(1, 0, "2");
            // Two old areas grow into one new area: the undo commands follow the new areas.
            CellRangeSet old = new CellRangeSet(new CellArea(0, 3, 1, 3));
            old.add(new CellArea(0, 0, 1, 0));
            CellRangeSet grown = new CellRangeSet(new CellArea(0, 0, 3, 0));
            RangeChangeEdit edit = new RangeChangeEdit("Fill", bookView, sheet, old, grown, true);
            // The filled values go in after the edit is created, so undo clears rows 2 to 3 back
            // to empty.
            sheet.setCellText(2, 0, "3");
            sheet.setCellText(3, 0, "4");
            post(edit);
            undo();
            assertEquals("1,2,,", texts(0, 3, 0));
            // Undo restores both old areas, and redo restores the single grown area.
            assertEquals(2, view.getSelection().getAreaCount());
            redo();
            assertEquals("1,2,3,4", texts(0, 3, 0));
            assertEquals(new CellArea(0, 0, 3, 0), view.getSelection().getActiveArea());
        });
    }
}
