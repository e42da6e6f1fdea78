/*
 * Combo box that installs a WidthFixComboBoxUI bound to itself when it is created.
 */
package com.tf.calc.view.ui;

import javax.swing.JComboBox;

/**
 * Width가 일정하게 고정된 콤보박스.
 */
public class WidthFixComboBox extends JComboBox 
{
    public WidthFixComboBox()
    {
        super();
        this.setUI(new WidthFixComboBoxUI(this));
    }
}
