package com.tf.calc.view.reference;

import com.tf.calc.doc.formula.FormulaHelper;
import com.tf.calc.doc.formula.FormulaParser;
import com.tf.calc.view.CalcView;
import com.tf.calc.view.ReferenceCursors;
import com.tf.cvcalc.base.CalcPropertyListener;
import com.tf.cvcalc.doc.CellArea;
import com.tf.cvcalc.doc.CellChange;
import com.tf.cvcalc.view.CellPosition;

import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * Reference mode of a grid. While a formula is edited in place or in the formula bar, each
 * reference it makes to the sheet shown is drawn as a box in its own colour. Dragging a box
 * moves the reference, dragging one of its edges resizes it, and the formula text follows.
 * The editors are followed through their focus and their text.
 */
public class ReferenceEditor implements ReferenceSession, FocusListener, DocumentListener, CalcPropertyListener {

    private final CalcView view;
    private final ReferenceBuilder builder = new RangeReferenceBuilder();
    private final RangePainter painter = new ReferencePainter();
    private final ReferenceMouseHandler mouse;
    /** The editor of the formula; null outside reference mode. */
    private JTextComponent text;
    /** The reference tokens of the formula on the sheet shown, in the order of the formula. */
    private final List refs = new ArrayList();
    private int activeIndex = -1;
    /** The reference being dragged, as it was when the drag began, and the cell pressed. */
    private CellArea start;
    private int startRow;
    private int startCol;
    private Cursor hoverCursor;

    public ReferenceEditor(CalcView view) {
        this.view = view;
        painter.setOwner(this);
        mouse = new ReferenceMouseHandler(this);
        mouse.attach(this);
        view.getCellEditor().getEditor().getTextComponent().addFocusListener(this);
        view.getBookView().getBookDocument().addListener(this);
    }

    public CalcView getView() {
        return view;
    }

    /**
     * Returns the boxes of the references, laid out as the grid shows them now, or null
     * outside reference mode.
     */
    public ReferenceList getReferences() {
        CellChange cc = view.getBookView().getReference();
        return cc == null ? null : builder.createReference(view, cc);
    }

    /**
     * Returns the index of the highlighted reference, or -1.
     */
    public int getActiveIndex() {
        return activeIndex;
    }

    public void setActiveIndex(int index) {
        activeIndex = index;
        view.repaint();
    }

    /**
     * Reads the references of the formula being edited and shows their boxes.
     */
    public void update() {
        String formula = text == null ? "" : text.getText();
        refs.clear();
        CellChange cc = null;
        if (formula.startsWith("=")) {
            int sheetIndex = view.getSheet().getIndex();
            cc = new CellChange();
            cc.setSheetIndex(sheetIndex);
            List tokens = FormulaHelper.tokens(formula);
            for (int i = 0; i < tokens.size(); i++) {
                FormulaParser.Token t = (FormulaParser.Token) tokens.get(i);
                if (t.kind == FormulaParser.REF && FormulaHelper.sheetOf(view.getSheet().getBook(), t, sheetIndex) == sheetIndex) {
                    CellArea area = t.getArea();
                    area.setMerged(area.isSingleCell() && view.getSheet().getMergeTable().findMerge(t.row1, t.col1) != null);
                    refs.add(t);
                    cc.addArea(area);
                }
            }
        }
        view.getBookView().setReference(cc);
        if (activeIndex >= refs.size()) {
            activeIndex = -1;
        }
        view.repaint();
    }

    /**
     * Paints the boxes of the references over the grid.
     */
    public void paint(Graphics2D g) {
        if (view.getBookView().getReference() != null) {
            painter.paint(g);
        }
    }

    // ---- mouse, passed on by the grid

    /**
     * Starts a move or a resize when the press is on a reference box; false when the grid
     * handles the press itself.
     */
    public boolean mousePressed(MouseEvent e) {
        if (view.getBookView().getReference() == null || !SwingUtilities.isLeftMouseButton(e)) {
            return false;
        }
        CellPosition.getInstance().set(view.rowAt(e.getY()), view.columnAt(e.getX()));
        mouse.mousePressed(e);
        return isDragging();
    }

    /**
     * Whether a reference is being moved or resized.
     */
    public boolean isDragging() {
        return view.getBookView().getDragState().getState() != ReferenceDragState.IDLE;
    }

    /**
     * Passes on a drag, a release or a move of the mouse; false when the grid handles it.
     */
    public boolean mouseEvent(MouseEvent e) {
        if (e.getID() == MouseEvent.MOUSE_MOVED && view.getBookView().getReference() != null) {
            mouse.mouseMoved(e);
        } else if (e.getID() == MouseEvent.MOUSE_EXITED) {
            mouse.mouseExited(e);
        } else if (!isDragging()) {
            return false;
        } else if (e.getID() == MouseEvent.MOUSE_DRAGGED) {
            mouse.mouseDragged(e);
        } else if (e.getID() == MouseEvent.MOUSE_RELEASED) {
            mouse.mouseReleased(e);
        }
        return true;
    }

    // ---- the reference session

    public void beginMove(int index, int row, int col) {
        start = ((FormulaParser.Token) refs.get(index)).getArea();
        startRow = row;
        startCol = col;
    }

    public void moveBody(int index, int row, int col) {
        int dRow = Math.max(-start.getFirstRow(), Math.min(row - startRow, CellArea.MAX_ROW - start.getLastRow()));
        int dCol = Math.max(-start.getFirstColumn(),
                Math.min(col - startCol, CellArea.MAX_COLUMN - start.getLastColumn()));
        replace(index, new CellArea(start.getFirstRow() + dRow, start.getFirstColumn() + dCol,
                start.getLastRow() + dRow, start.getLastColumn() + dCol), row, col);
    }

    public void adjustTop(int index, int row, int col) {
        beginMove(index, row, col);
    }

    public void adjustBottom(int index, int row, int col) {
        beginMove(index, row, col);
    }

    public void adjustLeft(int index, int row, int col) {
        beginMove(index, row, col);
    }

    public void adjustRight(int index, int row, int col) {
        beginMove(index, row, col);
    }

    public void dragTop(int index, int row, int col) {
        replace(index, new CellArea(row, start.getFirstColumn(), start.getLastRow(), start.getLastColumn()), row, col);
    }

    public void dragBottom(int index, int row, int col) {
        replace(index, new CellArea(start.getFirstRow(), start.getFirstColumn(), row, start.getLastColumn()), row, col);
    }

    public void dragLeft(int index, int row, int col) {
        replace(index, new CellArea(start.getFirstRow(), col, start.getLastRow(), start.getLastColumn()), row, col);
    }

    public void dragRight(int index, int row, int col) {
        replace(index, new CellArea(start.getFirstRow(), start.getFirstColumn(), start.getLastRow(), col), row, col);
    }

    public void hoverBody(int index) {
        hoverCursor = Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR);
    }

    public void hoverTop(int index) {
        hoverCursor = Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR);
    }

    public void hoverBottom(int index) {
        hoverCursor = Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR);
    }

    public void hoverLeft(int index) {
        hoverCursor = Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR);
    }

    public void hoverRight(int index) {
        hoverCursor = Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);
    }

    public void showHover(int index) {
        view.repaint();
    }

    public void unhover(int index) {
        view.repaint();
    }

    /**
     * Writes the reference as the area into the formula text, and scrolls the cell under the
     * pointer into view.
     */
    private void replace(int index, CellArea area, int row, int col) {
        area.normalize();
        FormulaParser.Token t = (FormulaParser.Token) refs.get(index);
        String piece = t.format(text.getText(), area);
        text.select(t.start, t.end);
        text.replaceSelection(piece);
        view.ensureVisible(row, col);
    }

    // ---- the editors

    public void focusGained(FocusEvent e) {
        setText((JTextComponent) e.getComponent());
    }

    public void focusLost(FocusEvent e) {
        if (!e.isTemporary() && e.getComponent() == text) {
            setText(null);
        }
    }

    private void setText(JTextComponent component) {
        if (text != null) {
            text.getDocument().removeDocumentListener(this);
        }
        text = component;
        if (text != null) {
            text.getDocument().addDocumentListener(this);
        }
        update();
    }

    public void insertUpdate(DocumentEvent e) {
        update();
    }

    public void removeUpdate(DocumentEvent e) {
        update();
    }

    public void changedUpdate(DocumentEvent e) {
    }

    /**
     * Takes "referenceChanged" from the mouse handler: the boxes are read again and the cursor
     * follows the part of the box under the pointer. Passes document events to the mouse
     * handler.
     */
    public void propertyChange(PropertyChangeEvent e) {
        if (e.getPropertyName() == "referenceChanged" || e.getPropertyName() == "activeSheet") {
            update();
            if (view.getBookView().getDragState().getCursorType() == ReferenceCursors.REFERENCE) {
                view.setCursor(hoverCursor);
            }
        }
        mouse.propertyChange(e);
    }
}
