package com.tf.calc.doc.exception;

/**
 * Thrown when a change to a document, such as a recalculation or a name definition, fails.
 */
public class DocumentException extends Exception {

    public DocumentException(String message) {
        super(message);
    }
}
