package com.tf.calc.view.ui;

import com.tf.common.security.TFAclManager;
import com.tf.common.security.acl.Acl;
import com.tf.cvcalc.view.ui.CalcToolBar;

import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;

/**
 *  A <code>CalcToolBar</code> with ACL support.
 */
public class AclToolBar extends CalcToolBar {
    /**
     * For this type, createButton builds an ActionToggleButton instead of the default button.
     */
    public static final int CUSTOM_TYPE = 5;
    /**
     * Creates a toolbar with a text name.
     * 
     * @param name
     *            the name of the tool bar
     */
    public AclToolBar(String name) {
        super(name);
    }
    
    
    protected AbstractButton createButton(int type, Action a) {
        if (type == CUSTOM_TYPE) {
            // The text and icon come from the action's NAME and SMALL_ICON values, and the same
            // icon is passed again as the default icon.
            String text = (String) a.getValue(Action.NAME);
            Icon defIco = (Icon) a.getValue(Action.SMALL_ICON);
            return configureButton(new ActionToggleButton(this, text, defIco), a, defIco, text, type);
        }
        return super.createButton(type, a);
    }


    /**
     * Adds the action to the toolbar if the ACL allows it to be seen. Permission 2 hides it, permission 4 disables it.
     * 
     * @param type
     *            the button group type to which this button should be inserted.
     * @param a
     *            an Action object to create an object
     */
    public void addIfAllowed(int type, Action a) {
        // The action's NAME is its ACL id. With no ACL, everything is added. Permission 2 leaves
        // the action out, 4 adds it disabled, and any other value adds it unchanged. Disabling the
        // shared Action also disables every other component bound to it.
        String aId = (String) a.getValue(Action.NAME);
        com.tf.common.security.acl.Acl acl = TFAclManager.getAcl();
        if (acl == null) {
            addAction(type, a);
            return;
        }
        int perm = acl.getPermission(aId);
        if (perm != Acl.HIDDEN) {
            if (perm == Acl.DISABLED) {
                a.setEnabled(false);
            }
            addAction(type, a);
        }
    }


    /**
     * Adds a given <code>Component</code> to the toolbar if it is permitted to be shown
     * 
     * @param a
     * @param component
     */
    public void addComponentIfAllowed(Action a, JComponent component) {
        // The same permission rules as addIfAllowed, applied to a component the caller has already
        // built.
        String aId = (String) a.getValue(Action.NAME);
        com.tf.common.security.acl.Acl acl = TFAclManager.getAcl();
        if (acl == null) {
            add(component);
            return;
        }
        int perm = acl.getPermission(aId);
        if (perm != Acl.HIDDEN) {
            if (perm == Acl.DISABLED) {
                a.setEnabled(false);
            }
            add(component);
        }
    }
    
    
    /**
     * Visible for <code>ActionToggleButton</code>.
     */
    static PropertyChangeListener createPropertyListener(AclToolBar toolbar, AbstractButton button) {
        // A static bridge so ActionToggleButton can reach the protected
        // createButtonPropertyListener.
        return toolbar.createButtonPropertyListener(button);
    }
}
