package com.tf.calc.view.undo;

import com.tf.calc.doc.CalcDocument;
import com.tf.calc.doc.RowHeights;
import com.tf.calc.doc.SizeEntry;
import com.tf.cvcalc.base.util.Cell;
import com.tf.cvcalc.base.util.CellImpl;
import com.tf.cvcalc.doc.CellArea;
import com.tf.cvcalc.doc.CellLine;
import com.tf.cvcalc.doc.SizeInfo;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

/**
 * This UndoableEdit records the size information and the cells at one index
 * before and after an edit, so that the edit can be undone and redone.
 */
class CellEditUndo extends AbstractUndoableEdit implements StateRecorder {

	private CalcDocument document;

	private int rowIndex;
	
	// the size information before the edit
	private SizeInfo oldCell;

	// the size information after the edit
	private SizeInfo newCell;

	// the first index of the range in old status
	private int oldStart;

	// the last index of the range in old status
	private int oldEnd;

	// the first index of the range in new status
	private int newStart;

	// the last index of the range in new status
	private int newEnd;

	// the cells of the range in old status
	private Cell[] oldCells;

	// the cells of the range in new status
	private Cell[] newCells;

	/**
	 * Only the document and index are kept here; nothing is recorded until captureBefore, so the
	 * ranges stay -1 and the arrays null until then.
	 */
	CellEditUndo(CalcDocument document, int rowIndex) {

		this.document = null;
		this.rowIndex = -1;

		this.oldCell = null;
		this.newCell = null;
		this.oldStart = -1;
		this.oldEnd = -1;
		this.newStart = -1;
		this.newEnd = -1;
		this.oldCells = null;
		this.newCells = null;

		this.document = document;
		this.rowIndex = rowIndex;
	}

	/**
	 * Captures cell's before status
	 */
	public final void captureBefore() {
		saveCell();
		saveRangeBefore();
	}

	/**
	 * Captures cell's after status
	 */
	public final void captureAfter() {
		saveCellAfter();
		saveRangeAfter();
	}

	/**
	 * Save the size information before the edit
	 */
	private final void saveCell() {
		SizeInfo ic = document.getSizeInfos().getInfo(rowIndex);
		// Cloned so later edits to the live entry cannot change the snapshot; null records that
		// the index had no entry, which undo restores by removing one.
		oldCell = ic == null ? null : (SizeInfo) ic.clone();
	}

	/**
	 * Save first and last index of the range and its cells before the edit
	 */
	private final void saveRangeBefore() {
		oldStart = document.getFirstIndex(rowIndex);
		oldEnd = document.getLastIndex(rowIndex);
		// Cell count of the range, e.g. first 2 and last 5 give 4. A negative count stores an
		// empty array, and the restore loop then runs zero times.
		int length = oldEnd - oldStart + 1;
		if (length < 0) {
			oldCells = new Cell[0];
		} else {
			oldCells = new Cell[length];
			int index = 0;			
			for(int col = oldStart;col <= oldEnd;++col) {
				CellImpl cell = document.getCell(col, rowIndex);
				// Slot index is col - oldStart; undo reads the cells back with the same offset.
				oldCells[index++] = cell == null ? null : (Cell) cell.clone();
			}
		}
	}

	/**
	 * Save the size information after the edit
	 */
	private final void saveCellAfter() {
		SizeInfo ic = document.getSizeInfos().getInfo(rowIndex);
		newCell = ic == null ? null : (SizeInfo) ic.clone();
	}

	/**
	 * Save first and last index of the range and its cells after the edit
	 */
	private final void saveRangeAfter() {
		newStart = document.getFirstIndex(rowIndex);
		newEnd = document.getLastIndex(rowIndex);
		int length = newEnd - newStart + 1;
		if (length < 0) {
			newCells = new Cell[0];
		} else {
			newCells = new Cell[length];
			int index = 0;			
			for(int col = newStart;col <= newEnd;++col) {
				CellImpl cell = document.getCell(col, rowIndex);
				newCells[index++] = cell == null ? null : (Cell) cell.clone();
			}
		}
	}

	/**
	 * Undo
	 * 
	 * @throws javax.swing.undo.CannotUndoException
	 */
	public final void undo() throws CannotUndoException {
		RowHeights rhdoc = (RowHeights) document.getSizeInfos();
		if (oldCell == null) {
			if (rhdoc.getInfo(rowIndex) != null) {
				rhdoc.setInfo(rowIndex, null);
			}
		} else {
			if (rhdoc.getInfo(rowIndex) == null) {
				rhdoc.setInfo(rowIndex, new SizeEntry(rowIndex, rowIndex, document
						.getSizeInfos().getStandardSize(), (short) 0));
			}
			// Cloned again so the stored snapshot stays unchanged across repeated undo and redo.
			rhdoc.setInfo(rowIndex, (SizeInfo) oldCell.clone());
		}

		// Clears the index outside the recorded range, so cells that lie outside it are removed.
		// With old range 2..5 this clears lines 0..1 and 6..65535.
		clearRange(0, oldStart - 1);
		clearRange(oldEnd + 1, CellArea.MAX_ROW);
		for (int j = oldStart; j <= oldEnd; ++j) {
			CellImpl oldcell = oldCells[j - oldStart];

			if (oldcell != null) {
				// getOrCreateLine is used because clearRange or the edit may have dropped this
				// line.
				document.getOrCreateLine(j).setCell(rowIndex, (Cell) oldcell.clone());
			} else if (document.getLine(j) != null) {
				document.getLine(j).setCell(rowIndex, null);
			}
		}
	}

	/**
	 * Redo
	 * 
	 * @throws javax.swing.undo.CannotRedoException
	 */
	public final void redo() throws CannotRedoException {
		RowHeights rhdoc = (RowHeights) document.getSizeInfos();
		if (newCell == null) {
			if (rhdoc.getInfo(rowIndex) != null) {
				rhdoc.setInfo(rowIndex, null);
			}
		} else {
			if (rhdoc.getInfo(rowIndex) == null) {
				rhdoc.setInfo(rowIndex, new SizeEntry(rowIndex, rowIndex, document
						.getSizeInfos().getStandardSize(), (short) 0));
			}
			rhdoc.setInfo(rowIndex, (SizeInfo) newCell.clone());
		}

		clearRange(0, newStart - 1);
		clearRange(newEnd + 1, CellArea.MAX_ROW);
		for (int j = newStart; j <= newEnd; ++j) {
			CellImpl newcell = newCells[j - newStart];

			if (newcell != null) {
				document.getOrCreateLine(j).setCell(rowIndex, (Cell) newcell.clone());
			} else if (document.getLine(j) != null) {
				document.getLine(j).setCell(rowIndex, null);
			}
		}
	}

	/**
	 * Removes the cell at rowIndex from the lines start to end, and drops
	 * lines that become empty.
	 * 
	 * @param start
	 *            first line index
	 * @param end
	 *            last line index
	 */
	private final void clearRange(int start, int end) {
		// Empty or out-of-bounds spans are skipped, e.g. clearRange(0, -1) when the range starts
		// at 0.
		if (start <= end && start >= 0 && end <= CellArea.MAX_ROW) {
			for (int j = start; j <= end; ++j) {
				CellLine cc = document.getLine(j);
				if (cc != null) {
					cc.setCell(rowIndex, null);
					// Lines left empty are removed from the document.
					if (cc.isEmpty((short) 0)) {
						document.setLine(j, null);
					}
				}
			}
		}
	}

}
