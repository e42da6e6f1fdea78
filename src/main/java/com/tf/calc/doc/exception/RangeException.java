package com.tf.calc.doc.exception;

/**
 * Thrown when a command refuses the range it was given. The message is a code:
 * "INVALID_MERGED_CELL" (the range holds merged cells), "MULTIPLE_SELECTION" (more than one
 * range is selected) or "NO_LIST" (there is nothing to work on at the active cell).
 */
public class RangeException extends DocumentException {

    public RangeException(String code) {
        super(code);
    }
}
