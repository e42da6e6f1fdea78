package com.tf.calc.view.undo;

import com.tf.calc.view.util.CalcViewHelper;
import com.tf.cvcalc.base.ViewPropertyEvent;
import com.tf.cvcalc.doc.CellRangeSet;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.view.BookDocument;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

/**
 * Combines two hidden-rows edits; redo applies the second edit before the first.
 */
public class DualRowColResizeEdit extends AbstractUndoableEdit implements
		SheetMatcher
{

	private HiddenRowsUndoableEdit firstEdit;

	private HiddenRowsUndoableEdit secondEdit;

	private CellRangeSet state;

	/**
	 * A sheet matches only when both inner edits accept it.
	 */
	public boolean accepts(Sheet sheet)
	{
		return firstEdit.accepts(sheet) && secondEdit.accepts(sheet);
	}

	public DualRowColResizeEdit(HiddenRowsUndoableEdit first,
			HiddenRowsUndoableEdit second, CellRangeSet state)
	{
		// Both inner edits are marked as not size-changed; this edit sends the single sizeChanged
		// event after both have run.
		this.firstEdit = first;
		this.firstEdit.setSizeChanged(false);
		this.secondEdit = second;
		this.secondEdit.setSizeChanged(false);
		this.state = state;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.undo.AbstractUndoableEdit#redo()
	 */
	public void redo() throws CannotRedoException
	{
		super.redo();
		secondEdit.redo();
		firstEdit.redo();
		refreshAfterResize();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.undo.AbstractUndoableEdit#undo()
	 */
	public void undo() throws CannotUndoException
	{
		super.undo();
		// Undo runs first then second, the reverse of redo's order.
		firstEdit.undo();
		secondEdit.undo();
		refreshAfterResize();
	}

	/**
	 * Refresh order: sizeChanged event, then a clone of the saved state onto the book, then scroll
	 * to the result range, then repaint. Only firstEdit's view, book and result range are used.
	 */
	private void refreshAfterResize()
	{
		final BookDocument bdoc = firstEdit.view
				.getBookDocument();
		bdoc
				.propertyChange(new ViewPropertyEvent(
						DualRowColResizeEdit.this, "sizeChanged", null, null));

		// apply the savedState to the book reapply the sizes.
		firstEdit.book.setRangeSet((CellRangeSet) state.clone());

		// Make sure the cell selected for after the resize is still visible.
		CalcViewHelper.ensureCellVisible(firstEdit.view,
                firstEdit.book, firstEdit.resultRange, firstEdit.resultRange);

		firstEdit.view.getHost().repaint();
	}

}
