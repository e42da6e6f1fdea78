package com.tf.cvcalc.ctrl;

import java.util.EventListener;

/**
 * Hears that a condition was evaluated again.
 */
public interface EnabledStateListener extends EventListener {

    void updateEnabledState(ControlBase control);
}
