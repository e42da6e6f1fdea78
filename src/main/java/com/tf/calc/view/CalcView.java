/*
 * Paints the spreadsheet grid of the book's active sheet and turns keys, clicks, drags and the
 * wheel into selection and scroll changes, reading sizes, formats and the selection from the sheet
 * on every call. All geometry derives from scrollRow/scrollCol plus optional top and left panes
 * (rows from getPaneRow up to getMaxRow, columns likewise) that stay fixed while the rest scrolls.
 * colX/rowY, columnAt/rowAt and getAreaBounds share this model, so painting, hit testing and the
 * selection frame agree. Selection changes are written into the sheet and then announced through
 * fireSelectionChanged, which posts a ViewPropertyEvent to the book's document and repaints.
 * Scroll origins are stored per sheet, so switching sheets returns to where each was left.
 */
package com.tf.calc.view;

import com.tf.calc.ctrl.edit.CellEditor;
import com.tf.calc.doc.CalcDocument;
import com.tf.calc.doc.exception.DocumentException;
import com.tf.calc.view.reference.ReferenceEditor;
import com.tf.calc.view.ui.ArrowKeyInputMap;
import com.tf.calc.view.ui.FormulaEditor;
import com.tf.cvcalc.base.ViewPropertyEvent;
import com.tf.cvcalc.base.format.CellFormat;
import com.tf.cvcalc.base.format.CellStyle;
import com.tf.cvcalc.base.text.TextRun;
import com.tf.cvcalc.base.util.Cell;
import com.tf.cvcalc.doc.CellArea;
import com.tf.cvcalc.doc.CellChange;
import com.tf.cvcalc.doc.CellRangeSet;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.view.BookDocument;
import com.tf.cvcalc.view.GridView;
import com.tf.cvcalc.view.MessageBox;
import com.tf.cvcalc.view.ViewState;
import com.tf.drawing.ShapeMap;
import com.tf.calc.view.action.DeleteAction;
import com.tf.cvcalc.view.action.NextVisibleSheetAction;
import com.tf.cvcalc.view.action.PrevVisibleSheetAction;
import com.tf.drawing.IShape;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.geom.Area;
import java.text.AttributedString;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * The grid of the active sheet of a book. It scrolls by whole cells: the first row and column
 * shown lie at the pixel origin. A click or drag selects cells, Shift extends and Ctrl adds an
 * area; the arrow keys move the active cell.
 */
public class CalcView extends com.tf.cvcalc.view.CalcView implements GridView, ViewState {

    /**
     * Colour of the one-pixel lines drawn at the right and bottom edge of each shown cell.
     */
    private static final Color GRID_COLOR = new Color(0xD8D8D8);
    /**
     * Alpha 48 of 255 keeps the cells under the shaded selection readable.
     */
    private static final Color SELECTION_COLOR = new Color(0x33, 0x66, 0xCC, 48);
    private static final Color SELECTION_BORDER = new Color(0x1F, 0x4E, 0xA0);

    /**
     * Source of the Workbook, its document and the sheet pane; the grid keeps no sheet of its own.
     */
    private final CalcBookView bookView;
    /**
     * First non-fixed row drawn just below the top pane. setScrollPosition never lets it fall
     * below getMaxRow, so pane rows are not drawn a second time underneath.
     */
    private int scrollRow;
    private int scrollCol;
    /**
     * Cell where the last left press left the active cell. Each drag step resets the active cell
     * to it, so the dragged box always starts from the press.
     */
    private int anchorRow;
    private int anchorCol;
    /**
     * True from the first drag step until release, so "selectionDragStarted" is sent once with
     * TRUE and once with FALSE per drag.
     */
    private boolean dragging;
    /**
     * Gets mouse presses, drags and releases after the reference editor and before cell selection.
     */
    private final ShapeLayer shapes = new ShapeLayer(this);
    /**
     * Raw map from Sheet to int[]{row, col}. Entries are only added or overwritten on sheet
     * switches, never removed.
     */
    private final Map scrollPositions = new HashMap();
    private final CellEditor cellEditor;
    private final ReferenceEditor referenceEditor;
    private final ShapeLayout shapeLayout = new ShapeLayout(this);

    public CalcView(CalcBookView bookView) {
        this.bookView = bookView;
        cellEditor = new CellEditor(this);
        referenceEditor = new ReferenceEditor(this);
        setOpaque(true);
        setBackground(Color.WHITE);
        setFocusable(true);
        // Tab must reach the input map below as a cell move rather than move the keyboard focus.
        setFocusTraversalKeysEnabled(false);
        installKeys();
        // One handler serves press, drag, release and wheel, so they share the dragging flag and
        // the anchor.
        MouseHandler handler = new MouseHandler();
        addMouseListener(handler);
        addMouseMotionListener(handler);
        addMouseWheelListener(handler);
    }

    public CalcBookView getBookView() {
        return bookView;
    }

    /**
     * Returns the book's active sheet, which is the one shown.
     */
    public CalcDocument getSheet() {
        // Read through the book on every call, so once the active sheet changes, geometry,
        // painting and selection all follow the new sheet.
        return (CalcDocument) bookView.getBook().getActiveSheet();
    }

    public CellRangeSet getSelection() {
        return getSheet().getSelection();
    }

    // ---- geometry

    public int getScrollRow() {
        return scrollRow;
    }

    public int getScrollColumn() {
        return scrollCol;
    }

    /**
     * Returns the x of the left edge of the column, relative to the first column shown.
     */
    public int colX(int col) {
        CalcDocument sheet = getSheet();
        // Pane columns are measured from the pane's first column, so they start at x 0. Other
        // columns sit after fixedWidth, offset by the width between scrollCol and col, negative
        // for columns before scrollCol. For example, with no panes and scrollCol 5, colX(5) is 0
        // and colX(3) is minus the widths of columns 3 and 4.
        if (isFixedColumn(col)) {
            return sheet.getColumnsWidth(sheet.getPaneColumn(), col);
        }
        return fixedWidth() + (col >= scrollCol ? sheet.getColumnsWidth(scrollCol, col) : -sheet.getColumnsWidth(col, scrollCol));
    }

    /**
     * Returns the y of the top edge of the row, relative to the first row shown.
     */
    public int rowY(int row) {
        CalcDocument sheet = getSheet();
        if (isFixedRow(row)) {
            return sheet.getRowsHeight(sheet.getPaneRow(), row);
        }
        return fixedHeight() + (row >= scrollRow ? sheet.getRowsHeight(scrollRow, row) : -sheet.getRowsHeight(row, scrollRow));
    }

    /**
     * Returns the column at the x, kept inside the sheet.
     */
    public int columnAt(int x) {
        CalcDocument sheet = getSheet();
        int col = scrollCol;
        // An x inside the left pane is searched from the pane's first column. Any other x is made
        // relative to the scrolled region and searched from scrollCol.
        if (x >= 0 && x < fixedWidth()) {
            col = sheet.getPaneColumn();
        } else {
            x -= fixedWidth();
        }
        // Left of the start: step back one column at a time, subtracting widths, until the edge
        // passes x or column 0 is reached.
        if (x < 0) {
            for (int left = 0; col > 0 && left > x; ) {
                left -= sheet.getColumnWidth(--col);
            }
            return col;
        }
        // Grow the right edge until it passes x, capped at MAX_COLUMN. For example, with columns
        // 64 wide from scrollCol 0, x 130 gives edges 64, 128, 192 and returns column 2.
        // Zero-width columns add nothing and are stepped over.
        for (int right = sheet.getColumnWidth(col); right <= x && col < CellArea.MAX_COLUMN; ) {
            right += sheet.getColumnWidth(++col);
        }
        return col;
    }

    /**
     * Returns the row at the y, kept inside the sheet.
     */
    public int rowAt(int y) {
        CalcDocument sheet = getSheet();
        int row = scrollRow;
        // Same search as columnAt, down the rows: the top pane first, then from scrollRow, walking
        // up for negative y.
        if (y >= 0 && y < fixedHeight()) {
            row = sheet.getPaneRow();
        } else {
            y -= fixedHeight();
        }
        if (y < 0) {
            for (int top = 0; row > 0 && top > y; ) {
                top -= sheet.getRowHeight(--row);
            }
            return row;
        }
        for (int bottom = sheet.getRowHeight(row); bottom <= y && row < CellArea.MAX_ROW; ) {
            bottom += sheet.getRowHeight(++row);
        }
        return row;
    }

    /**
     * Returns the bounds of the cell, or of the whole merged area holding it.
     */
    public Rectangle getCellBounds(int row, int col) {
        // The bounds of a merged cell span the whole merge, so the active-cell frame and a cell's
        // painting cover all of it.
        CellArea merge = getSheet().getMergeTable().findMerge(row, col);
        CellArea area = merge != null ? merge : new CellArea(row, col, row, col);
        return getAreaBounds(area);
    }

    /**
     * Returns the bounds of the area; edges far outside the view are kept just outside it.
     */
    public Rectangle getAreaBounds(CellArea area) {
        CellArea visible = getVisibleArea();
        CalcDocument sheet = getSheet();
        int first = area.getFirstColumn();
        int last = area.getLastColumn();
        // Edges beyond the visible columns become -3 or width + 3, which puts the 3-pixel
        // selection frame just off screen. Non-fixed edges are pushed to at least fixedWidth, so a
        // column scrolled under the pane gets zero width: x1 and x2 both equal fixedWidth.
        int x1 = first < visible.getFirstColumn() ? -3 : isFixedColumn(first) ? colX(first) : Math.max(colX(first), fixedWidth());
        int x2 = last > visible.getLastColumn() ? getWidth() + 3
                : isFixedColumn(last) ? colX(last) + sheet.getColumnWidth(last) : Math.max(colX(last + 1), fixedWidth());
        first = area.getFirstRow();
        last = area.getLastRow();
        // Rows follow the column rules: clamped to -3 or height + 3 outside the view, and to at
        // least fixedHeight when not in the top pane.
        int y1 = first < visible.getFirstRow() ? -3 : isFixedRow(first) ? rowY(first) : Math.max(rowY(first), fixedHeight());
        int y2 = last > visible.getLastRow() ? getHeight() + 3
                : isFixedRow(last) ? rowY(last) + sheet.getRowHeight(last) : Math.max(rowY(last + 1), fixedHeight());
        return new Rectangle(x1, y1, x2 - x1, y2 - y1);
    }

    /**
     * Returns the rows and columns shown, from the first one of the split or frozen panes on;
     * those scrolled under the panes are not shown (see isRowShown).
     */
    public CellArea getVisibleArea() {
        CalcDocument sheet = getSheet();
        // With panes the area starts at the pane's first row or column, so it includes rows
        // between the pane and scrollRow that are not drawn. The last row and column are those
        // under the bottom-right pixel, with max(0, …) covering a component of zero size.
        return new CellArea(sheet.hasMaxRow() ? sheet.getPaneRow() : scrollRow,
                sheet.hasMaxCol() ? sheet.getPaneColumn() : scrollCol, rowAt(Math.max(0, getHeight() - 1)),
                columnAt(Math.max(0, getWidth() - 1)));
    }

    // ---- panes: the rows and columns split or frozen at the top and left stay in place

    /**
     * Whether the row lies in the top pane of a split or frozen sheet.
     */
    public boolean isFixedRow(int row) {
        // Half-open range: paneRow is fixed, maxRow is the first scrolling row.
        return row >= getSheet().getPaneRow() && row < getSheet().getMaxRow();
    }

    public boolean isFixedColumn(int col) {
        return col >= getSheet().getPaneColumn() && col < getSheet().getMaxCol();
    }

    /**
     * Whether the row is shown: in the top pane, or from the first row scrolled to.
     */
    public boolean isRowShown(int row) {
        return isFixedRow(row) || row >= scrollRow;
    }

    public boolean isColumnShown(int col) {
        return isFixedColumn(col) || col >= scrollCol;
    }

    /**
     * Height of the top pane rows, 0 without one. Every non-fixed row's y is offset by it.
     */
    private int fixedHeight() {
        return getSheet().hasMaxRow() ? getSheet().getRowsHeight(getSheet().getPaneRow(), getSheet().getMaxRow()) : 0;
    }

    private int fixedWidth() {
        return getSheet().hasMaxCol() ? getSheet().getColumnsWidth(getSheet().getPaneColumn(), getSheet().getMaxCol()) : 0;
    }

    /**
     * Splits the grid, or freezes its panes, above and left of the active cell; false removes
     * the panes and shows the sheet from where they began.
     */
    public void setPanes(boolean on, boolean frozen) {
        CalcDocument sheet = getSheet();
        // Remember where the sheet begins now, the pane start or the scroll origin, before
        // setPanes changes it.
        int row = sheet.hasMaxRow() ? sheet.getPaneRow() : scrollRow;
        int col = sheet.hasMaxCol() ? sheet.getPaneColumn() : scrollCol;
        if (on) {
            // The active cell becomes the first row and column outside the panes, and the current
            // scroll origin is passed along.
            sheet.setPanes(getSelection().getActiveRow(), getSelection().getActiveColumn(), scrollRow, scrollCol, frozen);
        } else {
            sheet.setPanes(0, 0, 0, 0, false);
        }
        // Turning panes on keeps the scroll origin, but setScrollPosition lifts it to the new
        // getMaxRow/getMaxCol if needed. Turning them off scrolls back to where the panes began,
        // so the formerly fixed rows stay in view.
        setScrollPosition(on ? scrollRow : row, on ? scrollCol : col);
        // Sent even when the scroll origin did not change, because the pane layout did.
        firePropertyChange("viewOrigin", null, getVisibleArea());
        repaint();
    }

    /**
     * Returns the sheets selected together: the one shown and its editing group.
     */
    public SheetSelection getSheetSelection() {
        return new SheetSelection();
    }

    /** The sheets selected together. */
    public class SheetSelection {
        public int getCount() {
            // The sheet shown plus each sheet in its editing group.
            return 1 + getSheet().getEditingGroup().size();
        }
    }

    public CellArea getActiveArea() {
        return getVisibleArea();
    }

    public void scrollToRow(int row) {
        setScrollPosition(row, scrollCol);
    }

    public void scrollToColumn(int col) {
        setScrollPosition(scrollRow, col);
    }

    /**
     * Makes the cell the first one shown.
     */
    public void setScrollPosition(int row, int col) {
        // Clamped into [getMaxRow, MAX_ROW]. For example, with pane rows 0 to 3 (maxRow 4), a
        // request for row 2 or for a negative row from the wheel gives 4.
        row = Math.max(getSheet().getMaxRow(), Math.min(row, CellArea.MAX_ROW));
        col = Math.max(getSheet().getMaxCol(), Math.min(col, CellArea.MAX_COLUMN));
        // The event and repaint happen only on a real change, so repeated calls with the same cell
        // are free.
        if (row != scrollRow || col != scrollCol) {
            scrollRow = row;
            scrollCol = col;
            // The sheet's view info stores the origin as a one-row, one-column range; update reads
            // its first row and column back.
            getSheet().getViewInfo().setRows(row, row);
            getSheet().getViewInfo().setColumns(col, col);
            firePropertyChange("viewOrigin", null, new CellArea(row, col, row, col));
            repaint();
        }
    }

    /**
     * Scrolls as little as needed to show the cell whole.
     */
    public void ensureVisible(int row, int col) {
        Sheet sheet = getSheet();
        // Rows in the top pane need no scrolling. Otherwise a row above the origin becomes the
        // origin.
        int newRow = isFixedRow(row) ? scrollRow : Math.min(scrollRow, row);
        // Then advance the origin until rows newRow through row fit below the panes. For example,
        // with 20-pixel rows, a 100-pixel view, no panes and row 10, newRow stops at 6, because
        // rows 6 to 10 are exactly 100 pixels. A row taller than the view stops at itself.
        while (newRow < row && sheet.getRowsHeight(newRow, row + 1) > getHeight() - fixedHeight()) {
            newRow++;
        }
        int newCol = isFixedColumn(col) ? scrollCol : Math.min(scrollCol, col);
        while (newCol < col && sheet.getColumnsWidth(newCol, col + 1) > getWidth() - fixedWidth()) {
            newCol++;
        }
        setScrollPosition(newRow, newCol);
    }

    /**
     * Remembers where the grid was on the sheet it showed, and goes back to where it was on the
     * sheet it shows now.
     */
    void sheetSwitched(Sheet previous) {
        // Saved under the previous sheet, while getSheet already returns the new active sheet. A
        // sheet never shown starts at 0,0, which setScrollPosition lifts past any panes.
        scrollPositions.put(previous, new int[] { scrollRow, scrollCol });
        int[] position = (int[]) scrollPositions.get(getSheet());
        setScrollPosition(position == null ? 0 : position[0], position == null ? 0 : position[1]);
        firePropertyChange("viewOrigin", null, getVisibleArea());
    }

    // ---- undo of sorts and size changes

    /**
     * Returns the document of the book shown.
     */
    public BookDocument getDocument() {
        return bookView.getBookDocument();
    }

    public BookDocument getBook() {
        return getDocument();
    }

    public BookDocument getBookDocument() {
        return getDocument();
    }

    /**
     * Returns the component that paints the cells: the grid itself.
     */
    public JComponent getComponent() {
        return this;
    }

    public JComponent getGridComponent() {
        return this;
    }

    /**
     * Reports a failed change of the document, and tells that the change is to be undone.
     */
    public boolean handleError(DocumentException error) {
        // Always returns true after showing the message.
        MessageBox.showMessage(error.getMessage(), JOptionPane.ERROR_MESSAGE);
        return true;
    }

    // ---- selection

    /**
     * Makes the set the sheet's selection and tells the document.
     */
    public void setSelection(CellRangeSet selection) {
        // The selection lives in the sheet, so each sheet keeps its own when the book switches
        // sheets.
        getSheet().setSelection(selection);
        fireSelectionChanged();
    }

    /**
     * Tells the document that the selection changed and repaints.
     */
    public void fireSelectionChanged() {
        bookView.getBookDocument().propertyChange(new ViewPropertyEvent(this, "selction", null, getSelection()));
        // Repaints the whole book view, not only the grid, so the parts around the grid follow the
        // new selection too.
        bookView.repaint();
    }

    /**
     * Shows the active cell of the selection, and tells the document that the selection changed.
     */
    public void scrollToSelection(CellRangeSet selection) {
        ensureVisible(selection.getActiveRow(), selection.getActiveColumn());
        fireSelectionChanged();
    }

    /**
     * Selects the single cell and shows it.
     */
    public void selectCell(int row, int col) {
        setSelection(new CellRangeSet(new CellArea(row, col, row, col)));
        ensureVisible(row, col);
    }

    /**
     * Makes the active area span from the active cell to the cell.
     */
    public void extendSelection(int row, int col) {
        // The active cell stays where it is; only the active area is replaced by the box spanning
        // the active cell and the given cell. For example, active (1,1) extended to (4,0) gives
        // rows 1 to 4, columns 0 to 1.
        CellRangeSet sel = getSelection();
        int ar = sel.getActiveRow();
        int ac = sel.getActiveColumn();
        sel.setActiveArea(new CellArea(Math.min(ar, row), Math.min(ac, col), Math.max(ar, row), Math.max(ac, col)));
        fireSelectionChanged();
    }

    private void moveActiveCell(int dRow, int dCol, boolean extend) {
        CellRangeSet sel = getSelection();
        if (extend) {
            CellArea area = sel.getActiveArea();
            // Shift moves the edge opposite the active cell. For example, active row 2 in rows 2
            // to 5 moves row 5, and one step down makes the area rows 2 to 6.
            int row = sel.getActiveRow() == area.getLastRow() ? area.getFirstRow() : area.getLastRow();
            int col = sel.getActiveColumn() == area.getLastColumn() ? area.getFirstColumn() : area.getLastColumn();
            row = step(row, dRow, CellArea.MAX_ROW, true);
            col = step(col, dCol, CellArea.MAX_COLUMN, false);
            extendSelection(row, col);
            // Scrolls to the moved corner, not to the active cell, so growing past the bottom
            // keeps the growing edge in sight.
            ensureVisible(row, col);
        } else {
            selectCell(step(sel.getActiveRow(), dRow, CellArea.MAX_ROW, true),
                    step(sel.getActiveColumn(), dCol, CellArea.MAX_COLUMN, false));
        }
    }

    /**
     * Steps from the index over hidden rows or columns, staying inside the sheet.
     */
    private int step(int index, int delta, int max, boolean rows) {
        Sheet sheet = getSheet();
        int next = index;
        // Each unit of delta is one visible row or column: hidden ones are skipped. A step that
        // would leave 0..max stops at the last valid index. For example, with rows 3 and 4 hidden,
        // stepping down 1 from row 2 gives 5; stepping up 1 from row 0 stays at 0.
        for (int i = Math.abs(delta); i > 0; i--) {
            int n = next + Integer.signum(delta);
            while (n >= 0 && n <= max && (rows ? sheet.isRowHidden(n) : sheet.isColumnHidden(n))) {
                n += Integer.signum(delta);
            }
            if (n < 0 || n > max) {
                break;
            }
            next = n;
        }
        return next;
    }

    private void installKeys() {
        InputMap keys = new InputMap();
        // Keystrokes not put here fall through to ArrowKeyInputMap. Those put here take precedence
        // over the parent's entries for the same keystroke.
        keys.setParent(ArrowKeyInputMap.getInstance());
        keys.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, InputEvent.SHIFT_DOWN_MASK), "SelectUpAction");
        keys.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, InputEvent.SHIFT_DOWN_MASK), "SelectDownAction");
        keys.put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, InputEvent.SHIFT_DOWN_MASK), "SelectLeftAction");
        keys.put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, InputEvent.SHIFT_DOWN_MASK), "SelectRightAction");
        keys.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "DownAction");
        keys.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, InputEvent.SHIFT_DOWN_MASK), "UpAction");
        keys.put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0), "RightAction");
        keys.put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.SHIFT_DOWN_MASK), "LeftAction");
        keys.put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), "PageDownAction");
        keys.put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), "PageUpAction");
        keys.put(KeyStroke.getKeyStroke(KeyEvent.VK_HOME, InputEvent.CTRL_DOWN_MASK), "HomeAction");
        keys.put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, InputEvent.CTRL_DOWN_MASK), "nextVisibleSheet");
        keys.put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, InputEvent.CTRL_DOWN_MASK), "prevVisibleSheet");
        // Installed for WHEN_FOCUSED, so these keys act only while the grid itself has the focus.
        setInputMap(WHEN_FOCUSED, keys);
        ActionMap actions = getActionMap();
        actions.put("UpAction", new MoveAction(-1, 0, false));
        actions.put("DownAction", new MoveAction(1, 0, false));
        actions.put("LeftAction", new MoveAction(0, -1, false));
        actions.put("RightAction", new MoveAction(0, 1, false));
        actions.put("SelectUpAction", new MoveAction(-1, 0, true));
        actions.put("SelectDownAction", new MoveAction(1, 0, true));
        actions.put("SelectLeftAction", new MoveAction(0, -1, true));
        actions.put("SelectRightAction", new MoveAction(0, 1, true));
        // A page is always 20 visible rows, whatever the height of the view.
        actions.put("PageDownAction", new MoveAction(20, 0, false));
        actions.put("PageUpAction", new MoveAction(-20, 0, false));
        actions.put("nextVisibleSheet", NextVisibleSheetAction.INSTANCE);
        actions.put("prevVisibleSheet", PrevVisibleSheetAction.INSTANCE);
        actions.put("DeleteAction", DeleteAction.INSTANCE);
        actions.put("HomeAction", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                // Ctrl+Home selects cell 0,0 and scrolls to it through selectCell.
                selectCell(0, 0);
            }
        });
    }

    // ---- painting

    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        g2.setColor(getBackground());
        g2.fillRect(0, 0, getWidth(), getHeight());
        CalcDocument sheet = getSheet();
        CellArea visible = getVisibleArea();

        g2.setColor(GRID_COLOR);
        // Each line is drawn one pixel inside the cell's right or bottom edge, so it belongs to
        // that cell. Columns scrolled under the pane get no line.
        for (int c = visible.getFirstColumn(); c <= visible.getLastColumn(); c++) {
            int x = colX(c) + sheet.getColumnWidth(c);
            if (isColumnShown(c)) {
                g2.drawLine(x - 1, 0, x - 1, getHeight());
            }
        }
        for (int r = visible.getFirstRow(); r <= visible.getLastRow(); r++) {
            int y = rowY(r) + sheet.getRowHeight(r);
            if (isRowShown(r)) {
                g2.drawLine(0, y - 1, getWidth(), y - 1);
            }
        }

        for (int r = visible.getFirstRow(); r <= visible.getLastRow(); r++) {
            // Zero-height rows and rows under the top pane are skipped whole.
            if (sheet.getRowHeight(r) == 0 || !isRowShown(r)) {
                continue;
            }
            for (int c = visible.getFirstColumn(); c <= visible.getLastColumn(); c++) {
                if (!isColumnShown(c)) {
                    continue;
                }
                CellArea merge = sheet.getMergeTable().findMerge(r, c);
                if (merge != null) {
                    // A merge is painted once, when the loop reaches its first row and column that
                    // are not before the visible area. It is painted with the merge's whole
                    // bounds.
                    if (r == Math.max(merge.getFirstRow(), visible.getFirstRow())
                            && c == Math.max(merge.getFirstColumn(), visible.getFirstColumn())) {
                        paintCell(g2, merge.getFirstRow(), merge.getFirstColumn(), getAreaBounds(merge), true);
                    }
                } else if (sheet.getRow(r) != null && sheet.getRow(r).getCell(c) != null
                        && sheet.getColumnWidth(c) > 0) {
                    paintCell(g2, r, c, getAreaBounds(new CellArea(r, c, r, c)), false);
                }
            }
        }
        // Order sets the layering: cell contents, then the selection, shapes and reference
        // highlights. The pane dividers come last, over everything.
        paintSelection(g2);
        shapes.paint(g2);
        referenceEditor.paint(g2);
        // A split shows a bar between the panes, frozen panes a thin line.
        int bar = sheet.isFrozen() ? 1 : 4;
        g2.setColor(sheet.isFrozen() ? Color.DARK_GRAY : Color.GRAY);
        if (sheet.hasMaxRow()) {
            g2.fillRect(0, fixedHeight() - (bar + 1) / 2, getWidth(), bar);
        }
        if (sheet.hasMaxCol()) {
            g2.fillRect(fixedWidth() - (bar + 1) / 2, 0, bar, getHeight());
        }
    }

    private void paintCell(Graphics2D g, int row, int col, Rectangle bounds, boolean merged) {
        CalcDocument sheet = getSheet();
        Cell cell = sheet.getCell(row, col);
        CellFormat format = sheet.getCellFormat(row, col);
        if (merged) {
            // Clears the grid lines drawn inside the merge before its fill and text go over them.
            g.setColor(getBackground());
            g.fillRect(bounds.x, bounds.y, bounds.width - 1, bounds.height - 1);
        }
        paintFormat(g, format, bounds.x, bounds.y, bounds.width, bounds.height);
        // Fill and borders are painted even when the formatted text is empty.
        String text = format.formatValue(cell.getValue());
        if (text.length() == 0) {
            return;
        }
        CellStyle style = sheet.getBook().getStyleTable().getStyle(format.getStyleIndex());
        Font font = style.toFont(sheet.getZoom());
        FontMetrics fm = g.getFontMetrics(font);
        // Rich text runs apply only to string values; numbers and other values draw as one plain
        // string.
        TextRun[] runs = cell.getValue() instanceof String ? cell.getTextRuns() : null;
        AttributedString runText = runs == null ? null : runText(text, style, runs);
        // The width decides alignment and overflow. With runs it comes from a TextLayout, because
        // runs can mix fonts.
        int textWidth = runs == null ? fm.stringWidth(text)
                : (int) new TextLayout(runText.getIterator(), g.getFontRenderContext()).getAdvance();
        int align = format.getHorizontalAlignment();
        if (align == CellFormat.ALIGN_GENERAL) {
            // General alignment puts numbers right, booleans centred and everything else left.
            align = cell.isNumber() ? CellFormat.ALIGN_RIGHT
                    : cell.getValue() instanceof Boolean ? CellFormat.ALIGN_CENTER : CellFormat.ALIGN_LEFT;
        }
        Rectangle clip = new Rectangle(bounds);
        // Only unmerged, left-aligned, non-number text flows right. It spans empty, unmerged
        // neighbours until the clip is at least text width + 4. For example, 150-pixel text in
        // 64-pixel columns spans three columns, 192 pixels.
        if (!merged && align == CellFormat.ALIGN_LEFT && !cell.isNumber()) {
            // Text flows over empty cells to its right.
            for (int c = col + 1; c <= CellArea.MAX_COLUMN && clip.width < textWidth + 4
                    && sheet.getCell(row, c).isEmpty() && sheet.getMergeTable().findMerge(row, c) == null; c++) {
                clip.width += sheet.getColumnWidth(c);
            }
            if (clip.width > bounds.width) {
                g.setColor(getBackground());
                // Clears the grid lines under the overflow so the text crosses its neighbours
                // cleanly.
                g.fillRect(bounds.x + bounds.width - 1, bounds.y, clip.width - bounds.width, bounds.height - 1);
            }
        }
        int x;
        if (align == CellFormat.ALIGN_RIGHT) {
            // Text keeps 3 pixels from the right edge, or 2 from the left. The baseline sits 2
            // pixels plus the descent above the bottom.
            x = bounds.x + bounds.width - textWidth - 3;
        } else if (align == CellFormat.ALIGN_CENTER) {
            x = bounds.x + (bounds.width - textWidth) / 2;
        } else {
            x = bounds.x + 2;
        }
        int y = bounds.y + bounds.height - fm.getDescent() - 2;
        // Clip and font go on a copy, so the caller's Graphics keeps its state; the copy is
        // disposed at the end.
        Graphics2D tg = (Graphics2D) g.create();
        // One pixel narrower and shorter, so text never covers the cell's own right and bottom
        // grid line.
        tg.clipRect(clip.x, clip.y, clip.width - 1, clip.height - 1);
        tg.setFont(font);
        tg.setColor(new Color(style.getColor()));
        if (runs != null) {
            tg.drawString(runText.getIterator(), x, y);
        } else {
            tg.drawString(text, x, y);
        }
        // Plain text gets a drawn underline. Runs carry their own UNDERLINE attribute from
        // runText.
        if (runs == null && style.isUnderline()) {
            tg.drawLine(x, y + 1, x + textWidth, y + 1);
        }
        tg.dispose();
    }

    /**
     * Returns the text with each run in its font, colour and underline, and the text before the
     * first run in the cell's.
     */
    private AttributedString runText(String text, CellStyle style, TextRun[] runs) {
        AttributedString result = new AttributedString(text);
        // Index -1 covers the text before the first run in the cell's style. Each run lasts until
        // the next run's offset or the end. Offsets are clamped to the text length. For example,
        // "Hello world" with runs at 0 and 6 gives an empty prefix, which is skipped, then 0 to 6
        // and 6 to 11.
        for (int i = -1; i < runs.length; i++) {
            int start = i < 0 ? 0 : Math.min(runs[i].getOffset(), text.length());
            int end = i + 1 < runs.length ? Math.min(runs[i + 1].getOffset(), text.length()) : text.length();
            CellStyle font = i < 0 ? style : getSheet().getBook().getStyleTable().getStyle(runs[i].getStyleIndex());
            if (start < end) {
                result.addAttribute(TextAttribute.FONT, font.toFont(getSheet().getZoom()), start, end);
                result.addAttribute(TextAttribute.FOREGROUND, new Color(font.getColor()), start, end);
            }
            if (start < end && font.isUnderline()) {
                result.addAttribute(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON, start, end);
            }
        }
        return result;
    }

    /**
     * Paints the fill and borders of a format into the rectangle.
     */
    public void paintFormat(Graphics g, CellFormat format, int x, int y, int w, int h) {
        // A negative fill colour means no fill.
        if (format.getFillColor() >= 0) {
            g.setColor(new Color(format.getFillColor()));
            g.fillRect(x, y, w - 1, h - 1);
        }
        g.setColor(Color.BLACK);
        // Border slots are 0 top, 1 left, 2 bottom, 3 right. Each value is used as a thickness in
        // pixels, and 0 or less draws nothing.
        int top = format.getBorder(0);
        int left = format.getBorder(1);
        int bottom = format.getBorder(2);
        int right = format.getBorder(3);
        if (top > 0) {
            // Top and left borders start one pixel outside the cell, on the neighbour's grid line.
            // Bottom and right borders lie on the cell's own last pixel row or column.
            g.fillRect(x, y - 1, w, top);
        }
        if (left > 0) {
            g.fillRect(x - 1, y, left, h);
        }
        if (bottom > 0) {
            g.fillRect(x, y + h - 1, w, bottom);
        }
        if (right > 0) {
            g.fillRect(x + w - 1, y, right, h);
        }
    }

    private void paintSelection(Graphics2D g) {
        CellRangeSet sel = getSelection();
        // The active cell, or its whole merge, is cut out of the shading so it stays unshaded.
        Rectangle active = getCellBounds(sel.getActiveRow(), sel.getActiveColumn());
        Area shade = new Area();
        for (int i = 0; i < sel.getAreaCount(); i++) {
            // Overlapping areas are joined into one shape, so overlaps are not shaded twice as
            // dark.
            shade.add(new Area(getAreaBounds(sel.getArea(i))));
        }
        shade.subtract(new Area(active));
        g.setColor(SELECTION_COLOR);
        g.fill(shade);
        g.setColor(SELECTION_BORDER);
        // A single area gets the frame around the area; with several areas, only the active cell
        // is framed.
        Rectangle r = sel.getAreaCount() == 1 ? getAreaBounds(sel.getActiveArea()) : active;
        if (r.width <= 0 || r.height <= 0) {
            return; // scrolled under the panes
        }
        // Four 3-pixel bars, starting 2 pixels outside the top-left corner, make a frame that
        // straddles the area's edges.
        g.fillRect(r.x - 2, r.y - 2, r.width + 2, 3);
        g.fillRect(r.x - 2, r.y + r.height - 2, r.width + 2, 3);
        g.fillRect(r.x - 2, r.y - 2, 3, r.height + 2);
        g.fillRect(r.x + r.width - 2, r.y - 2, 3, r.height + 3);
    }

    // ---- cell entry and undo

    /**
     * Returns what edits the cells of this grid: the in-place editor and the formula bar.
     */
    public CellEditor getCellEditor() {
        return cellEditor;
    }

    public FormulaEditor getFormulaEditor() {
        return cellEditor.getEditor();
    }

    public ApplicationFrame getApplicationFrame() {
        return (ApplicationFrame) bookView.getBookDocument();
    }

    public SheetPane getSheetPane() {
        return bookView.getSheetPane();
    }

    public Component getSheetComponent() {
        return this;
    }

    public CalcView getSpreadsheet() {
        return this;
    }

    /**
     * Makes the grid the target of the keys again: an edit in place ends without its text.
     */
    public void activate() {
        // Ends an edit that is still open through the formula editor; with no edit open, nothing
        // happens.
        if (cellEditor.isEditing()) {
            getFormulaEditor().notifyEditEnded();
        }
    }

    /**
     * Returns what shows and drags the references of a formula being edited.
     */
    public ReferenceEditor getReferenceEditor() {
        return referenceEditor;
    }

    public int getActiveSheetIndex() {
        return getSheet().getIndex();
    }

    public ShapeLayout getShapeLayout() {
        return shapeLayout;
    }

    /**
     * Tells the document that cells changed, and shows them again.
     */
    public void fireCellChange(CellChange change) {
        // "cellData" carries the changed cells to the document's listeners before the repaint.
        bookView.getBookDocument().propertyChange(new ViewPropertyEvent(this, "cellData", null, change));
        repaint();
    }

    /**
     * Tells the document that the cells changed, and with them what the selection shows.
     */
    public void publishChange(CellChange change) {
        fireCellChange(change);
        // Cells first, then the selection, so listeners see the new values before they read the
        // selection.
        fireSelectionChanged();
    }

    /**
     * Returns the view of the book that the grid belongs to.
     */
    public CalcBookView getHost() {
        return bookView;
    }

    public ViewState getViewState() {
        return this;
    }

    /**
     * Shows the sheet from the first cell it was last shown from.
     */
    public void update(CellArea viewInfo) {
        // Only the first row and column are used, matching how setScrollPosition writes the view
        // info.
        setScrollPosition(viewInfo.getFirstRow(), viewInfo.getFirstColumn());
    }

    public int getOriginX() {
        // The x of column 0 in view pixels; it is negative once columns are scrolled off to the
        // left.
        return colX(0);
    }

    public int getOriginY() {
        return rowY(0);
    }

    /**
     * Returns the views of the shapes of the sheet shown: the component that shows each one's
     * text, or null.
     */
    public ShapeMap getShapeMap() {
        // A fresh map each call, built from the sheet's current drawing model.
        ShapeMap map = new ShapeMap();
        for (int i = 0; i < getSheet().getDrawingModel().getShapeCount(); i++) {
            map.put(getSheet().getDrawingModel().getShape(i), getSheet().getDrawingModel().getShape(i).getView());
        }
        return map;
    }

    public Rectangle getShapeFrame(IShape shape) {
        return shape.getBounds();
    }

    public Rectangle toRectangle(Rectangle documentRect) {
        Rectangle local = new Rectangle(documentRect);
        local.translate(getOriginX(), getOriginY());
        return local;
    }

    public Rectangle toLocalRect(Rectangle rect) {
        return new Rectangle(rect);
    }

    public Rectangle toDocRect(Rectangle target, Rectangle localRect) {
        // The target rectangle is filled and returned when given, otherwise a new one.
        Rectangle doc = target != null ? target : new Rectangle();
        doc.setBounds(localRect);
        doc.translate(-getOriginX(), -getOriginY());
        return doc;
    }

    private class MoveAction extends AbstractAction {

        private final int dRow;
        private final int dCol;
        private final boolean extend;

        MoveAction(int dRow, int dCol, boolean extend) {
            this.dRow = dRow;
            this.dCol = dCol;
            this.extend = extend;
        }

        public void actionPerformed(ActionEvent e) {
            // Each instance carries a fixed step and whether Shift extends the selection.
            moveActiveCell(dRow, dCol, extend);
        }
    }

    private class MouseHandler extends MouseAdapter {

        public void mousePressed(MouseEvent e) {
            // The reference editor sees the press first. If it takes the press, the focus and the
            // selection are left alone.
            if (referenceEditor.mousePressed(e)) {
                return;
            }
            requestFocusInWindow();
            // The focus is requested before shapes take the press, so clicking a shape still
            // focuses the grid. Buttons other than the left change no selection.
            if (shapes.mousePressed(e) || !SwingUtilities.isLeftMouseButton(e)) {
                return;
            }
            int row = rowAt(e.getY());
            int col = columnAt(e.getX());
            CellRangeSet sel = getSelection();
            if (e.isShiftDown()) {
                extendSelection(row, col);
            } else if (e.isControlDown()) {
                // Ctrl adds a one-cell area to the sheet's selection in place, then announces the
                // change.
                sel.add(new CellArea(row, col, row, col));
                fireSelectionChanged();
            } else {
                setSelection(new CellRangeSet(new CellArea(row, col, row, col)));
            }
            // Read after the change. Shift keeps the old active cell, so a following drag grows
            // from it.
            anchorRow = getSelection().getActiveRow();
            anchorCol = getSelection().getActiveColumn();
        }

        public void mouseMoved(MouseEvent e) {
            referenceEditor.mouseEvent(e);
        }

        public void mouseExited(MouseEvent e) {
            referenceEditor.mouseEvent(e);
        }

        public void mouseDragged(MouseEvent e) {
            if (referenceEditor.mouseEvent(e) || shapes.mouseDragged(e)
                    || !SwingUtilities.isLeftMouseButton(e)) {
                return;
            }
            if (!dragging) {
                // The first drag step of a selection tells the document a selection drag began.
                dragging = true;
                bookView.getBookDocument().propertyChange(
                        new ViewPropertyEvent(CalcView.this, "selectionDragStarted", null, Boolean.TRUE));
            }
            int row = rowAt(e.getY());
            int col = columnAt(e.getX());
            // Only a pointer outside the grid scrolls. rowAt and columnAt have already clamped the
            // cell into the sheet, so scrolling advances as the mouse keeps moving.
            if (e.getY() >= getHeight() || e.getY() < 0 || e.getX() >= getWidth() || e.getX() < 0) {
                ensureVisible(row, col);
            }
            // Moves the active cell back to the anchor before each extend, so the box always spans
            // from where the press landed.
            getSelection().setActiveCell(anchorRow, anchorCol);
            extendSelection(row, col);
        }

        public void mouseReleased(MouseEvent e) {
            if (referenceEditor.mouseEvent(e)) {
                return;
            }
            // Shapes handle their release first. The drag-end event goes out only after a
            // selection drag.
            if (!shapes.mouseReleased(e) && dragging) {
                dragging = false;
                bookView.getBookDocument().propertyChange(
                        new ViewPropertyEvent(CalcView.this, "selectionDragStarted", null, Boolean.FALSE));
            }
        }

        public void mouseWheelMoved(MouseWheelEvent e) {
            // Three rows per wheel notch; setScrollPosition clamps the result past the panes and
            // into the sheet.
            setScrollPosition(scrollRow + 3 * e.getWheelRotation(), scrollCol);
        }
    }
}
