/*
 * Drives the in-cell editor of a new book with synthetic mouse and key events on the view and on
 * the formula editor's text field, then checks the cell text, text runs, styles and drawing that
 * result. Every step runs on the event thread. Tests that depend on work the editor queues call
 * flush between steps, so that the queued updates have happened before the field is inspected. The
 * last test calls the CellTextFormatter directly with a hand-built styled document.
 */
package com.tf.calc.view.ui;

import static com.tf.calc.view.TestSupport.type;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tf.calc.doc.CalcDocument;
import com.tf.calc.view.CalcView;
import com.tf.calc.view.TestSupport;
import com.tf.calc.view.action.UndoAction;
import com.tf.cvcalc.base.format.CellFormat;
import com.tf.cvcalc.base.format.CellStyle;
import com.tf.cvcalc.base.text.TextRun;
import com.tf.cvcalc.doc.CellArea;
import com.tf.cvcalc.view.BookDocument;
import com.tf.cvcalc.view.ui.text.CellStyledDocument;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.text.JTextComponent;
import javax.swing.text.SimpleAttributeSet;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Rich text, right-to-left entry and AutoCorrect in the in-cell editor.
 */
class CellEditorTextTest {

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
     * A MOUSE_CLICKED event with click count 2, 5 pixels inside the cell's bounds, opens the
     * editor on that cell.
     */
    private void doubleClick(int row, int col) {
        view.selectCell(row, col);
        Rectangle r = view.getCellBounds(row, col);
        view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 5, r.y + 5, 2, false,
                MouseEvent.BUTTON1));
    }

    /**
     * While editing, this field holds the text that is committed to the cell.
     */
    private JTextComponent field() {
        return view.getFormulaEditor().getTextComponent();
    }

    /**
     * Pressing Enter in the field commits the edit.
     */
    private void enter() {
        field().dispatchEvent(new KeyEvent(field(), KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
    }

    /**
     * Creates a bold style coloured 0xC00000 and returns its index in the book's style table; the
     * paint check below looks for that exact colour.
     */
    private short boldFont() {
        CellStyle bold = new CellStyle();
        bold.setBold(true);
        bold.setColor(0xC00000);
        return (short) sheet.getBook().getStyleTable().getIndex(bold);
    }

    @Test
    void aCellWithTwoFontsKeepsThemThroughAnEditAndTheGridDrawsThem() throws Exception {
        TestSupport.onEdt(() -> {
            short bold = boldFont();
            sheet.setCellText(1, 1, "Hello World");
            // A single run at offset 6 makes "World" bold, since "Hello " is 6 characters.
            sheet.setTextRuns(1, 1, new TextRun[] { new TextRun((short) 6, bold) });
            doubleClick(1, 1);
            assertEquals("Hello World", field().getText());
            // Putting the caret at the end makes "!" append, so the bold run must stretch over
            // "World!".
            field().setCaretPosition(field().getDocument().getLength());
            type(field(), "!");
            enter();
            assertEquals("Hello World!", sheet.getCellText(1, 1));
            TextRun[] runs = sheet.getTextRuns(1, 1);
            assertEquals(1, runs.length);
            assertEquals(6, runs[0].getOffset());
            assertEquals(bold, runs[0].getStyleIndex());
            // The run, not the cell's own style, carries the bold, so the cell style stays 0.
            assertEquals(0, sheet.getCellFormat(1, 1).getStyleIndex());
            BufferedImage image = new BufferedImage(view.getWidth(), view.getHeight(), BufferedImage.TYPE_INT_RGB);
            view.paint(image.getGraphics());
            Rectangle cell = view.getCellBounds(1, 1);
            boolean red = false;
            // The scan covers three cell widths, because the text can spill past its own cell.
            for (int x = cell.x; x < cell.x + 3 * cell.width; x++) {
                for (int y = cell.y; y < cell.y + cell.height; y++) {
                    red |= (image.getRGB(x, y) & 0xFFFFFF) == 0xC00000;
                }
            }
            assertTrue(red, "the run's colour is drawn");
        });
    }

    @Test
    void boldOnTextSelectedWhileEditingBecomesARunAndTheCellStaysPlain() throws Exception {
        TestSupport.onEdt(() -> {
            // Typing on the view starts the edit with "H", and the remaining text goes into the
            // field.
            type(view, "H");
            type(field(), "ello World");
            // Characters 6..11 are "World", so the run is expected at offset 6.
            field().select(6, 11);
            com.tf.calc.view.action.BoldAction.INSTANCE.actionPerformed(
                    new java.awt.event.ActionEvent(field(), 0, null));
            enter();
            assertEquals("Hello World", sheet.getCellText(0, 0));
            TextRun[] runs = sheet.getTextRuns(0, 0);
            assertEquals(1, runs.length);
            assertEquals(6, runs[0].getOffset());
            assertTrue(sheet.getBook().getStyleTable().getStyle(runs[0].getStyleIndex()).isBold());
            assertFalse(sheet.getFont(sheet.getCellFormat(0, 0)).isBold());
        });
    }

    @Test
    void boldAloneOnAnExistingCellsTextIsEnteredAndUndoneAndRedone() throws Exception {
        TestSupport.onEdt(() -> {
            sheet.setCellText(2, 0, "plain bold");
            doubleClick(2, 0);
            // Characters 6..10 select "bold" in "plain bold".
            field().select(6, 10);
            com.tf.calc.view.action.BoldAction.INSTANCE.actionPerformed(
                    new java.awt.event.ActionEvent(field(), 0, null));
            enter();
            TextRun[] runs = sheet.getTextRuns(2, 0);
            assertEquals(6, runs[0].getOffset());
            assertTrue(sheet.getBook().getStyleTable().getStyle(runs[0].getStyleIndex()).isBold());
            // Undo brings back a cell with no runs, and redo restores the run at 6.
            UndoAction.INSTANCE.actionPerformed(null);
            assertEquals(null, sheet.getTextRuns(2, 0));
            com.tf.calc.view.action.RedoAction.INSTANCE.actionPerformed(null);
            assertEquals(6, sheet.getTextRuns(2, 0)[0].getOffset());
        });
    }

    @Test
    void editedPercentCurrencyAndCommaNumbersStayNumbersThatFormulasCalculate() throws Exception {
        TestSupport.onEdt(() -> {
            CellFormat percent = new CellFormat();
            percent.setNumberFormat("0%");
            sheet.setFormatIndex(0, 0, (short) sheet.getBook().getFormatTable().getIndex(percent));
            // With the 0% format, 0.25 shows in the editor as "25%", and entering "30%" stores
            // 0.3, so B1=A1*2 gives 0.6.
            sheet.setCellText(0, 0, "0.25");
            sheet.setCellText(0, 1, "=A1*2");
            doubleClick(0, 0);
            assertEquals("25%", field().getText());
            field().setText("30%");
            enter();
            assertEquals(Double.valueOf(0.6), sheet.getCell(0, 1).getValue());
            assertEquals(Double.valueOf(1234.5), com.tf.cvcalc.doc.Sheet.parseNumber("$1,234.50"));
            assertEquals(Double.valueOf(-3), com.tf.cvcalc.doc.Sheet.parseNumber("-$3.00"));
            assertEquals(Double.valueOf(1234567.89), com.tf.cvcalc.doc.Sheet.parseNumber("1,234,567.89"));
            // "1,23" breaks the three-digit grouping, so it is not read as a number.
            assertEquals(null, com.tf.cvcalc.doc.Sheet.parseNumber("1,23"));
        });
    }

    @Test
    void editingInsideAMergedAreaEditsItsTopLeftCell() throws Exception {
        TestSupport.onEdt(() -> {
            CellFormat merged = new CellFormat();
            merged.setMerged(true);
            short index = (short) sheet.getBook().getFormatTable().getIndex(merged);
            sheet.getMergeTable().register(new CellArea(1, 1, 2, 2));
            // i from 0 to 3 marks (1,1), (1,2), (2,1) and (2,2), which are the four cells of
            // B2:C3.
            for (int i = 0; i < 4; i++) {
                sheet.setFormatIndex(1 + i / 2, 1 + i % 2, index);
            }
            sheet.setCellText(1, 1, "top");
            // Double-clicking the bottom-right cell opens the text of the top-left cell, B2, and
            // the typed text goes there.
            doubleClick(2, 2);
            assertEquals("top", field().getText());
            type(field(), "!");
            enter();
            assertEquals("top!", sheet.getCellText(1, 1));
            assertTrue(sheet.getCell(2, 2).isEmpty());
        });
    }

    @Test
    void hebrewAfterDigitsTurnsTheEditorRightToLeftAndLatinOrAForcedOrderKeepsItLeftToRight() throws Exception {
        TestSupport.onEdt(() -> {
            // A digit followed by Hebrew letters is expected to turn the field right to left once
            // the queued work has run.
            type(view, "1");
            type(field(), "2 \u05e9\u05dc\u05d5\u05dd");
        });
        TestSupport.flush();
        TestSupport.onEdt(() -> {
            assertFalse(field().getComponentOrientation().isLeftToRight());
            view.getCellEditor().cancel();
            type(view, "Hello");
        });
        TestSupport.flush();
        TestSupport.onEdt(() -> {
            assertTrue(field().getComponentOrientation().isLeftToRight());
            view.getCellEditor().cancel();
            // After the reading order is set on A1, the same Hebrew letters must leave the field
            // left to right.
            CellFormat leftToRight = new CellFormat();
            leftToRight.setReadingOrder(8192);
            sheet.setFormatIndex(0, 0, (short) sheet.getBook().getFormatTable().getIndex(leftToRight));
            type(view, "\u05e9\u05dc\u05d5\u05dd");
        });
        TestSupport.flush();
        TestSupport.onEdt(() -> assertTrue(field().getComponentOrientation().isLeftToRight()));
    }

    @Test
    void autoCorrectReplacesAListedWordAfterASpaceAndUndoPutsTheTypedTextBack() throws Exception {
        TestSupport.onEdt(() -> {
            type(view, "I");
            // The trailing space triggers the replacement of "teh" before the flush.
            type(field(), " saw teh ");
        });
        TestSupport.flush();
        TestSupport.onEdt(() -> {
            assertEquals("I saw the ", field().getText());
            // Undo restores the typed text and keeps the editor open, so Enter commits the
            // uncorrected text.
            UndoAction.INSTANCE.actionPerformed(null);
            assertEquals("I saw teh ", field().getText());
            assertTrue(view.getCellEditor().isEditing());
            enter();
            assertEquals("I saw teh ", sheet.getCellText(0, 0));
            // Enter moved the selection down, so this edit goes to row 1, and the final word is
            // corrected on commit even without a space after it.
            type(view, "a");
            type(field(), " teh");
            enter();
            assertEquals("a the", sheet.getCellText(1, 0));
        });
    }

    @Test
    void syncingADocumentWhoseFirstLeafIsEmptyWritesEveryLaterLeaf() throws Exception {
        TestSupport.onEdt(() -> {
            short bold = boldFont();
            CellTextFormatter formatter = new CellTextFormatter(TestSupport.bookView(doc));
            formatter.loadCell(0, 0);
            SimpleAttributeSet plainSet = new SimpleAttributeSet();
            SimpleAttributeSet boldSet = new SimpleAttributeSet();
            formatter.applyStyle(plainSet, sheet.getBook().getStyleTable().getStyle(0));
            formatter.applyStyle(boldSet, sheet.getBook().getStyleTable().getStyle(bold));
            formatter.setEditor(new CellStyledDocument() {
                {
                    // The document has a start tag, an empty bold leaf, plain "'12", bold "34" and
                    // an end tag; the empty first leaf must not stop the later leaves from being
                    // written.
                    create(new ElementSpec[] { new ElementSpec(plainSet, ElementSpec.StartTagType),
                            new ElementSpec(boldSet, ElementSpec.ContentType, new char[0], 0, 0),
                            new ElementSpec(plainSet, ElementSpec.ContentType, "'12".toCharArray(), 0, 3),
                            new ElementSpec(boldSet, ElementSpec.ContentType, "34".toCharArray(), 0, 2),
                            new ElementSpec(plainSet, ElementSpec.EndTagType) });
                }
            });
            sheet.setCellText(0, 0, "'1234");
            formatter.syncCellFormat();
            TextRun[] runs = sheet.getTextRuns(0, 0);
            assertEquals(1, runs.length);
            // "34" starts at offset 3 in the document but at 2 in the run, so run offsets leave
            // out the leading apostrophe.
            assertEquals(2, runs[0].getOffset());
            assertEquals(bold, runs[0].getStyleIndex());
            assertEquals(0, sheet.getCellFormat(0, 0).getStyleIndex());
        });
    }
}
