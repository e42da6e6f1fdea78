/*
 * Provides the styled text editor used to type and edit cell formulas for one sheet view of a book
 * view. The constructor binds keys on two levels: sheet navigation, insert toggle, escape and
 * shift+backspace go on the inner text component, while undo, redo, multiple enter, array enter
 * and reference toggling go on the panel's own maps. Text changes flow through notifyChanged,
 * which runs auto-correction and then hands one reused TextEvent to every registered
 * TextEventListener; the book view is registered as one of them at construction. Focus changes
 * toggle caret visibility and fire an edit-mode refresh on the active document, and dispose drops
 * the view references.
 */
package com.tf.calc.view.ui;

import com.tf.calc.view.BookView;
import com.tf.calc.view.CalcView;
import com.tf.calc.view.action.ArrayEnterAction;
import com.tf.calc.view.action.DefaultFormulaAction;
import com.tf.calc.view.action.InsertToggleAction;
import com.tf.calc.view.action.MultipleEnterAction;
import com.tf.calc.view.action.ReferenceAction;
import com.tf.calc.view.action.RedoAction;
import com.tf.calc.view.action.UndoAction;
import com.tf.calc.view.event.TextEvent;
import com.tf.cvcalc.base.format.CellFormat;
import com.tf.cvcalc.ctrl.Disposable;
import com.tf.cvcalc.view.ActiveDocumentHolder;
import com.tf.cvcalc.view.BaseBookView;
import com.tf.cvcalc.view.BookDocument;
import com.tf.cvcalc.view.ViewEvents;
import com.tf.cvcalc.view.action.NextVisibleSheetAction;
import com.tf.cvcalc.view.action.PrevVisibleSheetAction;
import com.tf.cvcalc.view.ui.text.EditingCondition;
import com.tf.cvcalc.view.ui.text.EditorKeyHandler;
import com.tf.cvcalc.view.ui.text.EditorNavigator;
import com.tf.cvcalc.view.ui.text.FocusedTextTracker;
import com.tf.cvcalc.view.ui.text.StyledFieldDocument;
import com.tf.cvcalc.view.ui.text.StyledTextField;
import com.tf.cvcalc.view.ui.text.TextComponent;
import com.tf.cvcalc.view.ui.text.TextEditorPanel;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.text.AttributeSet;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.JTextComponent;
import javax.swing.text.StyledDocument;

/**
 * Implement formula editor.
 */
public class FormulaEditor extends TextEditorPanel implements EditorKeyHandler, EditingCondition, FocusListener, Disposable {
  
  /**
   * Key strokes are static and shared by every editor; Ctrl+Enter and Ctrl+Shift+Enter differ only
   * by the shift mask, so each reaches its own action.
   */
  private static KeyStroke escapeKey= KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
  private static KeyStroke f2Key= KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0);
  private static KeyStroke undoKey= KeyStroke.getKeyStroke(KeyEvent.VK_Z, KeyEvent.CTRL_MASK);
  private static KeyStroke redoKey= KeyStroke.getKeyStroke(KeyEvent.VK_Y, KeyEvent.CTRL_MASK);
  private static KeyStroke multipleEnterKey= KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, KeyEvent.CTRL_MASK);
  private static KeyStroke arrayEnterKey= KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK);
  private static KeyStroke referenceKey= KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0);
  private CalcView sheetView= null;
  /**
   * One escape action instance is shared by all editors, since it is static and put into each
   * editor's action map.
   */
  private static RefocusBookAction escapeAction= new RefocusBookAction();
  private CalcView currentSheet= null;
  private BookView bookView= null;
  /**
   * A single event object is refilled by fillEvent before each dispatch, so listeners get the same
   * instance every time and should not keep it past the call.
   */
  protected TextEvent changeEvent= new TextEvent(this, null);
  /**
   * Format and cell position are only stored here; setPosition writes row and column without any
   * range check and getRow and getColumn read them back.
   */
  private transient CellFormat format= null;
  private transient int row= 0;
  private transient int column= 0;
  /**
   * Kept so setFormat can forward the format to the navigator; it stays null until createNavigator
   * runs, and until then setFormat only records the value.
   */
  private transient EditorBounds navigator;
  public static final byte MODE_ENTER= 0;
  public static final byte MODE_EDIT= 1;
  public static final byte MODE_POINT= 2;
  /**
   * Lazily resolved TextEventListener class shared by the add, remove and notify methods; each use
   * loads it on first need and caches it.
   */
  static Class listenerClass;

  public FormulaEditor(StyledDocument document, CalcView sheetView, BookView bookView) {
    super(new TextComponent(document));

    final TextComponent editor= getEditor();

    // These maps belong to the inner text component, so the bindings below act on keys the text
    // component handles.
    InputMap inputMap= editor.getInputMap();
    ActionMap actionMap= editor.getActionMap();

    inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, InputEvent.CTRL_DOWN_MASK), "prevVisibleSheet"); //$NON-NLS-1$
    actionMap.put("prevVisibleSheet", PrevVisibleSheetAction.INSTANCE); //$NON-NLS-1$
    inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, InputEvent.CTRL_DOWN_MASK), "nextVisibleSheet"); //$NON-NLS-1$
    actionMap.put("nextVisibleSheet", NextVisibleSheetAction.INSTANCE); //$NON-NLS-1$
    inputMap.put(f2Key, "InsertToggleAction"); //$NON-NLS-1$
    actionMap.put("InsertToggleAction", InsertToggleAction.INSTANCE); //$NON-NLS-1$

    inputMap.put(escapeKey, "escape");
    actionMap.put("escape", escapeAction);
    // Shift+Backspace is mapped to the standard delete-previous-character action so it deletes
    // like a plain Backspace.
    inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SPACE, InputEvent.SHIFT_DOWN_MASK), DefaultEditorKit.deletePrevCharAction);
    
    editor.addFocusListener(this);

    this.bookView= bookView;
    // setView records currentSheet and installs this editor as the text component's key handler
    // and editing condition, together with the painter and the forwarding action handler.
    setView(sheetView);

    // The book view is registered as a text listener, so it receives every onTextEvent and
    // onEditEnd this editor sends.
    addEditListener(bookView);

    // The caret listener is handed the sheet view directly, since the sheetView field is only
    // assigned a step later.
    editor.addCaretListener(new CaretPositionListener(this, bookView, sheetView, editor));

    this.sheetView= sheetView;

    getTextComponent().addFocusListener(new InputFocusListener(this));
    getTextComponent().addMouseListener(new ContextMenuListener(this));
    getTextComponent().addKeyListener(AutoCorrectListener.getInstance());
    getTextComponent().addInputMethodListener(AutoCorrectListener.getInstance());

    // These maps belong to the panel itself rather than the text component, keeping the edit
    // commands apart from the text bindings above.
    ActionMap actionmapFormula= getActionMap();
    actionmapFormula.put("edit/undo", UndoAction.INSTANCE); //$NON-NLS-1$
    actionmapFormula.put("edit/redo", RedoAction.INSTANCE); //$NON-NLS-1$
    actionmapFormula.put("MultipleEnterAction", MultipleEnterAction.INSTANCE); //$NON-NLS-1$
    actionmapFormula.put("ArrayEnterAction", ArrayEnterAction.INSTANCE); //$NON-NLS-1$
    actionmapFormula.put("ReferenceAction", ReferenceAction.INSTANCE); //$NON-NLS-1$

    InputMap inputmapFormula= getInputMap();
    inputmapFormula.put(undoKey, "edit/undo"); //$NON-NLS-1$
    inputmapFormula.put(redoKey, "edit/redo"); //$NON-NLS-1$
    inputmapFormula.put(multipleEnterKey, "MultipleEnterAction"); //$NON-NLS-1$
    inputmapFormula.put(arrayEnterKey, "ArrayEnterAction"); //$NON-NLS-1$
    inputmapFormula.put(referenceKey, "ReferenceAction"); //$NON-NLS-1$

  }
  
  /**
   * Creates an editor for the grid of the active book.
   */
  public FormulaEditor() {
    // Requires an active document: if getActiveDocument returns null this throws
    // NullPointerException, and the book view must be a CalcBookView or the cast fails.
    this(((com.tf.calc.view.CalcBookView) ActiveDocumentHolder.getActiveDocument().getBookView()).getCalcView()
        .getCellEditor());
  }

  /**
   * Creates an editor for the host's grid, with a document of its own.
   */
  public FormulaEditor(com.tf.cvcalc.view.ui.EditorHost host) {
    // Each editor built from a host gets a fresh CellStyledDocument, so its text is not shared
    // with other editors.
    this(new com.tf.cvcalc.view.ui.text.CellStyledDocument(), host.getCalcView(), host.getBookView());
  }

  public CalcView getCalcView() {
    return currentSheet;
  }

  public StyledDocument getEditorDocument() {
    return getStyledDocument();
  }

  protected Action getDefaultAction() {
    return DefaultFormulaAction.INSTANCE;
  }

  /**
   * Auto-correction runs first so listeners see the corrected text; the shared event is then
   * refilled with this editor's document and the given modifiers and passed to each
   * TextEventListener.
   */
  public void notifyChanged(int modifiers) {
    AutoCorrector autoCorrector= AutoCorrector.getInstance();
    autoCorrector.correct(getTextComponent(), true, true);

    fillEvent(modifiers);

    Object[] listeners= this.getListeners(listenerClass == null ? (listenerClass = loadClass("com.tf.calc.view.event.TextEventListener")) : listenerClass); //$NON-NLS-1$
    for (int i= 0; i < listeners.length; i++) {
      ((com.tf.calc.view.event.TextEventListener) listeners[i]).onTextEvent(changeEvent);
    }
  }

  /**
   * Notifies the listeners of a change without modifiers.
   */
  public void reset() {
    notifyChanged(0);
  }

  protected void fillEvent(int modifiers) {
    changeEvent.setDocument(getStyledDocument());
    changeEvent.setModifiers(modifiers);
  }

  /**
   * Returns opening minus closing parentheses, counting every occurrence in the text, and only for
   * text starting with '='. For example "=SUM((A1)" gives 2 - 1 = 1, "=A1)" gives -1, and "(1"
   * gives 0 because it lacks the leading '='; null or empty text also gives 0.
   */
  public static int parenthesisBalance(String formulaText) {
    if (formulaText != null && formulaText.length() > 0) {
      if (formulaText.charAt(0) == '=') {
        return countChar(formulaText, '(') - countChar(formulaText, ')');
      }
      return 0;
    }
    return 0;
  }

  /**
   * Linear scan over the string; a null string counts as zero occurrences.
   */
  private static int countChar(String str, char ch) {
    int cnt= 0;
    if (str == null) {
      return cnt;
    }
    int strLen= str.length();
    for (int i= 0; i < strLen; i++) {
      if (str.charAt(i) == ch) {
        cnt++ ;
      }
    }
    return cnt;
  }

  public StyledDocument getStyledDocument() {
    return (StyledDocument) getEditor().getDocument();
  }

  public TextComponent getEditor() {
    return (TextComponent) getTextComponent();
  }

  /**
   * The created navigator is remembered so later setFormat calls reach it; calling this again
   * replaces the remembered one.
   */
  protected EditorNavigator createNavigator() {
    navigator= new EditorBounds(this);
    return navigator;
  }

  public final int getRow() {
    return this.row;
  }

  public final int getColumn() {
    return this.column;
  }

  /**
   * When no navigator exists yet the format is only stored, and getFormat still returns it.
   */
  public void setFormat(CellFormat format) {
    this.format= format;
    if (navigator != null) {
      navigator.setFormat(format);
    }
  }

  public final void setPosition(int row, int column) {
    this.row= row;
    this.column= column;
  }

  //
  // //// 에디터 종료 관련 --------------------------------------
  //

  /**
   * 포뮬라 입력이 종료됨을 모든 리스너들에게 알린다.
   */
  public void notifyEditEnded() {
    // Sends onEditEnd, with no event object, to every TextEventListener registered under the
    // shared class key.
    Object[] listeners= this.getListeners(listenerClass == null ? (listenerClass = loadClass("com.tf.calc.view.event.TextEventListener")) : listenerClass); //$NON-NLS-1$
    for (int i= 0; i < listeners.length; i++) {
      ((com.tf.calc.view.event.TextEventListener) listeners[i]).onEditEnd();
    }
  }

  /**
   * Listeners are stored under the TextEventListener class key, the same key that notifyChanged
   * and notifyEditEnded query.
   */
  public void addEditListener(com.tf.calc.view.event.TextEventListener l) {
    listenerList.add(listenerClass == null ? (listenerClass = loadClass("com.tf.calc.view.event.TextEventListener")) : listenerClass, l); //$NON-NLS-1$
  }

  public void removeEditListener(com.tf.calc.view.event.TextEventListener l) {
    listenerList.remove(listenerClass == null ? (listenerClass = loadClass("com.tf.calc.view.event.TextEventListener")) : listenerClass, l); //$NON-NLS-1$
  }

  private void installHandlers() {

    TextComponent editor= getEditor();

    // graphics
    editor.setPainter(new GraphicsPainter(this));
  }

  private void setView(CalcView sheetView) {
    this.currentSheet= sheetView;
    final TextComponent editor= getEditor();

    editor.setKeyHandler(this);
    installHandlers();

    // Actions from the text component are forwarded through this editor, and this editor also
    // answers the editing permission checks as the EditingCondition.
    editor.setActionHandler(new ForwardingActionListener(this));
    editor.setEditingCondition(this);
  }

  public final CalcView getCurrentSheet() {
    return currentSheet;
  }

  /**
   * Any key routed here just moves focus to the current sheet's component; after dispose clears
   * currentSheet this would throw NullPointerException.
   */
  public void handleKey(KeyEvent e) {

    currentSheet.getSheetComponent().requestFocus();

  }

  public boolean isEditingSheet() {
    // True only when the book view is editing a cell, holds focus and has this editor's sheet
    // selected, all three at once.
    return bookView.isCellEditing() && bookView.hasFocus() && bookView.getSelectedSheetView() == currentSheet;
  }

  /**
   * Styles go to the focused StyledTextField's selection when one is focused, otherwise to the
   * formula bar editor of the given book view, which must be a BookView. With a selection from 3
   * to 7 the attributes cover four characters from offset 3; the false flag merges them into the
   * existing attributes rather than replacing them.
   */
  public static void applyAttributes(BaseBookView bookView, AttributeSet attr) {

    JComponent focusedComp= FocusedTextTracker.getFocusedComponent();
    if (focusedComp instanceof StyledTextField) {

      StyledTextField jtf= (StyledTextField) focusedComp;

      int caretPos= jtf.getSelectionStart();
      int selectionLen= jtf.getSelectionEnd() - caretPos;

      ((StyledFieldDocument) jtf.getDocument()).setCharacterAttributes(caretPos, selectionLen, attr, false);

    } else {

      ((BookView) bookView).getFormulaBar().getFormulaEditor().getEditor().setCharacterAttributes(attr, false);
    }
  }

  /**
   * Reads the attributes of the character element at the selection start, taken from the same
   * component that applyAttributes would style.
   */
  public static AttributeSet getCurrentAttributes(BaseBookView bookView) {

    Component textComponent;

    JComponent focusedComp= FocusedTextTracker.getFocusedComponent();
    if (focusedComp instanceof StyledTextField) {
      textComponent= focusedComp;
    } else {
      textComponent= ((BookView) bookView).getFormulaBar().getFormulaEditor().getEditor();
    }

    int position= ((JTextComponent) textComponent).getSelectionStart();
    StyledDocument document= (StyledDocument) ((JTextComponent) textComponent).getDocument();

    return document.getCharacterElement(position).getAttributes();
  }

  /**
   * Showing the caret and refreshing the edit mode on focus lets the insert/overwrite state follow
   * whichever field has focus.
   */
  public void focusGained(FocusEvent e) {
    getTextComponent().getCaret().setVisible(true);
    firePropertyRefresh();
  }

  /**
   * Does nothing when no document is active.
   */
  public static void firePropertyRefresh() {
    // Fire property change for refresh insert/overwriet mode state
    BookDocument currentDoc= ActiveDocumentHolder.getActiveDocument();
    if (currentDoc == null) {
      return;
    }
    currentDoc.propertyChange(ViewEvents.EDIT_MODE_CHANGED);
  }

  public void focusLost(FocusEvent e) {
    getTextComponent().getCaret().setVisible(false);
    firePropertyRefresh();
  }

  /**
   * Drops the view references and the navigator, unregisters the editor from focus tracking,
   * disposes it and hides the caret; key handling must not reach this editor afterwards.
   */
  public void dispose() {
    sheetView= null;
    currentSheet= null;
    bookView= null;
    navigator= null;

    setNavigator(null);
    TextComponent editor= getEditor();
    FocusedTextTracker.unregister(editor);
    editor.dispose();
    getTextComponent().getCaret().setVisible(false);
  }

  /**
   * Package-level accessors let helper classes read the editor's private sheet, format and current
   * sheet fields.
   */
  static CalcView getSheetView(FormulaEditor editor) {
    return editor.sheetView;
  }

  /**
   * A missing class is rethrown as NoClassDefFoundError, an unchecked error, so callers need no
   * checked exception handling.
   */
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  static CellFormat getFormat(FormulaEditor editor) {
    return editor.format;
  }

  static CalcView getActiveSheet(FormulaEditor editor) {
    return editor.currentSheet;
  }
}
