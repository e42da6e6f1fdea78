/*
 * Splits clipboard text into a grid, checks the covered area can take a paste, then writes each
 * piece into the sheet and selects the area.
 */
package com.tf.calc.view.edit;

import com.tf.calc.doc.CalcDocument;
import com.tf.calc.view.undo.TextPasteUndo;
import com.tf.cvcalc.doc.CellArea;
import com.tf.cvcalc.doc.CellRangeSet;
import com.tf.cvcalc.view.BookView;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * Pastes plain text from the top-left cell of the target: each line fills a row, and tabs part
 * its cells. Each piece is entered as typed text is: a number, a formula or text.
 */
public class PasteTextEdit extends EditCommand {

    private final String text;
    private TextPasteUndo undoEdit;

    public PasteTextEdit(String text) {
        this.text = text;
    }

    public void execute(EditParams params) {
        BookView view = (BookView) params.get("bookView");
        CalcDocument sheet = (CalcDocument) params.get("sheet");
        CellArea at = ((CellArea[]) params.get("ranges"))[0];
        // Without a limit, split drops trailing empty lines, so a final newline adds no row.
        String[] lines = text.split("\r?\n");
        String[][] cells = new String[lines.length][];
        int columns = 1;
        for (int i = 0; i < lines.length; i++) {
            // The -1 limit keeps trailing empty fields, so "a\t" counts two columns.
            cells[i] = lines[i].split("\t", -1);
            columns = Math.max(columns, cells[i].length);
        }
        // One row per line and as many columns as the widest line: "a\tb\nc" at (0,0) fills rows 0
        // to 1, columns 0 to 1.
        CellArea area = new CellArea(at.getFirstRow(), at.getFirstColumn(), at.getFirstRow() + lines.length - 1,
                at.getFirstColumn() + columns - 1);
        if (DefaultPasteAction.isRefused(sheet, area)) {
            return;
        }
        if (params.isUndoable()) {
            // Made before any cell is written.
            undoEdit = new TextPasteUndo(view, sheet, area, text);
        }
        for (int r = 0; r < cells.length; r++) {
            for (int c = 0; c < columns; c++) {
                // Shorter lines are padded with "", clearing cells the widest line reaches.
                sheet.setCellText(area.getFirstRow() + r, area.getFirstColumn() + c, c < cells[r].length ? cells[r][c] : "");
            }
        }
        sheet.setSelection(new CellRangeSet(area));
        view.getActiveView().scrollToSelection(sheet.getSelection());
    }

    public AbstractUndoableEdit getUndoableEdit() {
        return undoEdit;
    }
}
