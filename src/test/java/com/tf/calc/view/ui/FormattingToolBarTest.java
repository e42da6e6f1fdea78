/*
 * Drives the formatting toolbar the way a user would and checks the sheet it formats. Each test
 * goes through withBook, which opens a new book and finds the bar named "Formatting". It then runs
 * the check on the event thread with the bar, the active grid and its sheet, and closes the book
 * afterwards. Controls are reached through getActionComponent with the shared action singletons,
 * then clicked or given a value. The last test writes an access policy file and points the
 * calc.acl system property at it before the book opens. It undoes that property and the shared
 * action's enabled state afterwards.
 */
package com.tf.calc.view.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tf.calc.view.CalcView;
import com.tf.calc.view.TestSupport;
import com.tf.calc.view.action.AlignCenterAction;
import com.tf.calc.view.action.BoldAction;
import com.tf.calc.view.action.CurrencyFormatAction;
import com.tf.calc.view.action.DecreaseDecimalAction;
import com.tf.calc.view.action.FontNameAction;
import com.tf.calc.view.action.FontSizeAction;
import com.tf.calc.view.action.IncreaseDecimalAction;
import com.tf.calc.view.action.IncreaseFontSizeAction;
import com.tf.calc.view.action.ItalicAction;
import com.tf.calc.view.action.MergeCellsAction;
import com.tf.calc.view.action.PercentFormatAction;
import com.tf.calc.view.action.RedoAction;
import com.tf.calc.view.action.UndoAction;
import com.tf.calc.view.action.UnderlineAction;
import com.tf.common.control.GridComboButton;
import com.tf.common.control.TFColorChooser;
import com.tf.cvcalc.base.format.CellFormat;
import com.tf.cvcalc.doc.CellArea;
import com.tf.cvcalc.doc.CellRangeSet;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.view.BookDocument;
import com.tf.cvcalc.view.MessageBox;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JComboBox;

import org.junit.jupiter.api.Test;

class FormattingToolBarTest {

    /** Runs the check on a new book's formatting toolbar, grid and sheet. */
    interface Check {
        /**
         * Gets the bar, view and sheet of a book opened for that one call; it may throw, and
         * withBook still closes the book.
         */
        void run(FormattingToolBar bar, CalcView view, Sheet sheet) throws Exception;
    }

    /**
     * Opens the book outside the event thread and runs the check inside it; the finally block
     * closes the book even when an assertion fails.
     */
    private static void withBook(Check check) throws Exception {
        BookDocument doc = TestSupport.openBook();
        try {
            TestSupport.onEdt(() -> {
                CalcView view = TestSupport.bookView(doc).getActiveView();
                check.run((FormattingToolBar) MessageBox.findComponent(doc.getMainBean().getToolBarPanel(),
                        "Formatting"), view, view.getSheet());
            });
        } finally {
            TestSupport.close(doc);
        }
    }

    /**
     * Fires the action through its button, so the toolbar's own click handling runs rather than
     * the action being called directly.
     */
    private static void click(FormattingToolBar bar, Action a) {
        ((AbstractButton) bar.getActionComponent(a)).doClick();
    }

    /**
     * The arguments are first row, first column, last row, last column; the selection becomes one
     * rectangular area.
     */
    private static void select(CalcView view, int r1, int c1, int r2, int c2) {
        view.setSelection(new CellRangeSet(new CellArea(r1, c1, r2, c2)));
    }

    @Test
    void fontControlsFormatTheSelection() throws Exception {
        withBook((bar, view, sheet) -> {
            // Rows 0 and 1 of column A are selected, so row 2 serves as the unformatted control.
            select(view, 0, 0, 1, 0);
            ((JComboBox) bar.getActionComponent(FontNameAction.INSTANCE)).setSelectedItem("Serif");
            ((JComboBox) bar.getActionComponent(FontSizeAction.INSTANCE)).setSelectedItem("12");
            // Size 12 goes up one step to 14, as asserted below.
            click(bar, IncreaseFontSizeAction.INSTANCE);
            click(bar, BoldAction.INSTANCE);
            click(bar, ItalicAction.INSTANCE);
            click(bar, UnderlineAction.INSTANCE);
            // The second Italic click turns italic off again, while bold and underline stay on.
            click(bar, ItalicAction.INSTANCE);
            for (int r = 0; r < 2; r++) {
                com.tf.cvcalc.base.format.CellStyle font = sheet.getFont(sheet.getCellFormat(r, 0));
                assertEquals("Serif", font.getFontName());
                assertEquals(14f, font.getFontSize());
                assertTrue(font.isBold() && font.isUnderline() && !font.isItalic());
            }
            // Row 2 lay outside the selection and keeps the default size of 10.
            assertEquals(10f, sheet.getFont(sheet.getCellFormat(2, 0)).getFontSize());
        });
    }

    @Test
    void alignmentMergeAndNumberControlsFormatTheSelection() throws Exception {
        withBook((bar, view, sheet) -> {
            sheet.setCellText(0, 0, "1234.5");
            sheet.setCellText(1, 0, "0.25");
            select(view, 0, 0, 0, 0);
            click(bar, CurrencyFormatAction.INSTANCE);
            // Currency shows "$1,234.50", and one fewer decimal gives "$1,234.5".
            click(bar, DecreaseDecimalAction.INSTANCE);
            assertEquals("$1,234.5", sheet.getCellText(0, 0));
            select(view, 1, 0, 1, 0);
            // "0.25" with one more decimal shows three places, "0.250".
            click(bar, IncreaseDecimalAction.INSTANCE);
            assertEquals("0.250", sheet.getCellText(1, 0));
            click(bar, PercentFormatAction.INSTANCE);
            click(bar, IncreaseDecimalAction.INSTANCE);
            // Percent turns 0.25 into 25%, and the extra decimal makes it "25.0%".
            assertEquals("25.0%", sheet.getCellText(1, 0));
            sheet.setCellText(4, 0, "0.125");
            select(view, 4, 0, 4, 0);
            click(bar, CurrencyFormatAction.INSTANCE);
            // Currency shows two decimals, so 0.125 comes out rounded up as "$0.13".
            assertEquals("$0.13", sheet.getCellText(4, 0));

            select(view, 2, 1, 3, 2);
            click(bar, AlignCenterAction.INSTANCE);
            click(bar, MergeCellsAction.INSTANCE);
            // Looking up the bottom-right cell (3, 2) returns the whole merged area from (2, 1).
            assertEquals(new CellArea(2, 1, 3, 2), sheet.getMergeTable().findMerge(3, 2));
            assertEquals(CellFormat.ALIGN_CENTER, sheet.getCellFormat(3, 2).getHorizontalAlignment());
            // A second click on each button toggles it off, so the merge is removed and alignment
            // returns to general.
            click(bar, AlignCenterAction.INSTANCE);
            click(bar, MergeCellsAction.INSTANCE);
            assertNull(sheet.getMergeTable().findMerge(3, 2));
            assertFalse(sheet.getCellFormat(2, 1).isMerged());
            assertEquals(CellFormat.ALIGN_GENERAL, sheet.getCellFormat(2, 1).getHorizontalAlignment());
        });
    }

    @Test
    void bordersAndColourChoosersFormatTheSelection() throws Exception {
        withBook((bar, view, sheet) -> {
            select(view, 1, 1, 2, 2);
            // The loop keeps the last GridComboButton among the bar's direct children.
            GridComboButton borders = null;
            for (int i = 0; i < bar.getComponentCount(); i++) {
                if (bar.getComponent(i) instanceof GridComboButton) {
                    borders = (GridComboButton) bar.getComponent(i);
                }
            }
            borders.choose(9);
            // Outside borders: the areas' edges, not the lines between its cells.
            assertEquals(1, sheet.getCellFormat(1, 1).getBorder(0));
            assertEquals(1, sheet.getCellFormat(1, 1).getBorder(1));
            assertEquals(0, sheet.getCellFormat(1, 1).getBorder(2));
            assertEquals(1, sheet.getCellFormat(2, 2).getBorder(3));
            assertEquals(0, sheet.getCellFormat(2, 2).getBorder(1));
            ((TFColorChooser) MessageBox.findComponent(bar, "FillColorChooserInFormatting")).pickColor(Color.RED);
            ((TFColorChooser) MessageBox.findComponent(bar, "FontColorChooserInFormatting")).pickColor(Color.BLUE);
            // Cell (2, 1) lies inside the selected area, and its colours are stored as RGB ints:
            // red is 0xFF0000 and blue is 0x0000FF.
            assertEquals(0xFF0000, sheet.getCellFormat(2, 1).getFillColor());
            assertEquals(0x0000FF, sheet.getFont(sheet.getCellFormat(2, 1)).getColor());
        });
    }

    @Test
    void controlsFollowTheActiveCell() throws Exception {
        withBook((bar, view, sheet) -> {
            // Only cell (4, 3) is formatted; moving to (0, 0) and back shows whether the controls
            // reread the active cell's format.
            select(view, 4, 3, 4, 3);
            ((JComboBox) bar.getActionComponent(FontNameAction.INSTANCE)).setSelectedItem("Serif");
            ((JComboBox) bar.getActionComponent(FontSizeAction.INSTANCE)).setSelectedItem("14");
            click(bar, BoldAction.INSTANCE);
            click(bar, AlignCenterAction.INSTANCE);
            view.selectCell(0, 0);
            // The toggle state is read from RolloverButton's selected field, not from the model.
            assertFalse(((RolloverButton) bar.getActionComponent(BoldAction.INSTANCE)).selected);
            // An unformatted cell shows the default size "10".
            assertEquals("10", ((JComboBox) bar.getActionComponent(FontSizeAction.INSTANCE)).getSelectedItem());
            view.selectCell(4, 3);
            assertTrue(((RolloverButton) bar.getActionComponent(BoldAction.INSTANCE)).selected);
            assertTrue(((RolloverButton) bar.getActionComponent(AlignCenterAction.INSTANCE)).selected);
            assertEquals("Serif", ((JComboBox) bar.getActionComponent(FontNameAction.INSTANCE)).getSelectedItem());
            assertEquals("14", ((JComboBox) bar.getActionComponent(FontSizeAction.INSTANCE)).getSelectedItem());
        });
    }

    @Test
    void undoAndRedoTakeBackAndRepeatAFormatChange() throws Exception {
        withBook((bar, view, sheet) -> {
            select(view, 1, 1, 2, 2);
            click(bar, BoldAction.INSTANCE);
            click(bar, MergeCellsAction.INSTANCE);
            // Undo takes back the latest edit first, so the merge goes and the bold stays.
            UndoAction.INSTANCE.actionPerformed(null);
            assertNull(sheet.getMergeTable().findMerge(2, 2));
            assertTrue(sheet.getFont(sheet.getCellFormat(2, 2)).isBold());
            // The second undo removes the bold, and the Bold button follows it.
            UndoAction.INSTANCE.actionPerformed(null);
            assertFalse(sheet.getFont(sheet.getCellFormat(2, 2)).isBold());
            assertFalse(((RolloverButton) bar.getActionComponent(BoldAction.INSTANCE)).selected);
            // Redo replays the edits in their first order, bold and then the merge.
            RedoAction.INSTANCE.actionPerformed(null);
            RedoAction.INSTANCE.actionPerformed(null);
            assertTrue(sheet.getFont(sheet.getCellFormat(2, 2)).isBold());
            assertEquals(new CellArea(1, 1, 2, 2), sheet.getMergeTable().findMerge(2, 2));
            assertTrue(((RolloverButton) bar.getActionComponent(BoldAction.INSTANCE)).selected);
        });
    }

    @Test
    void accessPolicyHidesAndDisablesControls() throws Exception {
        // The policy is written to a temporary properties file, and the property is set before
        // withBook opens the book.
        File policy = File.createTempFile("acl", ".properties");
        // The entry "Merge Cells = 4" has spaces around its key and value. The assertions below
        // show that it still takes effect.
        Files.writeString(policy.toPath(), "# toolbar policy\nBold=2\nMerge Cells = 4\nFill Color=2\nFont Color=2\n");
        System.setProperty("calc.acl", policy.getPath());
        try {
            withBook((bar, view, sheet) -> {
                // The Bold and Fill Color entries leave no control on the bar, while the Merge
                // Cells entry leaves its control present but disabled.
                assertNull(bar.getActionComponent(BoldAction.INSTANCE));
                assertFalse(bar.getActionComponent(MergeCellsAction.INSTANCE).isEnabled());
                assertTrue(bar.getActionComponent(UnderlineAction.INSTANCE).isEnabled());
                assertNull(MessageBox.findComponent(bar, "FillColorChooserInFormatting"));
                // The sheet actions below are run through their singletons, so this book is made
                // the active document first.
                com.tf.cvcalc.view.ActiveDocumentHolder.setActiveDocument(view.getBookView().getBookDocument());
                view.selectCell(3, 3);
                com.tf.calc.view.action.ProtectSheetAction.INSTANCE.actionPerformed(null);
                com.tf.calc.view.action.UnprotectSheetAction.INSTANCE.actionPerformed(null);
                // Protecting and then unprotecting the sheet leaves the merge action disabled
                // under the policy, while Underline stays enabled.
                assertFalse(MergeCellsAction.INSTANCE.isEnabled());
                assertTrue(bar.getActionComponent(UnderlineAction.INSTANCE).isEnabled());
            });
        } finally {
            System.clearProperty("calc.acl");
            // The action is a shared singleton, so it is re-enabled for later tests, and the
            // temporary file is deleted.
            MergeCellsAction.INSTANCE.setEnabled(true);
            policy.delete();
        }
    }
}
