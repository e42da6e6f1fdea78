package com.tf.calc.view.action;

import com.tf.calc.ctrl.edit.RangeCommand;
import com.tf.calc.doc.exception.DocumentException;
import com.tf.calc.view.CalcBookView;
import com.tf.calc.view.edit.CellRangeEditor;
import com.tf.calc.view.edit.DefaultPasteAction;
import com.tf.calc.view.edit.EditInfo;
import com.tf.cvcalc.doc.CellArea;
import com.tf.cvcalc.doc.CellRangeSet;
import com.tf.cvcalc.view.MessageBox;
import com.tf.cvcalc.view.edit.EditManager;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

/**
 * Insert &gt; Copied Cells: inserts room at the active cell for the cells copied or cut, shifting
 * the cells there down (whole columns shift right), and pastes them into it; cut cells leave
 * their place.
 */
public class InsertCopiedCellsAction extends CalcAction {

    public static final InsertCopiedCellsAction INSTANCE = new InsertCopiedCellsAction();

    private InsertCopiedCellsAction() {
        super("Copied Cells");
    }

    public void actionPerformed(ActionEvent e) {
        CalcBookView view = getBookView();
        if (view == null || !(EditManager.instance.getCurrentAction() instanceof DefaultPasteAction)) {
            return;
        }
        EditInfo info = new EditInfo(((DefaultPasteAction) EditManager.instance.getCurrentAction()).getRequest());
        CellArea source = info.getRanges()[0];
        // The cells are copied before the insert, which may move them.
        info.setCommand(new RangeCommand(info.getSheet(), source));
        int row = source.isColumnRange() ? 0 : view.getSheet().getSelection().getActiveRow();
        int col = source.isRowRange() ? 0 : view.getSheet().getSelection().getActiveColumn();
        CellRangeSet room = new CellRangeSet(new CellArea(row, col, row + source.getRowCount() - 1,
                col + source.getColumnCount() - 1));
        try {
            CellRangeEditor editor = new CellRangeEditor(getDocument(), info);
            if (source.isColumnRange() ? editor.insertColumns(room) : editor.insertCellsDown(room)) {
                view.getActiveView().setSelection(room);
            }
        } catch (DocumentException ex) {
            MessageBox.showMessage(ex.getMessage(), JOptionPane.WARNING_MESSAGE);
        }
    }
}
