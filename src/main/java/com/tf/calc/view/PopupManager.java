package com.tf.calc.view;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPopupMenu;

/**
 * The context menus of a book window, by number. Each part of the window registers the menu it
 * shows; showing an unknown number does nothing.
 */
public class PopupManager {

    private final Map menus = new HashMap();

    /**
     * Registers the menu shown for the number.
     */
    public void setMenu(int id, JPopupMenu menu) {
        menus.put(Integer.valueOf(id), menu);
    }

    public JPopupMenu getMenu(int id) {
        return (JPopupMenu) menus.get(Integer.valueOf(id));
    }

    /**
     * Shows the menu of the number at x, y of the invoker.
     */
    public void showPopup(int id, Component invoker, int x, int y) {
        JPopupMenu menu = getMenu(id);
        if (menu != null) {
            menu.show(invoker, x, y);
        }
    }

    public void showPopupMenu(int id, Component invoker, int x, int y) {
        showPopup(id, invoker, x, y);
    }
}
