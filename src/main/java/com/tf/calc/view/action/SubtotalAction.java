package com.tf.calc.view.action;

import com.tf.calc.ctrl.filter.SubtotalOption;
import com.tf.calc.view.ui.SubtotalStatusPanel;
import com.tf.cvcalc.view.BookDocument;
import com.tf.cvcalc.view.MessageBox;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.Action;

/**
 * A choice of the status bar's function menu: makes the operation the one that the status bar
 * shows for the selection. The short description is the label with its mnemonic, "Sum(S)".
 */
public abstract class SubtotalAction extends CalcAction {

    private final int operation;

    protected SubtotalAction(String label, char mnemonic, int operation) {
        super(label);
        this.operation = operation;
        putValue(Action.SHORT_DESCRIPTION, label + "(" + mnemonic + ")");
        putValue(Action.MNEMONIC_KEY, Integer.valueOf(mnemonic));
    }

    public void actionPerformed(ActionEvent e) {
        SubtotalOption.setOperation(operation);
        BookDocument document = getDocument();
        Component panel = document == null ? null
                : MessageBox.findComponent(document.getMainBean().getStatusBar(), "Subtotal");
        if (panel instanceof SubtotalStatusPanel) {
            ((SubtotalStatusPanel) panel).setFilterOperation(operation);
        }
    }
}
