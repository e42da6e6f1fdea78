package com.tf.calc.view.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Notifies the listeners of the sheet name field with <code>false</code>.
 */
class ResetInputAction extends AbstractAction {
	private final SheetNameField target;

	ResetInputAction(SheetNameField target) {
		this.target = target;
	}

	/**
	 * The event contents are ignored; every trigger notifies with false.
	 */
	public void actionPerformed(ActionEvent ev) {
		target.notifyListeners(false);
	}
}
