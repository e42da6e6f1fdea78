/*
 * Button UI that paints exactly as the basic button UI does, passing paint through unchanged.
 */
package com.tf.calc.view.ui;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicButtonUI;

class ButtonPaintUI extends BasicButtonUI {

  public void paint(Graphics g, JComponent c) {

    super.paint(g, c);
  }
}
