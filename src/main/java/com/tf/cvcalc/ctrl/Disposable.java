package com.tf.cvcalc.ctrl;

/**
 * A control that lets go of what it holds when its window closes.
 */
public interface Disposable {

    void dispose();
}
