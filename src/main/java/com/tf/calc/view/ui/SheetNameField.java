/*
 * Provides a single-line field for entering a sheet name, backed by a CellTextDocument that is
 * given this field. Pressing Enter, or a key routed through handleKey, calls
 * notifyListeners(true), which puts the current text into one reused TextEvent and passes it to
 * each registered TextEventListener; Escape runs a ResetInputAction. The field serves as its own
 * navigator and sizes itself through computeBounds, and isInvalidChar tests characters against a
 * fixed set.
 */
package com.tf.calc.view.ui;

import com.tf.calc.view.event.TextEvent;
import com.tf.cvcalc.view.ui.text.EditorKeyHandler;
import com.tf.cvcalc.view.ui.text.EditorNavigator;
import com.tf.cvcalc.view.ui.text.TextEditorPanel;

import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.text.Document;

public class SheetNameField extends TextEditorPanel implements EditorNavigator, EditorKeyHandler, ActionListener {

  /**
   * keystroke for escape
   */
  public static final KeyStroke escapeKey= KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);

  /**
   * Backslash, colon, slash, question mark, asterisk and both square brackets; containsInvalidChar
   * scans this list linearly and passes any other character.
   */
  private static final char[] INVALID_CHARS= new char[] { '\\', ':', '/', '?', '*', '[', ']', };

  private static boolean containsInvalidChar(char c) {
    for (int i= 0; i < INVALID_CHARS.length; i++) {
      if (INVALID_CHARS[i] == c) {
        return true;
      }
    }
    return false;
  }

  static Class listenerClass;

  /**
   * Reused for every notification; notifyListeners overwrites its text before each dispatch.
   */
  private transient TextEvent changeEvent= new TextEvent(this, ""); //$NON-NLS-1$

  private JTextField textField;
  /**
   * One rectangle is reused, so every computeBounds call returns the same object with new values.
   */
  private transient Rectangle bounds= new Rectangle();
  private Document document;

  public SheetNameField() {

    super(new SheetNameTextField());

    document= new CellTextDocument(this);
    textField= (JTextField) getTextComponent();
    textField.setDocument(document);
    textField.addActionListener(this);
    textField.getKeymap().addActionForKeyStroke(escapeKey, new ResetInputAction(this));
  }

  public void addEditListener(com.tf.calc.view.event.TextEventListener l) {
    listenerList.add(listenerClass == null ? (listenerClass= loadClass("com.tf.calc.view.event.TextEventListener")) : listenerClass, l); //$NON-NLS-1$
  }

  public void removeEditListener(com.tf.calc.view.event.TextEventListener l) {
    listenerList.remove(listenerClass == null ? (listenerClass= loadClass("com.tf.calc.view.event.TextEventListener")) : listenerClass, l); //$NON-NLS-1$
  }

  /**
   * With editEnd true each listener gets onTextEvent carrying the current text; with false it gets
   * onEditEnd instead. Both callers in this class pass true.
   */
  void notifyListeners(boolean editEnd) {
    Object[] listeners= listenerList.getListeners(listenerClass == null ? (listenerClass= loadClass("com.tf.calc.view.event.TextEventListener")) : listenerClass); //$NON-NLS-1$

    changeEvent.setText(getText());

    for (int i= 0; i < listeners.length; i++) {
      if (editEnd) {
        ((com.tf.calc.view.event.TextEventListener) listeners[i]).onTextEvent(changeEvent);
      } else {
        ((com.tf.calc.view.event.TextEventListener) listeners[i]).onEditEnd();
      }
    }
  }

  public void actionPerformed(ActionEvent e) {
    notifyListeners(true);
  }

  protected EditorNavigator createNavigator() {
    return this;
  }

  /**
   * Height is fixed at 16 and width gets one extra pixel, then is capped at the parent's width
   * minus 80. With a parent 300 wide and a requested width of 250 the cap is 220, so the width
   * becomes 220; with no parent only the extra pixel applies.
   */
  public Rectangle computeBounds(int x, int y, int width, int height) {
    bounds.setBounds(x, y, width + 1, 16);
    Container parent= getParent();
    if (parent != null) {
      int maxWidth= parent.getWidth() - 80;
      if (width > maxWidth) {
        bounds.width= maxWidth;
      }
    }
    return bounds;
  }

  public void handleKey(KeyEvent e) {
    notifyListeners(true);
  }

  /**
   * Repainting the parent after layout keeps the area around the resized field redrawn.
   */
  public void doLayout() {
    super.doLayout();
    Container parent= getParent();
    if (parent != null)
      parent.repaint();
  }
  
  static boolean isInvalidChar(char ch) {
    return containsInvalidChar(ch);
  }
  
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
