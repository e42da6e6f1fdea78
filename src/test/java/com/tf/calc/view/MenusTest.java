/*
 * Drives the spreadsheet's menus and key bindings the way a user would, and checks their effects
 * on books, sheets and the shared action instances. Helpers call every MenuListener's menuSelected
 * so that items a menu fills or updates on opening are present before they are looked up by their
 * exact visible text. Ctrl+B is sent to a grid view as a synthetic key press. Each test opens its
 * books through TestSupport, does its Swing work inside TestSupport.onEdt blocks, and closes the
 * books in a finally clause so a failed assertion leaves no window open. Where a modal message
 * appears, the triggering event goes through TestSupport.later and the message is answered with
 * TestSupport.answerDialog.
 */
package com.tf.calc.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tf.calc.ctrl.filter.FileHistory;
import com.tf.calc.doc.CalcDocument;
import com.tf.calc.doc.Workbook;
import com.tf.calc.view.action.GoToAction;
import com.tf.calc.view.action.InsertCellsAction;
import com.tf.calc.view.action.InsertRowAction;
import com.tf.calc.view.action.MergeCellsAction;
import com.tf.calc.view.dlg.CalcDialog;
import com.tf.calc.view.ui.AnySheetCondition;
import com.tf.calc.view.ui.ShortcutKeyMaps;
import com.tf.cvcalc.doc.CellArea;
import com.tf.cvcalc.doc.CellRangeSet;
import com.tf.cvcalc.view.ActiveDocumentHolder;
import com.tf.cvcalc.view.BookDocument;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import org.junit.jupiter.api.Test;

class MenusTest {

    /** Opens the menu as a click on it does, and returns it. */
    private static JMenu open(BookDocument doc, String menu) {
        // Looks up the book's menu by its title, then runs its listeners through the overload
        // below.
        return open(doc.getMainBean().getMenu(menu));
    }

    /**
     * No popup is shown; each listener just gets a fresh MenuEvent whose source is the menu.
     * Returning the same menu lets a call chain straight into item(...).
     */
    private static JMenu open(JMenu m) {
        for (MenuListener l : m.getMenuListeners()) {
            l.menuSelected(new MenuEvent(m));
        }
        return m;
    }

    /**
     * Returns the first popup component that is a JMenuItem with exactly this text, skipping
     * separators and other components. A JMenu is itself a JMenuItem, so submenus such as "Recent
     * Files" or "Protection" are found too and can be cast back. When nothing matches, an
     * AssertionError names the missing label and fails the test.
     */
    private static JMenuItem item(JMenu menu, String text) {
        for (Component c : menu.getMenuComponents()) {
            if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText())) {
                return (JMenuItem) c;
            }
        }
        throw new AssertionError("no item " + text);
    }

    /**
     * A KEY_PRESSED event for B with the Ctrl mask and no key char, dispatched straight to the
     * view. The tests read its effect from the bold flag of the font of cell (0, 0)'s format.
     */
    private static void ctrlB(CalcView view) {
        view.dispatchEvent(new KeyEvent(view, KeyEvent.KEY_PRESSED, 0, KeyEvent.CTRL_DOWN_MASK, KeyEvent.VK_B,
                KeyEvent.CHAR_UNDEFINED));
    }

    private static CalcView grid(BookDocument doc) {
        return TestSupport.bookView(doc).getActiveView();
    }

    @Test
    void windowMenuFreezesAndSplitsAtTheActiveCellAndListsTheBooks() throws Exception {
        BookDocument one = TestSupport.openBook();
        BookDocument two = TestSupport.openBook();
        // The active book follows the windows' activation, which may come after a window opens.
        boolean[] active = new boolean[1];
        // Polls at most 100 times, with no sleep before the first try and 50 ms before each later
        // one (about five seconds). It stops once the second window is active and is also the
        // holder's active document. A timeout is not reported here; the assertions that follow
        // would fail instead.
        for (int i = 0; i < 100 && !active[0]; i++) {
            Thread.sleep(i == 0 ? 0 : 50);
            TestSupport.onEdt(() -> active[0] = ((Window) two).isActive()
                    && ActiveDocumentHolder.getActiveDocument() == two);
        }
        try {
            TestSupport.onEdt(() -> {
                CalcView view = grid(two);
                CalcDocument sheet = view.getSheet();
                // Row 4, column 3 becomes the active cell, so freezing splits off rows 0–3 and
                // columns 0–2.
                view.selectCell(4, 3);
                JMenu window = open(two, "Window");
                // With both books open the menu has five components, one numbered entry per book
                // among them. Only the active book's entry is selected.
                assertEquals(5, window.getMenuComponentCount());
                assertFalse(item(window, "1 " + one.getBook().getName()).isSelected());
                assertTrue(item(window, "2 " + two.getBook().getName()).isSelected());

                item(window, "Freeze Panes").doClick();
                assertTrue(sheet.isFrozen());
                // The scrollable part cannot start above the frozen rows or left of the frozen
                // columns, so a request for (0, 0) lands on row 4, column 3.
                view.setScrollPosition(0, 0);
                assertEquals(4, view.getScrollRow());
                assertEquals(3, view.getScrollColumn());
                // After scrolling to row 40, column 10, the end index of getRowsHeight acts as
                // exclusive: one pixel past rows 0–1 still hits frozen row 2, and one pixel past
                // rows 0–3 hits row 40, the first scrolled row. Column 10 starts right after the
                // width of columns 0–2. Row 20 falls between the frozen rows and row 40, so it is
                // not shown.
                view.setScrollPosition(40, 10);
                assertEquals(2, view.rowAt(sheet.getRowsHeight(0, 2) + 1));
                assertEquals(40, view.rowAt(sheet.getRowsHeight(0, 4) + 1));
                assertEquals(sheet.getColumnsWidth(0, 3), view.colX(10));
                assertFalse(view.isRowShown(20));

                // The menu is opened again before each click, as a user would. Removing the split
                // also clears the freeze and scrolls back to row 0, which brings row 20 back into
                // view.
                item(open(two, "Window"), "Split").doClick();
                assertTrue(sheet.isSplit());
                item(open(two, "Window"), "Remove Split").doClick();
                assertFalse(sheet.isSplit() || sheet.isFrozen());
                assertEquals(0, view.getScrollRow());
                assertTrue(view.isRowShown(20));

                // Clicking the other book's numbered entry makes that book the active document.
                item(open(two, "Window"), "1 " + one.getBook().getName()).doClick();
                assertSame(one, ActiveDocumentHolder.getActiveDocument());
            });
        } finally {
            TestSupport.close(two);
            TestSupport.close(one);
        }
    }

    @Test
    void filesOpenedByPathAreRecordedAndReopenedFromTheRecentFilesList() throws Exception {
        // The temporary file holds a one-cell HTML table, so the book read from it is recognised
        // by "7" in cell (0, 0).
        File kept = File.createTempFile("book", ".html");
        kept.deleteOnExit();
        Files.writeString(kept.toPath(), "<table><tr><td>7</td></tr></table>");
        BookDocument doc = TestSupport.openBook();
        // Records a path in the same folder that is never created. Opening the kept file next puts
        // it at index 0, so the missing file becomes entry 2.
        TestSupport.onEdt(() -> FileHistory.add(kept.getParent() + File.separator + "gone.html"));
        // Passing a path to main opens it as a new book and records its absolute path first in the
        // history.
        MainBean.main(new String[] { kept.getPath() });
        TestSupport.flush();
        // A one-element array lets the lambdas replace the open book, and lets the finally clause
        // close whichever one is open last.
        BookDocument[] opened = { ActiveDocumentHolder.getActiveDocument() };
        try {
            TestSupport.onEdt(() -> {
                assertEquals(kept.getAbsolutePath(), FileHistory.recentFiles[0]);
                assertEquals("7", opened[0].getBook().getSheet(0).getCellText(0, 0));
                ((Window) opened[0]).dispose();
                JMenu recent = (JMenu) item(open(doc, "File"), "Recent Files");
                JMenuItem first = item(recent, "1 " + kept.getName());
                // The mnemonic is the same digit that prefixes the entry's text.
                assertEquals('1', first.getMnemonic());
                // The entry for the file that doesn't exist is shown but disabled.
                assertFalse(item(recent, "2 gone.html").isEnabled());
                first.doClick();
                opened[0] = ActiveDocumentHolder.getActiveDocument();
                assertEquals("7", opened[0].getBook().getSheet(0).getCellText(0, 0));
                // The reopened book is the last Window entry, and it is selected because it is the
                // active book.
                JMenu window = open(opened[0], "Window");
                JMenuItem last = (JMenuItem) window.getMenuComponent(window.getMenuComponentCount() - 1);
                assertTrue(last.getText().endsWith(" " + kept.getName()) && last.isSelected());
            });
        } finally {
            TestSupport.close(opened[0]);
            TestSupport.close(doc);
        }
    }

    @Test
    void protectedSheetRefusesInputInLockedCellsAndDisablesEditingCommands() throws Exception {
        BookDocument doc = TestSupport.openBook();
        try {
            // Holds the Protection submenu across the two EDT blocks.
            JMenu[] protection = new JMenu[1];
            TestSupport.onEdt(() -> {
                protection[0] = (JMenu) item(open(doc, "Tools"), "Protection");
                item(protection[0], "Protect Sheet").doClick();
                // The submenu is reopened so its check and enabled states are refreshed: Protect
                // Sheet becomes checked and disabled, and Unprotect Sheet becomes enabled.
                open(protection[0]);
                assertTrue(item(protection[0], "Protect Sheet").isSelected());
                assertTrue(item(protection[0], "Unprotect Sheet").isEnabled());
                // Protection also disables the shared insert-cells, insert-row and merge actions,
                // and the Data menu's descending sort.
                assertFalse(InsertCellsAction.INSTANCE.isEnabled());
                assertFalse(item(protection[0], "Protect Sheet").isEnabled());
                assertFalse(InsertRowAction.INSTANCE.isEnabled() || MergeCellsAction.INSTANCE.isEnabled()
                        || item(open(doc, "Data"), "Sort Descending").isEnabled());
                // While the sheet is protected, Ctrl+B leaves cell (0, 0) not bold.
                ctrlB(grid(doc));
                assertFalse(grid(doc).getSheet().getFont(grid(doc).getSheet().getCellFormat(0, 0)).isBold());
            });
            CalcView view = grid(doc);
            // Typing '7' is expected to raise a message starting "The cell is protected". It is
            // sent through later and answered with OK by answerDialog, after which the cell is
            // still empty.
            TestSupport.later(() -> view.dispatchEvent(new KeyEvent(view, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, '7')));
            assertTrue(TestSupport.answerDialog(JOptionPane.OK_OPTION).startsWith("The cell is protected"));
            TestSupport.onEdt(() -> {
                assertEquals("", view.getSheet().getCellText(0, 0));
                // Unprotecting restores the disabled commands, and Ctrl+B now bolds cell (0, 0).
                item(protection[0], "Unprotect Sheet").doClick();
                assertTrue(InsertCellsAction.INSTANCE.isEnabled());
                assertTrue(item(open(doc, "Data"), "Sort Descending").isEnabled());
                ctrlB(view);
                assertTrue(view.getSheet().getFont(view.getSheet().getCellFormat(0, 0)).isBold());
                open(protection[0]);
                assertFalse(item(protection[0], "Protect Sheet").isSelected());
                assertFalse(item(protection[0], "Unprotect Sheet").isEnabled());
            });
        } finally {
            TestSupport.close(doc);
        }
    }

    @Test
    void editMenuShowsTheArrayFormulaItemInsideAnArrayAndEditsIt() throws Exception {
        BookDocument doc = TestSupport.openBook();
        try {
            TestSupport.onEdt(() -> {
                CalcView view = grid(doc);
                // The array covers rows 0–1, columns 0–1, and (1, 1) is its bottom-right cell.
                view.getSheet().setArrayFormula(new CellArea(0, 0, 1, 1), "=3");
                view.selectCell(1, 1);
                JMenu edit = open(doc, "Edit");
                assertFalse(item(edit, "Edit Formula").isVisible());
                // Inside an array, only Edit Array Formula is visible. Clicking it selects the
                // whole array area and puts its formula into the formula editor.
                item(edit, "Edit Array Formula").doClick();
                assertEquals(new CellArea(0, 0, 1, 1), view.getSelection().getActiveArea());
                assertEquals("=3", view.getFormulaEditor().getText());
                view.getCellEditor().cancel();
                // Cell (2, 2) is outside the array, so the visibility of the two items is swapped.
                view.selectCell(2, 2);
                edit = open(doc, "Edit");
                assertTrue(item(edit, "Edit Formula").isVisible());
                assertFalse(item(edit, "Edit Array Formula").isVisible());
            });
        } finally {
            TestSupport.close(doc);
        }
    }

    @Test
    void lineStyleMenuShowsTheItemOfTheSelectionsShapeAndOutlinesIt() throws Exception {
        BookDocument doc = TestSupport.openBook();
        try {
            TestSupport.onEdt(() -> {
                CalcView view = grid(doc);
                // Only the Line Style submenu needs its listeners run, so the Format menu is
                // fetched without being opened.
                JMenu format = doc.getMainBean().getMenu("Format");
                // Full-height columns 2–3 show the entire-columns item. The block (1, 1)–(2, 2)
                // below shows the cell-range item instead.
                view.setSelection(new CellRangeSet(new CellArea(0, 2, CellArea.MAX_ROW, 3)));
                JMenu lines = (JMenu) item(format, "Line Style");
                open(lines);
                assertTrue(item(lines, "Outline Entire Columns").isVisible());
                assertFalse(item(lines, "Outline Cell Range").isVisible());
                view.setSelection(new CellRangeSet(new CellArea(1, 1, 2, 2)));
                open(lines);
                assertFalse(item(lines, "Outline Entire Columns").isVisible());
                item(lines, "Outline Cell Range").doClick();
                // Outlining the 2×2 block sets border 0 of its top-left cell and border 3 of its
                // bottom-right cell to 1. Border index 2 of the top-right cell (1, 2) stays 0.
                assertEquals(1, view.getSheet().getCellFormat(1, 1).getBorder(0));
                assertEquals(1, view.getSheet().getCellFormat(2, 2).getBorder(3));
                assertEquals(0, view.getSheet().getCellFormat(1, 2).getBorder(2));
            });
        } finally {
            TestSupport.close(doc);
        }
    }

    @Test
    void theShortcutTableGivesEachCommandItsWorkingAcceleratorAndAbsentCommandsStayDisabled() throws Exception {
        BookDocument doc = TestSupport.openBook();
        try {
            TestSupport.onEdt(() -> {
                // Each key of the shortcut table must equal the ACCELERATOR_KEY of the action
                // named by its value, so a menu shows the same shortcut that the table binds.
                Map map = ShortcutKeyMaps.getKeyBindings();
                for (Object key : map.keySet()) {
                    assertEquals(key, CalcActions.actionMap.get((String) map.get(key)).getValue(Action.ACCELERATOR_KEY));
                }
                // The save command is expected to be disabled in a freshly opened book.
                assertFalse(CalcActions.actionMap.get("file/save").isEnabled());
                CalcView view = grid(doc);
                KeyStroke bold = KeyStroke.getKeyStroke(KeyEvent.VK_B, KeyEvent.CTRL_DOWN_MASK);
                // The same Ctrl+B press, this time with key char 'b', bolds cell (0, 0).
                view.dispatchEvent(new KeyEvent(view, KeyEvent.KEY_PRESSED, 0, bold.getModifiers(), KeyEvent.VK_B, 'b'));
                assertTrue(view.getSheet().getFont(view.getSheet().getCellFormat(0, 0)).isBold());
            });
        } finally {
            TestSupport.close(doc);
        }
    }

    @Test
    void commandsFollowEveryConditionBoundToThem() throws Exception {
        BookDocument doc = TestSupport.openBook();
        try {
            TestSupport.onEdt(() -> {
                // A non-modal dialog owned by the book's frame; it is created here but shown only
                // further down.
                CalcDialog dialog = new CalcDialog((Frame) doc, "Open", false);
                Workbook book = TestSupport.bookView(doc).getBook();
                CalcView view = grid(doc);
                // Each state change is followed by fireSelectionChanged before the enabled states
                // are checked. Go To is disabled while the edit is plain text, and enabled once
                // the editor holds the formula "=A".
                view.getCellEditor().startEditing("abc");
                view.fireSelectionChanged();
                assertFalse(GoToAction.INSTANCE.isEnabled());
                view.getFormulaEditor().getTextComponent().setText("=A");
                view.fireSelectionChanged();
                assertTrue(GoToAction.INSTANCE.isEnabled());
                view.getCellEditor().cancel();

                // A blocked book disables Go To. The flag is cleared again so the checks that
                // follow start unblocked.
                book.setBlocked(true);
                view.fireSelectionChanged();
                assertFalse(GoToAction.INSTANCE.isEnabled());
                book.setBlocked(false);

                // While the dialog is visible, insert-cells is disabled; disposing the dialog
                // enables both actions again.
                dialog.setVisible(true);
                view.fireSelectionChanged();
                assertFalse(InsertCellsAction.INSTANCE.isEnabled());
                dialog.dispose();
                view.fireSelectionChanged();
                assertTrue(InsertCellsAction.INSTANCE.isEnabled() && GoToAction.INSTANCE.isEnabled());

                // The condition is read directly, with no selection event: it is false while no
                // sheet is hidden and true once sheet 2 is hidden.
                assertFalse(AnySheetCondition.INSTANCE.isEnabled());
                book.getSheet(2).setHidden(true);
                assertTrue(AnySheetCondition.INSTANCE.isEnabled());
            });
        } finally {
            TestSupport.close(doc);
        }
    }
}
