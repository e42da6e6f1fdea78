package com.tf.calc.view.exception;

/**
 * Thrown when an edit command fails.
 */
public class EditException extends RuntimeException {

    public EditException() {
    }

    public EditException(Exception cause) {
        super(cause);
    }
}
