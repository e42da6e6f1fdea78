/*
 * Disposes every open book window, one after another.
 */
package com.tf.calc.view.action;

import com.tf.cvcalc.view.CalcApplication;

import java.awt.Window;
import java.awt.event.ActionEvent;

/**
 * File > Exit: closes every book window, which ends the application.
 */
public class ExitAction extends CalcAction {

    public static final ExitAction INSTANCE = new ExitAction();

    private ExitAction() {
        super("Exit");
    }

    public void actionPerformed(ActionEvent e) {
        CalcApplication app = CalcApplication.getInstance();
        // Runs from the last book down to index 0, so the indexes not yet visited stay valid if a
        // disposed window leaves the list.
        for (int i = app.getBookCount() - 1; i >= 0; i--) {
            ((Window) app.getDocument(i)).dispose();
        }
    }
}
