/*
 * Tests the sheet tab bar: switching sheets by clicking a tab or with the grid's
 * Ctrl+PageUp/PageDown bindings, and renaming a sheet in a name field. A rename is committed with
 * an action event or cancelled through the escape key's action. The name field's input filter and
 * its check against names already taken are tested too. Tabs are hit at the middle of their
 * bounds. Each test opens a book and closes it in a finally clause; the last test answers a modal
 * message through later and answerDialog.
 */
package com.tf.calc.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tf.calc.doc.Workbook;
import com.tf.calc.view.ui.SheetNameField;
import com.tf.cvcalc.view.BookDocument;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import org.junit.jupiter.api.Test;

class SheetTabsTest {

    /**
     * Sends a press and a click, but no release, at the tab's horizontal middle and y = 5. The
     * count is the click count, so 2 gives a double-click.
     */
    private static void click(SheetTabBar tabs, int sheet, int count) {
        Rectangle r = tabs.getTabBounds(sheet);
        int x = r.x + r.width / 2;
        tabs.dispatchEvent(new MouseEvent(tabs, MouseEvent.MOUSE_PRESSED, 0, 0, x, 5, count, false, MouseEvent.BUTTON1));
        tabs.dispatchEvent(new MouseEvent(tabs, MouseEvent.MOUSE_CLICKED, 0, 0, x, 5, count, false, MouseEvent.BUTTON1));
    }

    @Test
    void clickingATabAndCtrlPageKeysSwitchSheetsSkippingHiddenOnes() throws Exception {
        BookDocument doc = TestSupport.openBook();
        try {
            TestSupport.onEdt(() -> {
                CalcBookView view = TestSupport.bookView(doc);
                Workbook book = view.getBook();
                click(view.getTabBar(), 2, 1);
                assertEquals(2, book.getActiveSheetIndex());
                assertEquals("Sheet3", view.getActiveView().getSheet().getName());

                book.getSheet(1).setHidden(true);
                // A hidden sheet has no tab, so its bounds are null.
                assertNull(view.getTabBar().getTabBounds(1));
                CalcView grid = view.getActiveView();
                // Runs whatever action the grid's input map binds to the keystroke. From sheet 2
                // it skips hidden sheet 1 both ways: PAGE_UP goes to 0, and PAGE_DOWN then goes
                // back to 2.
                grid.getActionMap().get(grid.getInputMap().get(KeyStroke.getKeyStroke("ctrl PAGE_UP")))
                        .actionPerformed(new ActionEvent(grid, 0, null));
                assertEquals(0, book.getActiveSheetIndex());
                grid.getActionMap().get(grid.getInputMap().get(KeyStroke.getKeyStroke("ctrl PAGE_DOWN")))
                        .actionPerformed(new ActionEvent(grid, 0, null));
                assertEquals(2, book.getActiveSheetIndex());
            });
        } finally {
            TestSupport.close(doc);
        }
    }

    @Test
    void doubleClickRenamesWithEnterAndReferencesFollowEscCancels() throws Exception {
        BookDocument doc = TestSupport.openBook();
        try {
            TestSupport.onEdt(() -> {
                CalcBookView view = TestSupport.bookView(doc);
                Workbook book = view.getBook();
                // References Sheet2 both with and without quotes, so the rename has to rewrite
                // both forms.
                book.getSheet(0).setCellText(0, 0, "=Sheet2!A1+'Sheet2'!B2");
                click(view.getTabBar(), 1, 2);
                // A double-click adds a name field holding the current name as component 0 of the
                // sheet pane.
                SheetNameField field = (SheetNameField) view.getSheetPane().getComponent(0);
                JTextField text = (JTextField) field.getTextComponent();
                assertEquals("Sheet2", text.getText());
                text.setText("My Data");
                // Posting the action event commits the name. Because the new name contains a
                // space, both references come back quoted, and the field is removed from its
                // parent.
                text.postActionEvent();
                assertEquals("My Data", book.getSheet(1).getName());
                assertEquals("='My Data'!A1+'My Data'!B2", book.getSheet(0).getCell(0, 0).getFormula());
                assertTrue(field.getParent() == null);

                field = view.getTabBar().startRename(1);
                text = (JTextField) field.getTextComponent();
                text.setText("Other");
                // The keymap action under the escape key drops the typed text, leaves the name as
                // it was, and removes the field.
                text.getKeymap().getAction(SheetNameField.escapeKey).actionPerformed(new ActionEvent(text, 0, null));
                assertEquals("My Data", book.getSheet(1).getName());
                assertTrue(field.getParent() == null);
            });
        } finally {
            TestSupport.close(doc);
        }
    }

    @Test
    void theNameFieldRefusesBadCharactersLongNamesAndTakenNames() throws Exception {
        BookDocument doc = TestSupport.openBook();
        try {
            // Holds the field between the EDT block and the later call.
            SheetNameField[] field = new SheetNameField[1];
            TestSupport.onEdt(() -> {
                field[0] = TestSupport.bookView(doc).getTabBar().startRename(0);
                JTextField text = (JTextField) field[0].getTextComponent();
                text.setText("");
                // Inserted pieces are filtered: "?" on its own is dropped, while "/" and "*" in
                // "b/c*d" become '_', which gives "ab_c_d".
                text.replaceSelection("a");
                text.replaceSelection("?");
                text.replaceSelection("b/c*d");
                assertEquals("ab_c_d", text.getText());
                // A 31-character insert on top of the six characters is refused whole, so the text
                // is unchanged.
                text.replaceSelection("0123456789012345678901234567890");
                assertEquals("ab_c_d", text.getText());
                // "sheet3" differs from the existing "Sheet3" only in case, yet committing it is
                // refused as a taken name and Sheet1 keeps its name.
                text.setText("sheet3");
            });
            TestSupport.later(() -> ((JTextField) field[0].getTextComponent()).postActionEvent());
            assertEquals("That name is already taken by another sheet. Type a different name.",
                    TestSupport.answerDialog(JOptionPane.OK_OPTION));
            TestSupport.onEdt(() -> assertEquals("Sheet1", doc.getBook().getSheet(0).getName()));
        } finally {
            TestSupport.close(doc);
        }
    }
}
