/*
 * Shows a quick aggregate of the current selection in the status bar, or a calculating message
 * while editing is blocked. propertyChange sends "editBlocked" to the progress bar and message,
 * and selection changes to updateStatusText. updateStatusText needs a document, book, active sheet
 * and selection, a nonzero operation and at least two visible cells with a number among them. It
 * then calls SUBTOTAL through computeSubtotal and shows "description=value". The chosen operation
 * is held by SubtotalOption and set through setFilterOperation, and FUNCTION_CODES turns it into
 * the SUBTOTAL function number.
 */
package com.tf.calc.view.ui;

import com.tf.calc.doc.Messages;
import com.tf.calc.doc.func.basic.math.SUBTOTAL;
import com.tf.calc.view.action.SubtotalAverageAction;
import com.tf.calc.view.action.SubtotalCountAction;
import com.tf.calc.view.action.SubtotalCountaAction;
import com.tf.calc.view.action.SubtotalMaxAction;
import com.tf.calc.view.action.SubtotalMinAction;
import com.tf.calc.view.action.SubtotalNoneAction;
import com.tf.calc.view.action.SubtotalSumAction;
import com.tf.common.util.ImageLoader;
import com.tf.cvcalc.doc.CellArea;
import com.tf.cvcalc.doc.CellRangeSet;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.view.BookDocument;
import com.tf.cvcalc.view.MessageBox;
import com.tf.cvcalc.view.ui.StatusPanel;

import java.awt.Color;
import java.awt.Graphics;
import java.beans.PropertyChangeEvent;

import javax.swing.Action;

/**
 * Status panel showing a subtotal of the selected cells
 */
public class SubtotalStatusPanel extends StatusPanel implements com.tf.cvcalc.base.util.ViewConstants, com.tf.calc.doc.CalcConstants {
	
	/**
	 * Function numbers to be used when calling SUBTOTAL, indexed by the selected operation
	 */
	private static final int[] FUNCTION_CODES = { 0, 1, 3, 2, 4, 5, 9 };


	/**
	 * True when editing the values is not allowed, because recalculation is in progress.
	 */
	private boolean editBlocked;
	
	/**
	 * Flag read and written by the popup mouse listener.
	 */
	private boolean pending;
	
	/**
	 * Returns a description of the given function, to be displayed on the subtotal panel
	 */
	private static String getOperationDescription(int operation) {
		Object action = null;
		
		// Operations 0–6 are the same indices as FUNCTION_CODES; any other value throws.
		switch (operation) {
		case 0:
			action = SubtotalNoneAction.INSTANCE;
			break;
		case 1:
			action = SubtotalAverageAction.INSTANCE;
			break;
		case 2:
			action = SubtotalCountaAction.INSTANCE;
			break;
		case 3:
			action = SubtotalCountAction.INSTANCE;
			break;
		case 4:
			action = SubtotalMaxAction.INSTANCE;
			break;
		case 5:
			action = SubtotalMinAction.INSTANCE;
			break;
		case 6:
			action = SubtotalSumAction.INSTANCE;
			break;
		default:
			throw new IllegalArgumentException("Unknown operation");
		}
		
		// The shown name is the matching action's SHORT_DESCRIPTION.
		return ((Action) action).getValue(Action.SHORT_DESCRIPTION).toString();
	}
	
	public SubtotalStatusPanel(BookDocument doc) {
		installMouseListener(doc);
	}
	
	private void installMouseListener(BookDocument doc) {
		addMouseListener(new PopupMouseListener(this, doc));
	}
	
	/**
	 * Calls the SUBTOTAL function to obtain a preview result. 
	 */
	private double computeSubtotal(Sheet sheet, CellRangeSet selection) throws com.tf.calc.base.func.FunctionException {
		// The stored operation indexes FUNCTION_CODES, so operation 6 (sum) calls SUBTOTAL with
		// function number 9.
		int functionNo = FUNCTION_CODES[com.tf.calc.ctrl.filter.SubtotalOption.getOperation()];
		return SUBTOTAL.calculate(sheet, functionNo, selection.getAreas()); 
	}
	
	/**
	 * Returns true if more than one visible cell is selected and at least one of them holds a number
	 */
	private boolean hasMultipleNumericCells(Sheet sheet, CellRangeSet selection) {
		int cellCount = 0 , numCount = 0;
		CellArea[] areas = selection.getAreas();
		
		final int firstRow = sheet.getFirstRow();
		final int lastRow = sheet.getLastRow();
		final int firstColumn = sheet.getFirstColumn();
		final int lastColumn = sheet.getLastColumn();

		for (int i = 0; i < areas.length; ++i) {
			// Each area is clipped to the sheet's used range: an area over columns 0–100 on a
			// sheet using columns 2–5 scans only 2–5.
			int fromColumn = (firstColumn > areas[i].getFirstColumn()) ? firstColumn : areas[i].getFirstColumn();
			int toColumn = (lastColumn < areas[i].getLastColumn()) ? lastColumn : areas[i].getLastColumn();
			// Areas lying wholly outside the used range are skipped.
			if (fromColumn > toColumn) continue;
			for (int c = fromColumn; c <= toColumn; ++c) {
				int fromRow = (firstRow > areas[i].getFirstRow()) ? firstRow : areas[i].getFirstRow();
				int toRow = (lastRow < areas[i].getLastRow()) ? lastRow : areas[i].getLastRow();
				if (fromRow > toRow) 
					continue;
				
				for (int r = fromRow; r <= toRow; ++r) {
					// Hidden cells count neither as cells nor as numbers.
					if (sheet.isHidden(r, c)) continue; // ignore hidden
					cellCount++;
					
					if (sheet.isNumber(r, c)) 
						numCount++;
				}
			}
		}

		// A single numeric cell, or a selection with no number, shows no subtotal.
		return cellCount > 1 && numCount > 0;
	}
	
	/**
	 * After normal painting it draws a one-pixel line at y=1 across the full width, in the line
	 * colour for dark or high-contrast themes and white otherwise.
	 */
	public void paint(Graphics g) {
		paintComponent(g);
		paintBorder(g);
		paintChildren(g);

		BookDocument doc = getDocument();
		if (doc == null) {
			return;
		}

		com.tf.cvcalc.doc.SheetModel bookModel = doc.getBook();
		if (bookModel == null) {
			return;
		}

		if (bookModel.getDisplayOptions().isDarkTheme() || bookModel.getDisplayOptions().isHighContrast()) {
			g.setColor(ImageLoader.LINE_COLOR);
		} else {
			g.setColor(Color.white);
		}
		
		g.drawLine(0, 1, getWidth(), 1);
	}

	public void propertyChange(PropertyChangeEvent e) {
		String name = e.getPropertyName();
		
		// "editBlocked" is handled fully here and never reaches super.propertyChange.
		if (name == "editBlocked") {
			editBlocked = (Boolean) e.getNewValue();
			
			if (editBlocked == true) {
				setMessage(Messages.getString("ID_MSG_NOW_CALCULATING"));
				progressBar.setIndeterminate(true);
				progressBar.setVisible(true);
			} else {
				progressBar.setIndeterminate(false);
				progressBar.setVisible(false);
				clearMessage();
			}
			
			return;
		}
		
		// While blocked, other changes skip super, but the subtotal text is still refreshed below.
		if (!editBlocked) {
			super.propertyChange(e);
		}
		
		if (!isVisible()) {
			return;
		}

        if (MessageBox.isSelectionProperty(name)) {
            updateStatusText();
        }
	}
	
	public void setFilterOperation(int operation) {
		com.tf.calc.ctrl.filter.SubtotalOption.setOperation(operation);
		updateStatusText();
	}

	private void updateStatusText() {
		BookDocument doc = getDocument();
		if (doc == null) {
			return;
		}

		com.tf.cvcalc.doc.SheetModel bookModel = doc.getBook();
		if (bookModel == null) {
			return;
		}

		Sheet s = bookModel.getActiveSheet();
		if (s == null) {
			return;
		}

		CellRangeSet selection = s.getSelection();
		if (selection == null) {
			return;
		}

		if (com.tf.calc.ctrl.filter.SubtotalOption.getOperation() == 0 || !hasMultipleNumericCells(s, selection)) {
			setStatusText("");
			return;
		}
		
        String sum = "";
        try {
            Double result = new Double(computeSubtotal(s, selection));
            
    		final double f_sum = result.doubleValue();
    		final double i_sum = result.intValue();
    		
    		// Whole results show without decimals: 12.0 gives "12" and 12.5 gives "12.5".
    		sum = (f_sum != i_sum) 
    				? Double.toString(f_sum) 
    				: Integer.toString(result.intValue());
        } catch (Exception e) {
            // Any failure in the calculation leaves the status text empty.
            setStatusText(sum);
            return;
        }

		String operDesc = getOperationDescription(com.tf.calc.ctrl.filter.SubtotalOption.getOperation());
		operDesc = stripFunctionPrefix(operDesc);
		
		setStatusText(operDesc + "=" + sum);
	}
	
	/**
	 * Removes the three characters that start at the first opening parenthesis.
	 */
	private String stripFunctionPrefix(String input) {
		final String str = input;
		// Null, or text without '(', is returned unchanged.
		if (str == null || str.indexOf('(') <= -1) {
			return str;
		}
		
		int i = str.indexOf('(');
		String prefix = str.substring(0, i);
		// The '(' and the two characters after it are removed: "Sum(S)" gives "Sum".
		String remainder = str.substring(i + 3);
		return new StringBuffer(prefix).append(remainder).toString();
	}

	static boolean isPending(SubtotalStatusPanel panel) {
		return panel.pending;
	}

	/**
	 * It returns the value it stores.
	 */
	static boolean setPending(SubtotalStatusPanel panel, boolean pending) {
		panel.pending = pending;
		return pending;
	}

}
