/*
 * Places its children by hand in doLayout, with no layout manager, and keeps the scroll bars and
 * the grid's scroll position in step both ways. Moving a bar calls setScrollPosition with the
 * bar's value as the first row or column. The grid's "viewOrigin" change resets both bars and
 * repaints the headers and outline bars. The syncing flag stops the bar updates made by syncBars
 * from feeding back into the grid. Each outline bar's preferred size is added to its header's
 * strip, so the headers shift when groups appear.
 */
package com.tf.calc.view;

import com.tf.cvcalc.doc.CellArea;
import com.tf.cvcalc.view.ui.HeaderComponent;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollBar;

/**
 * The grid with its column and row headers, their outline bars, and its scroll bars. The scroll
 * bars count whole rows and columns.
 */
public class SheetPane extends JPanel {

    private final CalcView view;
    private final HeaderComponent columnHeader;
    private final HeaderComponent rowHeader;
    private final OutlineBar columnOutline;
    private final OutlineBar rowOutline;
    /**
     * The value is the first row shown; with extent 1 the bar can reach MAX_ROW.
     */
    private final JScrollBar verticalBar = new JScrollBar(JScrollBar.VERTICAL, 0, 1, 0, CellArea.MAX_ROW + 1);
    private final JScrollBar horizontalBar = new JScrollBar(JScrollBar.HORIZONTAL, 0, 1, 0, CellArea.MAX_COLUMN + 1);
    private final JComponent corner = new JPanel();
    private Component bottomLeft;
    /**
     * Set while syncBars writes the bars, whose own adjustment events must then not scroll the
     * grid.
     */
    private boolean syncing;

    public SheetPane(CalcView view) {
        super(null);
        this.view = view;
        this.columnHeader = new HeaderComponent(view, true);
        this.rowHeader = new HeaderComponent(view, false);
        this.columnOutline = new OutlineBar(view, true);
        this.rowOutline = new OutlineBar(view, false);
        corner.setBackground(new Color(0xEEEEEE));
        add(corner);
        add(columnHeader);
        add(rowHeader);
        add(columnOutline);
        add(rowOutline);
        add(view);
        add(verticalBar);
        add(horizontalBar);
        verticalBar.addAdjustmentListener(e -> {
            if (!syncing) {
                view.setScrollPosition(e.getValue(), view.getScrollColumn());
            }
        });
        horizontalBar.addAdjustmentListener(e -> {
            if (!syncing) {
                view.setScrollPosition(view.getScrollRow(), e.getValue());
            }
        });
        view.addPropertyChangeListener("viewOrigin", e -> {
            syncBars();
            columnHeader.repaint();
            rowHeader.repaint();
            columnOutline.repaint();
            rowOutline.repaint();
        });
    }

    public CalcView getView() {
        return view;
    }

    public HeaderComponent[] getRowHeaders() {
        // Each array holds this pane's single header.
        return new HeaderComponent[] { rowHeader };
    }

    public HeaderComponent[] getColumnHeaders() {
        return new HeaderComponent[] { columnHeader };
    }

    /**
     * Shows the sheet at the index of the book.
     */
    public void showSheet(int index) {
        view.getBookView().setActiveSheet(index);
    }

    /**
     * Puts a component, such as the sheet tabs, at the left of the horizontal scroll bar.
     */
    public void setBottomLeft(Component component) {
        // Only one component sits there; the previous one is taken out first.
        if (bottomLeft != null) {
            remove(bottomLeft);
        }
        bottomLeft = component;
        add(component);
        revalidate();
    }

    private void syncBars() {
        syncing = true;
        CellArea visible = view.getVisibleArea();
        // The extent is the visible count minus one, at least 1: 20 visible rows give 19, and one
        // visible row gives 1.
        verticalBar.setValues(view.getScrollRow(), Math.max(1, visible.getRowCount() - 1), 0, CellArea.MAX_ROW + 1);
        horizontalBar.setValues(view.getScrollColumn(), Math.max(1, visible.getColumnCount() - 1), 0,
                CellArea.MAX_COLUMN + 1);
        syncing = false;
    }

    public void doLayout() {
        Insets in = getInsets();
        int w = getWidth() - in.left - in.right;
        int h = getHeight() - in.top - in.bottom;
        int obw = rowOutline.getPreferredSize().width;
        int obh = columnOutline.getPreferredSize().height;
        // The row strip is the row outline's width plus the row header's, and the column strip
        // likewise in height.
        int rhw = obw + rowHeader.getPreferredSize().width;
        int chh = obh + columnHeader.getPreferredSize().height;
        int sbw = verticalBar.getPreferredSize().width;
        int sbh = horizontalBar.getPreferredSize().height;
        corner.setBounds(in.left, in.top, rhw, chh);
        columnOutline.setBounds(in.left + rhw, in.top, w - rhw - sbw, obh);
        rowOutline.setBounds(in.left, in.top + chh, obw, h - chh - sbh);
        columnHeader.setBounds(in.left + rhw, in.top + obh, w - rhw - sbw, chh - obh);
        rowHeader.setBounds(in.left + obw, in.top + chh, rhw - obw, h - chh - sbh);
        // The grid takes what the strips and scroll bars leave: 800 wide with a 40-wide row strip
        // and a 17-wide bar gives 743.
        view.setBounds(in.left + rhw, in.top + chh, w - rhw - sbw, h - chh - sbh);
        // The vertical bar runs from the top edge, beside the column strip, down to the horizontal
        // bar.
        verticalBar.setBounds(in.left + w - sbw, in.top, sbw, h - sbh);
        // The bottom-left component gets its preferred width up to three fifths of the pane: at
        // 800 wide with a 17-pixel bar, one wanting 600 gets 480, and the horizontal bar gets the
        // remaining 303.
        int tabs = bottomLeft == null ? 0 : Math.min(bottomLeft.getPreferredSize().width, w * 3 / 5);
        if (bottomLeft != null) {
            bottomLeft.setBounds(in.left, in.top + h - sbh, tabs, sbh);
        }
        horizontalBar.setBounds(in.left + tabs, in.top + h - sbh, w - tabs - sbw, sbh);
        // Re-reads the visible area after the grid got its new bounds, so the bar extents follow
        // the resize.
        syncBars();
    }

    public Dimension getPreferredSize() {
        return new Dimension(800, 500);
    }
}
