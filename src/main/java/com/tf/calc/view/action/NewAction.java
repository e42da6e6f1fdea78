package com.tf.calc.view.action;

import com.tf.cvcalc.view.CalcApplication;

import java.awt.event.ActionEvent;

/**
 * File > New: opens a new book in its own window.
 */
public class NewAction extends CalcAction {

    public static final NewAction INSTANCE = new NewAction();

    private NewAction() {
        super("New");
    }

    public void actionPerformed(ActionEvent e) {
        CalcApplication.getInstance().newBook();
    }
}
