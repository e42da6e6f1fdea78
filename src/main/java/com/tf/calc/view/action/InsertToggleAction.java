/*
 * Swaps the insert and overwrite typing modes of the text component that sent the event, then
 * refreshes the formula editor. Events from any other source change nothing.
 */
package com.tf.calc.view.action;

import com.tf.calc.view.ui.FormulaEditor;
import com.tf.cvcalc.view.ui.text.TextComponent;

import java.awt.event.ActionEvent;

/**
 * F2 in the cell editor: switches between inserting and overwriting typed text.
 */
public class InsertToggleAction extends CalcAction {

    public static final InsertToggleAction INSTANCE = new InsertToggleAction();

    private InsertToggleAction() {
        super("Insert");
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() instanceof TextComponent) {
            TextComponent text = (TextComponent) e.getSource();
            text.setOverwriteMode(!text.isOverwriteMode());
            FormulaEditor.firePropertyRefresh();
        }
    }
}
