package com.tf.cvcalc.ctrl;

/**
 * A control that releases what it holds when its window closes.
 */
public interface DisposableControl {

    void dispose();
}
