package com.tf.calc.view.action;

import com.tf.calc.doc.exception.DocumentException;
import com.tf.calc.view.edit.CellRangeEditor;
import com.tf.cvcalc.view.BookDocument;
import com.tf.cvcalc.view.MessageBox;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

/**
 * Insert Row: inserts as many whole rows as are selected, before the selected ones, in each
 * selected area, as one undoable step.
 */
public class InsertRowAction extends CalcAction {

    public static final InsertRowAction INSTANCE = new InsertRowAction();

    private InsertRowAction() {
        super("Insert Row");
        putValue(SMALL_ICON, new ToolIcon("+Row"));
    }

    public void actionPerformed(ActionEvent e) {
        BookDocument document = getDocument();
        if (document != null) {
            try {
                if (new CellRangeEditor(document).insertRowsAll()) {
                    // The selected cells changed, so what the status bar shows of them did too.
                    getBookView().getActiveView().fireSelectionChanged();
                }
            } catch (DocumentException ex) {
                MessageBox.showMessage(ex.getMessage(), JOptionPane.WARNING_MESSAGE);
            }
        }
    }
}
