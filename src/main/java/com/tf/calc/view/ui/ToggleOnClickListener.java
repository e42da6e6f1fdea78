/*
 * Switches the owning RolloverButton's selected flag on mouse clicks: a single click flips it and
 * a double click forces it on, and either one repaints the grid view of the button's book view.
 * Every click repaints the button.
 */
package com.tf.calc.view.ui;

import com.tf.cvcalc.view.GridView;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ToggleOnClickListener extends MouseAdapter {
	private final RolloverButton owner;
	
	ToggleOnClickListener(RolloverButton owner) {
		this.owner = owner;
	}

	public void mouseClicked(MouseEvent e) {
		int clickCount = e.getClickCount();
		
		GridView cv = RolloverButton.getView(owner).getBookView().getGridView();
		
		// Three or more clicks leave the flag and the grid alone and only repaint the button.
		if (clickCount == 1) {
			owner.selected = !owner.selected;
			
			if (!owner.selected) {	
				cv.repaint();
			} else {					
				cv.repaint();
			}
		} else if (clickCount == 2) {
			owner.selected = true;	
			cv.repaint();
			
		}
		owner.repaint();
	}
}
