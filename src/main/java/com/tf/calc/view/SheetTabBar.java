/*
 * Lays out the tabs afresh on every call to getTabBounds: visible sheets in book order from x = 2,
 * each as wide as its name in the bold font plus padding, with hidden sheets taking no room.
 * sheetAt, getPreferredSize and paintComponent all go through getTabBounds, so hit areas and
 * painted tabs agree. Renaming starts in startRename, which lays a SheetNameField over the tab on
 * the sheet pane. It continues in rename, which checks and applies the name, and ends in
 * onEditEnd, which removes the field and gives the grid the focus back.
 */
package com.tf.calc.view;

import com.tf.calc.doc.Workbook;
import com.tf.calc.view.event.TextEvent;
import com.tf.calc.view.event.TextEventListener;
import com.tf.calc.view.ui.SheetNameField;
import com.tf.calc.view.util.CalcViewHelper;
import com.tf.cvcalc.base.ViewPropertyEvent;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * The tabs of a book's visible sheets, below the grid. The active sheet's tab is white; a click
 * shows a sheet, a double click opens the sheet-name field over its tab.
 */
public class SheetTabBar extends JComponent {

    /**
     * Added to each name's width: a name 40 pixels wide gets a 54-pixel tab.
     */
    private static final int PADDING = 14;

    private final CalcBookView bookView;

    public SheetTabBar(CalcBookView bookView) {
        this.bookView = bookView;
        setFont(new Font("Dialog", Font.PLAIN, 12));
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                int index = sheetAt(e.getX());
                if (index >= 0) {
                    bookView.setActiveSheet(index);
                }
            }

            public void mouseClicked(MouseEvent e) {
                int index = sheetAt(e.getX());
                // The first click's press has already made the sheet active, so the double click
                // only opens the field.
                if (index >= 0 && e.getClickCount() == 2) {
                    startRename(index);
                }
            }
        });
    }

    /**
     * Opens the sheet-name field over the sheet's tab, holding the sheet's name. Enter renames the
     * sheet, Esc closes the field.
     */
    public SheetNameField startRename(int index) {
        SheetNameField field = new SheetNameField();
        field.addEditListener(new TextEventListener() {
            public void onTextEvent(TextEvent e) {
                if (rename(index, e.getText())) {
                    onEditEnd();
                }
            }

            public void onEditEnd() {
                field.getParent().remove(field);
                bookView.repaint();
                bookView.getActiveView().requestFocusInWindow();
            }
        });
        field.getTextComponent().setText(bookView.getBook().getSheet(index).getName());
        field.getTextComponent().selectAll();
        SheetPane pane = bookView.getSheetPane();
        // The tab's bounds are in the bar's coordinates while the field lives on the pane, so they
        // are converted.
        Rectangle tab = SwingUtilities.convertRectangle(this, getTabBounds(index), pane);
        // Index 0 puts the field first in the pane's z-order, so it paints over the pane's other
        // children.
        pane.add(field, 0);
        field.setBounds(tab.x, tab.y, tab.width, 16);
        field.updateBounds();
        field.getTextComponent().requestFocusInWindow();
        return field;
    }

    /**
     * Gives the sheet the name, refusing with a message an empty name or the name of another
     * sheet, and tells whether it did.
     */
    private boolean rename(int index, String name) {
        Workbook book = bookView.getBook();
        // Trimming makes a name of only spaces count as empty; the name itself is stored
        // untrimmed.
        if (name.trim().length() == 0) {
            CalcViewHelper.showLocalizedMessage("ID_MSG_SHEET_NAME_IS_EMPTY", JOptionPane.WARNING_MESSAGE);
            return false;
        }
        // A name found on the same sheet passes, so entering the sheet's current name succeeds.
        if (book.getSheet(name) != null && book.getSheet(name) != book.getSheet(index)) {
            CalcViewHelper.showLocalizedMessage("ID_MSG_SHEET_NAME_ALREADY_EXISTS", JOptionPane.WARNING_MESSAGE);
            return false;
        }
        book.renameSheet(index, name);
        bookView.getBookDocument().propertyChange(new ViewPropertyEvent(this, "sheetName", null, name));
        // The new name changes the tab widths, and with them the bar's preferred size.
        revalidate();
        return true;
    }

    /**
     * Returns the bounds of the sheet's tab, or null when the sheet is hidden.
     */
    public Rectangle getTabBounds(int sheetIndex) {
        Workbook book = bookView.getBook();
        // The bold font sets the widths of all tabs, so the bold active tab's name fits and no tab
        // shifts when another sheet becomes active.
        FontMetrics fm = getFontMetrics(getFont().deriveFont(Font.BOLD));
        int x = 2;
        for (int i = 0; i < book.getSheetCount(); i++) {
            if (book.getSheet(i).isHidden()) {
                continue;
            }
            int w = fm.stringWidth(book.getSheet(i).getName()) + PADDING;
            if (i == sheetIndex) {
                // The tab fills the height but one pixel, and is at least 1 pixel tall before the
                // bar has a height.
                return new Rectangle(x, 0, w, Math.max(1, getHeight() - 1));
            }
            x += w;
        }
        return null;
    }

    /**
     * Returns the index of the sheet whose tab is at the x, or -1.
     */
    public int sheetAt(int x) {
        for (int i = 0; i < bookView.getBook().getSheetCount(); i++) {
            Rectangle r = getTabBounds(i);
            if (r != null && x >= r.x && x < r.x + r.width) {
                return i;
            }
        }
        return -1;
    }

    public Dimension getPreferredSize() {
        Workbook book = bookView.getBook();
        Rectangle last = null;
        // Scans back from the last sheet to the last visible one; with none visible, the width is
        // 4.
        for (int i = book.getSheetCount() - 1; i >= 0 && last == null; i--) {
            last = getTabBounds(i);
        }
        // A last tab at x 120 and 54 wide gives a width of 178.
        return new Dimension(last == null ? 4 : last.x + last.width + 4, 18);
    }

    protected void paintComponent(Graphics g) {
        g.setColor(getParent() == null ? Color.LIGHT_GRAY : getParent().getBackground());
        g.fillRect(0, 0, getWidth(), getHeight());
        Workbook book = bookView.getBook();
        for (int i = 0; i < book.getSheetCount(); i++) {
            Rectangle r = getTabBounds(i);
            if (r == null) {
                continue;
            }
            boolean active = i == book.getActiveSheetIndex();
            Font font = active ? getFont().deriveFont(Font.BOLD) : getFont();
            g.setColor(active ? Color.WHITE : new Color(0xDDDDDD));
            g.fillRect(r.x, r.y, r.width, r.height);
            g.setColor(Color.GRAY);
            // The outline starts one pixel above the tab, so its top edge falls outside the
            // component.
            g.drawRect(r.x, r.y - 1, r.width, r.height);
            g.setColor(Color.BLACK);
            g.setFont(font);
            FontMetrics fm = g.getFontMetrics();
            // Centres the name across the tab and sets the baseline from the ascent: a 17-pixel
            // tab with ascent 12 gives (17 + 12) / 2 - 2 = 12.
            g.drawString(book.getSheet(i).getName(), r.x + (r.width - fm.stringWidth(book.getSheet(i).getName())) / 2,
                    r.y + (r.height + fm.getAscent()) / 2 - 2);
        }
    }
}
