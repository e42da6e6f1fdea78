/*
 * Each test gets a fresh book in @BeforeEach, keeps its view, sheet and formula text field in
 * fields, and closes the book in @AfterEach. The edit helper starts in-place editing and gives the
 * reference editor a focus-gained event, after which it reports its reference boxes; a focus-lost
 * event makes getReferences return null. Mouse events carry button 1 down and are sent to the view
 * to move a box by its inside or resize it by its edge. Results are checked as the formula field's
 * text, painted pixels and computed cell values.
 */
package com.tf.calc.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.tf.calc.doc.CalcDocument;
import com.tf.calc.view.action.ArrayEnterAction;
import com.tf.calc.view.action.MultipleEnterAction;
import com.tf.calc.view.reference.ColorPalette;
import com.tf.calc.view.reference.ReferenceEditor;
import com.tf.calc.view.reference.ReferenceList;
import com.tf.cvcalc.doc.CellArea;
import com.tf.cvcalc.doc.CellRangeSet;
import com.tf.cvcalc.view.BookDocument;

import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The references of a formula being edited: their boxes and dragging them; and the entries of a
 * formula into a selection.
 */
class ReferenceModeTest {

    private BookDocument doc;
    private CalcView view;
    private CalcDocument sheet;
    /**
     * The formula editor's text component; it is the source of the focus events and holds the text
     * that the drag tests check.
     */
    private JTextComponent field;

    @BeforeEach
    void open() throws Exception {
        doc = TestSupport.openBook();
        view = TestSupport.bookView(doc).getCalcView();
        sheet = view.getSheet();
        field = view.getFormulaEditor().getTextComponent();
    }

    @AfterEach
    void close() throws Exception {
        TestSupport.close(doc);
    }

    /** Starts editing the active cell in place with the formula. */
    private ReferenceEditor edit(String formula) {
        view.getCellEditor().startEditing(formula);
        ReferenceEditor editor = view.getReferenceEditor();
        // A focus-gained event is needed after startEditing for the editor to report its boxes.
        editor.focusGained(new FocusEvent(field, FocusEvent.FOCUS_GAINED));
        return editor;
    }

    /**
     * Every event, the release included, carries BUTTON1_DOWN_MASK and a click count of 1.
     */
    private void mouse(int id, int x, int y) {
        view.dispatchEvent(new MouseEvent(view, id, 0, InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false,
                MouseEvent.BUTTON1));
    }

    @Test
    void theReferencesOfAFormulaAreColouredBoxesAndAMergedCellWidens() throws Exception {
        TestSupport.onEdt(() -> {
            // Merges B2:C3, so the B2 box has to widen to that merged cell.
            sheet.getMergeTable().register(new CellArea(1, 1, 2, 2));
            view.selectCell(6, 6);
            ReferenceEditor editor = edit("=A1+B2*SUBTOTAL(9,D4:E5,Sheet2!A1)");
            ReferenceList boxes = editor.getReferences();
            // The formula holds four references but gets three boxes: A1, B2 and D4:E5. The box at
            // index 1 (B2) ends 4 pixels left of colX(3), which is the right edge of the merged
            // B2:C3.
            assertEquals(3, boxes.size());
            assertEquals(view.colX(3) - 4, boxes.get(1).getCornerBr().x);
            // The view is painted into an image so box colours can be read as pixels. Palette
            // colour 0 shows at the A1 box and colour 2 at the top-left corner of D4, following
            // box order.
            BufferedImage image = new BufferedImage(view.getWidth(), view.getHeight(), BufferedImage.TYPE_INT_RGB);
            view.paint(image.getGraphics());
            assertEquals(ColorPalette.colors[0].getRGB(), image.getRGB(0, 8));
            assertEquals(ColorPalette.colors[2].getRGB(), image.getRGB(view.colX(3), view.rowY(4)));
            view.getCellEditor().cancel();
            editor.focusLost(new FocusEvent(field, FocusEvent.FOCUS_LOST));
            assertNull(editor.getReferences());
        });
    }

    @Test
    void draggingABoxMovesItsReferenceAndDraggingAnEdgeResizesIt() throws Exception {
        TestSupport.onEdt(() -> {
            view.selectCell(0, 8);
            edit("=B2+D4:E5");
            // The press is inside the D4:E5 box, not on its edge. Dragging one cell at a time two
            // cells down and right moves the reference to F6:G7.
            mouse(MouseEvent.MOUSE_PRESSED, view.colX(3) + 30, view.rowY(3) + 9);
            mouse(MouseEvent.MOUSE_DRAGGED, view.colX(4) + 30, view.rowY(4) + 9);
            mouse(MouseEvent.MOUSE_DRAGGED, view.colX(5) + 30, view.rowY(5) + 9);
            mouse(MouseEvent.MOUSE_RELEASED, view.colX(5) + 30, view.rowY(5) + 9);
            assertEquals("=B2+F6:G7", field.getText());
            // rowY(7) is the bottom edge of F6:G7 (rows 5–6). Pressing 2 pixels above it and
            // dragging into row index 9 resizes the box to F6:G10, and the selection stays on the
            // edited cell (0, 8).
            mouse(MouseEvent.MOUSE_PRESSED, view.colX(5) + 40, view.rowY(7) - 2);
            mouse(MouseEvent.MOUSE_DRAGGED, view.colX(5) + 40, view.rowY(9) + 14);
            mouse(MouseEvent.MOUSE_RELEASED, view.colX(5) + 40, view.rowY(9) + 14);
            assertEquals("=B2+F6:G10", field.getText());
            assertEquals(new CellArea(0, 8, 0, 8), view.getSelection().getActiveArea());
        });
    }

    @Test
    void anEdgeCanBeDraggedOntoTheCellWhereTheLastBoxMoveEnded() throws Exception {
        TestSupport.onEdt(() -> {
            for (int i = 0; i < 4; i++) {
                // A1 to A4 get 5, 7, 9 and 11.
                sheet.setCellText(i, 0, String.valueOf(5 + 2 * i));
            }
            view.selectCell(1, 6);
            edit("=A1+SUBTOTAL(9,A1:A2)");
            // Moves the A1 box to A4. Then the bottom edge of A1:A2 (at rowY(2)) is dragged onto
            // A4 as well, giving 11 + (5 + 7 + 9 + 11) = 43 once committed.
            mouse(MouseEvent.MOUSE_PRESSED, view.colX(0) + 30, view.rowY(0) + 9);
            mouse(MouseEvent.MOUSE_DRAGGED, view.colX(0) + 30, view.rowY(3) + 9);
            mouse(MouseEvent.MOUSE_RELEASED, view.colX(0) + 30, view.rowY(3) + 9);
            mouse(MouseEvent.MOUSE_PRESSED, view.colX(0) + 40, view.rowY(2) - 2);
            mouse(MouseEvent.MOUSE_DRAGGED, view.colX(0) + 40, view.rowY(3) + 14);
            mouse(MouseEvent.MOUSE_RELEASED, view.colX(0) + 40, view.rowY(3) + 14);
            assertEquals("=A4+SUBTOTAL(9,A1:A4)", field.getText());
            view.getCellEditor().commitEdit(field.getText());
            assertEquals(43.0, sheet.getCell(1, 6).getValue());
        });
    }

    @Test
    void ctrlEnterFillsTheSelectionAndCtrlShiftEnterEntersOneArray() throws Exception {
        TestSupport.onEdt(() -> {
            sheet.setCellText(0, 0, "1");
            sheet.setCellText(1, 0, "2");
            // B1:B2 is selected with A1 = 1 and A2 = 2. Filling it with "=A1*2" shifts the
            // reference for the second row, so B2 holds "=A2*2" = 4.
            view.setSelection(new CellRangeSet(new CellArea(0, 1, 1, 1)));
            edit("=A1*2");
            MultipleEnterAction.INSTANCE.actionPerformed(new ActionEvent(field, 0, null));
            assertEquals("=A2*2", sheet.getCellText(1, 1));
            assertEquals(4.0, sheet.getCell(1, 1).getValue());
            view.setSelection(new CellRangeSet(new CellArea(0, 2, 1, 2)));
            // Entered as one array into C1:C2, its second element is A2 * B2 = 2 * 4 = 8, and C2
            // belongs to an array formula.
            edit("=A1:A2*B1:B2");
            ArrayEnterAction.INSTANCE.actionPerformed(new ActionEvent(field, 0, null));
            assertEquals(8.0, sheet.getCell(1, 2).getValue());
            assertNotNull(sheet.getArrayFormulaTable().find(1, 2));
        });
    }
}
