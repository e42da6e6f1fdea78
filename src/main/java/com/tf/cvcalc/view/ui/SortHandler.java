package com.tf.cvcalc.view.ui;

import com.tf.calc.doc.Messages;
import com.tf.calc.view.ui.NotProtectedCondition;
import com.tf.cvcalc.doc.SortModel;
import com.tf.cvcalc.view.BookDocument;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JMenu;

/**
 * The sort commands of a book: Sort Ascending, Sort Descending and Sort Options. Subclasses do
 * the sorting in the hooks that the commands call.
 */
public abstract class SortHandler {

    /** The model whose range is sorted. */
    protected SortModel sortModel;

    /** The book the commands work on. */
    protected BookDocument document;

    private final Action[] actions = { new Command("ID_MENU_SORT_ASCENDING", 0),
            new Command("ID_MENU_SORT_DESCENDING", 1), new Command("ID_MENU_SORT_OPTIONS", 2) };

    public SortHandler(BookDocument document, SortModel sortModel) {
        this.document = document;
        this.sortModel = sortModel;
        for (int i = 0; i < actions.length; i++) {
            NotProtectedCondition.INSTANCE.bind(actions[i]);
        }
    }

    protected abstract void sortAscending();

    protected abstract void sortDescending();

    protected abstract void showOptionsDialog();

    /**
     * Sorts in the given order, as the options dialog's OK does.
     */
    public void sort(boolean ascending) {
        if (ascending) {
            sortAscending();
        } else {
            sortDescending();
        }
    }

    public SortModel getSortModel() {
        return sortModel;
    }

    /**
     * Adds the commands to the menu.
     */
    public void install(JMenu menu) {
        for (int i = 0; i < actions.length; i++) {
            menu.add(actions[i]);
        }
    }

    /**
     * One of the three commands, calling its hook.
     */
    private class Command extends AbstractAction {

        private final int kind;

        Command(String key, int kind) {
            super(Messages.getString(key));
            this.kind = kind;
        }

        public void actionPerformed(ActionEvent e) {
            if (kind == 2) {
                showOptionsDialog();
            } else {
                sort(kind == 0);
            }
        }
    }
}
