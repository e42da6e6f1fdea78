package com.tf.calc.view.ui;

import com.tf.calc.view.BookView;
import com.tf.calc.view.CalcView;
import com.tf.cvcalc.base.ViewPropertyEvent;
import com.tf.cvcalc.view.ActiveDocumentHolder;
import com.tf.cvcalc.view.BookDocument;
import com.tf.cvcalc.view.ui.text.TextComponent;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/**
 * This listens for changes to the position of the caret in the input line
 * and translates that to the bean level PropertyChangeEvent with property name as "caretPosition".
 */
class CaretPositionListener implements CaretListener {

    final private BookView bookView;
    final private CalcView sheetView;
	final private TextComponent textComponent;
	final private FormulaEditor formulaBar;

	/**
	 * All references are fixed here. Each update compares this listener's own sheet view with the
	 * book's current active one.
	 */
	CaretPositionListener(FormulaEditor formulaBar, BookView bookView, CalcView sheet, TextComponent textComponent) {
		this.formulaBar = formulaBar;
		this.bookView = bookView;
		this.sheetView = sheet;
		this.textComponent = textComponent;
	}

	public void caretUpdate(CaretEvent e) {
		// Updates are ignored while the book has no workbook.
		if( bookView.getWorkbook() == null) {
			return;
		}
		
		// fire the property change only if the input field is visible
		// and belongs to the currently active sheet of the book.
		if (sheetView == bookView.getActiveSheetView() && formulaBar.isVisible()) {
			// The old value is null and the new value is the CaretEvent itself. The event goes to
			// whichever document is active at this moment.
			ViewPropertyEvent pce = new ViewPropertyEvent(textComponent, "caretPosition", null, e);
			
			BookDocument doc = ActiveDocumentHolder.getActiveDocument();
			if(doc != null) {
	            doc.propertyChange(pce);
	        }

		}
	}

}
