package com.tf.calc.base.func;

/**
 * Thrown when a spreadsheet function cannot give a result; the message is the error value that
 * the cell shows, such as "#DIV/0!".
 */
public class FunctionException extends Exception {

    public FunctionException(String errorValue) {
        super(errorValue);
    }
}
