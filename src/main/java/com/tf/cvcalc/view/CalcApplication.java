package com.tf.cvcalc.view;

import com.tf.calc.ctrl.filter.FileHistory;
import com.tf.calc.doc.Workbook;
import com.tf.calc.view.filter.html.read.HtmlImporter;
import com.tf.calc.view.MainBean;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The application: the open books, each in its own window.
 */
public class CalcApplication {

    private static final CalcApplication instance = new CalcApplication();
    private final List documents = new ArrayList();
    private int bookNumber;

    private CalcApplication() {
    }

    public static CalcApplication getInstance() {
        return instance;
    }

    public int getBookCount() {
        return documents.size();
    }

    public BookDocument getDocument(int index) {
        return (BookDocument) documents.get(index);
    }

    /**
     * Opens a new book with three empty sheets in a new window and returns its document.
     */
    public BookDocument newBook() {
        return open(new Workbook("Book" + (++bookNumber), 3));
    }

    /**
     * Shows the book in a new window and returns its document.
     */
    public BookDocument open(Workbook book) {
        BookDocument document = new MainBean(book).getDocument();
        documents.add(document);
        ActiveDocumentHolder.setActiveDocument(document);
        return document;
    }

    /**
     * Opens the file, a book saved as an HTML table, in a new window and puts it first among the
     * recent files.
     */
    public BookDocument open(String path) throws IOException {
        File file = new File(path);
        if (!file.isFile()) {
            throw new IOException("Cannot find " + path);
        }
        BookDocument document = open(HtmlImporter.readBook(file));
        FileHistory.add(file.getAbsolutePath());
        return document;
    }

    /**
     * Forgets a closed document; the application ends with its last window.
     */
    public void close(BookDocument document) {
        documents.remove(document);
        if (ActiveDocumentHolder.getActiveDocument() == document) {
            ActiveDocumentHolder.setActiveDocument(documents.isEmpty() ? null : getDocument(0));
        }
    }
}
