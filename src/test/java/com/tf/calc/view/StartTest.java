/*
 * Starts the application through MainBean.main and checks the window, sheets and selection of the
 * book it opens, then drives the arrow-key actions of a fresh book's active view across a hidden
 * row. All Swing calls happen on the event thread, and each test disposes its window in a finally
 * block so that no window outlives its test.
 */
package com.tf.calc.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tf.cvcalc.doc.CellArea;
import com.tf.cvcalc.doc.CellRangeSet;
import com.tf.cvcalc.view.ActiveDocumentHolder;
import com.tf.cvcalc.view.BookDocument;

import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class StartTest {

    @Test
    void startOpensNewBookShowingItsActiveSheet() throws Exception {
        // A one-element array carries the document out of the lambda, because a lambda can only
        // capture effectively final locals.
        BookDocument[] doc = new BookDocument[1];
        SwingUtilities.invokeAndWait(() -> {
            MainBean.main(new String[0]);
        });
        // This separate invokeAndWait runs after whatever main posted to the event queue, so the
        // active document is read only once startup has finished.
        SwingUtilities.invokeAndWait(() -> doc[0] = ActiveDocumentHolder.getActiveDocument());
        try {
            CalcBookView view = (CalcBookView) doc[0].getBookView();
            assertTrue(((Window) doc[0]).isVisible());
            assertEquals(3, doc[0].getBook().getSheetCount());
            assertEquals("Sheet1", view.getActiveView().getSheet().getName());
            assertSame(doc[0].getBook().getActiveSheet(), view.getActiveView().getSheet());
            // Index 1 is the second sheet, so its selection must report the sheet it belongs to.
            assertEquals(1, doc[0].getBook().getSheet(1).getSelection().getSheetIndex());
        } finally {
            SwingUtilities.invokeAndWait(() -> ((Window) doc[0]).dispose());
        }
    }

    @Test
    void arrowKeysMoveTheActiveCellOverHiddenRowsAndShiftExtends() throws Exception {
        BookDocument doc = TestSupport.openBook();
        TestSupport.onEdt(() -> {
            try {
                CalcView view = ((CalcBookView) doc.getBookView()).getActiveView();
                // With row 1 hidden, Down from row 0 lands on row 2, and Up from row 2 later
                // returns to row 0.
                view.getSheet().createRow(1).getAttributes().setHidden(true);
                view.getActionMap().get("DownAction").actionPerformed(new ActionEvent(view, 0, null));
                assertEquals(2, view.getSelection().getActiveRow());
                view.getActionMap().get("SelectRightAction").actionPerformed(new ActionEvent(view, 0, null));
                CellRangeSet sel = view.getSelection();
                // Shift+Right from A3 widens the area to columns 0..1, while the active column
                // stays at 0.
                assertEquals(new CellArea(2, 0, 2, 1), sel.getActiveArea());
                assertEquals(0, sel.getActiveColumn());
                view.getActionMap().get("UpAction").actionPerformed(new ActionEvent(view, 0, null));
                assertEquals(0, view.getSelection().getActiveRow());
            } finally {
                ((Window) doc).dispose();
            }
        });
    }
}
