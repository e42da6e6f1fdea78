package com.tf.calc.doc;

import com.tf.cvcalc.doc.CellArea;
import com.tf.cvcalc.doc.CellRangeSet;
import com.tf.cvcalc.doc.Row;
import com.tf.cvcalc.doc.SizeInfo;

/**
 * The outline groups of a sheet's rows and columns. Each row and column has an outline level;
 * a group of level n is a run of rows (or columns) whose levels reach n, and its summary row is
 * the one below it, or above it, as the sheet's outline settings say (summary columns after or
 * before). A collapsed group has its rows hidden and its summary row marked collapsed.
 */
public class OutlineModel {

    /** The deepest outline level. */
    public static final int MAX_LEVEL = 7;

    private final CalcDocument sheet;

    public OutlineModel(CalcDocument sheet) {
        this.sheet = sheet;
    }

    /**
     * Shows the rows or columns of each group of the set (whole rows, or whole columns), except
     * those of a collapsed group inside it; hides them instead when show is false.
     */
    public void expand(CellRangeSet state, boolean show) {
        for (int i = 0; i < state.getAreaCount(); i++) {
            CellArea area = state.getArea(i);
            boolean columns = !area.isRowRange();
            int first = columns ? area.getFirstColumn() : area.getFirstRow();
            int last = columns ? area.getLastColumn() : area.getLastRow();
            int level = MAX_LEVEL;
            for (int j = first; j <= last; j++) {
                setHidden(j, columns, !show);
                level = Math.min(level, getLevel(j, columns));
            }
            for (int k = level + 1; show && k <= MAX_LEVEL; k++) {
                for (int j = first; j <= last; j++) {
                    if (isSummary(j, k, columns) && isCollapsed(j, columns)) {
                        expand(new CellRangeSet(getGroup(j, k, columns)), false);
                    }
                }
            }
            int summary = isSummaryAfter(columns) ? last + 1 : first - 1;
            if (summary >= 0 && summary <= (columns ? CellArea.MAX_COLUMN : CellArea.MAX_ROW)) {
                if (columns) {
                    sheet.getSizeInfos().getOwnInfo(summary).setCollapsed(!show);
                } else {
                    sheet.createRow(summary).getAttributes().setCollapsed(!show);
                }
            }
        }
        sheet.getBook().fireChanged();
    }

    /**
     * Hides the rows or columns of each group of the set; shows them when hide is false.
     */
    public void collapse(CellRangeSet state, boolean hide) {
        expand(state, !hide);
    }

    private boolean isSummaryAfter(boolean columns) {
        return columns ? sheet.getOutlineSettings().isSummaryAfter() : sheet.getOutlineSettings().isSummaryRowBelow();
    }

    /**
     * Returns the outline level of the row or column, 0 outside the sheet.
     */
    public int getLevel(int index, boolean columns) {
        if (columns) {
            SizeInfo info = sheet.getSizeInfos().getInfo(index);
            return info == null ? 0 : info.getLevel();
        }
        Row row = index < 0 || index > CellArea.MAX_ROW ? null : sheet.getRow(index);
        return row == null ? 0 : row.getAttributes().getLevel();
    }

    /**
     * Raises (delta 1) or lowers (delta -1) the outline level of the rows, or the columns, of
     * the area, within 0 and the deepest level; returns whether a level changed.
     */
    public boolean group(CellArea area, boolean columns, int delta) {
        boolean changed = false;
        int last = columns ? area.getLastColumn() : area.getLastRow();
        for (int i = columns ? area.getFirstColumn() : area.getFirstRow(); i <= last; i++) {
            int level = Math.max(0, Math.min(MAX_LEVEL, getLevel(i, columns) + delta));
            if (level != getLevel(i, columns)) {
                changed = true;
                if (columns) {
                    sheet.getSizeInfos().getOwnInfo(i).setLevel(level);
                } else {
                    sheet.createRow(i).getAttributes().setLevel(level);
                }
            }
        }
        return changed;
    }

    /**
     * Returns the deepest level that a row, or a column, has.
     */
    public int getMaxLevel(boolean columns) {
        int max = 0;
        for (int i = columns ? CellArea.MAX_COLUMN : CellArea.MAX_ROW; i >= 0; i--) {
            max = Math.max(max, getLevel(i, columns));
        }
        return max;
    }

    /**
     * Whether the row or column is the summary of a group of the level.
     */
    public boolean isSummary(int index, int level, boolean columns) {
        return getLevel(index, columns) < level
                && getLevel(isSummaryAfter(columns) ? index - 1 : index + 1, columns) >= level;
    }

    /**
     * Returns the group of the level whose summary the row or column is, as whole rows or whole
     * columns.
     */
    public CellArea getGroup(int summary, int level, boolean columns) {
        int step = isSummaryAfter(columns) ? -1 : 1;
        int end = summary + step;
        while (getLevel(end + step, columns) >= level) {
            end += step;
        }
        int first = Math.min(summary + step, end);
        int last = Math.max(summary + step, end);
        return columns ? new CellArea(0, first, CellArea.MAX_ROW, last)
                : new CellArea(first, 0, last, CellArea.MAX_COLUMN);
    }

    /**
     * Whether the group whose summary the row or column is has been collapsed.
     */
    public boolean isCollapsed(int index, boolean columns) {
        if (columns) {
            SizeInfo info = sheet.getSizeInfos().getInfo(index);
            return info != null && info.isCollapsed();
        }
        Row row = sheet.getRow(index);
        return row != null && row.getAttributes().isCollapsed();
    }

    private void setHidden(int index, boolean columns, boolean hidden) {
        if (columns) {
            sheet.getSizeInfos().getOwnInfo(index).setHidden(hidden);
        } else {
            sheet.createRow(index).getAttributes().setHidden(hidden);
        }
    }
}
