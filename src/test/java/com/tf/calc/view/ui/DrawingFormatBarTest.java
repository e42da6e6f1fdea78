/*
 * Checks that the drawing toolbar's colour choosers colour only the shape picked with the mouse.
 * The test opens a book and adds two shapes to the sheet's drawing model. It selects one shape by
 * a mouse press, then picks a fill colour and a line colour from the "Drawing" bar. It asserts
 * that the selected shape took them and the other did not. All of this runs on the event thread,
 * and the book is closed in a finally block.
 */
package com.tf.calc.view.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tf.calc.view.CalcView;
import com.tf.calc.view.TestSupport;
import com.tf.calc.view.util.CalcViewHelper;
import com.tf.common.control.TFColorChooser;
import com.tf.cvcalc.view.BookDocument;
import com.tf.cvcalc.view.MessageBox;
import com.tf.drawing.DrawingObject;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import org.junit.jupiter.api.Test;

class DrawingFormatBarTest {

    @Test
    void colourChoosersColourTheShapeSelectedWithTheMouse() throws Exception {
        BookDocument doc = TestSupport.openBook();
        try {
            TestSupport.onEdt(() -> {
                CalcView view = TestSupport.bookView(doc).getActiveView();
                // The shape covers x 100 to 160 and y 40 to 70, so the press at (110, 50) lands on
                // it and not on the other shape, which starts at x 300.
                DrawingObject shape = new DrawingObject(new Rectangle(100, 40, 60, 30), null);
                DrawingObject other = new DrawingObject(new Rectangle(300, 40, 60, 30), null);
                view.getSheet().getDrawingModel().addShape(shape);
                view.getSheet().getDrawingModel().addShape(other);
                view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK,
                        110, 50, 1, false, MouseEvent.BUTTON1));
                assertSame(shape, view.getSheet().getShapeSelection().getShape(0));
                // A key pressed while Ctrl is held extends the shape selection too.
                assertTrue(CalcViewHelper.isSelectionModifierDown(new KeyEvent(view, KeyEvent.KEY_PRESSED, 0,
                        InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_A, 'a')));
                DrawingFormatBar bar = (DrawingFormatBar) MessageBox.findComponent(
                        doc.getMainBean().getToolBarPanel(), "Drawing");
                ((TFColorChooser) MessageBox.findComponent(bar, "FillColorChooserInDrawing")).pickColor(Color.RED);
                ((TFColorChooser) MessageBox.findComponent(bar, "LineColorChooserInDrawing")).pickColor(null);
                assertEquals(Color.RED, shape.getColor("FILLCOLOR"));
                assertEquals(null, shape.getColor("LINECOLOR"));
                // The second shape was never selected, so it keeps its null fill.
                assertEquals(null, other.getColor("FILLCOLOR"));
            });
        } finally {
            TestSupport.close(doc);
        }
    }
}
