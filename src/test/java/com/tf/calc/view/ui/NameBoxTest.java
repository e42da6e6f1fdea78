/*
 * Tests the name box, the editable combo next to the grid. Each test opens a new book in setUp,
 * keeps its workbook, grid, name box and the box's text field, and closes the book afterwards.
 * Input is simulated by setting the field's text and dispatching key, mouse and focus events. The
 * field's text then shows what the box displays, and the grid selection or the workbook's names
 * show what the input did. Tests that raise a modal error dialog post the input with later and
 * answer the dialog from the test thread.
 */
package com.tf.calc.view.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.tf.calc.doc.Messages;
import com.tf.calc.doc.Workbook;
import com.tf.calc.doc.formula.FormulaHelper;
import com.tf.calc.view.CalcView;
import com.tf.calc.view.TestSupport;
import com.tf.calc.view.action.RedoAction;
import com.tf.calc.view.action.UndoAction;
import com.tf.cvcalc.doc.CellArea;
import com.tf.cvcalc.view.BookDocument;

import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The name box: what it shows, going to a typed reference, defining and picking names.
 */
class NameBoxTest {

    private BookDocument doc;
    private Workbook book;
    private CalcView view;
    private NameBox box;
    /**
     * The combo's editor component; both what the box shows and what is typed go through it.
     */
    private JTextField field;

    @BeforeEach
    void open() throws Exception {
        doc = TestSupport.openBook();
        book = doc.getBook();
        view = TestSupport.bookView(doc).getCalcView();
        box = doc.getMainBean().getNameBox();
        field = (JTextField) box.getEditor().getEditorComponent();
    }

    @AfterEach
    void close() throws Exception {
        TestSupport.close(doc);
    }

    /**
     * Types the text into the box and presses the key, as the user does; Enter then fires the
     * field's action, as its key binding does when the field has the focus.
     */
    private void enter(String text, int key) {
        field.setText(text);
        // The key press is dispatched before the action event, so Escape handling and Enter
        // handling both see the typed text.
        field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_PRESSED, 0, 0, key, KeyEvent.CHAR_UNDEFINED));
        if (key == KeyEvent.VK_ENTER) {
            field.postActionEvent();
        }
    }

    /**
     * Presses two pixels inside the cell's top-left corner, so the point falls in that cell and
     * not on a border.
     */
    private void mouse(int id, int row, int col) {
        Rectangle r = view.getCellBounds(row, col);
        view.dispatchEvent(new MouseEvent(view, id, 0, InputEvent.BUTTON1_DOWN_MASK, r.x + 2, r.y + 2, 1, false,
                MouseEvent.BUTTON1));
    }

    private CellArea selected() {
        return view.getSelection().getActiveArea();
    }

    @Test
    void showsTheActiveCellTheMatchingNameAndTheSizeWhileDragging() throws Exception {
        TestSupport.onEdt(() -> {
            view.selectCell(2, 1);
            assertEquals("B3", field.getText());
            mouse(MouseEvent.MOUSE_PRESSED, 1, 1);
            mouse(MouseEvent.MOUSE_DRAGGED, 3, 2);
            // Dragging from (1, 1) to (3, 2) spans 3 rows and 2 columns, so the box shows "3R x
            // 2C" until the release.
            assertEquals("3R x 2C", field.getText());
            mouse(MouseEvent.MOUSE_RELEASED, 3, 2);
            assertEquals("B2", field.getText());
            // Enter on an unknown name defines it for the selection B2:C4; selecting that range
            // again later shows the name.
            enter("Prices", KeyEvent.VK_ENTER);
            view.selectCell(0, 0);
            mouse(MouseEvent.MOUSE_PRESSED, 1, 1);
            mouse(MouseEvent.MOUSE_DRAGGED, 3, 2);
            mouse(MouseEvent.MOUSE_RELEASED, 3, 2);
            assertEquals("Prices", field.getText());
            field.dispatchEvent(new MouseEvent(field, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, false));
        });
        // The release on the field is handled on a later event, so the queue is flushed before the
        // selected text is read.
        TestSupport.flush();
        assertEquals("Prices", field.getSelectedText());
    }

    @Test
    void aTypedReferenceIsSelectedOnItsSheet() throws Exception {
        TestSupport.onEdt(() -> {
            // Lower-case references are accepted; a1:c3 selects rows 0 to 2 and columns 0 to 2,
            // and the box then shows the active cell.
            enter("a1:c3", KeyEvent.VK_ENTER);
            assertEquals(new CellArea(0, 0, 2, 2), selected());
            assertEquals("A1", field.getText());
            // A sheet prefix switches to that sheet (index 1), and D7 becomes row 6, column 3.
            enter("Sheet2!D7", KeyEvent.VK_ENTER);
            assertEquals(1, book.getActiveSheetIndex());
            assertEquals(new CellArea(6, 3, 6, 3), selected());
            assertEquals("D7", field.getText());
        });
    }

    @Test
    void aNewNameIsDefinedForTheSelectionAndUndoRedoRemoveAndAddIt() throws Exception {
        TestSupport.onEdt(() -> {
            view.setSelection(new com.tf.cvcalc.doc.CellRangeSet(new CellArea(1, 1, 3, 2)));
            enter("Tax", KeyEvent.VK_ENTER);
            // The name's formula is absolute and qualified by its sheet, and it is found here
            // under the lower-case "tax".
            assertEquals("=Sheet1!$B$2:$C$4", FormulaHelper.toText(book.findName("tax").getFormula()));
            UndoAction.INSTANCE.actionPerformed(null);
            assertNull(book.findName("Tax"));
            // After undo the name is gone, and the box falls back to the active cell.
            assertEquals("B2", field.getText());
            RedoAction.INSTANCE.actionPerformed(null);
            assertEquals("=Sheet1!$B$2:$C$4", FormulaHelper.toText(book.findName("Tax").getFormula()));
            assertEquals("Tax", field.getText());
        });
    }

    @Test
    void aNamePickedFromTheListSelectsItsRange() throws Exception {
        TestSupport.onEdt(() -> {
            enter("Sheet3!B2:B9", KeyEvent.VK_ENTER);
            // The first entry selects B2:B9 on the third sheet; the second defines Costs for that
            // selection.
            enter("Costs", KeyEvent.VK_ENTER);
            TestSupport.bookView(doc).setActiveSheet(0);
            assertEquals(1, box.getItemCount());
            field.dispatchEvent(new FocusEvent(field, FocusEvent.FOCUS_GAINED));
            // Picking the item switches back to sheet index 2 and selects rows 1 to 8 of column 1.
            box.setSelectedItem(box.getItemAt(0));
            assertEquals(2, book.getActiveSheetIndex());
            assertEquals(new CellArea(1, 1, 8, 1), selected());
            view.selectCell(0, 0);
            // Typing the name in lower case reaches the same range.
            enter("costs", KeyEvent.VK_ENTER);
            assertEquals(new CellArea(1, 1, 8, 1), selected());
        });
    }

    @Test
    void anInvalidNameIsRefusedWithItsMessageAndEscRestoresTheBox() throws Exception {
        // The error dialog is modal, so Enter is posted with later; answerDialog then returns the
        // dialog's message and presses OK.
        TestSupport.later(() -> enter("1abc", KeyEvent.VK_ENTER));
        assertEquals(Messages.getMessage("ID_MSG_NAME_IS_NOT_VALID"), TestSupport.answerDialog(JOptionPane.OK_OPTION));
        // A space in the name is refused with the same message as a leading digit.
        TestSupport.later(() -> enter("a b", KeyEvent.VK_ENTER));
        assertEquals(Messages.getMessage("ID_MSG_NAME_IS_NOT_VALID"), TestSupport.answerDialog(JOptionPane.OK_OPTION));
        TestSupport.onEdt(() -> {
            assertEquals(0, book.getNames().length);
            // Escape drops the typed text and the box shows the active cell again.
            enter("zz", KeyEvent.VK_ESCAPE);
            assertEquals("A1", field.getText());
        });
    }

    @Test
    void aNameIsDefinedOnTheSheetShownThoughItsSelectionWasNeverTouched() throws Exception {
        TestSupport.onEdt(() -> {
            TestSupport.bookView(doc).setActiveSheet(1);
            enter("Rate", KeyEvent.VK_ENTER);
            assertEquals("=Sheet2!$A$1", FormulaHelper.toText(book.findName("Rate").getFormula()));
        });
    }
}
