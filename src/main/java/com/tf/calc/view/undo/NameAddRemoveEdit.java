package com.tf.calc.view.undo;

import com.tf.calc.doc.CalcDocument;
import com.tf.calc.doc.CalcSheet;
import com.tf.calc.doc.ShapeCell;
import com.tf.calc.doc.Workbook;
import com.tf.calc.doc.exception.DocumentException;
import com.tf.calc.doc.formula.calculation.CalculationEngine;
import com.tf.calc.view.CalcView;
import com.tf.cvcalc.doc.CellArea;
import com.tf.cvcalc.doc.CellChange;

import java.util.ArrayList;

/**
 * An undoable edit which records the addition or removal of a name.
 */
public class NameAddRemoveEdit extends SheetUndoableEdit {

	// Document
	private Workbook book;
	/**
	 * True when the recorded edit added the name; undo runs the opposite operation and redo runs
	 * the same one.
	 */
	private boolean adding;
	private String sheetName;
	private int sheetId;
	// Undo
	private byte[] undoData;
	// Redo
	private byte[] redoData;

	/**
	 * Create a new NameAddRemoveEdit
	 * @param view - the view involved
	 * @param doc - the affected sheet
	 * @param index - the index of the name that might be affected by the edit
	 * @param name - the name affected by the edit
	 * @param adding - adding or deleting
	 */
	public NameAddRemoveEdit(CalcView view, CalcDocument doc, int index,
			String name, boolean adding) {
		super(view, doc, 0, 0);
		book = doc.getBook();
		sheetName = name;
		this.adding = adding;
		captureUndoState(index);
	}

	/**
	 * Copies the bytes of the name record at index i into undoData. A negative index or a record
	 * with null data leaves undoData null, and undoing a removal then adds nothing.
	 */
	private void captureUndoState(int i) {
		if ((i > -1) && (book.getNameRecord(i).getData() != null)) {
			// captureRedoState also sets sheetId, so a removal looks the name up with whichever id
			// was captured last.
			sheetId = book.getNameRecord(i).getSheetId();
			undoData = new byte[book.getNameRecord(i).getData().length];
			System.arraycopy(book.getNameRecord(i).getData(), 0, undoData, 0, book.getNameRecord(i).getData().length);
		} else {
			undoData = null;
		}
	}

	/**
	 * Capture the state after the change, if there is one
	 */
	public void captureRedoState(int i) {
		// Call this after the change. Until it is called redoData stays null, and redoing an add
		// then adds nothing.
		if ((i > -1) && (book.getNameRecord(i).getData() != null)) {
			sheetId = book.getNameRecord(i).getSheetId();
			redoData = new byte[book.getNameRecord(i).getData().length];
			System.arraycopy(book.getNameRecord(i).getData(), 0, redoData, 0, book.getNameRecord(i).getData().length);
		} else {
			redoData = null;
		}
	}

	/**
	 * Undo the change
	 */
	public void undo() {
		super.undo();
		// The direction is flipped: an add is undone by removing the name, and a removal by
		// re-adding it from undoData.
		applyState(undoData, !adding);
	}

	/**
	 * Reapply the change
	 */
	public void redo() {
		super.redo();
		applyState(redoData, adding);
	}

	private void applyState(byte[] data, boolean adding) {
		if (adding) {
			if (data != null) {
				CellChange change = CellChange.fromBytes(book, data);
				if (change != null) {
					change.setSheetIndex(document.getSheetIndex());
					book.addName(sheetName, (CellChange) change.clone());
				}
			}
		} else {
			// find the name by its text and sheet, if any
			int nameIndex = book.findName(sheetName, sheetId);
			// A name that is not found gives a negative index and is left alone, so removing it
			// twice does nothing more.
			if (nameIndex >= 0) {
				book.removeName(nameIndex);
			}
		}
		
		// recalculate the affected cells
		CalcSheet sheet = book.getSheet(document.getSheetIndex());
		// Each shape on the edit's sheet is updated, and its own cell is queued as a
		// one-cell area for recalculation.
		ArrayList shapes = sheet.getShapes();
		CellChange chg = new CellChange();
		chg.setSheetIndex(sheet.getSheetIndex());
		for (int i = 0; i < shapes.size(); i++) {
			ShapeCell sc = (ShapeCell) shapes.get(i);
			sc.update();
			CellArea area = new CellArea(sc.getRow(), sc.getColumn(), sc.getRow(), sc.getColumn());
			chg.addArea(area);
		}

		CalculationEngine engine = book.getCalculationEngine();
		try {
			// Recalculation errors are printed and swallowed, so undo or redo still completes.
			engine.recalculate(chg);
		} catch (DocumentException e) {
			e.printStackTrace();
		}
	}

	public String getPresentationName() {
		return "NameAddRemoveEdit"; //$NON-NLS-1$
	}
}
