package com.tf.calc.view.action;

import com.tf.calc.view.CalcBookView;

import java.awt.event.ActionEvent;

/**
 * Tools &gt; Calculate Now (F9): calculates every formula of the active book again.
 */
public class CalculationNowAction extends CalcAction {

    public static final CalculationNowAction INSTANCE = new CalculationNowAction();

    private CalculationNowAction() {
        super("Calculate Now");
    }

    public void actionPerformed(ActionEvent e) {
        CalcBookView bookView = getBookView();
        if (bookView != null) {
            bookView.getBook().getCalculationEngine().recalculate();
            bookView.getBook().fireChanged();
        }
    }
}
