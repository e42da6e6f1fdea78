/*
 * Undo entry for removing sheet ranges: redo deletes the saved ranges and every shape on the
 * sheet. Undo reruns a RangeCommand built at construction through MultiEditCommand and then resets
 * the selection. accepts matches the edit to its own document by identity.
 */
package com.tf.calc.view.undo;

import com.tf.calc.doc.CalcDocument;
import com.tf.calc.view.BookView;
import com.tf.calc.ctrl.edit.RangeCommand;
import com.tf.calc.ctrl.edit.RangeCommand2;
import com.tf.calc.view.edit.EditInfo;
import com.tf.calc.view.edit.EditParams;
import com.tf.calc.view.edit.MultiEditCommand;
import com.tf.calc.view.util.CalcViewHelper;
import com.tf.cvcalc.doc.CellArea;
import com.tf.cvcalc.doc.CellRangeSet;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.view.BaseBookView;
import com.tf.cvcalc.view.edit.EditRequest;
import com.tf.drawing.DrawingObject;
import com.tf.drawing.IShapeList;

import java.util.ArrayList;
import java.util.List;

import javax.swing.undo.AbstractUndoableEdit;

public class SheetUndoEdit extends AbstractUndoableEdit implements SheetMatcher {

	private BookView bookView;
	private CalcDocument sheetDoc;
	
	private String presentationName;
	private CellRangeSet rangeSet;
	protected RangeCommand2 command;
	
	public SheetUndoEdit(String presentationName, BookView bookView, CalcDocument sheetDoc, CellRangeSet rangeSet) {
		this.presentationName = presentationName;
		this.bookView = bookView;
		this.sheetDoc = sheetDoc;
		this.rangeSet = rangeSet;

		// Built once over the range's areas, so undo replays the command prepared here.
		this.command = new RangeCommand(bookView.getController(), sheetDoc, rangeSet.getAreas(), false);
	}

	/**
	 * Wraps cmd in an EditRequest and EditInfo and executes it through MultiEditCommand; the
	 * request and the params each receive their own clone of the command's area.
	 */
	protected void applyEdit(BaseBookView bookView, Sheet sheetModel, RangeCommand2 cmd) {
		EditParams params = new EditParams(false);
		params.put("bookView", bookView);
		params.put("sheet", sheetModel);
		
		EditRequest request = new EditRequest(0, 1);
		request.put("bookView", bookView);
		request.put("book", sheetModel.getBook());
		request.put("sheet", sheetModel);
		request.put("ranges", new CellArea[] {(CellArea)cmd.getArea().clone()});
		
		EditInfo info = new EditInfo(request);
		info.setCommand(cmd);
		
		params.put("ranges", new CellArea[] {(CellArea)cmd.getArea().clone()});
		new MultiEditCommand(info).execute(params);
	}

	public void undo() {
		super.undo();
		// When input is not allowed over the range bounds, nothing is reapplied, although
		// super.undo() has already changed the edit's undo state.
		if (CalcViewHelper.checkInputAllowed(sheetDoc,rangeSet.getBounds())) {
			sheetDoc.getSelectionModel().select(this.command.getArea());
			applyEdit(bookView, sheetDoc, this.command);
			// Selection is reset to a clone so later changes to the selection do not alter the
			// stored rangeSet object.
			sheetDoc.setSelection((CellRangeSet)rangeSet.clone());
		}
	}
	
	public void redo() {
		super.redo();
		
		// Deletion and the new selection use a clone, keeping rangeSet unchanged for the next
		// undo.
		CellRangeSet mSelection = (CellRangeSet)rangeSet.clone();
		
		sheetDoc.deleteRanges(mSelection, true);
		removeShapes();
		sheetDoc.setSelection(mSelection);
	}
	
	/**
	 * Removes every shape on the sheet, not only those inside the deleted ranges.
	 */
	private void removeShapes() {
		IShapeList shapeList = sheetDoc.getShapeList();
		if (shapeList.getShapeCount() > 0) {
			List result = null;
			result = new ArrayList();
			
			// Shapes are collected first because removing while indexing the live list would shift
			// the later indices.
			for (int i=0; i <shapeList.getShapeCount(); i++) {
				DrawingObject shape = shapeList.getShape(i);
				result.add(shape);
			}
			for (int i=0; i<result.size(); i++) {
				shapeList.removeShape((DrawingObject)result.get(i));
			}
		}
	}
	
    public boolean accepts(Sheet sheet)	{
		// Identity comparison against the document this edit was created for.
		if (sheet == sheetDoc) {
			return true;
		} else {
			return false;
		}
	}
}
