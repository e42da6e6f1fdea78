/*
 * Snapshots a selection, or a single cell, before and after an edit so the edit can be undone and
 * redone. The snapshot covers cell contents, the values read from getRowHeights() at each column
 * of the area, and merge info. The caller constructs the edit, calls captureBefore while the
 * document still holds the old state, and calls captureAfter once the edit is applied. undo and
 * redo run the same steps in the same order: restoreState unregisters shapes and drops the merges
 * being left, the stored cells are written back, applyState re-adds merges, shapes and selection,
 * and changed heights are reset. Cell snapshots are clones indexed by area and by row and column
 * offset from the area's first row and column.
 */
package com.tf.calc.view.undo;

import com.tf.calc.doc.CalcDocument;
import com.tf.calc.doc.CellRecord;
import com.tf.calc.doc.MergeInfo;
import com.tf.calc.doc.ShapeCell;
import com.tf.calc.view.CalcView;
import com.tf.calc.view.ui.CellEditorPane;
import com.tf.calc.view.util.CalcViewHelper;
import com.tf.cvcalc.base.ViewPropertyEvent;
import com.tf.cvcalc.base.util.Cell;
import com.tf.cvcalc.doc.CellChange;
import com.tf.cvcalc.doc.CellRangeSet;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.view.ActiveDocumentHolder;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

public class CellRangeUndoEdit2 extends SheetUndoableEdit {

	/**
	 * Chooses between the per-area arrays (true) and the single oldCell/newCell pair (false).
	 */
	protected boolean isRange;
	/**
	 * Clone of the caller's selection taken at construction; its areas size the arrays, and its
	 * active cell is passed to onCellChanged.
	 */
	protected CellRangeSet range;
	/**
	 * Indexed [area][row - firstRow][col - firstCol] of targetRange; a null entry records an empty
	 * position, which restore and apply clear.
	 */
	protected Cell[][][] oldCells;
	protected Cell[][][] newCells;
	
	protected Cell oldCell;
	protected Cell newCell;
	
	/**
	 * One entry per column of each area of range; the single-cell mode uses only [0][0].
	 */
	protected short[][] oldHeights;
	protected short[][] newHeights;
	
	private CellEditorPane viewState;
	
	/**
	 * When set, the arrays cover targetRange instead of range, and shape handling touches only the
	 * first cell of each area.
	 */
	private boolean extendsRange;
	/**
	 * Same object as range unless the merge record at the anchor cell brings in an area that range
	 * does not already contain.
	 */
	private CellRangeSet targetRange;
	
	/**
	 * Merge info extracted over targetRange; the state being left is removed before the other one
	 * is added.
	 */
	private MergeInfo oldState;
	private MergeInfo newState;
	
	/**
	 * refreshCurrent re-reads newCells from the sheet only while this is true, and clears it on
	 * every call.
	 */
	private boolean dirty;
	
	/**
	 * View selection at captureBefore time, handed to CalcViewHelper.refreshView together with
	 * range.
	 */
	protected CellRangeSet resultRange;
	
	/**
	 * Sizes the snapshot arrays from the selection's areas; for example an area spanning rows 3..5
	 * and columns 2..3 gets 3x2 cell grids and height arrays of length 2.
	 */
	public CellRangeUndoEdit2(CalcView view, CalcDocument doc, int row, int col, CellRangeSet range, CellEditorPane viewState, boolean isRange, boolean extendsRange) {
		super(view, doc, row, col);
		
		this.dirty = false;
		this.isRange = isRange;
		this.range = (CellRangeSet)range.clone();
		
		if (isRange) {
			oldCells = new Cell[this.range.getAreaCount()][][];
			newCells = new Cell[this.range.getAreaCount()][][];
			oldHeights = new short[this.range.getAreaCount()][];
			newHeights = new short[this.range.getAreaCount()][];
			for (int area=this.range.getAreaCount()-1; area>-1; area--) {
				oldCells[area] = new Cell[this.range.getArea(area).getRowCount()][];
				newCells[area] = new Cell[this.range.getArea(area).getRowCount()][];
				oldHeights[area] = new short[this.range.getArea(area).getColCount()];
				newHeights[area] = new short[this.range.getArea(area).getColCount()];
				for (int _row=this.range.getArea(area).getRowCount()-1; _row>-1; _row--) {
					oldCells[area][_row] = new Cell[this.range.getArea(area).getColCount()];
					newCells[area][_row] = new Cell[this.range.getArea(area).getColCount()];
				}
			}
		} else {
			// The single-cell mode keeps one height slot; oldCells and newCells stay null unless
			// extendsRange reallocates them below.
			oldHeights = new short[1][1];
			newHeights = new short[1][1];
		}
		
		this.targetRange = this.range;
		this.extendsRange = extendsRange;
		
		if (extendsRange) {
			// Looks up the merge record of the anchor cell (row, col) passed to this constructor.
			CellRecord cr = doc.getMergeInfo().getRecord(row, col);
			// contains() compares through the areas' equals method, so an equal merge area already
			// in the selection leaves targetRange as range.
			if ((cr != null) && (!java.util.Arrays.asList(this.range.getAreas()).contains(cr.getArea()))) {
				this.targetRange = (CellRangeSet)this.range.clone();
				// Replaces the last area of the clone, so targetRange keeps the same area count as
				// range.
				this.targetRange.setArea(this.targetRange.getAreaCount()-1, cr.getArea());
			}
			
			// Reallocates both cell grids over targetRange, replacing any grids built above; the
			// height arrays are still sized from range.
			oldCells = new Cell[this.targetRange.getAreaCount()][][];
			newCells = new Cell[this.targetRange.getAreaCount()][][];
			for (int area=targetRange.getAreaCount()-1; area>-1; area--) {
				oldCells[area] = new Cell[this.targetRange.getArea(area).getRowCount()][];
				newCells[area] = new Cell[this.targetRange.getArea(area).getRowCount()][];
				for (int _row=this.targetRange.getArea(area).getRowCount()-1; _row>-1; _row--) {
					oldCells[area][_row] = new Cell[this.targetRange.getArea(area).getColCount()];
					newCells[area][_row] = new Cell[this.targetRange.getArea(area).getColCount()];
				}
			}
		}
		
		this.viewState = viewState;
	}
	
	/**
	 * Single-cell form: isRange and extendsRange are false, and the given cells are stored as
	 * clones, with null kept as null.
	 */
	public CellRangeUndoEdit2(CalcView view, CalcDocument doc, int row, int col, Cell oldCell, Cell newCell, int startRow, int startCol, int endRow, int endCol, CellRangeSet range, CellEditorPane viewState) {
		this(view, doc, row, col, range, viewState, false, false);
		this.oldCell = (oldCell!=null)?(Cell)oldCell.clone():null;
		this.newCell = (newCell!=null)?(Cell)newCell.clone():null;
	}

	/**
	 * Call before the edit changes the document; the old snapshot that undo restores comes from
	 * here.
	 */
	public void captureBefore() {
		
		if (isRange) {
			// The area count comes from range, but the coordinates come from targetRange; the two
			// match unless extendsRange swapped the last area.
			for (int area=range.getAreaCount()-1; area>-1; area--) {
				
				// 기존 cell 정보 backup
				for (int _row=targetRange.getArea(area).getFirstRow(); _row<=targetRange.getArea(area).getLastRow(); _row++) {
					for (int _col=targetRange.getArea(area).getFirstCol(); _col<=targetRange.getArea(area).getLastCol(); _col++) {
						if (document.getCell(_row, _col) != null) {
							// Stores a clone() of the live cell rather than the live instance, so
							// later edits to that instance are not read through the snapshot.
							oldCells[area][_row-targetRange.getArea(area).getFirstRow()][_col-targetRange.getArea(area).getFirstCol()] = (Cell)document.getCell(_row, _col).clone();
						} else {
							oldCells[area][_row-targetRange.getArea(area).getFirstRow()][_col-targetRange.getArea(area).getFirstCol()] = null;
						}
					}
				}
				
				// 기존 row height 정보 backup
				for (int col=range.getArea(area).getFirstCol(); col<=range.getArea(area).getLastCol(); col++) {
					// Offset from the area's first column; for example with firstCol 4, column 6
					// lands in slot 2.
					oldHeights[area][col-range.getArea(area).getFirstCol()] = document.getRowHeights().getHeight(col);
				}
				
			}
		} else {
			// The single cell is addressed by startIndex and endIndex, inherited from the
			// superclass.
			if (document.getCell(this.startIndex, this.endIndex) != null) {
				this.oldCell = (Cell)document.getCell(this.startIndex, this.endIndex).clone();
			} else {
				this.oldCell = null;
			}
			
			oldHeights[0][0] = document.getRowHeights().getHeight(this.endIndex);
		}
		
		resultRange = new CellRangeSet(this.view.getSelection());
		
		// Refills the same oldCells over targetRange; when isRange is also true this overwrites
		// the grid filled just above with the same reads.
		if (extendsRange) {
			for (int area=targetRange.getAreaCount()-1; area>-1;area--) {
				for (int _row=targetRange.getArea(area).getFirstRow(); _row<=targetRange.getArea(area).getLastRow(); _row++) {
					for (int _col=targetRange.getArea(area).getFirstCol(); _col<=targetRange.getArea(area).getLastCol(); _col++) {
						if (document.getCell(_row, _col) != null) {
							oldCells[area][_row-targetRange.getArea(area).getFirstRow()][_col-targetRange.getArea(area).getFirstCol()] = (Cell)document.getCell(_row, _col).clone();
						} else {
							oldCells[area][_row-targetRange.getArea(area).getFirstRow()][_col-targetRange.getArea(area).getFirstCol()] = null;
						}
					}
				}
			}
		}
		
		// Merge state as it stood before the edit; undo adds it back after newState is removed.
		oldState = document.getMergeInfo().extract(targetRange);
	}
	
	/**
	 * Mirrors captureBefore into newCells, newHeights and newState; call it once the edit has been
	 * applied.
	 */
	public void captureAfter() {

		if (isRange) {
			for (int area=range.getAreaCount()-1; area>-1; area--) {
				
				// 변경된 cell 정보 backup
				for (int _row=targetRange.getArea(area).getFirstRow(); _row<=targetRange.getArea(area).getLastRow(); _row++) {
					for (int _col=targetRange.getArea(area).getFirstCol(); _col<=targetRange.getArea(area).getLastCol(); _col++) {
						if (document.getCell(_row, _col) != null) {
							newCells[area][_row-targetRange.getArea(area).getFirstRow()][_col-targetRange.getArea(area).getFirstCol()] = (Cell)document.getCell(_row, _col).clone();
						} else {
							newCells[area][_row-targetRange.getArea(area).getFirstRow()][_col-targetRange.getArea(area).getFirstCol()] = null;
						}
					}
				}
				
				// 변경된 row height 정보 backup
				for (int col=range.getArea(area).getFirstCol(); col<=range.getArea(area).getLastCol(); col++) {
					newHeights[area][col-range.getArea(area).getFirstCol()] = document.getRowHeights().getHeight(col);
				}
				
			}
		} else {
			if (document.getCell(this.startIndex, this.endIndex) != null) {
				this.newCell = (Cell)document.getCell(this.startIndex, this.endIndex).clone();
			} else {
				this.newCell = null;
			}
			
			newHeights[0][0] = document.getRowHeights().getHeight(this.endIndex);
		}
		
		if (extendsRange) {
			for (int area=targetRange.getAreaCount()-1; area>-1;area--) {
				for (int _row=targetRange.getArea(area).getFirstRow(); _row<=targetRange.getArea(area).getLastRow(); _row++) {
					for (int _col=targetRange.getArea(area).getFirstCol(); _col<=targetRange.getArea(area).getLastCol(); _col++) {
						if (document.getCell(_row, _col) != null) {
							newCells[area][_row-targetRange.getArea(area).getFirstRow()][_col-targetRange.getArea(area).getFirstCol()] = (Cell)document.getCell(_row, _col).clone();
						} else {
							newCells[area][_row-targetRange.getArea(area).getFirstRow()][_col-targetRange.getArea(area).getFirstCol()] = null;
						}
					}
				}
			}
		}
		
		newState = document.getMergeInfo().extract(targetRange.getAreas());
	}
	
	/**
	 * Single-cell mode re-reads the live cell into newCell; otherwise, only when dirty, every
	 * newCells slot is refilled from the sheet, converting offsets back to sheet coordinates.
	 */
	protected void refreshCurrent() {
		
		CalcDocument doc = view.getSheet();
		
		if ((isRange==false) && (this.extendsRange==false)) {
			Cell current = doc.getCell(this.startIndex, this.endIndex);
			newCell = (current!=null)?(Cell)current.clone():null;
			
		} else if (dirty) {
			for (int area=newCells.length-1; area>-1; area--) {
				for (int _row=newCells[area].length-1; _row>-1; _row--) {
					for (int _col=newCells[area][_row].length-1; _col>-1; _col--) {
						newCells[area][_row][_col] = (Cell)doc.getCell(_row+targetRange.getArea(area).getFirstRow(), _col+targetRange.getArea(area).getFirstCol()).clone();
						if(newCells[area][_row][_col] != null) {
							if (document.getCellFormat(newCells[area][_row][_col]).needsRelayout()){
								// Stops scanning the rest of this row at the first cell whose
								// format needs relayout; slots at lower column offsets keep their
								// earlier contents.
								break;
							}
						}
					}
				}
			}
		}
		dirty = false;
	}
	
	/**
	 * Writes oldCells (or oldCell) into the sheet: a non-null snapshot is set through createRow,
	 * and a null one clears the position through getRow.
	 */
	protected void restoreOldCells(Sheet sheet) {
		
		// restore cell properties
		if (this.isRange) {
			for (int area=this.oldCells.length-1; area>-1;area--) {
				for (int _row=oldCells[area].length-1; _row>-1; _row--) {
					for (int _col=oldCells[area][_row].length-1; _col>-1; _col--) {
						if (oldCells[area][_row][_col] != null) {
							// Runs before the cell is placed, so ShapeCells in the snapshot carry
							// the current sheet index.
							this.markCellChanged(oldCells[area][_row][_col]);
							sheet.createRow(_row+targetRange.getArea(area).getFirstRow()).setCell(_col+targetRange.getArea(area).getFirstCol(), (Cell)oldCells[area][_row][_col].clone());
						} else {
							sheet.getRow(_row+targetRange.getArea(area).getFirstRow()).setCell(_col+targetRange.getArea(area).getFirstCol(), null);
						}
					}
				}
			}
			
			// Hook call with the cell now at the original selection's active position.
			this.onCellChanged(sheet.getCell(range.getActiveRow(), range.getActiveCol()));
		} else {
			if (oldCell != null) {
				this.markCellChanged(oldCell);
				sheet.getRow(this.startIndex).setCell(this.endIndex, (Cell)oldCell.clone());
			} else {
				sheet.getRow(this.startIndex).setCell(this.endIndex, null);
			}
			
			this.onCellChanged(oldCell);
		}
		
		// The grid covers targetRange here, so cells of a merge area brought in by extendsRange
		// are restored too.
		if (extendsRange) {
			for (int area=oldCells.length-1; area>-1;area--) {
				for (int _row=oldCells[area].length-1; _row>-1; _row--) {
					for (int _col=oldCells[area][_row].length-1; _col>-1; _col--) {
						if (oldCells[area][_row][_col] != null) {
							this.markCellChanged(oldCells[area][_row][_col]);
							sheet.createRow(_row+targetRange.getArea(area).getFirstRow()).setCell(_col+targetRange.getArea(area).getFirstCol(), (Cell)oldCells[area][_row][_col].clone());
						} else {
							sheet.getRow(_row+targetRange.getArea(area).getFirstRow()).setCell(_col+targetRange.getArea(area).getFirstCol(), null);
						}
					}
				}
			}
			
			// Active row from targetRange and active column from range.
			this.onCellChanged(sheet.getCell(targetRange.getActiveRow(), range.getActiveCol()));
		}
		
	}
	
	/**
	 * Mirror of restoreOldCells, writing newCells or newCell instead.
	 */
	protected void applyNewCells(Sheet sheet) {
		
		if (isRange) {
			for (int area=this.newCells.length-1; area>-1;area--) {
				for (int _row=newCells[area].length-1; _row>-1; _row--) {
					for (int _col=newCells[area][_row].length-1; _col>-1; _col--) {
						if (newCells[area][_row][_col] != null) {
							this.markCellChanged(newCells[area][_row][_col]);
							sheet.createRow(_row+targetRange.getArea(area).getFirstRow()).setCell(_col+targetRange.getArea(area).getFirstCol(), (Cell)newCells[area][_row][_col].clone());
						} else {
							sheet.getRow(_row+targetRange.getArea(area).getFirstRow()).setCell(_col+targetRange.getArea(area).getFirstCol(), null);
						}
					}
				}
			}
			
			this.onCellChanged(sheet.getCell(range.getActiveRow(), range.getActiveCol()));
		} else {
			if (newCell != null) {
				this.markCellChanged(oldCell);
				sheet.getRow(this.startIndex).setCell(this.endIndex, (Cell)newCell.clone());
			} else {
				sheet.getRow(this.startIndex).setCell(this.endIndex, null);
			}
			
			this.onCellChanged(newCell);
		}
		
		if (extendsRange) {
			for (int area=this.newCells.length-1; area>-1;area--) {
				for (int _row=newCells[area].length-1; _row>-1; _row--) {
					for (int _col=newCells[area][_row].length-1; _col>-1; _col--) {
						if (newCells[area][_row][_col] != null) {
							this.markCellChanged(newCells[area][_row][_col]);
							sheet.createRow(_row+targetRange.getArea(area).getFirstRow()).setCell(_col+targetRange.getArea(area).getFirstCol(), (Cell)newCells[area][_row][_col].clone());
						} else {
							sheet.getRow(_row+targetRange.getArea(area).getFirstRow()).setCell(_col+targetRange.getArea(area).getFirstCol(), null);
						}
					}
				}
			}
			
			this.onCellChanged(sheet.getCell(targetRange.getActiveRow(), range.getActiveCol()));
		}
		
	}

	/**
	 * Writes document.getSheetIndex() into every ShapeCell held in oldCells, or into oldCell in
	 * the single-cell mode, before snapshots are put back.
	 */
	protected void markCellChanged(Cell cell) {
		
		
		if ((isRange==false) && (this.extendsRange==false)) {
			if (oldCell instanceof ShapeCell) {
				((ShapeCell)oldCell).setSheetIndex(document.getSheetIndex());
			}
		} else {
			for (int area=oldCells.length-1; area>-1;area--) {
				for (int _row=oldCells[area].length-1; _row>-1; _row--) {
					for (int _col=oldCells[area][_row].length-1; _col>-1; _col--) {
						if (oldCells[area][_row][_col] instanceof ShapeCell) {
							((ShapeCell)oldCells[area][_row][_col]).setSheetIndex(document.getSheetIndex());
						}
					}
				}
			}
		}
	}

	/**
	 * Runs before any cell is overwritten: ShapeCells now in the target positions are removed from
	 * the document's shape registry. isOld true means undo, so newState merges are removed; false
	 * removes oldState merges.
	 */
	protected void restoreState(boolean isOld) {
		
		CalcDocument doc = view.getSheet();
		
		if ((isRange==false) && (this.extendsRange==false)) {
			Cell cell = doc.getCell(this.startIndex, this.endIndex);
			if ((cell != null) && (cell instanceof ShapeCell)) {
				doc.removeShapeCell((ShapeCell)cell);
			}
		} else {
			for (int area=targetRange.getAreaCount()-1; area>-1;area--) {
				for (int _row=targetRange.getArea(area).getFirstRow(); _row<=targetRange.getArea(area).getLastRow(); _row++) {
					for (int _col=targetRange.getArea(area).getFirstCol(); _col<=targetRange.getArea(area).getLastCol(); _col++) {
						Cell cell = doc.getCell(_row, _col);
						
						if ((cell != null) && (cell instanceof ShapeCell)) {
							// With extendsRange only the first cell of each area is unregistered;
							// without it every ShapeCell in the area is.
							if ((!extendsRange) || ((_row==targetRange.getArea(area).getFirstRow()) && (_col==targetRange.getArea(area).getFirstCol()))) {
								doc.removeShapeCell((ShapeCell)cell);
							}
						}
					}
				}
			}
			
			if (isOld) {
				document.getMergeInfo().removeAll((MergeInfo)newState.clone());
			} else {
				document.getMergeInfo().removeAll((MergeInfo)oldState.clone());
			}
		}
		
	}
	
	/**
	 * Re-registers shapes and merges for the state just written. isOld picks oldState or newState,
	 * a null state being skipped, then the selection is reset to a clone of range. In every mode
	 * it fires a cellContent property event over targetRange and refreshes the view.
	 */
	protected void applyState(boolean isOld) {
		CalcDocument doc = view.getSheet();
		
		if ((isRange==false) && (this.extendsRange==false)) {
			// The single-cell mode only refreshes that cell and its row before re-adding a
			// ShapeCell found there.
			doc.refreshCell(this.startIndex, this.endIndex);
			doc.refreshRows(this.startIndex, this.startIndex);
			Cell cell = doc.getCell(this.startIndex, this.endIndex);
			if ((cell != null) && (cell instanceof ShapeCell)) {
				doc.addShapeCell((ShapeCell)cell);
			}
		} else {
			MergeInfo merges = document.getMergeInfo();
			if (isOld) {
				if (oldState != null) {
					merges.addAll(oldState);
				}
			} else {
				if (newState != null) {
					merges.addAll(newState);
				}
			}
			
			for (int area=targetRange.getAreaCount()-1; area>-1;area--) {
				for (int _row=targetRange.getArea(area).getFirstRow(); _row<=targetRange.getArea(area).getLastRow(); _row++) {
					for (int _col=targetRange.getArea(area).getFirstCol(); _col<=targetRange.getArea(area).getLastCol(); _col++) {
						Cell cell = doc.getCell(_row, _col);
						if (cell != null && cell instanceof ShapeCell) {
							// Same first-cell rule as restoreState, so shapes are added back at
							// the positions they were removed from.
							if ((!extendsRange) || ((_row==targetRange.getArea(area).getFirstRow()) && (_col==targetRange.getArea(area).getFirstCol()))) {
								doc.addShapeCell((ShapeCell)cell);
							}
						}
					}
				}
			}
			doc.setSelection((CellRangeSet)range.clone());
		}

		ActiveDocumentHolder.getInstance().propertyChange(new ViewPropertyEvent(document, "cellContent", null, targetRange));
		CalcViewHelper.refreshView(view, document, range, resultRange);
	}
	
	/**
	 * super.undo() comes first so an edit that cannot be undone throws before the sheet is
	 * touched. The order then matters: shapes and merges are cleared before old cells overwrite
	 * them, and applyState re-adds them afterwards.
	 */
	public void undo() throws CannotUndoException {
		
		super.undo();
		
		this.view.getShapeLayout().invalidate(document.getSheetIndex());
		Sheet sheet = this.view.getSheet();
		
		this.restoreState(true);
		
		this.refreshCurrent();
		this.restoreOldCells(sheet);
		this.notifyDirtyCells();
		
		applyState(true);
		
		// restore rows height
		if (this.isRange) {
			for (int area=this.oldCells.length-1;area>-1;area--) {
				for (int col=oldHeights[area].length-1; col>-1; col--) {
					// Only columns whose two recorded values differ are written, each through
					// setHeight with equal start and end indexes.
					if (oldHeights[area][col] != newHeights[area][col]) {
						this.document.getRowHeights().setHeight(this.range.getArea(area).getFirstCol()+col, this.range.getArea(area).getFirstCol()+col, oldHeights[area][col]);
					}
				}
			}
		} else {
			if (oldHeights[0][0] != newHeights[0][0]) {
				this.document.getRowHeights().setHeight(this.endIndex,this.endIndex, oldHeights[0][0]);
			}
		}
	}
	
	/**
	 * Same sequence as undo with the new snapshots, except that refreshCurrent is not called, so
	 * newCells stay as captured or last refreshed.
	 */
	public void redo() throws CannotRedoException {
		
		super.redo();
		
		this.view.getShapeLayout().invalidate(document.getSheetIndex());
		Sheet sheet = this.view.getSheet();
		
		this.restoreState(false);
		
		this.applyNewCells(sheet);
		this.notifyDirtyCells();
		
		// apply new merge info & new shapes
		applyState(false);
		
		// restore rows height
		if (this.isRange) {
			for (int area=this.oldCells.length-1;area>-1;area--) {
				for (int col=oldHeights[area].length-1; col>-1; col--) {
					if (oldHeights[area][col] != newHeights[area][col]) {
						this.document.getRowHeights().setHeight(this.range.getArea(area).getFirstCol()+col, this.range.getArea(area).getFirstCol()+col, newHeights[area][col]);
					}
				}
			}
		} else {
			if (oldHeights[0][0] != newHeights[0][0]) {
				this.document.getRowHeights().setHeight(this.endIndex,this.endIndex, newHeights[0][0]);
			}
		}
	}
	
	/**
	 * No resources to free; the snapshot arrays are left in place.
	 */
	public void release() {}
	
	// hook method
	protected void onCellChanged(Cell cell) {}
	
	/**
	 * Fires a CellChange for new cells whose format needs relayout. The break limits this to one
	 * cell per snapshot row, the highest column offset: if offsets 1 and 3 both need relayout,
	 * only 3 is reported.
	 */
	protected void notifyDirtyCells() {
		
		if (isRange) {
			for (int area=this.newCells.length-1; area>-1; area--) {
				for (int _row=this.newCells[area].length-1; _row>-1; _row--) {
					for (int _col=this.newCells[area][_row].length-1; _col>-1; _col--) {
						if(this.newCells[area][_row][_col] != null) {
							if (document.getCellFormat(this.newCells[area][_row][_col]).needsRelayout()) {
								view.fireCellChange(new CellChange(this.document.getSheetIndex(), _row+targetRange.getArea(area).getFirstRow(), _col+targetRange.getArea(area).getFirstCol()));
								break;
							}
						}
					}
				}
			}
		} else {
			if(this.newCell != null) {
				if (document.getCellFormat(this.newCell).needsRelayout()) {
					// The single-cell mode reports the selection's active cell, not the
					// startIndex/endIndex position.
					view.fireCellChange(new CellChange(this.document.getSheetIndex(), range.getActiveRow(), range.getActiveCol()));
				}
			}
		}
		
	}
}
