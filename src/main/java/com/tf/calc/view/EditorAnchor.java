package com.tf.calc.view;

import com.tf.calc.view.ui.CellEditorPane;
import com.tf.calc.view.ui.FormulaEditor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.DefaultEditorKit;

/**
 * The editing part of the formula bar. The formula bar's edit pane lies over its editor
 * component, in the window's layered pane, so that it can grow down over the grid as its text
 * grows. It also gives the book window the context menus of the editors: 6 for the cell editor,
 * 7 for the formula bar. The editors let go of what they hold when the window closes.
 */
public class EditorAnchor extends JPanel implements ShortcutTarget {

    private final CalcBookView bookView;
    private final JComponent editorComponent = new JPanel();
    private final CellEditorPane editPane;

    public EditorAnchor(MainBean mainBean) {
        super(new BorderLayout());
        bookView = mainBean.getBookView();
        editorComponent.setPreferredSize(new Dimension(200, 22));
        add(editorComponent, BorderLayout.CENTER);
        editPane = new CellEditorPane(mainBean, this);
        ApplicationFrame frame = mainBean.getApplicationFrame();
        frame.getLayeredPane().add(editPane, JLayeredPane.PALETTE_LAYER);
        frame.addListener(editPane);
        editPane.getTextArea().addFocusListener(bookView.getCalcView().getCellEditor());
        editPane.getTextArea().addFocusListener(bookView.getCalcView().getReferenceEditor());
        addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                editPane.validate();
            }

            public void componentMoved(ComponentEvent e) {
                editPane.validate();
            }
        });
        editPane.getTextArea().getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                SwingUtilities.invokeLater(editPane::validate);
            }

            public void removeUpdate(DocumentEvent e) {
                insertUpdate(e);
            }

            public void changedUpdate(DocumentEvent e) {
            }
        });
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent e) {
                editPane.dispose();
                getFormulaEditor().dispose();
            }
        });
        frame.getPopupManager().setMenu(6, createTextMenu());
        frame.getPopupManager().setMenu(7, createTextMenu());
    }

    /**
     * Returns the component the edit pane lies over.
     */
    public JComponent getEditorComponent() {
        return editorComponent;
    }

    public CellEditorPane getEditPane() {
        return editPane;
    }

    /**
     * Returns the editor that edits cells in place in the book's grid.
     */
    public FormulaEditor getFormulaEditor() {
        return bookView.getCalcView().getFormulaEditor();
    }

    /**
     * Returns a menu that cuts, copies and pastes the text of the text component that has the
     * focus.
     */
    private static JPopupMenu createTextMenu() {
        JPopupMenu menu = new JPopupMenu();
        Action[] actions = { new DefaultEditorKit.CutAction(), new DefaultEditorKit.CopyAction(),
                new DefaultEditorKit.PasteAction() };
        String[] names = { "Cut", "Copy", "Paste" };
        for (int i = 0; i < actions.length; i++) {
            actions[i].putValue(Action.NAME, names[i]);
            menu.add(actions[i]);
        }
        return menu;
    }
}
