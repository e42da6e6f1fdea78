package com.tf.calc.view;

import com.tf.calc.doc.CalcDocument;
import com.tf.calc.doc.Workbook;
import com.tf.calc.view.event.TextEvent;
import com.tf.calc.view.reference.ReferenceDragState;
import com.tf.calc.view.undo.CompoundEditSupport;
import com.tf.calc.view.undo.SheetUndoManager;
import com.tf.cvcalc.base.ViewPropertyEvent;
import com.tf.cvcalc.doc.CellArea;
import com.tf.cvcalc.doc.CellChange;
import com.tf.cvcalc.doc.CellRangeSet;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.view.BookDocument;

import java.awt.BorderLayout;
import java.awt.Component;
import java.beans.PropertyChangeListener;

/**
 * The view of one book: the grid of its active sheet with headers and scroll bars.
 */
public class CalcBookView extends BookView {

    private final BookDocument document;
    private final Workbook book;
    private final CalcView view;
    private final SheetPane sheetPane;
    private final SheetTabBar tabBar;
    private Sheet shownSheet;
    private final SheetUndoManager undoManager = new SheetUndoManager();
    private final CompoundEditSupport undoSupport = new CompoundEditSupport();
    private final FocusUpdater focusUpdater = new FocusUpdater();
    private final ReferenceDragState dragState = new ReferenceDragState();
    private CellChange reference;
    private Component editingView;

    public CalcBookView(BookDocument document, Workbook book) {
        super();
        this.document = document;
        this.book = book;
        setLayout(new BorderLayout());
        undoSupport.addUndoableEditListener(undoManager);
        view = new CalcView(this);
        sheetPane = new SheetPane(view);
        add(sheetPane, BorderLayout.CENTER);
        tabBar = new SheetTabBar(this);
        sheetPane.setBottomLeft(tabBar);
        shownSheet = book.getActiveSheet();
        book.addChangeListener(e -> {
            if (shownSheet != book.getActiveSheet()) {
                sheetSwitched();
            }
            repaint();
        });
        document.addListener(e -> {
            if (e.getPropertyName() == "sizeChanged" || e.getPropertyName() == "outlineChanged") {
                sheetPane.revalidate();
                repaint();
            }
        });
    }

    /**
     * Shows the sheet at the index.
     */
    public void setActiveSheet(int index) {
        book.setActiveSheet(index);
    }

    /**
     * Follows a change of the book's active sheet: the grid shows where it was on that sheet,
     * and the document hears "activeSheet".
     */
    private void sheetSwitched() {
        view.sheetSwitched(shownSheet);
        shownSheet = book.getActiveSheet();
        sheetPane.revalidate();
        document.propertyChange(new ViewPropertyEvent(this, "activeSheet", null, shownSheet));
    }

    /**
     * Selects the areas of the set in the grid, switching to the set's sheet, with the top-left
     * cell of the first area active and shown. A set without areas changes nothing.
     */
    public void selectRanges(CalcView view, CellChange ranges) {
        if (ranges.getAreaCount() == 0) {
            return;
        }
        if (ranges.getSheetIndex() != book.getActiveSheetIndex()) {
            setActiveSheet(ranges.getSheetIndex());
        }
        CellRangeSet selection = new CellRangeSet((CellArea) ranges.getArea(0).clone());
        for (int i = 1; i < ranges.getAreaCount(); i++) {
            selection.addArea((CellArea) ranges.getArea(i).clone());
        }
        view.setSelection(selection);
        view.ensureVisible(selection.getActiveRow(), selection.getActiveColumn());
    }

    public SheetTabBar getTabBar() {
        return tabBar;
    }

    public BookDocument getBookDocument() {
        return document;
    }

    public Workbook getBook() {
        return book;
    }

    public Workbook getBookModel() {
        return book;
    }

    public Sheet getActiveSheet() {
        return book.getActiveSheet();
    }

    public CalcDocument getSheet() {
        return (CalcDocument) book.getActiveSheet();
    }

    public CalcView getActiveView() {
        return view;
    }

    public CalcView getCalcView() {
        return view;
    }

    // ---- reference mode

    public Workbook getDocument() {
        return book;
    }

    public ReferenceDragState getDragState() {
        return dragState;
    }

    public CellChange getReference() {
        return reference;
    }

    public void setReference(CellChange reference) {
        this.reference = reference;
    }

    public boolean isReferenceMode() {
        return reference != null;
    }

    public CellChange getRangeModel() {
        return getSelectedSheetView().getSelection();
    }

    public PropertyChangeListener getChangeListener() {
        return view.getReferenceEditor();
    }

    /**
     * Returns the grid, which also maps each shape to what it shows for it.
     */
    public CalcView getView() {
        return view;
    }

    /**
     * Returns where the user types text in this book's window.
     */
    public InputHandler getInputHandler() {
        return new InputHandler(this, document.getMainBean().getFormulaBar());
    }

    /**
     * Returns 0 while no cell is edited, else 1.
     */
    public int getEditState() {
        return isEditing() ? 1 : 0;
    }

    public SheetPane getSheetPane() {
        return sheetPane;
    }

    public PopupManager getPopupManager() {
        return document.getMainBean().getApplicationFrame().getPopupManager();
    }

    // ---- cell entry and undo

    public CompoundEditSupport getUndoSupport() {
        return undoSupport;
    }

    public SheetUndoManager getUndoManager() {
        return undoManager;
    }

    public FocusUpdater getFocusUpdater() {
        return focusUpdater;
    }

    public Workbook getWorkbook() {
        return book;
    }

    public CalcView getActiveSheetView() {
        return view;
    }

    public CalcView getGridView() {
        return view;
    }

    public CalcView getController() {
        return view;
    }

    public CalcView getSheetView() {
        return view;
    }

    public CalcView getSelectedSheetView() {
        return view;
    }

    public EditorAnchor getFormulaBar() {
        return document.getMainBean().getEditorAnchor();
    }

    /**
     * Whether a cell is being edited in place.
     */
    public boolean isEditing() {
        return editingView != null;
    }

    public boolean isCellEditing() {
        return isEditing();
    }

    /**
     * Sets the editor that edits a cell in place; null when none does.
     */
    public void setEditingView(Component editor) {
        editingView = editor;
    }

    /**
     * Gives the focus to the grid.
     */
    public void requestFocus() {
        view.requestFocus();
    }

    /**
     * Enters the text committed in the cell editor, and moves down, or up with Shift.
     */
    public void onTextEvent(TextEvent event) {
        view.getCellEditor().commit(event.getText(), event.isShiftKeyDown() ? -1 : 1, 0);
    }

    /**
     * Drops the text of the cell editor.
     */
    public void onEditEnd() {
        view.getCellEditor().cancel();
    }
}
