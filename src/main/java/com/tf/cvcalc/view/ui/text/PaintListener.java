package com.tf.cvcalc.view.ui.text;

import java.awt.Graphics;

/**
 * Paints behind the text of a text component.
 */
public interface PaintListener {

    void paint(Graphics g);
}
