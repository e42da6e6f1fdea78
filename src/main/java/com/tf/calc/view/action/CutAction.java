package com.tf.calc.view.action;

import java.awt.event.KeyEvent;

/**
 * Edit &gt; Cut (Ctrl+X): puts the selected range on the clipboard; its paste moves the cells
 * and empties their place.
 */
public class CutAction extends CopyAction {

    public static final CutAction INSTANCE = new CutAction();

    private CutAction() {
        super("Cut", KeyEvent.VK_T, 1);
    }
}
