package com.tf.calc.ctrl.filter;

/**
 * The function that the status bar shows for the selection: 0 none, 1 average, 2 counta,
 * 3 count, 4 max, 5 min, 6 sum (the first choice).
 */
public class SubtotalOption {

    private static int operation = 6;

    private SubtotalOption() {
    }

    public static int getOperation() {
        return operation;
    }

    public static void setOperation(int operation) {
        SubtotalOption.operation = operation;
    }
}
