package com.tf.calc.view.edit;

import com.tf.calc.ctrl.edit.RangeCommand2;
import com.tf.cvcalc.doc.CellArea;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.view.edit.EditContext;

/**
 * The source of a paste: where the content was copied or cut, and the command that holds it.
 */
public class EditInfo {

    private final EditContext context;
    private RangeCommand2 command;

    public EditInfo(EditContext context) {
        this.context = context;
    }

    /**
     * Returns 0 for a copy and 1 for a cut.
     */
    public int getKind() {
        return context.getKind();
    }

    /**
     * Returns the kind of the source selection: 1 the whole sheet, 3 whole columns, 5 whole rows,
     * 8 any other range.
     */
    public int getOperation() {
        return context.getSelectionKind();
    }

    public Sheet getSheet() {
        return (Sheet) context.get("sheet");
    }

    public CellArea[] getRanges() {
        return (CellArea[]) context.get("ranges");
    }

    public Object getBookView() {
        return context.get("bookView");
    }

    public RangeCommand2 getCommand() {
        return command;
    }

    public void setCommand(RangeCommand2 command) {
        this.command = command;
    }
}
