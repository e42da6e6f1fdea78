/*
 * Stand-in for the maker's combo box (com.tf.common.control): a JComboBox that the toolbars
 * size and bind to actions.
 */
package com.tf.common.control;

import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

public class TFComboBox extends JComboBox {

    public TFComboBox() {
        super();
    }

    public TFComboBox(ComboBoxModel model) {
        super(model);
    }

    public TFComboBox(Object[] items) {
        super(items);
    }

    public TFComboBox(Vector items) {
        super(items);
    }
}
