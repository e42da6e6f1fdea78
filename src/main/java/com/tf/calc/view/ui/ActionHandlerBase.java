/*
 * Base action handler; the constructor ignores its panel and the onAction hook does nothing.
 */
package com.tf.calc.view.ui;

public class ActionHandlerBase {

    public ActionHandlerBase(SubtotalStatusPanel panel) {
    }
        
    /**
     * No-op; subclasses may override.
     */
    protected void onAction() {
    }
    
}
