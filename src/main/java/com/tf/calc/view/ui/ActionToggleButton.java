/*
 * Toggle button for the toolbar's custom type. It asks its AclToolBar for the action property
 * listener and falls back to the inherited listener when the toolbar returns null.
 */
package com.tf.calc.view.ui;

import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.Icon;

/**
 * A button for the <code>AclToolBar</code> custom type.
 */ 
class ActionToggleButton extends SelectableToolButton {
    // data ----
    private final AclToolBar toolbar;
    
    
    ActionToggleButton(AclToolBar toolbar, String text, Icon ico) {
        super(text, ico);
        this.toolbar = toolbar;
    }
    
    
    protected PropertyChangeListener createActionPropertyChangeListener(Action a) {
        PropertyChangeListener pcl = AclToolBar.createPropertyListener(toolbar, this);
        if (pcl == null) {
            pcl = super.createActionPropertyChangeListener(a);
        }
        return pcl;
    }
}
