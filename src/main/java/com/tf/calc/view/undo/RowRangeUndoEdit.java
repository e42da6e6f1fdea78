/*
 * Row-range edit built on CellRangeUndoEdit2; both constructors run the single-cell mode, with
 * isRange and extendsRange false.
 */
package com.tf.calc.view.undo;

import com.tf.calc.doc.CalcDocument;
import com.tf.calc.view.CalcView;
import com.tf.calc.view.ui.CellEditorPane;
import com.tf.cvcalc.base.util.Cell;
import com.tf.cvcalc.doc.CellRangeSet;

public final class RowRangeUndoEdit extends CellRangeUndoEdit2 {
	
	/**
	 * Takes no cells, so oldCell and newCell start null until captureBefore and captureAfter fill
	 * them.
	 */
	public RowRangeUndoEdit(CalcView view, CalcDocument doc, int row, int col, CellRangeSet range, CellEditorPane viewState) {
		super(view, doc, row, col, range, viewState, false, false);
	}
	
	public RowRangeUndoEdit(CalcView view, CalcDocument doc, int row, int col, Cell oldCell, Cell newCell, int startRow, int startCol, int endRow, int endCol, CellRangeSet range, CellEditorPane viewState) {
		super(view, doc, row, col, oldCell, newCell, startRow, startCol, endRow, endCol, range, viewState);
	}
	
	// hook method; nothing to do per row here
	@Override
	protected void onCellChanged(Cell cell) {
	}
}
