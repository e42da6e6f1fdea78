package com.tf.cvcalc.view.ui;

import com.tf.common.control.TFComboBox;

import java.util.Vector;

import javax.swing.ComboBoxModel;

/**
 * A toolbar combo box whose current value can be shown without running its action.
 */
public class BaseComboBox extends TFComboBox implements ValueSelector {

    /** Whether a selection is allowed where it would be refused, as on a protected sheet. */
    protected boolean forceSelection;
    private String propertyKey;
    private boolean showingValue;

    public BaseComboBox() {
        super();
    }

    public BaseComboBox(ComboBoxModel model) {
        super(model);
    }

    public BaseComboBox(Object[] items) {
        super(items);
    }

    public BaseComboBox(Vector items) {
        super(items);
    }

    /**
     * Sets the client property under which the current value is also published.
     */
    public void setPropertyKey(String key) {
        propertyKey = key;
    }

    public void setCurrentValue(Object value) {
        boolean force = forceSelection;
        showingValue = true;
        forceSelection = true;
        try {
            setSelectedItem(value);
            if (propertyKey != null) {
                putClientProperty(propertyKey, value);
            }
        } finally {
            showingValue = false;
            forceSelection = force;
        }
    }

    protected void fireActionEvent() {
        if (!showingValue) {
            super.fireActionEvent();
        }
    }
}
