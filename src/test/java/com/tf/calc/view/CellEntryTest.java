/*
 * Drives a live book view on the Swing event thread to check cell entry the way a user performs
 * it. It covers keys typed on the grid or into the in-cell editor, text entered in the formula
 * bar, undo and redo of entries, range undo edits and the editors' popup menus. Each test opens a
 * new book and closes it afterwards, so the selection and the undo history start empty. Key and
 * mouse events are dispatched straight to the components, and TestSupport.flush runs wherever
 * layout must settle before sizes are read.
 */
package com.tf.calc.view;

import static com.tf.calc.view.TestSupport.type;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tf.calc.doc.CalcDocument;
import com.tf.calc.view.action.RedoAction;
import com.tf.calc.view.action.UndoAction;
import com.tf.calc.view.ui.FormulaEditor;
import com.tf.calc.view.undo.CellRangeUndoEdit2;
import com.tf.calc.view.util.CalcViewHelper;
import com.tf.cvcalc.doc.CellArea;
import com.tf.cvcalc.doc.CellRangeSet;
import com.tf.cvcalc.view.BookDocument;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JTextArea;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Cell entry in place and in the formula bar, undo and redo of entries, and the editors' menus.
 */
class CellEntryTest {

    private BookDocument doc;
    private CalcView view;
    private CalcDocument sheet;

    @BeforeEach
    void open() throws Exception {
        doc = TestSupport.openBook();
        view = TestSupport.bookView(doc).getCalcView();
        sheet = view.getSheet();
    }

    @AfterEach
    void close() throws Exception {
        TestSupport.close(doc);
    }

    /**
     * Sends a synthetic KEY_PRESSED with no key character straight to the component, without going
     * through focus.
     */
    private static void press(Component c, int key, int modifiers) {
        c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, 0, modifiers, key, KeyEvent.CHAR_UNDEFINED));
    }

    /**
     * The in-cell editor's text field, which receives the typing once editing has started.
     */
    private JTextComponent cellField() {
        return view.getFormulaEditor().getTextComponent();
    }

    @Test
    void typingOnTheGridEntersNumbersAndTextWithEnterTabAndEsc() throws Exception {
        TestSupport.onEdt(() -> {
            // The first key typed on the grid starts the in-cell editor; later keys go to its text
            // field.
            type(view, "4");
            assertTrue(view.getCellEditor().isEditing());
            type(cellField(), "2");
            // Enter stores 42 as a number in A1 and moves the active cell down.
            press(cellField(), KeyEvent.VK_ENTER, 0);
            assertEquals(Double.valueOf(42), sheet.getCell(0, 0).getValue());
            assertEquals(1, view.getSelection().getActiveRow());
            type(view, "ab");
            // Tab stores the text in A2 and moves right to B2.
            press(cellField(), KeyEvent.VK_TAB, 0);
            assertEquals("ab", sheet.getCell(1, 0).getValue());
            assertEquals(1, view.getSelection().getActiveColumn());
            type(view, "x");
            // Escape discards the typed x and closes the editor, leaving B2 empty.
            press(cellField(), KeyEvent.VK_ESCAPE, 0);
            assertFalse(view.getCellEditor().isEditing());
            assertTrue(sheet.getCell(1, 1).isEmpty());
            // A final Enter with no editor open must not fail.
            press(cellField(), KeyEvent.VK_ENTER, 0);
        });
    }

    @Test
    void theCellEditorGrowsOverTheNeighboursToTheSideItsAlignmentGrowsTo() throws Exception {
        TestSupport.onEdt(() -> {
            // With no alignment set on D1, the editor keeps column D's left edge and widens
            // rightward over the neighbouring cells.
            view.selectCell(0, 3);
            type(view, "a long text that needs three or four columns");
        });
        // Lets pending layout run before the editor's bounds are read.
        TestSupport.flush();
        TestSupport.onEdt(() -> {
            FormulaEditor editor = view.getFormulaEditor();
            assertEquals(view.colX(3), editor.getX());
            assertTrue(editor.getWidth() > 2 * sheet.getColumnWidth(3), "width " + editor.getWidth());
            view.getCellEditor().cancel();
            view.selectCell(0, 5);
            com.tf.cvcalc.base.format.CellFormat right = new com.tf.cvcalc.base.format.CellFormat();
            right.setHorizontalAlignment(com.tf.cvcalc.base.format.CellFormat.ALIGN_RIGHT);
            // F1 gets a right-aligned format, registered in the book's format table to obtain its
            // index.
            sheet.setFormatIndex(0, 5, (short) sheet.getBook().getFormatTable().getIndex(right));
            type(view, "a long text that needs three or four columns");
        });
        TestSupport.flush();
        TestSupport.onEdt(() -> {
            FormulaEditor editor = view.getFormulaEditor();
            // The right-aligned editor keeps its right edge at the end of column F and grows
            // leftward past the start of column E.
            assertEquals(view.colX(6), editor.getX() + editor.getWidth());
            assertTrue(editor.getX() < view.colX(4));
        });
    }

    @Test
    void theFormulaBarShowsTheActiveCellAndEntersOnEnter() throws Exception {
        TestSupport.onEdt(() -> {
            // The leading apostrophe is kept in the cell text, and the formula bar shows it
            // exactly as typed.
            sheet.setCellText(2, 1, "'007");
            view.selectCell(2, 1);
            JTextArea bar = doc.getMainBean().getEditorAnchor().getEditPane().getTextArea();
            assertEquals("'007", bar.getText());
            // Text set in the bar and entered with Enter becomes B3's formula; the selection then
            // moves to B4, and the bar shows that cell's empty text.
            bar.setText("=A1+1");
            press(bar, KeyEvent.VK_ENTER, 0);
            assertEquals("=A1+1", sheet.getCell(2, 1).getFormula());
            assertEquals(3, view.getSelection().getActiveRow());
            assertEquals("", bar.getText());
        });
    }

    @Test
    void undoAndRedoOfAnEntryFollowTheUndoStackAndItsEnabledState() throws Exception {
        TestSupport.onEdt(() -> {
            // The undo stack starts empty, so Undo is disabled.
            assertFalse(UndoAction.INSTANCE.isEnabled());
            // commit writes to the active cell and moves down one row, so 5 lands in A1 and 6 in
            // A2; then 7 overwrites A1.
            view.getCellEditor().commit("5", 1, 0);
            view.getCellEditor().commit("6", 1, 0);
            view.selectCell(0, 0);
            view.getCellEditor().commit("7", 1, 0);
            assertTrue(UndoAction.INSTANCE.isEnabled());
            assertFalse(RedoAction.INSTANCE.isEnabled());
            // Ctrl+Z and then the Undo action undo the two latest entries, the 7 in A1 and then
            // the 6 in A2; the selection follows the last undone cell.
            press(view, KeyEvent.VK_Z, InputEvent.CTRL_DOWN_MASK);
            UndoAction.INSTANCE.actionPerformed(null);
            assertEquals(Double.valueOf(5), sheet.getCell(0, 0).getValue());
            assertTrue(sheet.getCell(1, 0).isEmpty());
            assertEquals(new CellArea(1, 0, 1, 0), view.getSelection().getActiveArea());
            assertTrue(RedoAction.INSTANCE.isEnabled());
            // Ctrl+Y redoes the 6 in A2.
            press(view, KeyEvent.VK_Y, InputEvent.CTRL_DOWN_MASK);
            assertEquals(Double.valueOf(6), sheet.getCell(1, 0).getValue());
            type(view, "9");
            // Undo while the editor is open closes the editor and leaves the redone 6 in place.
            UndoAction.INSTANCE.actionPerformed(null);
            assertFalse(view.getCellEditor().isEditing());
            assertEquals(Double.valueOf(6), sheet.getCell(1, 0).getValue());
        });
    }

    @Test
    void rightClickInEitherEditorOpensItsCutCopyPasteMenu() throws Exception {
        TestSupport.onEdt(() -> {
            type(view, "abc");
            Component field = cellField();
            // A right-button press in the in-cell editor shows popup menu 6, whose third item is
            // Paste; the menu is hidden again before the next check.
            field.dispatchEvent(new MouseEvent(field, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON3_DOWN_MASK, 5, 5, 1,
                    true, MouseEvent.BUTTON3));
            PopupManager popups = doc.getMainBean().getApplicationFrame().getPopupManager();
            assertTrue(popups.getMenu(6).isVisible());
            assertEquals("Paste", ((JMenuItem) popups.getMenu(6).getComponent(2)).getText());
            popups.getMenu(6).setVisible(false);
            JTextArea bar = doc.getMainBean().getEditorAnchor().getEditPane().getTextArea();
            // The same press in the formula bar shows popup menu 7 instead.
            bar.dispatchEvent(new MouseEvent(bar, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON3_DOWN_MASK, 5, 5, 1,
                    true, MouseEvent.BUTTON3));
            assertTrue(popups.getMenu(7).isVisible());
            popups.getMenu(7).setVisible(false);
        });
    }

    @Test
    void textTypedInTheFormulaBarStaysWhileAMenuTakesTheFocusAndIsEnteredAfter() throws Exception {
        TestSupport.onEdt(() -> {
            JTextArea bar = doc.getMainBean().getEditorAnchor().getEditPane().getTextArea();
            bar.setText("bar");
            // A popup menu takes the focus for a while; the focus manager tells the bar's listeners.
            for (java.awt.event.FocusListener l : bar.getFocusListeners()) {
                l.focusLost(new java.awt.event.FocusEvent(bar, java.awt.event.FocusEvent.FOCUS_LOST, true));
            }
            assertEquals("bar", bar.getText());
            press(bar, KeyEvent.VK_ENTER, 0);
            // After the temporary loss of focus, Enter still commits the kept text to A1.
            assertEquals("bar", sheet.getCell(0, 0).getValue());
        });
    }

    @Test
    void aRangeEditOverSeveralAreasUndoesAndRedoesContentFormatsAndMerges() throws Exception {
        TestSupport.onEdt(() -> {
            sheet.setCellText(0, 0, "old");
            // The selection has two separate areas, A1:B2 and D6:E6.
            CellRangeSet sel = new CellRangeSet(new CellArea(0, 0, 1, 1));
            sel.add(new CellArea(5, 3, 5, 4));
            view.setSelection(sel);
            CellRangeUndoEdit2 edit = new CellRangeUndoEdit2(view, sheet, 5, 3, sel, null, true, false);
            // captureBefore must run before the sheet changes and captureAfter after them; between
            // the two calls the text, the formats and a merge are changed.
            edit.captureBefore();
            sheet.setCellText(0, 0, "new");
            // Sets format index 3 on all six cells: i from 0 to 3 gives A1, B1, A2 and B2, and i
            // of 4 and 5 gives D6 and E6.
            for (int i = 0; i < 6; i++) {
                sheet.setFormatIndex(i < 4 ? i / 2 : 5, i < 4 ? i % 2 : i - 1, (short) 3);
            }
            sheet.getMergeTable().register(new CellArea(0, 0, 1, 1));
            edit.captureAfter();
            // Posting adds the already-applied edit to the undo stack; selecting J10 first lets
            // the check show that undo brings back the two-area selection.
            TestSupport.bookView(doc).getUndoSupport().postEdit(edit);
            view.selectCell(9, 9);
            doc.getActiveUndoManager().undo();
            assertEquals("old", sheet.getCell(0, 0).getValue());
            // Undo restores the old text, format 0, no merge and the two-area selection.
            assertEquals(0, sheet.getCell(5, 4).getStyleIndex());
            assertEquals(null, sheet.getMergeTable().findMerge(1, 1));
            assertEquals(2, view.getSelection().getAreaCount());
            doc.getActiveUndoManager().redo();
            assertEquals("new", sheet.getCell(0, 0).getValue());
            assertEquals(3, sheet.getCell(5, 4).getStyleIndex());
            assertEquals(new CellArea(0, 0, 1, 1), sheet.getMergeTable().findMerge(1, 1));
        });
    }

    @Test
    void aRangeEditWidenedToAMergedAreaUndoesThatAreaAndLeavesTheCellsBesideIt() throws Exception {
        TestSupport.onEdt(() -> {
            // The selection A1:D4 around the merged B2:C3; then L12 inside the merged K11:L12.
            int[][] cases = { { 0, 0, 3, 3, 1, 1, 2, 2, 1, 3 }, { 11, 11, 11, 11, 10, 10, 11, 11, 11, 12 } };
            for (int[] c : cases) {
                // Registers the merge, puts old in its top-left cell and puts beside in the
                // neighbour.
                sheet.getMergeTable().register(new CellArea(c[4], c[5], c[6], c[7]));
                sheet.setCellText(c[4], c[5], "old");
                sheet.setCellText(c[8], c[9], "beside");
                CellRangeSet sel = new CellRangeSet(new CellArea(c[0], c[1], c[2], c[3]));
                CellRangeUndoEdit2 edit = new CellRangeUndoEdit2(view, sheet, c[6], c[7], sel, null, true, true);
                edit.captureBefore();
                sheet.setCellText(c[4], c[5], "new");
                edit.captureAfter();
                TestSupport.bookView(doc).getUndoSupport().postEdit(edit);
                // Undo must restore the merged area's text and keep the neighbour's text, whether
                // the selection surrounds the merge or lies inside it.
                doc.getActiveUndoManager().undo();
                assertEquals("old", sheet.getCellText(c[4], c[5]));
                assertEquals("beside", sheet.getCellText(c[8], c[9]));
                doc.getActiveUndoManager().redo();
                assertEquals("new", sheet.getCellText(c[4], c[5]));
            }
        });
    }

    @Test
    void f4TurnsTheReferenceAtTheCaretIntoItsNextForm() throws Exception {
        TestSupport.onEdt(() -> {
            // Caret position 6 falls inside B12, just after the B.
            type(view, "=SUM(B12:C3)");
            JTextComponent field = cellField();
            field.setCaretPosition(6);
            String[] forms = { "=SUM($B$12:C3)", "=SUM(B$12:C3)", "=SUM($B12:C3)", "=SUM(B12:C3)" };
            // Each F4 press steps the reference to its next form: both parts absolute, then row
            // only, then column only, then back to relative; the caret is reset each time because
            // the text length changes.
            for (int i = 0; i < forms.length; i++) {
                press(field, KeyEvent.VK_F4, 0);
                assertEquals(forms[i], field.getText());
                field.setCaretPosition(6);
            }
        });
    }

    @Test
    void ensureCellVisibleScrollsToTheLastSelectionWhenNoCurrentOneIsGiven() throws Exception {
        TestSupport.onEdt(() -> {
            // With null for the current selection, the given range is used, so the view scrolls
            // until row 300, column 40 is visible.
            CalcViewHelper.ensureCellVisible(view, sheet, new CellRangeSet(new CellArea(300, 40, 300, 40)), null);
            assertTrue(view.getVisibleArea().contains(300, 40));
        });
    }
}
