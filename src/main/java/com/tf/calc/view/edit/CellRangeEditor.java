package com.tf.calc.view.edit;

import com.tf.calc.ctrl.edit.RangeCommand;
import com.tf.calc.doc.CalcDocument;
import com.tf.calc.doc.MergeInfo;
import com.tf.calc.doc.Messages;
import com.tf.calc.doc.UndoItem;
import com.tf.calc.doc.Workbook;
import com.tf.calc.doc.exception.DocumentException;
import com.tf.calc.doc.util.Ranged;
import com.tf.calc.view.BookView;
import com.tf.calc.view.CalcView;
import com.tf.calc.view.SheetComponent;
import com.tf.calc.view.undo.AsyncCompoundEdit;
import com.tf.calc.view.undo.RangeOperationEdit;
import com.tf.calc.view.util.CalcViewHelper;
import com.tf.com.IMain;
import com.tf.cvcalc.doc.CellArea;
import com.tf.cvcalc.doc.RangeEditTarget;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.doc.CellChange;
import com.tf.cvcalc.doc.CellRangeSet;
import com.tf.cvcalc.doc.SheetRange;
import com.tf.cvcalc.view.MessageBox;
import com.tf.cvcalc.view.BookDocument;
import com.tf.cvcalc.view.edit.ClipboardData;
import com.tf.cvcalc.view.edit.EditManager;
import com.tf.cvcalc.view.edit.LocalClipboardData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A class that acts as the receiver for range edit operations. Based on
 * commands from the view, this class coordinates operations on the CalcDocument
 * instance used as the data model.
 */
public class CellRangeEditor implements RangeEditTarget, Ranged, EditManager {

	/** The book that this objects uses as its data model. */
	protected Workbook book;

	/** The sheet document that the edits are applied to. */
	protected CalcDocument sheet;

	/** The calc view of the book. */
	protected CalcView viewContext;

	/**
	 * When non-null with operation 8, 3 or 5, the checks allow only one range and each cleared
	 * area also runs an EditCommand built from editInfo.
	 */
	protected EditInfo editInfo = null;

	/**
	 * When set, createCompoundEdit returns this edit instead of building a new one, so several
	 * editors can record into one undo step.
	 */
	AsyncCompoundEdit compoundEdit;
	private BookView bookView;

	/**
	 * Create an instance for the sheet in the supplied document.
	 */
	public CellRangeEditor(BookDocument embedded) {
		// The third constructor delegates here, so book, sheet and view always come from the
		// document's book view in that case.
		bookView = (BookView) embedded.getBookView();
		book = bookView.getBook();
		sheet = book.getCalcDocument();
		viewContext = bookView.getCalcView();
	}

	/**
	 * Constructor that is used when a reference to the current CalcDocument has
	 * already been retrieved.
	 * 
	 * @param sheet
	 *            the current CalcDocument instance
	 */
	public CellRangeEditor(BookDocument embedded, CalcDocument sheet) {
		bookView = (BookView) embedded.getBookView();
		// The workbook is taken from the given sheet, so book is that sheet's workbook rather than
		// the view's book.
		book = sheet.getWorkbook() ;
		this.sheet = sheet;
		this.viewContext = bookView.getCalcView();
	}

	public CellRangeEditor(BookDocument embedded, EditInfo editinfo){
		this(embedded);
		this.editInfo = editinfo;
	}
	
	public void setCompoundEdit(AsyncCompoundEdit edit){
		compoundEdit = edit;
	}

	/**
	 * Display an error for intersecting ranges.
	 * 
	 */
	private final void showIntersectError() {
		showMessage(Messages.get("ID_MSG_INTERSECTED_RANGES_EXIST_EACH_OTHER"));
	}

	private final void showMultiSelectError(){
		showMessage(Messages.get("ID_MSG_MULTIPLE_SELECTION_NOT_VALID"));
	}

	private final void showPasteCutError(){
		showMessage(Messages.get("ID_MSG_CANNOT_PASTE_ON_INVALID_SELECTION_FROM_CUT"));
	}
	/**
	 * Expand the area with all possible valid values.
	 * 
	 * @param expand
	 *            the area to modify
	 * @param op
	 *            the edit operation
	 * @return an area representing all rows or columns based on op
	 */
	private CellArea expandArea(CellArea expand, byte op) {
		// Codes 0 and 4 give the start row to the last row over all columns. Code 1 gives every
		// row from the start column, and code 5 every row from the end column. Codes 2 and 6 give
		// the start cell down to the last row within the area's columns. Any other code keeps the
		// rows and reaches to column 255. Example: rows 5-9 and columns 2-3 with code 2 become
		// rows 5-65535, columns 2-3.
		CellArea area = null;
		switch(op) {
			case 0 :
				area = new CellArea(expand.getStartRow(), 0, CellArea.MAX_ROW, CellArea.MAX_COLUMN);
				break;
			case 1 :
				area =  new CellArea(0, expand.getStartCol(), CellArea.MAX_ROW, CellArea.MAX_COLUMN);
				break;
			case 2 :
				area = new CellArea(expand.getStartRow(), expand.getStartCol(), CellArea.MAX_ROW, expand.getEndCol());
				break;
			case 3 :
				area = new CellArea(expand.getStartRow(), expand.getStartCol(), expand.getEndRow(), CellArea.MAX_COLUMN);
				break;
			case 4 :
				area = new CellArea(expand.getStartRow(), 0, CellArea.MAX_ROW, CellArea.MAX_COLUMN);
				break;
			case 5 :
				area = new CellArea(0, expand.getEndCol(), CellArea.MAX_ROW, CellArea.MAX_COLUMN);
				break;
			case 6:
				area = new CellArea(expand.getStartRow(), expand.getStartCol(), CellArea.MAX_ROW, expand.getEndCol());
				break;
			default:
				area = new CellArea(expand.getStartRow(), expand.getStartCol(), expand.getEndRow(), CellArea.MAX_COLUMN);
				
		}
		
		return area;
	}

	/**
	 * Codes 0 to 3 are not extended; every other value, including values outside 0 to 7, is.
	 */
	private boolean isExtendedOp(byte op){
		switch(op){
		case 0:
		case 1:
		case 2:
		case 3:
			return false;
		default:
			return true;
		}
	}
	/**
	 * Check all the ranges for conflicts based on op.
	 * 
	 * @param ranges
	 *            the range set to verify
	 * @param op
	 *            the edit operation code
	 * @return true if errors are found, false if no errors are found
	 */
	protected boolean checkEditConflicts(CellRangeSet ranges, CellArea[] merges, byte op) {
		// Only codes outside 0, 1, 4 and 5 reach this prompt, and only with merged areas in the
		// way. A nonzero answer cancels the edit before anything changes.
		if(isWholeRowsOrColumns(op) == false && merges.length > 0) {
			boolean allMerges = CalcViewHelper.getMessageValue("ID_MSG_SOME_MERGED_CELLS_WOULD_BE_UNMERGED", 0) != 0;
			if(allMerges) {
				return true;
			}
		}
		
		MergeInfo merge= sheet.getMergeInfo();
		boolean bExtended = isExtendedOp(op);

		// For each range, the inside and outside merge counts must match, and a mismatch rejects
		// the edit. Extended codes check the range itself first. Then every code checks the range
		// widened by expandArea.
		for(int index = 0; index < ranges.size();index++){
			if(bExtended){
				MergeInfo inMerge = merge.getInside(ranges.get(index));
				if(inMerge.count() > 0){
					MergeInfo outMerge= merge.getOutside(ranges.get(index));
					if(inMerge.count() != outMerge.count()){
						showMessage(Messages.get("ID_MSG_CANNOT_MODIFY_PART_OF_ARRAY"));
						return true;
					}
				}
			}

			CellArea range = expandArea(ranges.get(index), op);
			MergeInfo inMerge = merge.getInside(range);
			if(inMerge.count() > 0){
				MergeInfo outMerge= merge.getOutside(range);
				if(inMerge.count() != outMerge.count()){
					showMessage(Messages.get("ID_MSG_CANNOT_MODIFY_PART_OF_ARRAY"));
					return true;
				}
			}
		}
		
		// Intersections are checked only after all merge checks, so a merge message takes
		// precedence.
		if(ranges.hasIntersections()) {
			// The CellRangeSet class detected some range intersections, so
			// show the user.
			showIntersectError();
			return true;
		} else {
			// Bounds and paste checks apply only to codes 0 to 3.
			if(isLowCode(op)){
				// Now check for bounds errors for those codes that have upper bounds
				if(exceedsBounds(ranges, op)) {
					showOutOfBoundError();
					return true;
				}
				
				// Edit operation 8 with a kind other than 1 may not target a range that partly
				// covers a merged area.
				if(editInfo != null && editInfo.getKind() != 1 && editInfo.getOperation() == 8){
					CellArea range = (CellArea)ranges.get(0).clone();

					if(sheet.getMerges().overlapsPartially(range)){
						showMessage(Messages.get("ID_MSG_CANNOT_PASTE_TO_PARTIALLY_INTERSECTED_MERGE_CELLS_RANGE"));
						return true;
					}
				}

				if(editInfo != null &&
					( editInfo.getOperation() == 8 ||
						editInfo.getOperation() == 3 ||
						editInfo.getOperation() == 5)){
					// These edit operations need exactly one selected range.
					if(ranges.size() != 1){
						showMultiSelectError();
						return true;
					}
					else if(editInfo.getSheet() == sheet) {
						// Only reached when editInfo's sheet is this sheet; source comes from the
						// selection and target from editInfo.
						CellArea source = (CellArea)ranges.get(0).clone();
						CellArea target = editInfo.getRanges()[0];
						// Codes 1 and 3 compare columns; all other codes compare rows. Example:
						// with target columns 3-5, a source starting at column 4 overlaps and
						// starts inside target after its first column, so the edit is refused. A
						// source starting at column 3 passes.
						switch(op){
							case 1:
							case 3:
								boolean bIntersect = source.getColRange().overlaps(target.getColRange());
								boolean bPrecedes = !bIntersect && source.getColRange().precedes(target.getColRange());

								if((bPrecedes && source.getStartCol() < target.getStartCol()) ||
									(!bPrecedes && bIntersect && source.getStartCol() > target.getStartCol() && source.getStartCol()<= target.getEndCol() )){
									showPasteCutError();
									return true;
								}
								break;
							default:
								bIntersect = source.getRowRange().overlaps(target.getRowRange());
								bPrecedes = !bIntersect && source.getRowRange().precedes(target.getRowRange());

								if((bPrecedes && source.getStartRow() < target.getStartRow()) ||
										(!bPrecedes && bIntersect && source.getStartRow() > target.getStartRow() && source.getStartRow()<= target.getEndRow() )){
									showPasteCutError();
									return true;
								}
						}
					}					
				}
			}
		}

		return false;
	}

	/**
	 * Complete any edit operation.
	 * 
	 * @param area
	 *            the area that the operation will be applied to
	 * @param op
	 *            the edit operation to execute
	 * @param edit
	 *            the edit object
	 * @throws DocumentException
	 */
	protected final void runEditCommand(CellArea area, byte op, AsyncCompoundEdit edit) throws DocumentException {
		// Only edit operations 8, 3 and 5 run a command here. Without editInfo, or for other
		// operations, this method does nothing.
		if(editInfo != null && ( editInfo.getOperation() == 8 ||
								editInfo.getOperation() == 3 ||
								editInfo.getOperation() == 5)) {
			if(editInfo.getCommand() == null) {
				// Unless the caller copied editInfo's first range before the insert moved it, it
				// is copied now, before the paste runs.
				RangeCommand srcEdit = new RangeCommand(editInfo.getSheet(), editInfo.getRanges()[0]);
				editInfo.setCommand(srcEdit);
			}
			EditParams data = new EditParams();
			data.put("bookView", bookView);
			// The command receives the view's active sheet and a clone of area rather than area
			// itself.
			data.put("sheet", bookView.getActiveSheet());
			CellArea[] ranges = new CellArea[] {(CellArea)area.clone()};
			data.put("ranges", ranges);
			EditCommand edits = null;

			// A SingleEditCommand is used only when editInfo comes from this same view and has
			// kind 1.
			if(editInfo.getBookView() == bookView && editInfo.getKind() == 1){
				edits = new SingleEditCommand(editInfo);
			} else {
				edits = new MultiEditCommand(editInfo);
			}
			try{
				edits.execute(data);	
				edit.getLastEdit().setInnerEdit(edits.getUndoableEdit());	
				edit.addEdit(edits.getUndoableEdit());							
			}catch(RuntimeException e){
				throw e ;
			}
		}
	}

	/**
	 * Tell the view to refresh its visual representation.
	 */
	protected final void repaintView() {
		((SheetComponent)getMain()).getBookView().repaint();
	}

	/**
	 * Notify viewers of a change in the current selection.
	 * 
	 * @param range
	 *            the range set representing the changed cells
	 */
	protected final void notifySelection(CellChange range) {
		getViewContext().publishChange(range);
	}

	/**
	 * Collect all of the ranges affected by an edit of a ranges set.
	 * 
	 * @param ranges
	 *            the ranges set contains multiple selections
	 * @param op
	 *            the edit operation code
	 * @return an array of areas to edit
	 */
	public CellArea[] getAffectedAreas(CellRangeSet ranges, byte op) {
		// Widening happens on a clone of ranges.
		CellRangeSet set = (CellRangeSet) ranges.clone();

		// Cell shifts reach to the last column or row, so every merge in the way is found.
		if(op == 3 || op == 7) {
			for(int i = 0; i < set.size(); i++) {
				CellArea area = set.get(i);
				// Example: with code 3, an area at rows 2-4, column 1 becomes rows 2-4, columns
				// 1-255 before merges are looked up.
				area.setEndColumn(CellArea.MAX_COLUMN);
			}
		} else if(op == 2 || op == 6) {
			for(int i = 0; i < set.size(); i++) {
				CellArea area = set.get(i);
				area.setEndRow(CellArea.MAX_ROW);
			}
		}

		return CellArea.fromList(sheet.getMerges().getAreasFor(set));
	}

	/**
	 * Create an AsyncCompoundEdit instance with initial state information.
	 * 
	 * @param op
	 *            the edit operation code
	 * @param before
	 *            the state of the ranges before the edit
	 * @param after
	 *            the state of the ranges after the edit
	 * @param areas
	 *            an array of affected areas
	 * @return an AsyncCompoundEdit instance
	 */
	protected AsyncCompoundEdit createCompoundEdit(byte op, CellRangeSet before, CellRangeSet after, CellArea[] areas) {
		// A preset compound edit wins, and the op, before, after and areas arguments are then
		// ignored.
		if(compoundEdit != null){
			return compoundEdit;
		} 
		ClipboardData clipboard = null;
		// The clipboard is attached only without editInfo and only for LocalClipboardData;
		// otherwise null is passed.
		if(editInfo == null && EditManager.instance.getClipboard() instanceof LocalClipboardData) {
			clipboard = EditManager.instance.getClipboard();
		}
		return new AsyncCompoundEdit(viewContext, sheet, op, before, after, areas,clipboard);
	}

	/**
	 * Create an edit instance that can undo an edit operation.
	 * 
	 * @param op
	 *            the edit operation code
	 * @param area
	 *            the area that was affected
	 * @return an edit object that can undo the edit operation
	 */
	protected RangeOperationEdit createUndoEdit(byte op, CellArea area) {
		// sharedSource is true only for editInfo of kind 0.
		boolean sharedSource = (editInfo != null && editInfo.getKind() == 0);
		ArrayList limits = new ArrayList();
		// SheetRange takes start row, end row, start column, end column, a different order from
		// CellArea.
		limits = book.getUndoHelper().collectUndoItems(new SheetRange(area.getStartRow(), area.getEndRow(), area.getStartCol(), area.getEndCol()), sheet, toUndoOp(op));
		for(int i = 0; i < limits.size(); i++) {
			// Each undo item is replaced by its clone before it goes into the RangeOperationEdit.
			limits.set(i, ((UndoItem) limits.get(i)).clone());
		}
		// RangeOperationEdit numbers the operations with rows and columns swapped (0 insert columns,
		// 1 insert rows, ..., 6 delete cells left, 7 delete cells up).
		return new RangeOperationEdit(viewContext, sheet, (byte) (op ^ 1), (CellArea)area.clone(), sharedSource, limits);
	}

	/**
	 * @param code
	 *            an edit operation code
	 * @return the corresponding undo operation code
	 */
	private int toUndoOp(int code) {
		// Codes 0 and 2 map to 5, 1 and 3 to 7, 4 and 6 to 4, 5 and 7 to 6; any other code falls
		// back to 5.
		switch(code) {
			case 0 :
			case 2 :
				return 5;
			case 1 :
			case 3 :
				return 7;
			case 4 :
			case 6 :
				return 4;
			case 5 :
			case 7 :
				return 6;
		}
		
		return 5;
	}
	
	/**
	 * @param code
	 *            an edit operation code
	 * @return the corresponding shift operation code
	 */
	private byte toShiftCode(int code) {
		// Codes 0, 1 and 2 map to 4, 5 and 6; code 3 and every other value map to 7.
		byte ret = 7;
		switch(code) {
			case 0 :
				ret = 4;
				break;
			case 1 :
				ret = 5;
				break;
			case 2:
				ret = 6;
				break;
		}
		return ret;
	}

	
	/**
	 * Empties the place of cut cells, before the insert can move them, as a cut and paste does;
	 * copied cells stay.
	 */
	private void clearCutSource(Sheet sheet, CellArea source, AsyncCompoundEdit edit) {
		if(editInfo.getKind() == 1){
			edit.addEdit(new DefaultPasteAction.ClearEdit(sheet, source, editInfo.getCommand()));
		}
	}

	/**
	 * Apply the edit operation to the area specified and add the operation to
	 * the compound edit for undoing.
	 * 
	 * @param area
	 *            the area to be operated on
	 * @param op
	 *            the operation code
	 * @param edit
	 *            the current compound edit
	 * @throws DocumentException
	 */
	protected void applyEdit(CellArea area, byte op, AsyncCompoundEdit edit) throws DocumentException {

		// Records whether editInfo has kind 1, which decides at the end whether the clipboard is
		// cleared.
		boolean bCut = false;

		if(editInfo != null){
			bCut = editInfo.getKind() == 1;

			// This local sheet hides the field; comparisons use this.sheet for the editor's own
			// sheet.
			Sheet sheet = editInfo.getSheet();
			CellArea source = editInfo.getRanges()[0];

			// With editInfo set, codes other than 0 to 3 apply no edit at all.
			switch(op){
				case 1:
				case 3:
					// A different sheet or no column overlap with source means a plain edit.
					if(sheet  != this.sheet || !source.getColRange().overlaps(area.getColRange())){
						clearCutSource(sheet, source, edit);
						performEdit(area,op,edit);
					} else {
						if( bCut){
							CellArea dest = (CellArea)area.clone();
							// When area starts right of source, the edit runs first, then source
							// is shifted, and dest moves left by the width of source. Example:
							// source columns 2-3 and area columns 6-7 give dest columns 4-5.
							if(dest.getStartCol() > source.getStartCol()) {
								performEdit(area,op,edit);
								performShiftEdit(source,toShiftCode(op),edit);
								dest.setColumns(dest.getStartCol() - source.getColumnCount(),dest.getEndCol() - source.getColumnCount());

							} else {
								// When area starts left of source, source moves right by the width
								// of area before it is used. Example: source columns 5-6 and area
								// columns 2-4 give source columns 8-9.
								if(area.getStartCol() < source.getStartCol()){
									source.setColumns(source.getStartCol() + area.getColumnCount(), source.getEndCol() + area.getColumnCount());
								}

								performEdit(area,op,edit);
								performShiftEdit(source,toShiftCode(op),edit);

							}
							// The new selection keeps all current ranges, adds dest and puts the
							// active cell at its top-left corner.
							CellRangeSet ranges = this.sheet.getAllRanges();
							ranges.add(dest);
							ranges.addCell(dest.getStartRow(), dest.getStartCol());
							edit.setCurrentState((CellRangeSet)ranges.clone());
						} else {
							// Kinds other than 1 move source the same way but shift nothing.
							if(area.getStartCol() < source.getStartCol()){
								source.setColumns(source.getStartCol() + area.getColumnCount(), source.getEndCol() + area.getColumnCount());
							}

							performEdit(area,op,edit);
						}

					}
					break;
				case 0:
				case 2:
					// Rows mirror the column case above: the same order of edit and shift, using
					// row counts instead of column counts.
					if(sheet != this.sheet ||!source.getRowRange().overlaps(area.getRowRange())){
						clearCutSource(sheet, source, edit);
						performEdit(area,op,edit);
					} else {
						if(editInfo.getKind() ==  1) {
							CellArea dest = (CellArea)area.clone();
							if(dest.getStartRow() > source.getStartRow()) {
								performEdit(area,op,edit);
								performShiftEdit(source,toShiftCode(op),edit);
								dest.setRows(dest.getStartRow() - source.getRowCount(),dest.getEndRow() - source.getRowCount());

							} else {
								if(area.getStartRow() < source.getStartRow()){
									source.setRows(source.getStartRow() + area.getRowCount() , source.getEndRow() + area.getRowCount());
								}

								performEdit(area,op,edit);
								performShiftEdit(source,toShiftCode(op),edit);

							}
							CellRangeSet ranges = this.sheet.getAllRanges();
							ranges.add(dest);
							ranges.addCell(dest.getStartRow(), dest.getStartCol());
							edit.setCurrentState((CellRangeSet)ranges.clone());
						} else {
							if(area.getStartRow() < source.getStartRow()){
								source.setRows(source.getStartRow() + area.getRowCount() , source.getEndRow() + area.getRowCount());
							}
							performEdit(area,op,edit);
						}

					}
					break;
				default:
					break;
			}
		} else {
			performEdit(area, op, edit);
		}

		// The clipboard is cleared only after an edit of kind 1.
		if(bCut == true){
			EditManager.instance.clearClipboard();
		}
	}

	/**
	 * Apply the edit operation to the area specified and add the operation to
	 * the compound edit for undoing.
	 * 
	 * @param area
	 *            the area to be operated on
	 * @param op
	 *            the operation code
	 * @param edit
	 *            the current compound edit
	 * @throws DocumentException
	 */
	private void performEdit(CellArea area, byte op, AsyncCompoundEdit edit) throws DocumentException {
		// The undo item is added and the old references saved before the sheet is cleared, so undo
		// holds the state before the clear.
		RangeOperationEdit edititem = createUndoEdit(op, area);
		edit.addEdit(edititem);
		List cells = sheet.collectCellData(area, op);
		edititem.saveOldRefs(cells);
		edititem.saveOldRefs(sheet.getCellRefs());
		// Codes 0 and 1 insert whole rows or columns, code 2 inserts cells shifting down, and
		// every other code inserts cells shifting right.
		switch(op) {
		case 0:
			sheet.insertRows(area.getStartRow(), area.getEndRow());
			break;
		case 1:
			sheet.insertColumns(area.getStartCol(), area.getEndCol());	
			break;
		case 2:
			sheet.insertCellsDown(area.getStartCol(), area.getStartRow(), area.getEndCol(), area.getEndRow());
			break;
		default:
			sheet.insertCellsRight(area.getStartCol(), area.getStartRow(), area.getEndCol(), area.getEndRow());
			break;
		}

		// The command runs before the new references are saved, so the saved state includes its
		// changes.
		runEditCommand(area,op,edit);
		edititem.saveNewRefs(cells);
		edititem.saveNewRefs(sheet.getCellRefs());
	}

	/**
	 * Apply the shift edit operation to the area specified and add the operation
	 * to the compound edit for undoing.
	 * 
	 * @param area
	 *            the area to be operated on
	 * @param op
	 *            the operation code
	 * @param edit
	 *            the current compound edit
	 * @throws DocumentException
	 */	
	protected void performShiftEdit(CellArea area, byte op, AsyncCompoundEdit edit) throws DocumentException {	
		RangeOperationEdit edititem = createUndoEdit(op, area);
		edit.addEdit(edititem);
		List cells = sheet.collectCellData(area, op);
		edititem.saveOldRefs(cells);
		edititem.saveOldRefs(sheet.getCellRefs());
		// Codes 4 to 6 delete rows, columns or cells shifting up; every other code deletes cells
		// shifting left.
		switch(op) {
			case 4 :
				sheet.deleteRows(area.getStartRow() , area.getEndRow());
				break;
			case 5 :
				sheet.deleteColumns(area.getStartCol() , area.getEndCol());
				break;
			case 6 :
				sheet.deleteCellsUp(area.getStartCol(), area.getStartRow(), area.getEndCol(), area.getEndRow());
				break;
			default :
				sheet.deleteCellsLeft(area.getStartCol(), area.getStartRow(), area.getEndCol(), area.getEndRow());
				break;
		}
		edititem.saveNewRefs(cells);
		edititem.saveNewRefs(sheet.getCellRefs());
	}
	
	/**
	 * Return the main application; not available here.
	 */
	protected final IMain getMain() {
		return null;
	}

	/**
	 * Return the current workbook.
	 */
	protected final Workbook getWorkbook() {
		return book;
	}

	/**
	 * Return the current sheet.
	 */
	protected final CalcDocument getSheet() {
		return sheet;
	}

	/**
	 * Return the current view.
	 */
	protected final CalcView getViewContext() {
		return viewContext;
	}

	/**
	 * Display a message box.
	 * 
	 * @param message
	 *            the text to display
	 */
	protected final void showMessage(String message) {
		MessageBox.show(message, 2);
	}

	/**
	 * Display an out of bounds error.
	 */
	protected final void showOutOfBoundError() {
		showMessage(Messages.get("ID_MSG_OUTOFBOUND_ON_INSERT_OR_DELETE"));
	}

	/**
	 * Verify that one or more ranges in the set does not exceed either the row
	 * or column bounds.
	 * 
	 * @param ranges
	 *            the CellRangeSet instance to check
	 * @param op
	 *            the edit operation code
	 * @return true if any range exceeds the bounds, false if none exceed it
	 */
	protected final boolean exceedsBounds(CellRangeSet ranges, byte op) {
		// Codes 0 and 2 are checked against the row limit, and 1 and 3 against the column limit.
		// Other codes never exceed.
		switch(op) {
			case 0 :
			case 2 :
				return exceedsRowBoundsAny(ranges, op);
			case 1 :
			case 3 :
				return exceedsColBoundsAny(ranges, op);
		}
		return false;
	}

	/**
	 * Return true if any range exceeds the row bounds.
	 * 
	 * @param ranges
	 *            the CellRangeSet instance to check
	 * @param op
	 *            the edit operation code
	 * @return true if any range exceeds the row bounds
	 */
	private boolean exceedsRowBoundsAny(CellRangeSet ranges, byte op) {
		for(int index = ranges.size() - 1; index > -1; index--) {
			if(exceedsRowLimit(ranges.get(index), op))
				return true;
		}
		return false;
	}

	/**
	 * Return true if any range exceeds the column bounds.
	 * 
	 * @param ranges
	 *            the CellRangeSet instance to check
	 * @param op
	 *            the edit operation code
	 * @return true if any ranges exceed the column bounds
	 */
	private boolean exceedsColBoundsAny(CellRangeSet ranges, byte op) {
		for(int index = ranges.size() - 1; index > -1; index--) {
			if(exceedsColLimit(ranges.get(index), op))
				return true;
		}
		return false;
	}
	
	/**
	 * Determine if the range test goes beyond the row limit.
	 * 
	 * @param test
	 *            the range to test
	 * @param op
	 *            the edit operation code
	 * @return true if the range would exceed the bounds, false if it would be
	 *         within the bounds
	 */
	private boolean exceedsRowLimit(CellArea test, byte op) {
		// Merged areas are checked only for code 0 or a range spanning all columns. Example: a
		// merge ending at row 65530 with a 10-row range gives 65540, which is over 65535.
		mergeCheck : {
			if(op != 0 && !test.isFullColumnSpan())
				break mergeCheck;
			CellArea[] merges = sheet.getMerges().getAreas();
			for(int index = merges.length - 1; index > -1; index--) {
				if(merges[index].getEndRow() + test.getRowCount() > CellArea.MAX_ROW)
					return true;
			}
		}
		// Code 0 tests a count for the whole sheet; other codes test the extent of the range's own
		// columns.
		if(op == 0)
			return sheet.getUsedRowCount() + test.getRowCount() > CellArea.MAX_ROW;
		return sheet.getColumnExtent(test.getStartRow(), test.getStartCol(), test.getEndCol()) + test.getRowCount() > CellArea.MAX_ROW;
	}

	/**
	 * Determine if the range test goes beyond the column limit.
	 * 
	 * @param test
	 *            the range to test
	 * @param op
	 *            the edit operation code
	 * @return true if the range would exceed the bounds, false if it would be
	 *         within the bounds
	 */
	private boolean exceedsColLimit(CellArea test, byte op) {
		// Merged areas are checked only for code 1 or a range spanning all rows. Example: a merge
		// ending at column 250 with a 6-column range gives 256, which is over 255.
		mergeCheck : {
			if(op != 1 && !test.isFullRowSpan())
				break mergeCheck;
			CellArea[] merges = sheet.getMerges().getAreas();
			for(int index = merges.length - 1; index > -1; index--) {
				if(merges[index].getEndCol() + test.getColumnCount() > CellArea.MAX_COLUMN)
					return true;
			}
		}
		// Code 1 tests a count for the whole sheet; other codes test the extent of the range's own
		// rows.
		if(op == 1)
			return sheet.getUsedColumnCount() + test.getColumnCount() > CellArea.MAX_COLUMN;
		return sheet.getRowExtent(test.getStartRow(), test.getEndRow()) + test.getColumnCount() > CellArea.MAX_COLUMN;
	}

	/**
	 * Is op a row operation?
	 * 
	 * @param op
	 *            the operation code
	 */
	protected final boolean isRowAxis(byte op) {
		return op == 0 || op == 2 || op == 4 || op == 6;
	}

	/**
	 * Is code one of the insert operations?
	 * 
	 * @param code
	 *            the operation code to test
	 */
	protected final boolean isLowCode(byte code) {
		// True for codes 0 to 3 and also for any negative value.
		return code < 4;
	}

	/**
	 * @param op
	 *            an operation code
	 * @return true if the operation works on whole rows or whole columns
	 */
	protected boolean isWholeRowsOrColumns(byte op) {
		// These are the codes that normalizeRange widens to whole rows or whole columns.
		return ( op == 0 || 
				op == 1  || 
				op == 4  || 
				op == 5);
	}

	/**
	 * Add any hooks needed for sub classes.
	 */
	protected void initHook() {
	}

	/**
	 * Insert cells in all selected ranges, shifting cells right.
	 *
	 * @return true if the operation was successful, false if not
	 */
	public final boolean insertCellsRightAll() throws DocumentException {
		return executeEdit(sheet.getAllRanges(), (byte) 3);
	}

	/**
	 * Insert cells in the specified range(s), shifting cells right.
	 *
	 * @param ranges
	 *            the ranges to edit
	 * @return true if the operation was successful, false if not
	 */
	public final boolean insertCellsRight(CellRangeSet ranges) throws DocumentException {
		return executeEdit(ranges, (byte) 3);
	}

	/**
	 * Insert cells in all selected ranges, shifting cells down.
	 *
	 * @return true if the operation was successful, false if not
	 */
	
	public final boolean insertCellsDownAll() throws DocumentException {
		return executeEdit(sheet.getAllRanges(), (byte) 2);
	}

	/**
	 * Insert cells in the specified range(s), shifting cells down.
	 *
	 * @param ranges
	 *            the ranges to edit
	 * @return true if the operation was successful, false if not
	 */
	
	public final boolean insertCellsDown(CellRangeSet ranges) throws DocumentException {
		return executeEdit(ranges, (byte) 2);
	}

	/**
	 * Insert whole rows for all selected ranges.
	 *
	 * @return true if the operation was successful, false if not
	 */
	public final boolean insertRowsAll() throws DocumentException {
		return executeEdit(sheet.getAllRanges(), (byte) 0);
	}

	/**
	 * Insert whole rows for the specified range(s).
	 *
	 * @param ranges
	 *            the ranges to be edited
	 * @return true if the operation was successful, false if not
	 */
	public final boolean insertRows(CellRangeSet ranges) throws DocumentException {
		return executeEdit(ranges, (byte) 0);
	}

	/**
	 * Insert whole columns for all selected ranges.
	 *
	 * @return true if the operation was successful, false if not
	 */
	public final boolean insertColumnsAll() throws DocumentException {
		return executeEdit(sheet.getAllRanges(), (byte) 1);
	}

	/**
	 * Insert whole columns for the specified range(s).
	 *
	 * @param ranges
	 *            the ranges to be edited
	 * @return true if the operation was successful, false if not
	 */
	public final boolean insertColumns(CellRangeSet ranges) throws DocumentException {
		return executeEdit(ranges, (byte) 1);
	}

	/**
	 * Execute an insert operation on each area of the range set.
	 * @param ranges
	 *            the range to be edited
	 * @param op
	 *            operation code
	 * @return true if the operation was successful, false if not
	 */
	protected boolean executeEdit(CellRangeSet ranges, byte op) throws DocumentException {
		boolean bSuccess = false;
		
		BookView view = viewContext.getBookView();
		// Ranges are widened and conflicts checked before the compound edit is created, so a
		// rejected edit changes nothing and records no undo.
		CellRangeSet current = normalizeRange(ranges, op);
		CellArea[] merges = getAffectedAreas(current, op);
		if(checkEditConflicts(current, merges, op)) return false;
		// The compound edit gets the caller's ranges as the before state and the widened set as
		// the after state.
		AsyncCompoundEdit edit = createCompoundEdit(op, ranges, current, merges);
		try {
			// Several ranges are edited one by one in sorted order.
			if(edit == null) {
				return bSuccess;
			} else if(current.size() > 1) {
				CellArea[] areas = sortAreas(current.getAreas(), op);
				for(int i = 0; i < areas.length; i++) {
					applyEdit(areas[i], op, edit);
				}
			} else {
				applyEdit(current.getFirst(), op, edit);
			}
			// Only code 2 publishes the selection change here.
			if(op == 2){
				notifySelection(current);
			}
			edit.end();
			view.getUndoSupport().postEdit(edit);
			bSuccess = true;
		} catch(DocumentException e) {
			// Keep undo and redo working for the part that was already edited.
			edit.end();
			view.getUndoSupport().postEdit(edit);
			throw e;
		}
		return bSuccess;
	}	
	


	/**
	 * Expand the ranges to whole rows or whole columns for the row and column
	 * operations. The set is cloned before its first change.
	 *
	 * @param ranges The set of ranges to be tested.
	 * @param op the operation code to be executed on these ranges
	 * @return the expanded copy, or the original set if nothing was changed
	 */
	private CellRangeSet normalizeRange(CellRangeSet ranges, byte op) {
		// The set is cloned only at the first range that needs widening. That range is then
		// re-read from the clone, and later ranges are widened in the same clone. Example: with
		// code 0, columns 3-4 become columns 0-255.
		CellRangeSet newRanges = ranges;
		boolean expanded = false;
		for(int i = 0; i < ranges.size(); i++) {
			CellArea range = newRanges.get(i);
			switch(op) {
				case 0 :
				case 4 :
					if(range.getStartCol() != 0 || range.getEndCol() != CellArea.MAX_COLUMN) {
						if(!expanded) {
							newRanges = (CellRangeSet) ranges.clone();
							range = newRanges.get(i);
							expanded = true;
						}
						range.setColumns(0, CellArea.MAX_COLUMN);
					}
					break;
				case 1 :
				case 5 :					
					if(range.getStartRow() != 0 || range.getEndRow() != CellArea.MAX_ROW) {
						if(!expanded) {
							newRanges = (CellRangeSet) ranges.clone();
							range = newRanges.get(i);
							expanded = true;
						}
						range.setRows(0, CellArea.MAX_ROW);
					}
					break;
			}
		}
		return newRanges;
	}

	/**
	 * Sort the areas before they are edited one by one; only the operation
	 * codes 0 and 4 order them by row.
	 *
	 * @param areas CellArea
	 * @param op op
	 * @return sorted array
	 */
	private CellArea[] sortAreas(CellArea[] areas, byte op) {
		ArrayList<CellArea> list = new ArrayList<CellArea> ();
		for(int i = 0; i < areas.length; i++) {
			list.add(areas[i]);
		}
		boolean bOrderByRow;

		// Codes 0 and 4, and any code outside 1 to 7, order by row; the rest do not.
		switch(op) {
			case 1:
			case 2:
			case 3:
			case 5:
			case 6:
			case 7:
				bOrderByRow = false;
				break;
			default:
				bOrderByRow = true;
		}

		Collections.sort(list, new RangeComparator(this, bOrderByRow));

		areas = new CellArea[list.size()];
		for(int i = 0; i < areas.length; i++) {
			areas[i] = list.get(i);
		}

		return areas;
	}

	/**
	 * Delete cells in all selected ranges, shifting cells left.
	 *
	 * @return true if the operation was successful, false if not
	 */
	public final boolean shiftCellsLeftAll() throws DocumentException {
		return executeShiftEdit(sheet.getAllRanges(), (byte) 7);
	}

	/**
	 * Delete cells in the specified range(s), shifting cells left.
	 *
	 * @param ranges
	 *            the ranges to be edited
	 * @return true if the operation was successful, false if not
	 */
	public final boolean shiftCellsLeft(CellRangeSet ranges) throws DocumentException {
		return executeShiftEdit(ranges, (byte) 7);
	}

	/**
	 * Delete cells in all selected ranges, shifting cells up.
	 *
	 * @return true if the operation was successful, false if not
	 */
	public final boolean shiftCellsUpAll() throws DocumentException {
		return executeShiftEdit(sheet.getAllRanges(), (byte) 6);
	}

	/**
	 * Delete cells in the specified range(s), shifting cells up.
	 *
	 * @param ranges
	 *            the ranges to be edited
	 * @return true if the operation was successful, false if not
	 */
	public final boolean shiftCellsUp(CellRangeSet ranges) throws DocumentException {
		return executeShiftEdit(ranges, (byte) 6);
	}


	/**
	 * Delete the rows of all selected ranges.
	 *
	 * @return true if the operation was successful, false if not
	 */
	public final boolean deleteRowsAll() throws DocumentException {
		return executeShiftEdit(sheet.getAllRanges(), (byte) 4);
	}


	/**
	 * Delete the rows of the specified ranges.
	 *
	 * @param ranges
	 *            the ranges to be edited
	 * @return true if the operation was successful, false if not
	 */
	public final boolean deleteRows(CellRangeSet ranges) throws DocumentException {
		return executeShiftEdit(ranges, (byte) 4);
	}

	/**
	 * Delete the columns of all selected ranges.
	 *
	 * @return true if the operation was successful, false if not
	 */
	public final boolean deleteColumnsAll() throws DocumentException {
		return executeShiftEdit(sheet.getAllRanges(), (byte) 5);
	}


	/**
	 * Delete the columns of the specified ranges.
	 *
	 * @param ranges
	 *            the ranges to be edited
	 * @return true if the operation was successful, false if not
	 */
	public final boolean deleteColumns(CellRangeSet ranges) throws DocumentException {
		return executeShiftEdit(ranges, (byte) 5);
	}

	/**
	 * Execute a delete operation on the ranges specified.
	 * 
	 * @param ranges
	 *            the CellRangeSet instance to perform the operation on
	 * @param op
	 *            the operation code
	 * @return true if the operation succeed or false if any error occurs
	 */
	public final boolean executeShiftEdit(CellRangeSet ranges, byte op) throws DocumentException {
		boolean bSuccess = false;
		BookView view = viewContext.getBookView();
		// Same order as executeEdit: widen, collect merges and check conflicts before any undo
		// record exists.
		CellRangeSet current = normalizeRange(ranges, op);
		CellArea[] merges = getAffectedAreas(current, op);
		if(checkEditConflicts(current,  merges, op)) return bSuccess;
		AsyncCompoundEdit edit = createCompoundEdit(op, ranges, current, merges);
		try {
			// Several ranges are edited one by one in sorted order.
			if(edit == null) {
				return bSuccess;
			} else if(current.size() > 1) {
				CellArea[] areas = sortAreas(current.getAreas(), op);
				for(int i = 0; i < areas.length; i++) {
					performShiftEdit(areas[i], op, edit);
				}
			} else {
				performShiftEdit(current.getFirst(), op, edit);
			}
			// Row codes publish a change that runs from the start row of the caller's active area
			// to the last row across all columns, stamped with the sheet's current version.
			if(isRowAxis(op))
			{
				CellChange change = new CellChange();
				change.setVersion(sheet.getVersion());
				change.setRange(ranges.getActiveArea().getStartRow(), 0, CellArea.MAX_ROW, CellArea.MAX_COLUMN);
				notifySelection(change);
			}
			else
				notifySelection(current);
			edit.end();
			view.getUndoSupport().postEdit(edit);
			bSuccess = true;
		}  catch(DocumentException e) {
			// Keep undo and redo working for the part that was already edited.
			edit.end();
			view.getUndoSupport().postEdit(edit);
			
			throw e;
		}
		
		return bSuccess;
	}

	private void noOp(CellRangeSet ranges, byte op, AsyncCompoundEdit edit) {
	}

	public boolean hasEditInfo() {
		return this.editInfo != null;
	}	
}
