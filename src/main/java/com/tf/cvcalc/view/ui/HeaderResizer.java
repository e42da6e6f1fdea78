package com.tf.cvcalc.view.ui;

import com.tf.calc.doc.CalcDocument;
import com.tf.calc.view.CalcView;
import com.tf.calc.view.SizeChange;
import com.tf.calc.view.ui.CalcResources;
import com.tf.cvcalc.doc.CellArea;
import com.tf.cvcalc.doc.CellRangeSet;
import com.tf.cvcalc.doc.Row;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

/**
 * Resizes rows or columns by dragging a border of their header: the row or column before the
 * border, or every selected whole row or column when it is one of them. A border dragged to
 * nothing hides them; dragging just after a border where rows or columns are hidden (the unhide
 * cursor) shows the last hidden one again. Edit &gt; Undo takes the change back.
 */
class HeaderResizer {

    /** How near a border, in pixels, a press grips it. */
    private static final int GRIP = 3;

    private final CalcView view;
    private final boolean columns;
    private int index = -1;
    private int origin;
    private int size;
    private CellRangeSet dragged;
    private CellRangeSet others;
    private SizeChange change;

    HeaderResizer(CalcView view, boolean columns) {
        this.view = view;
        this.columns = columns;
    }

    private int position(MouseEvent e) {
        return columns ? e.getX() : e.getY();
    }

    private int start(int i) {
        return columns ? view.colX(i) : view.rowY(i);
    }

    private int sizeOf(int i) {
        return columns ? view.getSheet().getColumnWidth(i) : view.getSheet().getRowHeight(i);
    }

    private boolean isHidden(int i) {
        return columns ? view.getSheet().isColumnHidden(i) : view.getSheet().isRowHidden(i);
    }

    /**
     * Returns the row or column whose size a press at the position changes, or -1: a hidden one
     * to show again, or the one before the border.
     */
    private int targetAt(int pos) {
        int i = columns ? view.columnAt(pos) : view.rowAt(pos);
        int start = start(i);
        if (pos - start <= GRIP && i > 0 && (isHidden(i - 1) || (columns ? view.isColumnShown(i - 1) : view.isRowShown(i - 1)))) {
            return i - 1;
        }
        return start + sizeOf(i) - pos <= GRIP ? i : -1;
    }

    /**
     * Returns the cursor for the position: resize over a border, unhide just after a border where
     * rows are hidden (columns have no cursor of their own for it), else null.
     */
    Cursor cursorAt(MouseEvent e) {
        int target = targetAt(position(e));
        if (target < 0) {
            return null;
        }
        if (columns) {
            return CalcResources.getResizeColCursor();
        }
        return isHidden(target) ? CalcResources.getUnhideRowCursor() : CalcResources.getResizeRowCursor();
    }

    /**
     * Grips the border at the press, if there is one; returns whether it did.
     */
    boolean press(MouseEvent e) {
        index = targetAt(position(e));
        origin = index < 0 ? 0 : start(index);
        change = null;
        return index >= 0;
    }

    /**
     * Gives the gripped row or column the size up to the mouse; returns whether a border is
     * gripped.
     */
    boolean drag(MouseEvent e) {
        if (index < 0) {
            return false;
        }
        if (change == null) {
            findTargets();
            change = new SizeChange(view, dragged, columns, others, columns);
        }
        size = Math.max(0, position(e) - origin);
        setSize(index, size);
        view.getHost().repaint();
        return true;
    }

    /**
     * Gives every row or column that the drag resizes its size, and records the change; returns
     * whether a border was gripped.
     */
    boolean release(MouseEvent e) {
        if (index < 0) {
            return false;
        }
        index = -1;
        if (change != null) {
            CalcDocument sheet = view.getSheet();
            if (!columns && dragged.isEntireSheet()) {
                // Every row: the default height changes.
                sheet.setDefaultRowHeight((short) Math.max(1, size));
                sheet.setDefaultRowHeightCustom(true);
                for (int r = 0; r <= CellArea.MAX_ROW; r++) {
                    Row row = sheet.getRow(r);
                    if (row != null) {
                        row.getAttributes().setHeight((short) -1);
                        row.getAttributes().setHidden(false);
                    }
                }
            } else {
                setSizes(dragged);
                if (others != null) {
                    setSizes(others);
                }
            }
            change.end();
        }
        return true;
    }

    private void setSizes(CellRangeSet set) {
        for (int a = 0; a < set.getAreaCount(); a++) {
            CellArea area = set.getArea(a);
            int last = columns ? area.getLastColumn() : area.getLastRow();
            for (int i = columns ? area.getFirstColumn() : area.getFirstRow(); i <= last; i++) {
                setSize(i, size);
            }
        }
    }

    private void setSize(int i, int value) {
        if (columns) {
            view.getSheet().setColumnWidth(i, value);
        } else {
            view.getSheet().setRowHeight(i, value);
        }
    }

    /**
     * The drag resizes the whole rows (or columns) of the selection when the gripped one is
     * among them: the area holding it, and the others; else only the gripped one.
     */
    private void findTargets() {
        CellRangeSet sel = view.getSelection();
        dragged = null;
        others = null;
        for (int i = 0; i < sel.getAreaCount(); i++) {
            CellArea area = (CellArea) sel.getArea(i).clone();
            if (!(columns ? area.isColumnRange() : area.isRowRange())) {
                continue;
            }
            if (dragged == null && (columns ? area.containsColumn(index) : area.containsRow(index))) {
                dragged = new CellRangeSet(area);
            } else if (others == null) {
                others = new CellRangeSet(area);
            } else {
                others.add(area);
            }
        }
        if (dragged == null) {
            others = null;
            dragged = new CellRangeSet(columns ? new CellArea(0, index, CellArea.MAX_ROW, index)
                    : new CellArea(index, 0, index, CellArea.MAX_COLUMN));
        }
    }
}
