package com.tf.calc.view.ui;

import com.tf.calc.view.BookView;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * This listens to focus gained on the textcomponent in the input line
 * and updates any other UI components in the current book which has keyboard focus related settings.
 */
class InputFocusListener implements FocusListener {

	final private FormulaEditor formulaBar;

	InputFocusListener(FormulaEditor formulaBar) {
		this.formulaBar = formulaBar;
	}

	public void focusGained(FocusEvent e) {
        // Only gaining focus triggers an update.
        BookView bookView = FormulaEditor.getSheetView(formulaBar).getBookView();
        bookView.getFocusUpdater().update(formulaBar.getTextComponent());
	}

	public void focusLost(FocusEvent e) {
	}
}
