package com.tf.calc.view.dlg;

import java.awt.Frame;

import javax.swing.JDialog;

/**
 * A dialog of a book window. While one is shown, commands that would open another are
 * disabled (DialogOpenCondition).
 */
public class CalcDialog extends JDialog {

    public CalcDialog(Frame owner, String title, boolean modal) {
        super(owner, title, modal);
    }
}
