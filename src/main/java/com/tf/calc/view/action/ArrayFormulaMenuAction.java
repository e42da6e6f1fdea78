package com.tf.calc.view.action;

import com.tf.calc.view.CalcView;
import com.tf.cvcalc.doc.ArrayFormulaTable;
import com.tf.cvcalc.doc.CellRangeSet;

/**
 * Edit &gt; Edit Array Formula: selects the array formula that holds the active cell and opens
 * its formula in the editor; Ctrl+Shift+Enter enters it again over the array.
 */
public class ArrayFormulaMenuAction extends FormulaMenuAction {

    public static final ArrayFormulaMenuAction INSTANCE = new ArrayFormulaMenuAction();

    private ArrayFormulaMenuAction() {
        super("Edit Array Formula");
    }

    protected void select(CalcView view) {
        CellRangeSet selection = view.getSelection();
        ArrayFormulaTable.Entry array = view.getSheet().getArrayFormulaTable().find(selection.getActiveRow(),
                selection.getActiveColumn());
        if (array != null) {
            view.setSelection(new CellRangeSet(array.getArea()));
        }
    }
}
