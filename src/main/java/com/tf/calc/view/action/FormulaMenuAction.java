package com.tf.calc.view.action;

import com.tf.calc.doc.CalcDocument;
import com.tf.calc.view.CalcBookView;
import com.tf.calc.view.CalcView;
import com.tf.calc.view.ui.CellSelectionQueryCondition;
import com.tf.calc.view.ui.NotProtectedCondition;
import com.tf.calc.view.util.CalcViewHelper;
import com.tf.cvcalc.doc.CellRangeSet;

import java.awt.event.ActionEvent;

/**
 * Edit &gt; Edit Formula: opens the active cell's formula, or its text, in the editor over
 * the cell, unless the cell refuses input.
 */
public class FormulaMenuAction extends CalcAction {

    public static final FormulaMenuAction INSTANCE = new FormulaMenuAction("Edit Formula");

    protected FormulaMenuAction(String name) {
        super(name);
        NotProtectedCondition.INSTANCE.bind(this);
        CellSelectionQueryCondition.INSTANCE.bind(this);
    }

    public void actionPerformed(ActionEvent e) {
        CalcBookView bookView = getBookView();
        if (bookView == null) {
            return;
        }
        CalcView view = bookView.getCalcView();
        select(view);
        CellRangeSet selection = view.getSelection();
        CalcDocument sheet = view.getSheet();
        if (CalcViewHelper.checkInputAllowed(sheet, selection.getActiveCell())) {
            view.getCellEditor().startEditing(sheet.getCellText(selection.getActiveRow(), selection.getActiveColumn()));
        }
    }

    /**
     * Selects what the command edits; the plain formula is the active cell's.
     */
    protected void select(CalcView view) {
    }
}
