/*
 * Checks that an undo record for hidden rows saves the state of every row in its range. Row 4
 * starts hidden. The record captures rows 3 to 5 before the change and again after it, once row 4
 * is shown and row 5 is hidden. Undo and redo must each restore both rows, though they changed in
 * opposite directions.
 */
package com.tf.calc.view.undo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.tf.calc.doc.CalcDocument;
import com.tf.calc.view.CalcView;
import com.tf.calc.view.TestSupport;
import com.tf.cvcalc.doc.CellArea;
import com.tf.cvcalc.doc.CellRangeSet;
import com.tf.cvcalc.view.BookDocument;

import org.junit.jupiter.api.Test;

class HiddenRowsUndoableEditTest {

    @Test
    void undoAndRedoRestoreAdjacentRowsThatFlippedOppositeWays() throws Exception {
        BookDocument doc = TestSupport.openBook();
        TestSupport.onEdt(() -> {
            CalcView view = TestSupport.bookView(doc).getCalcView();
            CalcDocument sheet = view.getSheet();
            sheet.createRow(4).getAttributes().setHidden(true);
            HiddenRowsUndoableEdit edit = new HiddenRowsUndoableEdit(view, sheet,
                    new CellRangeSet(new CellArea(3, 0, 5, 0)), 3, 5);
            edit.captureBefore();
            sheet.getRow(4).getAttributes().setHidden(false);
            // Row 5 is made with createRow before it is hidden, while row 4 already exists from
            // above.
            sheet.createRow(5).getAttributes().setHidden(true);
            edit.captureAfter();
            edit.undo();
            assertEquals("true,false", sheet.isRowHidden(4) + "," + sheet.isRowHidden(5));
            edit.redo();
            assertEquals("false,true", sheet.isRowHidden(4) + "," + sheet.isRowHidden(5));
        });
        TestSupport.close(doc);
    }
}
