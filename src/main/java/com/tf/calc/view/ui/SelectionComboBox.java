package com.tf.calc.view.ui;

import com.tf.cvcalc.ctrl.protection.ProtectionMode;
import com.tf.cvcalc.view.ui.BaseComboBox;

import java.util.Vector;

import javax.swing.ComboBoxModel;

/**
 * Combo box that blocks edit-commit action events, and blocks selection changes on a protected
 * sheet.
 */
public class SelectionComboBox extends BaseComboBox {
    
    /**
     *  Fires the action event, except for the one sent when the
     *  combo box has been edited.
     */
    protected void fireActionEvent() {
        
        String actionCmd = getActionCommand();
        // "comboBoxEdited" is the command JComboBox uses when its editor commits. Dropping it
        // leaves only list selections firing actions.
        if (actionCmd != null && actionCmd.equals("comboBoxEdited"))
            return;
        
        super.fireActionEvent();
    }

    /**
     * Creates a combo box with a default data model.
     */
    public SelectionComboBox() { 
        super();
    }
    
    /**
     * Creates a combo box that takes its items from the given model.
     *
     * @param aModel the <code>ComboBoxModel</code> that provides the
     *               displayed list of items
     */
    public SelectionComboBox(ComboBoxModel aModel) {
        super(aModel);
    }

    /**
     * Creates a combo box that contains the elements
     * in the specified array.
     *
     * @param items  an array of objects to insert into the combo box
     */
    public SelectionComboBox(final Object items[]) {
        super(items);
    }

    /**
     * Creates a combo box that contains the elements
     * in the specified Vector.
     *
     * @param items  a vector of objects to insert into the combo box
     */
    public SelectionComboBox(Vector items) {
        super(items);
    }

    public void setSelectedItem(Object anObject) {
        // Under protection, every selection change, including programmatic ones, is dropped unless
        // forceSelection is set.
        if (!forceSelection && ProtectionMode.isProtected()) {
            return;
        }
        super.setSelectedItem(anObject);
    }

}
