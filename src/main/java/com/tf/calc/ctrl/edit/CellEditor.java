package com.tf.calc.ctrl.edit;

import com.tf.calc.doc.CalcDocument;
import com.tf.calc.doc.formula.FormulaHelper;
import com.tf.calc.view.ApplicationFrame;
import com.tf.calc.view.BookView;
import com.tf.calc.view.CalcView;
import com.tf.calc.view.ui.CellEditorPane;
import com.tf.calc.view.ui.CellTextFormatter;
import com.tf.calc.view.ui.FormulaEditor;
import com.tf.calc.view.ui.TextOrientationManager;
import com.tf.calc.view.undo.CellRangeUndoEdit2;
import com.tf.calc.view.undo.RowRangeUndoEdit;
import com.tf.calc.view.util.CalcViewHelper;
import com.tf.cvcalc.base.CalcPropertyListener;
import com.tf.cvcalc.base.format.CellFormat;
import com.tf.cvcalc.doc.CellArea;
import com.tf.cvcalc.doc.CellRangeSet;
import com.tf.cvcalc.view.action.NextCellAction;
import com.tf.cvcalc.view.action.PreviousCellAction;
import com.tf.cvcalc.view.edit.EditManager;
import com.tf.cvcalc.view.ui.EditorHost;
import com.tf.cvcalc.view.ui.text.CellStyledDocument;

import java.awt.Component;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;

import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

/**
 * Cell entry on one grid. A character typed on the grid opens the in-place editor over the
 * active cell, a double click opens it with the cell's text in its fonts; the formula bar shows
 * the active cell's content. Text committed from either goes into the cell through
 * {@link CalcDocument#setCellText(int, int, String)}, with the fonts of the in-place editor's
 * text, and is recorded as one undoable step.
 */
public class CellEditor extends KeyAdapter
        implements EditorHost, FocusListener, DocumentListener, CalcPropertyListener, ChangeListener {

    private final CalcView view;
    private final FormulaEditor editor;
    private boolean editing;
    private boolean hadFocus;
    private boolean restyled;
    private final CellTextFormatter formatter;
    private final TextOrientationManager orientation = new TextOrientationManager();

    public CellEditor(CalcView view) {
        this.view = view;
        editor = CalcViewHelper.createFormulaEditor(this);
        editor.setVisible(false);
        view.add(editor);
        JTextComponent text = editor.getTextComponent();
        text.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0), "NextCellAction");
        text.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.SHIFT_DOWN_MASK), "PreviousCellAction");
        text.getActionMap().put("NextCellAction", NextCellAction.INSTANCE);
        text.getActionMap().put("PreviousCellAction", PreviousCellAction.INSTANCE);
        text.setMargin(new Insets(0, 2, 0, 2));
        text.addFocusListener(this);
        text.getDocument().addDocumentListener(this);
        formatter = new CellTextFormatter(view.getBookView());
        formatter.setEditor((CellStyledDocument) editor.getStyledDocument());
        orientation.register(text);
        orientation.setDocument(editor.getStyledDocument());
        view.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e) && !editing
                        && CalcViewHelper.checkInputAllowed(view.getSheet(), view.getSelection().getActiveCell())) {
                    startEditing(null);
                }
            }
        });
        view.addKeyListener(this);
        view.getBookView().getBookDocument().addListener(this);
        view.getBookView().getBook().addChangeListener(this);
    }

    /**
     * Returns the cell editor of the book window that holds the component, or null.
     */
    public static CellEditor forComponent(Component component) {
        Window window = SwingUtilities.getWindowAncestor(component);
        return window instanceof ApplicationFrame
                ? ((ApplicationFrame) window).getMainBean().getBookView().getCalcView().getCellEditor() : null;
    }

    public CalcView getCalcView() {
        return view;
    }

    public BookView getBookView() {
        return view.getBookView();
    }

    /**
     * Returns the in-place editor.
     */
    public FormulaEditor getEditor() {
        return editor;
    }

    /**
     * Returns the text pane of the in-place editor.
     */
    public JTextPane getTextPane() {
        return editor.getEditor();
    }

    /**
     * Whether a cell is being edited in place.
     */
    public boolean isEditing() {
        return editing;
    }

    /**
     * Opens the in-place editor over the active cell, or the top-left cell of its merged area,
     * with the text in the cell's font, or with the cell's own text and fonts when the text is
     * null.
     */
    public void startEditing(String text) {
        CellRangeSet selection = view.getSelection();
        CalcDocument sheet = view.getSheet();
        CellArea merge = sheet.getMergeTable().findMerge(selection.getActiveRow(), selection.getActiveColumn());
        int row = merge != null ? merge.getFirstRow() : selection.getActiveRow();
        int col = merge != null ? merge.getFirstColumn() : selection.getActiveColumn();
        CellFormat format = sheet.getCellFormat(row, col);
        view.ensureVisible(row, col);
        editor.setPosition(row, col);
        editor.setFormat(format);
        orientation.setFormat(format);
        JTextComponent field = editor.getTextComponent();
        formatter.loadCell(row, col);
        formatter.applyStyle(editor.getStyledDocument().getStyle(StyleContext.DEFAULT_STYLE), formatter.getCellStyle());
        if (text == null) {
            formatter.applyToView(view);
        } else {
            formatter.applyText(text, getTextPane());
        }
        SimpleAttributeSet paragraph = new SimpleAttributeSet();
        StyleConstants.setAlignment(paragraph, CellTextFormatter.mapAlignment(format, orientation.isRightToLeft()));
        editor.getStyledDocument().setParagraphAttributes(0, field.getDocument().getLength(), paragraph, false);
        editor.setBounds(view.getCellBounds(row, col));
        editor.setMinimumSize(editor.getSize());
        editor.setVisible(true);
        editing = true;
        hadFocus = false;
        restyled = false;
        view.getBookView().setEditingView(editor);
        EditManager.manager.setPending(() -> commitEdit(editor.getText()));
        field.requestFocusInWindow();
        editor.updateBounds();
    }

    /**
     * Enters the text into the cell edited in place, or else into the active cell, as one
     * undoable step; nothing is recorded when the cell's text stays the same and no font of the
     * in-place editor's text was changed.
     */
    public void commitEdit(String text) {
        boolean inPlace = editing;
        int row = editing ? editor.getRow() : view.getSelection().getActiveRow();
        int col = editing ? editor.getColumn() : view.getSelection().getActiveColumn();
        stopEditing();
        CalcDocument sheet = view.getSheet();
        if (!text.equals(sheet.getCellText(row, col)) || inPlace && restyled) {
            RowRangeUndoEdit edit = new RowRangeUndoEdit(view, sheet, row, col, view.getSelection(), getEditPane());
            edit.captureBefore();
            sheet.setCellText(row, col, text);
            if (inPlace) {
                formatter.syncCellFormat();
            }
            edit.captureAfter();
            view.getBookView().getUndoSupport().postEdit(edit);
        }
    }

    /**
     * Enters the text as {@link #commitEdit(String)} does, then makes the cell that many rows and
     * columns away the active one and gives the grid the focus.
     */
    public void commit(String text, int rows, int columns) {
        int row = editing ? editor.getRow() : view.getSelection().getActiveRow();
        int col = editing ? editor.getColumn() : view.getSelection().getActiveColumn();
        commitEdit(text);
        view.selectCell(Math.max(0, Math.min(row + rows, CellArea.MAX_ROW)),
                Math.max(0, Math.min(col + columns, CellArea.MAX_COLUMN)));
        view.requestFocusInWindow();
    }

    /**
     * Enters the text into every selected cell as one undoable step; a formula given as an array
     * goes over the active area as one array formula.
     */
    public void commitAll(String text, boolean array) {
        stopEditing();
        CalcDocument sheet = view.getSheet();
        CellRangeSet selection = view.getSelection();
        CellRangeUndoEdit2 edit = new CellRangeUndoEdit2(view, sheet, selection.getActiveRow(),
                selection.getActiveColumn(), selection, getEditPane(), true, false);
        edit.captureBefore();
        if (array && text.startsWith("=")) {
            sheet.setArrayFormula(selection.getActiveArea(), text);
        }
        for (int i = 0; i < selection.getAreaCount() && !(array && text.startsWith("=")); i++) {
            CellArea area = selection.getArea(i);
            for (int r = area.getFirstRow(); r <= area.getLastRow(); r++) {
                for (int c = area.getFirstColumn(); c <= area.getLastColumn(); c++) {
                    // A formula's relative references follow each cell, as when it is copied.
                    sheet.setCellText(r, c, text.startsWith("=") ? FormulaHelper.move(text,
                            r - selection.getActiveRow(), c - selection.getActiveColumn()) : text);
                }
            }
        }
        edit.captureAfter();
        view.getBookView().getUndoSupport().postEdit(edit);
        view.requestFocusInWindow();
    }

    /**
     * Closes the in-place editor without entering its text, and gives the grid the focus.
     */
    public void cancel() {
        stopEditing();
        refresh();
        view.requestFocusInWindow();
    }

    private void stopEditing() {
        if (editing) {
            editing = false;
            editor.setVisible(false);
            view.getBookView().setEditingView(null);
            EditManager.manager.setPending(null);
            view.repaint();
        }
    }

    /**
     * Shows the text of the in-place editor, or the active cell's content, in the formula bar,
     * unless the formula bar is being edited.
     */
    public void refresh() {
        Document bar = view.getBookView().getBookDocument().getMainBean().getTextDocument();
        Component owner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
        if (owner instanceof JTextComponent && ((JTextComponent) owner).getDocument() == bar
                || getEditPane() != null && getEditPane().isEditing()) {
            return;
        }
        CellRangeSet selection = view.getSelection();
        String text = editing ? editor.getText()
                : view.getSheet().getCellText(selection.getActiveRow(), selection.getActiveColumn());
        try {
            if (!text.equals(bar.getText(0, bar.getLength()))) {
                bar.remove(0, bar.getLength());
                bar.insertString(0, text, null);
            }
        } catch (BadLocationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns the lines of the in-place editor's text, each split into cells at its tabs.
     */
    public String[][] getCellData() {
        String[] lines = editor.getText().split("\n", -1);
        String[][] data = new String[lines.length][];
        for (int i = 0; i < lines.length; i++) {
            data[i] = lines[i].split("\t", -1);
        }
        return data;
    }

    private CellEditorPane getEditPane() {
        return view.getBookView().getFormulaBar().getEditPane();
    }

    /**
     * A character typed on the grid opens the editor with it, unless the active cell refuses
     * input.
     */
    public void keyTyped(KeyEvent e) {
        char c = e.getKeyChar();
        if (c < ' ' || c == KeyEvent.CHAR_UNDEFINED || c == 127 || e.isControlDown() || e.isAltDown()
                || e.isMetaDown()) {
            return;
        }
        e.consume();
        if (editing) {
            editor.getTextComponent().replaceSelection(String.valueOf(c));
        } else if (CalcViewHelper.checkInputAllowed(view.getSheet(), view.getSelection().getActiveCell())) {
            startEditing(String.valueOf(c));
        }
    }

    public void focusGained(FocusEvent e) {
        hadFocus |= e.getComponent() == editor.getTextComponent();
    }

    /**
     * The in-place editor enters its text when, after it got the focus, the focus goes elsewhere
     * for good; the formula bar shows the active cell again when it loses the focus.
     */
    public void focusLost(FocusEvent e) {
        if (e.getComponent() != editor.getTextComponent()) {
            refresh();
        } else if (editing && hadFocus && !e.isTemporary()) {
            commitEdit(editor.getText());
        }
    }

    public void insertUpdate(DocumentEvent e) {
        refresh();
    }

    public void removeUpdate(DocumentEvent e) {
        refresh();
    }

    /**
     * A font change of the in-place editor's text, such as bold from the toolbar.
     */
    public void changedUpdate(DocumentEvent e) {
        restyled |= editing;
    }

    public void propertyChange(PropertyChangeEvent e) {
        if (e.getPropertyName() == "selction" || e.getPropertyName() == "activeSheet") {
            refresh();
        }
    }

    public void stateChanged(ChangeEvent e) {
        refresh();
    }
}
