/*
 * Combo box UI tied to one WidthFixComboBox, taking its arrow button from TFUIManager instead of
 * building the basic one.
 */
package com.tf.calc.view.ui;

import com.tf.common.swing.TFUIManager;

import javax.swing.JButton;
import javax.swing.plaf.basic.BasicComboBoxUI;

class WidthFixComboBoxUI extends BasicComboBoxUI {
  WidthFixComboBoxUI(WidthFixComboBox combobox) {
    this.box= combobox;
  }

  protected JButton createArrowButton() {
    JButton arrowButton= TFUIManager.a();

    return arrowButton;
  }

  private final WidthFixComboBox box;
}
