package com.tf.calc.view;

/**
 * Kinds of cursor the grid shows in reference mode.
 */
public class ReferenceCursors {

    /** The pointer rests on a reference box: the move or resize cursor of its part. */
    public static final byte REFERENCE = 1;

    private ReferenceCursors() {
    }
}
