/*
 * Saves and restores a rectangular block of cells as a Swing undoable edit. Besides the cells it
 * keeps the style index of each cell bordering the block on all four sides, the merged regions
 * that getContained reports for the block, and a merge-history snapshot. captureBefore must run
 * before the change and captureAfter after it. undo writes back the "old" arrays and redo writes
 * back the "new" arrays, storing clones so the saved copies stay unchanged. The top and left
 * arrays stay null when the block starts at row 0 or column 0, and undo and redo then skip that
 * side.
 */
package com.tf.calc.view.undo;

import com.tf.calc.doc.CalcDocument;
import com.tf.calc.doc.MergeInfo;
import com.tf.calc.view.CalcView;
import com.tf.cvcalc.base.util.Cell;
import com.tf.cvcalc.doc.CellArea;
import com.tf.cvcalc.doc.Sheet;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * 멀트 셀일 경우 애 만들어서 쓰는 클래스 파일
 */
class CellRangeUndoEdit extends AbstractUndoableEdit
        implements SheetMatcher, StateRecorder {
    
    private CalcView view;
    private CalcDocument document;
    private CellArea range;
    /**
     * Each grid is indexed [row - firstRow][column - firstColumn]. A null slot means the cell was
     * empty at capture time, so undo or redo passes null to setCell for it.
     */
    private Cell[][] oldCells = null, newCells = null;
    /**
     * Merged regions that getContained returned for the range at each capture. undo and redo
     * remove the merges within the range and add clones of one of these arrays.
     */
    private CellArea[] oldRanges = null, newRanges = null;
    private MergeInfo snapshot = null;
    /**
     * One style index per column for top and bottom, and one per row for left and right, read from
     * the cells just outside the block. For rows 3–5 and columns 2–4, top holds row 2, columns
     * 2..4, and left holds rows 3..5 at column 1.
     */
    private short[] oldLeftNeighbors = null, oldRightNeighbors = null,
                                          oldTopNeighbors = null, oldBottomNeighbors = null;
    private short[] newLeftNeighbors = null, newRightNeighbors = null,
                                          newTopNeighbors = null, newBottomNeighbors = null;
    
    CellRangeUndoEdit(CalcView view, CalcDocument document, CellArea range) {
        super();
        this.view = view;
        this.document = document;
        // The range is cloned, so later changes to the caller's CellArea cannot move the block
        // this edit restores.
        this.range = (CellArea) range.clone();
    }

    /**
     * 바뀌기 전의 상태를 적재한다.
     */
    public final void captureBefore() {
        int r0 = range.getFirstRow(), r1 = range.getLastRow();
        int c0 = range.getFirstColumn(), c1 = range.getLastColumn();
        
        oldCells = new Cell[range.getRowCount()][range.getColumnCount()];
        
        // Row 0 has no row above it, so the top array stays null. A null top array also tells undo
        // and redo to skip that side.
        if (r0 != 0) {
            oldTopNeighbors = new short[range.getColumnCount()];
        }
        
        if (c0 != 0) {
            oldLeftNeighbors = new short[range.getRowCount()];
        }
        
        // Bottom and right arrays are allocated in every case, so the row after lastRow and the
        // column after lastColumn are always read.
        oldBottomNeighbors = new short[range.getColumnCount()];
            oldRightNeighbors = new short[range.getRowCount()];
        
        for (int r = r0; r <= r1; r++) {
            for (int c = c0; c <= c1; c++) {
                Cell cell = document.getCell(r, c);

                // Empty cells are recorded as null instead of cloned.
                if (cell.isEmpty()) {
                    oldCells[r - r0][c - c0] = null;
                } else {
                    oldCells[r - r0][c - c0] = (Cell) cell.clone();
                }
                
                // The top neighbors are read once per column, on the first row's pass only.
                if (r == r0 && oldTopNeighbors != null) {
                    cell = document.getCell(r0 - 1, c);
                    // An empty neighbor gets its style from document.getStyleIndex(row, col), and
                    // a filled one from the cell itself. The same choice is made for every side.
                    if (cell.isEmpty()) {
                        oldTopNeighbors[c - c0] =
                                document.getStyleIndex(r0 - 1, c);
                    } else {
                        oldTopNeighbors[c - c0] = cell.getStyleIndex();
                    }
                }
                
                if (r == r1) {
                    cell = document.getCell(r1 + 1, c);
                    if (cell.isEmpty()) {
                        oldBottomNeighbors[c - c0] =
                                document.getStyleIndex(r1 + 1, c);
                    } else {
                        oldBottomNeighbors[c - c0] = cell.getStyleIndex();
                    }
                }                
                
            }
            // The left and right neighbors are read once per row, after the column loop for that
            // row.
            if (oldLeftNeighbors != null) {
                Cell cell = document.getCell(r, c0 - 1);
                if (cell.isEmpty()) {
                    oldLeftNeighbors[r - r0] = 
                            document.getStyleIndex(r, c0 - 1);
                } else {
                    oldLeftNeighbors[r - r0] = cell.getStyleIndex();
                }
            }
            
            Cell cell = document.getCell(r, c1 + 1);
            if (cell.isEmpty()) {
                oldRightNeighbors[r - r0] =
                        document.getStyleIndex(r, c1 + 1);
            } else {
                oldRightNeighbors[r - r0] = cell.getStyleIndex();
            }
        }

        oldRanges = document.getMergedRegions().getContained(range);

        // The merge-history snapshot is taken only here. captureAfter takes none, so redo
        // reapplies this same snapshot.
        snapshot = document.getMergeHistory().snapshot(range);
    }

    /**
     * 바뀐 후의 상태를 적재한다.
     * @see #captureBefore()
     */
    public final void captureAfter() {
        // Here row1/col1 hold the first row and column and row0/col0 the last. Otherwise the
        // capture mirrors captureBefore into the "new" arrays.
        int row1 = range.getFirstRow(), row0 = range.getLastRow();
        int col1 = range.getFirstColumn(), col0 = range.getLastColumn();
        
        if (row1 != 0) {
            newTopNeighbors = new short[range.getColumnCount()];
        }
        
        if (col1 != 0) {
            newLeftNeighbors = new short[range.getRowCount()];
        }

        newBottomNeighbors = new short[range.getColumnCount()];
        newRightNeighbors = new short[range.getRowCount()];

        newCells = new Cell[range.getRowCount()][range.getColumnCount()];
        
        for (int r = row1; r <= row0; r++) {
            for (int c = col1; c <= col0; c++) {
                Cell cell = document.getCell(r, c);
                if (cell.isEmpty()) {
                    newCells[r - row1][c - col1] = null;
                } else {
                    newCells[r - row1][c - col1] = (Cell) cell.clone();
                }
                
                if (r == row1 && newTopNeighbors != null) {
                    cell = document.getCell(row1 - 1, c);
                    if (cell.isEmpty()) {
                        newTopNeighbors[c - col1] =
                                document.getStyleIndex(row1 - 1, c);
                    } else {
                        newTopNeighbors[c - col1] = cell.getStyleIndex();
                    }
                }
                
                if (r == row0) {
                    cell = document.getCell(row0 + 1, c);
                    if (cell.isEmpty()) {
                        newBottomNeighbors[c - col1] =
                                document.getStyleIndex(row0 + 1, c);
                    } else {
                        newBottomNeighbors[c - col1] = cell.getStyleIndex();
                    }
                }                                
            }
            if (newLeftNeighbors != null) {
                Cell cell = document.getCell(r, col1 - 1);
                if (cell.isEmpty()) {
                    newLeftNeighbors[r - row1] = 
                            document.getStyleIndex(r, col1 - 1);
                } else {
                    newLeftNeighbors[r - row1] = cell.getStyleIndex();
                }
            }
            Cell cell = document.getCell(r, col0 + 1);
            if (cell.isEmpty()) {
                newRightNeighbors[r - row1] =
                        document.getStyleIndex(r, col0 + 1);
            } else {
                newRightNeighbors[r - row1] = cell.getStyleIndex();
            }
        }

        newRanges = document.getMergedRegions().getContained(range);
    }
    
    public final void undo() {
        super.undo();
        // If captureBefore never ran there is nothing to restore. super.undo() has still updated
        // the edit's state.
        if (oldCells == null)
            return;

        int row1 = range.getFirstRow(), row0 = range.getLastRow();
        int col1 = range.getFirstColumn(), col0 = range.getLastColumn();
        
        for (int r = row1; r <= row0; r++) {
            for (int c = col1; c <= col0; c++) {
                // Saved neighbor styles are written back only to non-empty neighbor cells. Empty
                // neighbors are left as they are.
                if (r == row1 && oldTopNeighbors != null) {
                    short neighbor = oldTopNeighbors[c - col1];
                    Cell cell = document.getCell(row1 - 1, c);
                    if (!cell.isEmpty()) {
                        cell.setStyleIndex(neighbor);
                    }
                }
                
                if (r == row0) {
                    short neighbor = oldBottomNeighbors[c - col1];
                    Cell cell = document.getCell(row0 + 1, c);
                    if (!cell.isEmpty()) {
                        cell.setStyleIndex(neighbor);
                    }
                }                
                
                // createRow(r) makes sure the row exists before setCell. A clone is stored so the
                // saved cell survives further undo/redo cycles unchanged.
                document.createRow(r).setCell(c, oldCells[r - row1][c - col1] == null
                        ? null : (Cell) oldCells[r - row1][c - col1].clone());
                
            }
            if (oldLeftNeighbors != null) {
                Cell cell = document.getCell(r, col1 - 1);
                short neighbor = oldLeftNeighbors[r - row1];
                if (!cell.isEmpty()) {
                    cell.setStyleIndex(neighbor);
                }
            }

            Cell cell = document.getCell(r, col0 + 1);
            short neighbor = oldRightNeighbors[r - row1];
            if (!cell.isEmpty()) {
                cell.setStyleIndex(neighbor);
            }
        }
        
        // Merges within the range are cleared before the saved ones are added back as clones, so
        // the document never shares the saved array's objects.
        document.getMergedRegions().removeWithin(range);
        document.getMergedRegions().addAll(
                CellArea.cloneAll(oldRanges));
        document.getMergeHistory().restore(snapshot);
    }
    
    public final void redo() {
        super.redo();

        // If captureAfter never ran, redo does nothing beyond super.redo().
        if (newCells == null)
            return;

        int row1 = range.getFirstRow(), row0 = range.getLastRow();
        int col1 = range.getFirstColumn(), col0 = range.getLastColumn();
        
        for (int r = row1; r <= row0; r++) {
            for (int c = col1; c <= col0; c++) {
                if (r == row1 && newTopNeighbors != null) {
                    short neighbor = newTopNeighbors[c - col1];
                    Cell cell = document.getCell(row1 - 1, c);
                    if (!cell.isEmpty()) {
                        cell.setStyleIndex(neighbor);
                    }
                }
                
                if (r == row0) {
                    short neighbor = newBottomNeighbors[c - col1];
                    Cell cell = document.getCell(row0 + 1, c);
                    if (!cell.isEmpty()) {
                        cell.setStyleIndex(neighbor);
                    }
                }                
                
                document.createRow(r).setCell(c, newCells[r - row1][c - col1] == null
                        ? null : (Cell) newCells[r - row1][c - col1].clone());
                
            }
            if (newLeftNeighbors != null) {
                Cell cell = document.getCell(r, col1 - 1);
                short neighbor = newLeftNeighbors[r - row1];
                if (!cell.isEmpty()) {
                    cell.setStyleIndex(neighbor);
                }
            }

            Cell cell = document.getCell(r, col0 + 1);
            short neighbor = newRightNeighbors[r - row1];
            if (!cell.isEmpty()) {
                cell.setStyleIndex(neighbor);
            }
        }
        
        document.getMergedRegions().removeWithin(range);
        document.getMergedRegions().addAll(
                CellArea.cloneAll(newRanges));
        // This reapplies the snapshot taken in captureBefore, because captureAfter records none.
        document.getMergeHistory().reapply(snapshot);
    }

    /**
     * The match is by identity, so it is true only for this edit's own document object.
     */
    public final boolean accepts(Sheet sheet) {
        return (document == sheet);
    }
}
