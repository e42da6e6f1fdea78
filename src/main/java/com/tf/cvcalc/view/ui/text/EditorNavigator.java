package com.tf.cvcalc.view.ui.text;

import java.awt.Rectangle;

/**
 * Places a text editor: gives its bounds for the size its text wants.
 */
public interface EditorNavigator {

    Rectangle computeBounds(int x, int y, int preferredWidth, int preferredHeight);
}
