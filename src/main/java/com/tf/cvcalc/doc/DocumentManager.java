package com.tf.cvcalc.doc;

import com.tf.cvcalc.view.ActiveDocumentHolder;
import com.tf.cvcalc.view.BookView;
import com.tf.cvcalc.view.CalcApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * Knows the views of the open documents: the handler of each sheet, and which book is active.
 */
public class DocumentManager {

    private static final DocumentManager instance = new DocumentManager();
    private final Map handlers = new HashMap();

    public static DocumentManager getInstance() {
        return instance;
    }

    /**
     * Returns the handler of the views of the sheet with the id, making it when there is none.
     */
    public ViewHandler getHandler(int sheetId) {
        Integer key = Integer.valueOf(sheetId);
        if (!handlers.containsKey(key)) {
            handlers.put(key, new ViewHandler());
        }
        return (ViewHandler) handlers.get(key);
    }

    /**
     * Makes the document that the book view shows the active one.
     */
    public void activate(BookView view) {
        CalcApplication application = CalcApplication.getInstance();
        for (int i = 0; i < application.getBookCount(); i++) {
            if (application.getDocument(i).getBookView() == view) {
                ActiveDocumentHolder.setActiveDocument(application.getDocument(i));
            }
        }
    }
}
