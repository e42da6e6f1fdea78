package com.tf.cvcalc.view.ui;

/**
 * A control that shows a current value, such as the font name box of a toolbar.
 */
public interface ValueSelector {

    boolean isEnabled();

    /**
     * Shows the value as the current one without running the control's action; null shows none.
     */
    void setCurrentValue(Object value);
}
