package com.tf.calc.view.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;

/**
 * This listener forwards the ActionEvent to the default action of the formula bar,
 * with the text component as the event source.
 */
class ForwardingActionListener implements ActionListener {
	final private FormulaEditor formulaBar;
	
	ForwardingActionListener(FormulaEditor formulaBar) {
		this.formulaBar  = formulaBar;
	}
	
    public void actionPerformed(ActionEvent e) {
    	Action action = formulaBar.getDefaultAction();
    	// The source is replaced so the default action sees the text component. This changes the
    	// event object itself, so later listeners of the same event see the new source.
    	e.setSource(formulaBar.getTextComponent());   	
    	action.actionPerformed(e);
    }
}
