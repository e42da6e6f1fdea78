package com.tf.calc.view.undo;

import com.tf.calc.ctrl.edit.RangeCommand;
import com.tf.calc.doc.CalcDocument;
import com.tf.calc.view.BookView;
import com.tf.calc.view.edit.EditParams;
import com.tf.calc.view.edit.PasteHtmlEdit;
import com.tf.cvcalc.doc.CellArea;
import com.tf.cvcalc.doc.CellRangeSet;

/**
 * Undo and redo of the paste of an HTML table: undo puts back the cells that the table covered,
 * saved when the edit is made before the paste; redo pastes the HTML again.
 */
public class PasteHtmlUndoEdit extends PasteUndoBase {

    private final BookView bookView;
    private final CalcDocument sheet;
    private final CellArea target;
    private final String html;
    private final RangeCommand before;

    public PasteHtmlUndoEdit(BookView bookView, CalcDocument sheet, CellArea target, String html) {
        super("html paste undo");
        this.bookView = bookView;
        this.sheet = sheet;
        this.target = (CellArea) target.clone();
        this.html = html;
        before = new RangeCommand(sheet, target);
    }

    public void undo() {
        super.undo();
        before.apply(sheet, target);
        sheet.setSelection(new CellRangeSet((CellArea) target.clone()));
        bookView.getCalcView().fireSelectionChanged();
    }

    public void redo() {
        super.redo();
        EditParams params = new EditParams(false);
        params.put("bookView", bookView);
        params.put("sheet", sheet);
        params.put("ranges", new CellArea[] { (CellArea) target.clone() });
        new PasteHtmlEdit(html).execute(params);
    }
}
