package com.tf.cvcalc.doc;

/**
 * The selection of a sheet: one or more areas and the active cell, which lies in the active
 * area.
 */
public class CellRangeSet extends CellChange {

    private int activeRow;
    private int activeCol;
    private int activeIndex;
    private boolean copied;
    private boolean cut;
    private boolean marked;
    private final SelectionState selectionState = new SelectionState();

    /**
     * Creates a selection of one area whose top-left cell is active.
     */
    public CellRangeSet(CellArea area) {
        addArea(area);
        setActiveCell(area.getFirstRow(), area.getFirstColumn());
    }

    /**
     * Creates a selection of one area of the given sheet.
     */
    public CellRangeSet(int sheetIndex, CellArea area) {
        this(area);
        setSheetIndex(sheetIndex);
    }

    /**
     * Creates a deep copy of the selection.
     */
    public CellRangeSet(CellRangeSet source) {
        for (int i = 0; i < source.getAreaCount(); i++) {
            addArea((CellArea) source.getArea(i).clone());
        }
        setSheetIndex(source.getSheetIndex());
        this.activeRow = source.activeRow;
        this.activeCol = source.activeCol;
        this.activeIndex = source.activeIndex;
    }

    public int getCount() {
        return getAreaCount();
    }

    public int size() {
        return getAreaCount();
    }

    public CellArea get(int index) {
        return getArea(index);
    }

    public int getActiveRow() {
        return activeRow;
    }

    public int getActiveColumn() {
        return activeCol;
    }

    public int getActiveCol() {
        return activeCol;
    }

    /**
     * Returns the active cell as an area of one cell.
     */
    public CellArea getActiveCell() {
        return new CellArea(activeRow, activeCol, activeRow, activeCol);
    }

    /**
     * Moves the active cell; the active area becomes the last area holding it.
     */
    public void setActiveCell(int row, int col) {
        this.activeRow = row;
        this.activeCol = col;
        for (int i = getAreaCount() - 1; i >= 0; i--) {
            if (getArea(i).contains(row, col)) {
                activeIndex = i;
                return;
            }
        }
    }

    /**
     * Returns the area that holds the active cell.
     */
    public CellArea getActiveArea() {
        return getArea(Math.min(activeIndex, getAreaCount() - 1));
    }

    /**
     * Returns the area that holds the active cell, as {@link #getActiveArea()} does.
     */
    public CellArea getArea() {
        return getActiveArea();
    }

    /**
     * Makes the area the only one, with its top-left cell active.
     */
    public void select(CellArea area) {
        setRange(area);
        setActiveCell(area.getFirstRow(), area.getFirstColumn());
    }

    /**
     * Replaces the area that holds the active cell.
     */
    public void setActiveArea(CellArea area) {
        areas.set(Math.min(activeIndex, getAreaCount() - 1), area);
    }

    /**
     * Adds an area and makes it the active one, with its top-left cell active.
     */
    public void add(CellArea area) {
        addArea(area);
        activeIndex = getAreaCount() - 1;
        activeRow = area.getFirstRow();
        activeCol = area.getFirstColumn();
    }

    /**
     * Replaces the area at the index.
     */
    public void setArea(int index, CellArea area) {
        areas.set(index, area);
    }

    /**
     * Whether every area spans whole rows.
     */
    public boolean isEntireRows() {
        for (int i = 0; i < getAreaCount(); i++) {
            if (!getArea(i).isRowRange()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Whether every area spans whole columns.
     */
    public boolean isEntireColumns() {
        for (int i = 0; i < getAreaCount(); i++) {
            if (!getArea(i).isColumnRange()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Whether an area covers the whole sheet.
     */
    public boolean isEntireSheet() {
        for (int i = 0; i < getAreaCount(); i++) {
            if (getArea(i).isFullRange()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether a cell lies in one of the areas.
     */
    public boolean containsCell(int row, int col) {
        for (int i = 0; i < getAreaCount(); i++) {
            if (getArea(i).contains(row, col)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the smallest area that holds every area of the set.
     */
    public CellArea getBounds() {
        CellArea bounds = (CellArea) getArea(0).clone();
        for (int i = 1; i < getAreaCount(); i++) {
            CellArea a = getArea(i);
            bounds.setRows(Math.min(bounds.getFirstRow(), a.getFirstRow()), Math.max(bounds.getLastRow(), a.getLastRow()));
            bounds.setColumns(Math.min(bounds.getFirstColumn(), a.getFirstColumn()),
                    Math.max(bounds.getLastColumn(), a.getLastColumn()));
        }
        return bounds;
    }

    /**
     * Whether the set is the source of a copy.
     */
    public boolean isCopied() {
        return copied;
    }

    /**
     * Whether the set is the source of a cut.
     */
    public boolean isCut() {
        return cut;
    }

    /**
     * Returns whether commands may change or read the selection now.
     */
    public SelectionState getSelectionState() {
        return selectionState;
    }

    /**
     * Whether the set is marked on the grid.
     */
    public boolean isMarked() {
        return marked;
    }

    /**
     * Marks the set on the grid, or takes the mark away.
     */
    public void setMarked(boolean marked) {
        this.marked = marked;
    }

    /**
     * Replaces the areas with the given ones; the top-left cell of the first is active.
     */
    public void setRanges(CellArea[] ranges) {
        areas.clear();
        for (int i = 0; i < ranges.length; i++) {
            addArea(ranges[i]);
        }
        activeIndex = 0;
        setActiveCell(ranges[0].getFirstRow(), ranges[0].getFirstColumn());
    }

    public void addRange(CellArea area) {
        add(area);
    }

    public void setActiveRow(int row) {
        setActiveCell(row, activeCol);
    }

    public void setActiveCol(int col) {
        setActiveCell(activeRow, col);
    }

    public CellArea getFirst() {
        return getArea(0);
    }

    /**
     * Makes the cell the active cell.
     */
    public void addCell(int row, int col) {
        setActiveCell(row, col);
    }

    /**
     * Whether two of the areas share a cell.
     */
    public boolean hasIntersections() {
        for (int i = 0; i < getAreaCount(); i++) {
            for (int j = i + 1; j < getAreaCount(); j++) {
                if (getArea(i).intersects(getArea(j))) {
                    return true;
                }
            }
        }
        return false;
    }
}
