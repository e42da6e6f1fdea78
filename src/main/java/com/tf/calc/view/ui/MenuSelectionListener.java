/*
 * Menu listener that refreshes the given menu's state through update each time the menu is
 * selected, ignoring deselection and cancel.
 */
package com.tf.calc.view.ui;

import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

class MenuSelectionListener implements MenuListener {
  private final MenuStateUpdater menu;

  MenuSelectionListener(MenuStateUpdater menu) {
    this.menu= menu;
  }

  public void menuSelected(MenuEvent e) {
    menu.update();
  }

  public void menuDeselected(MenuEvent e) {
  }

  public void menuCanceled(MenuEvent e) {
  }
}
