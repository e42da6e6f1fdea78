/*
 * Inserts into every selected area of the active sheet with one CellRangeEditor, choosing the kind
 * of insert from the selection's shape. Selections of entire rows or entire columns insert those
 * straight away, and any other selection asks the user which way to shift. A DocumentException
 * from the editor ends in a warning box rather than leaving the method. The constructor registers
 * the action with the protection condition and the open-dialog condition.
 */
package com.tf.calc.view.action;

import com.tf.calc.doc.exception.DocumentException;
import com.tf.calc.view.edit.CellRangeEditor;
import com.tf.calc.view.ui.DialogOpenCondition;
import com.tf.calc.view.ui.NotProtectedCondition;
import com.tf.cvcalc.doc.CellRangeSet;
import com.tf.cvcalc.view.BookDocument;
import com.tf.cvcalc.view.MessageBox;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

/**
 * Insert &gt; Cells (Ctrl+Shift+=): inserts whole rows or columns when they are selected, and
 * otherwise empty cells in the selected areas, shifting the cells right or down as the user
 * chooses.
 */
public class InsertCellsAction extends CalcAction {

    public static final InsertCellsAction INSTANCE = new InsertCellsAction();

    private InsertCellsAction() {
        super("Cells...");
        NotProtectedCondition.INSTANCE.bind(this);
        DialogOpenCondition.INSTANCE.bind(this);
    }

    public void actionPerformed(ActionEvent e) {
        BookDocument document = getDocument();
        if (document == null) {
            return;
        }
        // The selection is read once, before any insert, so the choice below rests on the
        // selection as it was when the command started.
        CellRangeSet selection = document.getBook().getActiveSheet().getSelection();
        CellRangeEditor editor = new CellRangeEditor(document);
        try {
            // Rows are tested first, so a selection that reports both entire rows and entire
            // columns takes the row insert.
            if (selection.isEntireRows()) {
                editor.insertRowsAll();
            } else if (selection.isEntireColumns()) {
                editor.insertColumnsAll();
            } else {
                Object[] options = { "Shift cells right", "Shift cells down", "Cancel" };
                // The returned index matches the options array: 0 shifts right, 1 shifts down.
                // Cancel (2) and closing the dialog (-1) match neither branch, so nothing is
                // inserted. The default is options[1], so pressing Enter shifts down.
                int choice = JOptionPane.showOptionDialog((Component) document, "Insert cells", "Insert",
                        JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[1]);
                if (choice == 0) {
                    editor.insertCellsRightAll();
                } else if (choice == 1) {
                    editor.insertCellsDownAll();
                }
            }
        } catch (DocumentException ex) {
            // A failed insert shows its message and the action simply ends.
            MessageBox.showMessage(ex.getMessage(), JOptionPane.WARNING_MESSAGE);
        }
    }
}
