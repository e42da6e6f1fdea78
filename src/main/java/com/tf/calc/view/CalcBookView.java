package com.tf.calc.view;

import com.tf.calc.doc.CalcDocument;
import com.tf.calc.doc.Workbook;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.view.BookDocument;

import java.awt.BorderLayout;

/**
 * The view of one book: the grid of its active sheet with headers and scroll bars.
 */
public class CalcBookView extends BookView {

    private final BookDocument document;
    private final Workbook book;
    private final CalcView view;
    private final SheetPane sheetPane;

    public CalcBookView(BookDocument document, Workbook book) {
        super();
        this.document = document;
        this.book = book;
        setLayout(new BorderLayout());
        view = new CalcView(this);
        sheetPane = new SheetPane(view);
        add(sheetPane, BorderLayout.CENTER);
        book.addChangeListener(e -> repaint());
    }

    public BookDocument getBookDocument() {
        return document;
    }

    public Workbook getBook() {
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

    public SheetPane getSheetPane() {
        return sheetPane;
    }
}
