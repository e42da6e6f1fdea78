package com.tf.calc.view.action;

import java.awt.event.KeyEvent;

/**
 * Data &gt; Group and Outline &gt; Ungroup (Alt+Shift+Left): takes the selected rows, and the
 * selected whole columns, one outline level up, out of their innermost group.
 */
public class UngroupAction extends GroupAction {

    public static final UngroupAction INSTANCE = new UngroupAction();

    private UngroupAction() {
        super("Ungroup", -1, KeyEvent.VK_LEFT);
    }
}
