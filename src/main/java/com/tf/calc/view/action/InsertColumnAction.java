package com.tf.calc.view.action;

import com.tf.calc.doc.exception.DocumentException;
import com.tf.calc.view.edit.CellRangeEditor;
import com.tf.cvcalc.view.BookDocument;
import com.tf.cvcalc.view.MessageBox;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

/**
 * Insert Column: inserts as many whole columns as are selected, before the selected ones, in each
 * selected area, as one undoable step.
 */
public class InsertColumnAction extends CalcAction {

    public static final InsertColumnAction INSTANCE = new InsertColumnAction();

    private InsertColumnAction() {
        super("Insert Column");
        putValue(SMALL_ICON, new ToolIcon("+Col"));
    }

    public void actionPerformed(ActionEvent e) {
        BookDocument document = getDocument();
        if (document != null) {
            try {
                if (new CellRangeEditor(document).insertColumnsAll()) {
                    // The selected cells changed, so what the status bar shows of them did too.
                    getBookView().getActiveView().fireSelectionChanged();
                }
            } catch (DocumentException ex) {
                MessageBox.showMessage(ex.getMessage(), JOptionPane.WARNING_MESSAGE);
            }
        }
    }
}
