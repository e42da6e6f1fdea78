package com.tf.calc.view;

import com.tf.calc.doc.CalcDocument;
import com.tf.calc.doc.OutlineModel;
import com.tf.calc.view.undo.OutlineChangeEdit;
import com.tf.cvcalc.doc.CellArea;
import com.tf.cvcalc.doc.CellRangeSet;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

/**
 * The outline groups of the rows, beside the row header, or of the columns, above the column
 * header: a line along each group, one lane a level, and a box at its summary row or column,
 * "-" while the group is expanded and "+" when it is collapsed. A click on a box collapses or
 * expands its group, which Edit &gt; Undo takes back. The bar takes no room while the sheet has
 * no group.
 */
public class OutlineBar extends JComponent {

    /** The width of a level's lane. */
    private static final int LANE = 14;

    private final CalcView view;
    private final boolean columns;

    public OutlineBar(CalcView view, boolean columns) {
        this.view = view;
        this.columns = columns;
        setOpaque(true);
        setBackground(new Color(0xEEEEEE));
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                toggle(columns ? e.getY() : e.getX(), columns ? view.columnAt(e.getX()) : view.rowAt(e.getY()));
            }
        });
    }

    public Dimension getPreferredSize() {
        int levels = view.getSheet().getOutline().getMaxLevel(columns);
        int size = levels == 0 ? 0 : levels * LANE + 4;
        return new Dimension(columns ? 0 : size, columns ? size : 0);
    }

    /**
     * Collapses or expands the group whose box lies at the position across the lanes and at the
     * row or column.
     */
    private void toggle(int across, int index) {
        int level = across / LANE + 1;
        CalcDocument sheet = view.getSheet();
        OutlineModel outline = sheet.getOutline();
        if (!outline.isSummary(index, level, columns)) {
            return;
        }
        CellRangeSet group = new CellRangeSet(outline.getGroup(index, level, columns));
        boolean show = outline.isCollapsed(index, columns);
        outline.expand(group, show);
        view.getHost().getUndoSupport().postEdit(new OutlineChangeEdit(sheet, group, show));
    }

    protected void paintComponent(Graphics g) {
        g.setColor(getBackground());
        g.fillRect(0, 0, getWidth(), getHeight());
        CalcDocument sheet = view.getSheet();
        OutlineModel outline = sheet.getOutline();
        CellArea visible = view.getVisibleArea();
        int levels = outline.getMaxLevel(columns);
        int last = columns ? visible.getLastColumn() : visible.getLastRow();
        for (int i = columns ? visible.getFirstColumn() : visible.getFirstRow(); i <= last; i++) {
            int start = columns ? view.colX(i) : view.rowY(i);
            int size = !(columns ? view.isColumnShown(i) : view.isRowShown(i)) ? 0
                    : columns ? sheet.getColumnWidth(i) : sheet.getRowHeight(i);
            for (int k = 1; size > 0 && k <= levels; k++) {
                int lane = (k - 1) * LANE + LANE / 2 + 2;
                g.setColor(Color.DARK_GRAY);
                if (outline.getLevel(i, columns) >= k) {
                    if (columns) {
                        g.drawLine(start, lane, start + size - 1, lane);
                    } else {
                        g.drawLine(lane, start, lane, start + size - 1);
                    }
                } else if (outline.isSummary(i, k, columns)) {
                    int x = columns ? start + size / 2 : lane;
                    int y = columns ? lane : start + size / 2;
                    g.setColor(Color.WHITE);
                    g.fillRect(x - 4, y - 4, 8, 8);
                    g.setColor(Color.DARK_GRAY);
                    g.drawRect(x - 4, y - 4, 8, 8);
                    g.drawLine(x - 2, y, x + 2, y);
                    if (outline.isCollapsed(i, columns)) {
                        g.drawLine(x, y - 2, x, y + 2);
                    }
                }
            }
        }
    }
}
