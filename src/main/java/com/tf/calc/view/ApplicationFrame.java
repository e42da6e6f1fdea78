/*
 * Shows one book in a window and hands out its main bean, active book, book view, undo manager and
 * popup manager; everything but the popup manager is looked up through the main bean on each call.
 * Activating the window registers it with ActiveDocumentHolder, and disposing it tells the
 * application to close it. A property change it receives is passed to each registered
 * CalcPropertyListener in turn.
 */
package com.tf.calc.view;

import com.tf.calc.doc.Workbook;
import com.tf.calc.view.undo.SheetUndoManager;
import com.tf.cvcalc.base.CalcPropertyListener;
import com.tf.cvcalc.view.ActiveDocumentHolder;
import com.tf.cvcalc.view.BookDocument;
import com.tf.cvcalc.view.CalcApplication;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;

import javax.swing.JFrame;
import javax.swing.event.EventListenerList;

/**
 * The window of one book. It is the book's document: it passes property changes on to the
 * toolbars, bars and menus that listen to it.
 */
public class ApplicationFrame extends JFrame implements BookDocument, SheetComponent {

    private final MainBean mainBean;
    private final EventListenerList listeners = new EventListenerList();
    private final PopupManager popupManager = new PopupManager();

    public ApplicationFrame(MainBean mainBean) {
        this.mainBean = mainBean;
        // Disposing on close is what fires windowClosed below; with HIDE_ON_CLOSE that event would
        // not come and the application would not be told.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowActivated(WindowEvent e) {
                ActiveDocumentHolder.setActiveDocument(ApplicationFrame.this);
            }

            public void windowClosed(WindowEvent e) {
                getApplication().close(ApplicationFrame.this);
            }
        });
    }

    public MainBean getMainBean() {
        return mainBean;
    }

    public SheetUndoManager getActiveUndoManager() {
        return mainBean.getBookView().getUndoManager();
    }

    public PopupManager getPopupManager() {
        return popupManager;
    }

    public Workbook getBook() {
        // Asks the main bean each time, so it follows whichever book is active rather than a book
        // fixed at construction.
        return mainBean.getActiveBook();
    }

    public CalcBookView getBookView() {
        return mainBean.getBookView();
    }

    public CalcApplication getApplication() {
        return CalcApplication.getInstance();
    }

    public Object getSelection() {
        return getBook().getActiveSheet().getSelection();
    }

    public void addListener(CalcPropertyListener listener) {
        listeners.add(CalcPropertyListener.class, listener);
    }

    public void removeListener(CalcPropertyListener listener) {
        listeners.remove(CalcPropertyListener.class, listener);
    }

    public void propertyChange(PropertyChangeEvent event) {
        // getListeners returns a new array, so a listener that adds or removes listeners while
        // handling the event does not disturb this loop.
        CalcPropertyListener[] ls = listeners.getListeners(CalcPropertyListener.class);
        for (int i = 0; i < ls.length; i++) {
            ls[i].propertyChange(event);
        }
    }
}
