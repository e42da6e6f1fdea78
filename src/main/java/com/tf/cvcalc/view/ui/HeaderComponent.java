/*
 * Draws the column letters or row numbers of a grid view and turns presses and drags on them into
 * whole-column or whole-row selections. Each press goes first to a HeaderResizer; only when the
 * resizer does not take it does the header fix an anchor and select from it to the index under the
 * mouse. Each later drag the resizer declines repeats that selection with the same anchor and
 * adding flag, so a drag continues what its press began. Painting reads the view's visible area,
 * sizes and selection afresh each time.
 */
package com.tf.cvcalc.view.ui;

import com.tf.calc.view.CalcView;
import com.tf.cvcalc.doc.CellArea;
import com.tf.cvcalc.doc.CellRangeSet;
import com.tf.cvcalc.doc.Sheet;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

/**
 * The column letters above a grid, or the row numbers beside it. A click selects whole columns
 * or rows, a drag extends the selection; dragging a border resizes them (see HeaderResizer).
 */
public class HeaderComponent extends JComponent {

    private static final Color BACKGROUND = new Color(0xEEEEEE);
    private static final Color SELECTED = new Color(0xD0D8E8);
    private static final Color LINE = new Color(0xB0B0B0);

    private final CalcView view;
    private final boolean columns;
    private int anchor;
    private boolean adding;

    /**
     * Creates the header of the view's columns, or of its rows.
     */
    public HeaderComponent(CalcView view, boolean columns) {
        this.view = view;
        this.columns = columns;
        setOpaque(true);
        setFont(getFont() == null ? new Font("Dialog", Font.PLAIN, 12) : getFont());
        HeaderResizer resizer = new HeaderResizer(view, columns);
        MouseAdapter handler = new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                view.requestFocusInWindow();
                // When the resizer takes the press, nothing is selected.
                if (resizer.press(e)) {
                    return;
                }
                int index = indexAt(e);
                // Shift extends from the active cell: with it in column A (0), a Shift-click on
                // column C (2) gives anchor 0 and index 2, selecting A to C.
                anchor = e.isShiftDown() ? activeIndex() : index;
                // Ctrl adds the rows or columns as another area, as on the grid.
                adding = e.isControlDown() && !e.isShiftDown();
                if (adding) {
                    // A placeholder area is appended so that select, which replaces the last area,
                    // adds these columns or rows beside the existing areas instead of overwriting
                    // one.
                    view.getSelection().add(new CellArea(0, 0, 0, 0));
                }
                select(anchor, index);
            }

            public void mouseDragged(MouseEvent e) {
                if (!resizer.drag(e)) {
                    select(anchor, indexAt(e));
                }
            }

            public void mouseReleased(MouseEvent e) {
                resizer.release(e);
            }

            public void mouseMoved(MouseEvent e) {
                setCursor(resizer.cursorAt(e));
            }
        };
        addMouseListener(handler);
        addMouseMotionListener(handler);
    }

    public boolean isColumnHeader() {
        return columns;
    }

    public Dimension getPreferredSize() {
        return columns ? new Dimension(100, 20) : new Dimension(42, 100);
    }

    private int indexAt(MouseEvent e) {
        return columns ? view.columnAt(e.getX()) : view.rowAt(e.getY());
    }

    private int activeIndex() {
        CellRangeSet sel = view.getSelection();
        return columns ? sel.getActiveColumn() : sel.getActiveRow();
    }

    /**
     * Selects the whole columns, or rows, from the first index to the second; while adding, they
     * replace the selection's last area.
     */
    private void select(int from, int to) {
        int first = Math.min(from, to);
        int last = Math.max(from, to);
        // Whole columns span rows 0 to MAX_ROW, whole rows columns 0 to MAX_COLUMN; from and to
        // may come in either order, so 5 to 2 gives 2 to 5.
        CellArea area = columns ? new CellArea(0, first, CellArea.MAX_ROW, last)
                : new CellArea(first, 0, last, CellArea.MAX_COLUMN);
        CellRangeSet sel = adding ? view.getSelection() : new CellRangeSet(area);
        // The last area is the placeholder from a Ctrl press, or the area the fresh set was built
        // from.
        sel.setArea(sel.getAreaCount() - 1, area);
        // The active cell sits on the anchor index, taking the view's scroll row or scroll column
        // for its other coordinate.
        sel.setActiveCell(columns ? view.getScrollRow() : from, columns ? from : view.getScrollColumn());
        view.setSelection(sel);
    }

    protected void paintComponent(Graphics g) {
        g.setColor(BACKGROUND);
        g.fillRect(0, 0, getWidth(), getHeight());
        Sheet sheet = view.getSheet();
        CellArea visible = view.getVisibleArea();
        CellRangeSet sel = view.getSelection();
        FontMetrics fm = g.getFontMetrics();
        int first = columns ? visible.getFirstColumn() : visible.getFirstRow();
        int last = columns ? visible.getLastColumn() : visible.getLastRow();
        for (int i = first; i <= last; i++) {
            int size = columns ? sheet.getColumnWidth(i) : sheet.getRowHeight(i);
            // Zero-size and hidden columns or rows get no label, highlight or border.
            if (size == 0 || !(columns ? view.isColumnShown(i) : view.isRowShown(i))) {
                continue;
            }
            int pos = columns ? view.colX(i) : view.rowY(i);
            if (isSelected(sel, i)) {
                g.setColor(SELECTED);
                g.fillRect(columns ? pos : 0, columns ? 0 : pos, columns ? size : getWidth(), columns ? getHeight() : size);
            }
            g.setColor(LINE);
            if (columns) {
                // The border takes the last pixel of each column or row.
                g.drawLine(pos + size - 1, 0, pos + size - 1, getHeight());
            } else {
                g.drawLine(0, pos + size - 1, getWidth(), pos + size - 1);
            }
            // Rows are numbered from 1 though their indexes start at 0.
            String label = columns ? CellArea.columnName(i) : String.valueOf(i + 1);
            g.setColor(Color.DARK_GRAY);
            int w = fm.stringWidth(label);
            if (columns) {
                // Centred in its cell; half the ascent added to half the height, less 2, centres
                // the glyphs vertically.
                g.drawString(label, pos + (size - w) / 2, (getHeight() + fm.getAscent()) / 2 - 2);
            } else {
                g.drawString(label, (getWidth() - w) / 2, pos + (size + fm.getAscent()) / 2 - 2);
            }
        }
        // A closing line along the edge facing the grid: the bottom of the column header, the
        // right of the row header.
        g.setColor(LINE);
        if (columns) {
            g.drawLine(0, getHeight() - 1, getWidth(), getHeight() - 1);
        } else {
            g.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight());
        }
    }

    /**
     * An index is highlighted when any area of the selection covers it, so Ctrl-added areas show
     * too.
     */
    private boolean isSelected(CellRangeSet sel, int index) {
        for (int i = 0; i < sel.getAreaCount(); i++) {
            CellArea a = sel.getArea(i);
            if (columns ? a.containsColumn(index) : a.containsRow(index)) {
                return true;
            }
        }
        return false;
    }
}
