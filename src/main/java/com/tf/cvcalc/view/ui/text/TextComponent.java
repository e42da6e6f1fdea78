/*
 * A styled text pane whose behaviour comes from handlers set after construction: the constructor
 * routes Enter to a shared action and registers the pane with FocusedTextTracker, while
 * processKeyEvent, paintComponent and the Enter action each check their handler for null. So a
 * pane with no handlers set, or one after dispose, falls back to plain JTextPane editing, except
 * that Enter then does nothing.
 */
package com.tf.cvcalc.view.ui.text;

import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.StyledDocument;

/**
 * The styled text component of an editor. Enter, with or without Shift, runs the action
 * handler; Up and Down on one line of text go to the key handler while the editing condition
 * holds; the painter paints behind the text. In overwrite mode typed text replaces the
 * characters after the caret.
 */
public class TextComponent extends JTextPane {

    /** Inserts a line break at the caret. */
    public static final Action INSERT_BREAK = new DefaultEditorKit.InsertBreakAction();

    private PaintListener painter;
    private EditorKeyHandler keyHandler;
    private ActionListener actionHandler;
    private EditingCondition editingCondition;
    private boolean overwriteMode;

    public TextComponent(StyledDocument document) {
        super(document);
        setOpaque(false);
        // Tab and Shift+Tab reach the pane's own key handling instead of moving the focus to
        // another component.
        setFocusTraversalKeysEnabled(false);
        // These bindings in the pane's own input map take the place of the default Enter binding,
        // so Enter no longer inserts a line break; callers that want one can use INSERT_BREAK.
        getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "fire-action");
        getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, InputEvent.SHIFT_DOWN_MASK), "fire-action");
        getActionMap().put("fire-action", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                if (actionHandler != null) {
                    // The event's command is the whole text, and it carries the key's modifiers,
                    // so the handler can tell Shift+Enter from Enter.
                    actionHandler.actionPerformed(new ActionEvent(TextComponent.this, ActionEvent.ACTION_PERFORMED,
                            getText(), e.getModifiers()));
                }
            }
        });
        FocusedTextTracker.register(this);
    }

    public void setPainter(PaintListener painter) {
        this.painter = painter;
    }

    public void setKeyHandler(EditorKeyHandler keyHandler) {
        this.keyHandler = keyHandler;
    }

    public void setActionHandler(ActionListener actionHandler) {
        this.actionHandler = actionHandler;
    }

    public void setEditingCondition(EditingCondition editingCondition) {
        this.editingCondition = editingCondition;
    }

    public boolean isOverwriteMode() {
        return overwriteMode;
    }

    public void setOverwriteMode(boolean overwriteMode) {
        this.overwriteMode = overwriteMode;
    }

    public void replaceSelection(String content) {
        // Only when nothing is selected and the caret is before the end, one character is selected
        // so the new content replaces it. For example, with "abc" and the caret at 1, typing "x"
        // gives "axc", and pasting "xy" gives "axyc"; at the end of the text it simply inserts.
        if (overwriteMode && getSelectionStart() == getSelectionEnd()
                && getCaretPosition() < getDocument().getLength()) {
            moveCaretPosition(getCaretPosition() + 1);
        }
        super.replaceSelection(content);
    }

    protected void processKeyEvent(KeyEvent e) {
        int code = e.getKeyCode();
        // One element under the root means one paragraph. A null condition counts as editing the
        // sheet. Consuming the event keeps the caret from moving; with several lines, Up and Down
        // move the caret as usual.
        if (keyHandler != null && e.getID() == KeyEvent.KEY_PRESSED && (code == KeyEvent.VK_UP || code == KeyEvent.VK_DOWN)
                && getDocument().getDefaultRootElement().getElementCount() == 1
                && (editingCondition == null || editingCondition.isEditingSheet())) {
            keyHandler.handleKey(e);
            e.consume();
            return;
        }
        super.processKeyEvent(e);
    }

    protected void paintComponent(Graphics g) {
        // The pane is not opaque, so the background is filled here first; the painter then draws
        // between the background and the text, which super paints on top.
        g.setColor(getBackground());
        g.fillRect(0, 0, getWidth(), getHeight());
        if (painter != null) {
            painter.paint(g);
        }
        super.paintComponent(g);
    }

    /**
     * Lets go of the handlers.
     */
    public void dispose() {
        // After this, Enter does nothing, and Up, Down and painting behave as in a plain pane.
        painter = null;
        keyHandler = null;
        actionHandler = null;
        editingCondition = null;
    }
}
