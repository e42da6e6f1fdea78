package com.tf.calc.view.ui;

import javax.swing.Action;
import javax.swing.JMenuItem;

/**
 * <code>MenuStateUpdater</code> refreshes the state of menu items when the menu is selected.
 */
public abstract class MenuStateUpdater {
    //data---
    protected com.tf.cvcalc.view.ui.CalcMenuBar menuBar;
    
    
    /**
     * Installs this <code>MenuStateUpdater</code> into the menubar. It can only be installed once.
     */
    public void install(com.tf.cvcalc.view.ui.CalcMenuBar mb) {
        // A second install throws, even with the same menu bar, so the selection listener is never
        // added twice.
        if (menuBar != null) {
            throw new IllegalStateException("Already Installed");
        }
        menuBar = mb;
        menuBar.addMenuListener(new MenuSelectionListener(this));
    }
    
    
    /**
     * Should update the state of the menu items.
     */
    protected abstract void update();
    
    
    /**
     * Shows or hides the menu item of the given action.
     */
    protected void setItemVisible(Action a, boolean visible) {
        // install must have run first, or menuBar is null. Visibility is set only when it actually
        // changes.
        JMenuItem item = menuBar.getMenuItem(a);
        if (item.isVisible() != visible) {
            item.setVisible(visible);
        }
    }
}
