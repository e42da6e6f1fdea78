package com.tf.cvcalc.view.ui.text;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

/**
 * A panel around a text component that an editor lays over other components. As the text
 * changes, the navigator that {@link #createNavigator()} gives places and sizes the panel for the
 * size its text wants. The key bindings put into the panel's own maps work while its text
 * component has the focus.
 */
public class TextEditorPanel extends JPanel {

    private final JTextComponent textComponent;
    private EditorNavigator navigator;

    public TextEditorPanel(JTextComponent textComponent) {
        super(new BorderLayout());
        this.textComponent = textComponent;
        add(textComponent, BorderLayout.CENTER);
        getInputMap().setParent(textComponent.getInputMap().getParent());
        textComponent.getInputMap().setParent(getInputMap());
        getActionMap().setParent(textComponent.getActionMap().getParent());
        textComponent.getActionMap().setParent(getActionMap());
        navigator = createNavigator();
        TextListener listener = new TextListener();
        textComponent.addPropertyChangeListener("document", listener);
        textComponent.getDocument().addDocumentListener(listener);
    }

    public JTextComponent getTextComponent() {
        return textComponent;
    }

    public String getText() {
        return textComponent.getText();
    }

    /**
     * Returns what places the panel as its text grows; none unless a subclass gives one.
     */
    protected EditorNavigator createNavigator() {
        return null;
    }

    public void setNavigator(EditorNavigator navigator) {
        this.navigator = navigator;
    }

    /**
     * Returns the action that commits the text; none unless a subclass gives one.
     */
    protected Action getDefaultAction() {
        return null;
    }

    /**
     * Places and sizes the shown panel as its navigator says for the size its text wants. A
     * second pass takes the height that the text wants at the width of the first.
     */
    public void updateBounds() {
        for (int pass = 0; pass < 2 && navigator != null && isVisible() && getParent() != null; pass++) {
            Dimension size = getPreferredSize();
            setBounds(new Rectangle(navigator.computeBounds(getX(), getY(), size.width, size.height)));
            validate();
        }
    }

    /**
     * Follows the text, and the document when the text component is given another.
     */
    private class TextListener implements DocumentListener, PropertyChangeListener {

        public void propertyChange(PropertyChangeEvent e) {
            ((Document) e.getOldValue()).removeDocumentListener(this);
            ((Document) e.getNewValue()).addDocumentListener(this);
        }

        public void insertUpdate(DocumentEvent e) {
            SwingUtilities.invokeLater(TextEditorPanel.this::updateBounds);
        }

        public void removeUpdate(DocumentEvent e) {
            insertUpdate(e);
        }

        public void changedUpdate(DocumentEvent e) {
            insertUpdate(e);
        }
    }
}
