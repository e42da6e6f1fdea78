/*
 * Button listener that, for left-button presses only, passes the press's click count to
 * SelectableToolButton.setState for the owning button and then runs the standard press handling.
 */
package com.tf.calc.view.ui;

import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicButtonListener;

class ClickCountButtonListener extends BasicButtonListener {
  SelectableToolButton handler;
  private final SelectableToolButton owner;

  public ClickCountButtonListener( SelectableToolButton owner, SelectableToolButton b ) {
    super(b);
    this.owner = owner;
  }

  public void mousePressed(MouseEvent e) {
    if( SwingUtilities.isLeftMouseButton(e))
    {  
      SelectableToolButton.setState(owner, e.getClickCount() );
      super.mousePressed(e);
    }
  }
}
