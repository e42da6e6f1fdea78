/*
 * Callbacks for receiving TextEvents and for being told that editing has ended.
 */
package com.tf.calc.view.event;

import java.util.EventListener;

public interface TextEventListener extends EventListener {
    public void onTextEvent(TextEvent event);
    public void onEditEnd();
}
