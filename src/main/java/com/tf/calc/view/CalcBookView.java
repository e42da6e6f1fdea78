package com.tf.calc.view;

import com.tf.calc.doc.CalcDocument;
import com.tf.calc.doc.Workbook;
import com.tf.cvcalc.base.ViewPropertyEvent;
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
    private final SheetTabBar tabBar;
    private Sheet shownSheet;

    public CalcBookView(BookDocument document, Workbook book) {
        super();
        this.document = document;
        this.book = book;
        setLayout(new BorderLayout());
        view = new CalcView(this);
        sheetPane = new SheetPane(view);
        add(sheetPane, BorderLayout.CENTER);
        tabBar = new SheetTabBar(this);
        sheetPane.setBottomLeft(tabBar);
        shownSheet = book.getActiveSheet();
        book.addChangeListener(e -> {
            if (shownSheet != book.getActiveSheet()) {
                sheetSwitched();
            }
            repaint();
        });
    }

    /**
     * Shows the sheet at the index.
     */
    public void setActiveSheet(int index) {
        book.setActiveSheet(index);
    }

    /**
     * Follows a change of the book's active sheet: the grid shows where it was on that sheet,
     * and the document hears "activeSheet".
     */
    private void sheetSwitched() {
        view.sheetSwitched(shownSheet);
        shownSheet = book.getActiveSheet();
        document.propertyChange(new ViewPropertyEvent(this, "activeSheet", null, shownSheet));
    }

    public SheetTabBar getTabBar() {
        return tabBar;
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

    public PopupManager getPopupManager() {
        return document.getMainBean().getApplicationFrame().getPopupManager();
    }
}
