package com.tf.cvcalc.view.ui.text;

import java.awt.event.KeyEvent;

/**
 * Takes the keys that leave a text editor.
 */
public interface EditorKeyHandler {

    void handleKey(KeyEvent e);
}
