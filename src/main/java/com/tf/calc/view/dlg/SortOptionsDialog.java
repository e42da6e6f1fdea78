/*
 * Builds a modal dialog from the handler's CalcSortModel and its sort range. It offers one key
 * choice for each column of the range and an ascending or descending order. OK writes the chosen
 * column back to the model and then sorts; Cancel only closes the dialog.
 */
package com.tf.calc.view.dlg;

import com.tf.calc.doc.CalcSortModel;
import com.tf.calc.doc.Messages;
import com.tf.cvcalc.doc.CellArea;
import com.tf.cvcalc.view.BookDocument;
import com.tf.cvcalc.view.ui.SortHandler;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.UIManager;

/**
 * The Sort Options dialog: the column the current list is sorted by, and the order. OK sorts
 * through the handler, so the sort can be undone.
 */
public class SortOptionsDialog extends CalcDialog {

    public SortOptionsDialog(BookDocument document, final SortHandler handler) {
        // The dialog has a Frame owner only when the document is itself a Frame; otherwise the
        // owner is null.
        super(document instanceof Frame ? (Frame) document : null, Messages.getString("ID_TITLE_SORT"), true);
        final CalcSortModel model = (CalcSortModel) handler.getSortModel();
        final CellArea area = model.getSortRange().getArea();
        final JComboBox key = new JComboBox();
        key.setName("SortKey");
        // The items run from the range's first column to its last. For example, a range over
        // columns B to D gives three items, at indices 0 to 2.
        for (int c = area.getFirstColumn(); c <= area.getLastColumn(); c++) {
            key.addItem(Messages.getString("ID_LABEL_COLUMN") + " " + CellArea.columnName(c));
        }
        // The item index is the key column minus the first column: key column C in a range
        // starting at B gives index 1.
        key.setSelectedIndex(model.getKeyColumn(area) - area.getFirstColumn());
        // Ascending is selected at the start, so the order is ascending unless the user picks
        // descending.
        JRadioButton ascending = new JRadioButton(Messages.getString("ID_LABEL_ASCENDING"), true);
        final JRadioButton descending = new JRadioButton(Messages.getString("ID_LABEL_DESCENDING"));
        descending.setName("Descending");
        ButtonGroup order = new ButtonGroup();
        order.add(ascending);
        order.add(descending);

        JPanel options = new JPanel(new GridLayout(0, 1, 4, 4));
        options.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        options.add(new JLabel(Messages.getString("ID_LABEL_SORT_BY")));
        options.add(key);
        options.add(ascending);
        options.add(descending);
        JButton ok = new JButton(UIManager.getString("OptionPane.okButtonText"));
        ok.setName("OK");
        ok.addActionListener(e -> {
            dispose();
            // The same offset in reverse: with a range starting at B, index 1 stores column C as
            // the key.
            model.setKeyColumn(area.getFirstColumn() + key.getSelectedIndex());
            // The argument is true for an ascending sort, meaning whenever descending is not
            // selected.
            handler.sort(!descending.isSelected());
        });
        JButton cancel = new JButton(UIManager.getString("OptionPane.cancelButtonText"));
        cancel.addActionListener(e -> dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);
        getContentPane().add(options, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // Enter in the dialog presses OK, so it sorts just as clicking OK would.
        getRootPane().setDefaultButton(ok);
    }
}
