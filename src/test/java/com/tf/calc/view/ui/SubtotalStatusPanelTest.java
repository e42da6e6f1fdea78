/*
 * Tests the status bar panel named "Subtotal", which shows a function of the numbers in the
 * selection. Before each test, A1 holds 5, A2 holds 7 and A3 holds text. The helpers read the
 * panel's labels by child index: index 0 is the status text, index 1 is the progress bar and index
 * 2 is the subtotal label. select sets the selection on the event thread and returns the subtotal
 * label's text. The chosen function is set through a static call on SubtotalOption, so teardown
 * sets it again before closing the book.
 */
package com.tf.calc.view.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tf.calc.ctrl.filter.SubtotalOption;
import com.tf.calc.view.CalcView;
import com.tf.calc.view.TestSupport;
import com.tf.calc.view.action.SubtotalAverageAction;
import com.tf.cvcalc.base.ViewPropertyEvent;
import com.tf.cvcalc.doc.CellArea;
import com.tf.cvcalc.doc.CellRangeSet;
import com.tf.cvcalc.view.BookDocument;
import com.tf.cvcalc.view.MessageBox;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SubtotalStatusPanelTest {

    private BookDocument doc;
    private CalcView view;
    private SubtotalStatusPanel panel;

    @BeforeEach
    void open() throws Exception {
        doc = TestSupport.openBook();
        view = TestSupport.bookView(doc).getActiveView();
        panel = (SubtotalStatusPanel) MessageBox.findComponent(doc.getMainBean().getStatusBar(), "Subtotal");
        TestSupport.onEdt(() -> {
            view.getSheet().setCellText(0, 0, "5");
            view.getSheet().setCellText(1, 0, "7");
            view.getSheet().setCellText(2, 0, "text");
        });
    }

    @AfterEach
    void close() throws Exception {
        // Sets the operation back so that the Average picked in one test does not carry over to
        // the others.
        SubtotalOption.setOperation(6);
        TestSupport.close(doc);
    }

    private String select(int firstRow, int firstCol, int lastRow, int lastCol) throws Exception {
        TestSupport.onEdt(() -> view.setSelection(new CellRangeSet(new CellArea(firstRow, firstCol, lastRow, lastCol))));
        return text(2);
    }

    private String text(int index) {
        return ((JLabel) panel.getComponent(index)).getText();
    }

    @Test
    void selectionOfNumbersShowsTheirSum() throws Exception {
        // 5 + 7 = 12; the text in A3 is left out.
        assertEquals("Sum=12", select(0, 0, 2, 0));
    }

    @Test
    void rightClickMenuPicksAnotherFunction() throws Exception {
        select(0, 0, 1, 0);
        TestSupport.onEdt(() -> {
            // The press carries the popup-trigger flag and the click follows it, as a right-click
            // does.
            panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, true, MouseEvent.BUTTON3));
            panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON3));
            JPopupMenu menu = doc.getMainBean().getApplicationFrame().getPopupManager().getMenu(8);
            assertTrue(menu.isVisible());
            for (Component item : menu.getComponents()) {
                if (((JMenuItem) item).getAction() == SubtotalAverageAction.INSTANCE) {
                    ((JMenuItem) item).doClick();
                }
            }
        });
        // The average of 5 and 7 is 6. Selecting the text cell too still gives 6, because only
        // numbers count.
        assertEquals("Average=6", text(2));
        assertEquals("Average=6", select(0, 0, 2, 0));
    }

    @Test
    void blockedEditShowsCalculatingWithProgressBar() throws Exception {
        JProgressBar bar = (JProgressBar) panel.getComponent(1);
        // An "editBlocked" change of TRUE turns the status into "Calculating..." with an
        // indeterminate bar.
        TestSupport.onEdt(() -> doc.propertyChange(new ViewPropertyEvent(this, "editBlocked", null, Boolean.TRUE)));
        assertEquals("Calculating...", text(0));
        assertTrue(bar.isVisible() && bar.isIndeterminate());
        // The subtotal still updates while blocked, and the status text stays as it was.
        assertEquals("Sum=12", select(0, 0, 1, 0));
        assertEquals("Calculating...", text(0));
        TestSupport.onEdt(() -> doc.propertyChange(new ViewPropertyEvent(this, "editBlocked", null, Boolean.FALSE)));
        assertEquals("Ready", text(0));
        assertFalse(bar.isVisible());
    }

    @Test
    void oneVisibleCellOrNoNumberShowsNothingAndFractionsKeepTheirDecimals() throws Exception {
        assertEquals("", select(0, 0, 0, 0));
        // (2, 0) to (3, 1) holds only the text and empty cells, so no number is found.
        assertEquals("", select(2, 0, 3, 1));
        TestSupport.onEdt(() -> view.getSheet().createRow(1).getAttributes().setHidden(true));
        // With row 1 hidden, only A1 is visible in A1:A2, so nothing is shown.
        assertEquals("", select(0, 0, 1, 0));
        TestSupport.onEdt(() -> view.getSheet().setCellText(3, 0, "0.5"));
        // A4 = 0.5 gives 5 + 0.5 = 5.5. Hidden A2 and the text are left out, and the fraction
        // keeps its decimal.
        assertEquals("Sum=5.5", select(0, 0, 3, 0));
    }
}
