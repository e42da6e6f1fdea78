package com.tf.cvcalc.ctrl;

/**
 * How input is taken. {@link #mode} is the one in force.
 */
public class InputState {

    /** The input state in force. */
    public static final InputState mode = new InputState();

    private boolean locked = true;

    /**
     * Whether locked cells of a protected sheet refuse input.
     */
    public boolean isLocked() {
        return locked;
    }
}
