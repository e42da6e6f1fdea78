package com.tf.calc.view.action;

import java.awt.event.ActionEvent;

/**
 * A command of the shortcut table that this program does not have, such as Save or Print: its
 * menu item shows the shortcut and stays disabled.
 */
public class UnavailableAction extends CalcAction {

    public UnavailableAction(String name) {
        super(name);
        setEnabled(false);
    }

    public void actionPerformed(ActionEvent e) {
    }
}
