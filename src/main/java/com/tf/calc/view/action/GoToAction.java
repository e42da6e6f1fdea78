package com.tf.calc.view.action;

import com.tf.calc.view.ui.CanEditCellCondition;
import com.tf.calc.view.ui.CellSelectionCondition;
import com.tf.cvcalc.view.BookDocument;

import java.awt.event.ActionEvent;

import javax.swing.text.JTextComponent;

/**
 * Edit &gt; Go To (Ctrl+G): puts the keyboard in the name box with its text selected; a
 * reference or a name typed there and Enter select it.
 */
public class GoToAction extends CalcAction {

    public static final GoToAction INSTANCE = new GoToAction();

    private GoToAction() {
        super("Go To...");
        CanEditCellCondition.INSTANCE.bind(this);
        CellSelectionCondition.INSTANCE.bind(this);
    }

    public void actionPerformed(ActionEvent e) {
        BookDocument document = getDocument();
        if (document != null) {
            JTextComponent field = (JTextComponent) document.getMainBean().getNameBox().getEditor().getEditorComponent();
            field.requestFocusInWindow();
            field.selectAll();
        }
    }
}
