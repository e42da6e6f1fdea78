/*
 * Clears a button's rollover highlight when the mouse leaves it; the event source must be an
 * AbstractButton.
 */
package com.tf.calc.view.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;

class RolloverClearListener extends MouseAdapter {
			public void mouseExited(MouseEvent e) {
				AbstractButton button = (AbstractButton)e.getSource();
				button.getModel().setRollover(false);
			}
		}
