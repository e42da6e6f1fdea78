package com.tf.cvcalc.view;

import com.tf.calc.doc.CalcDocument;
import com.tf.cvcalc.doc.CellArea;
import com.tf.cvcalc.doc.SheetModel;

import com.tf.cvcalc.base.format.CellStyle;
import com.tf.cvcalc.doc.Palette;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * Message dialogs over the active book window, and lookups of named components and menu items.
 */
public class MessageBox {

    private MessageBox() {
    }

    private static Component getOwner() {
        Object document = ActiveDocumentHolder.getActiveDocument();
        return document instanceof Component ? (Component) document : null;
    }

    /**
     * Shows a message; the type is a JOptionPane message type, such as WARNING_MESSAGE (2).
     */
    public static void showMessage(String message, int type) {
        JOptionPane.showMessageDialog(getOwner(), message, "Calc", type);
    }

    public static void show(String message, int type) {
        showMessage(message, type);
    }

    /**
     * Asks a Yes/No question and returns JOptionPane.YES_OPTION (0) or NO_OPTION (1).
     */
    public static int showWithResult(String message, int type) {
        return showWithOptions(message, type, JOptionPane.YES_OPTION);
    }

    /**
     * Asks a Yes/No question with the given option as the default button.
     */
    public static int showWithOptions(String message, int type, int defaultOption) {
        Object[] options = { "Yes", "No" };
        int result = JOptionPane.showOptionDialog(getOwner(), message, "Calc", JOptionPane.YES_NO_OPTION,
                type == 0 ? JOptionPane.QUESTION_MESSAGE : type, null, options,
                options[defaultOption == JOptionPane.NO_OPTION ? 1 : 0]);
        return result == JOptionPane.YES_OPTION ? JOptionPane.YES_OPTION : JOptionPane.NO_OPTION;
    }

    /**
     * Returns the item of the menu, or of its submenus, bound to the action, or null.
     */
    public static JMenuItem findItem(JMenu menu, Action action) {
        Component[] items = menu.getMenuComponents();
        for (int i = 0; i < items.length; i++) {
            if (items[i] instanceof JMenu) {
                JMenuItem found = findItem((JMenu) items[i], action);
                if (found != null) {
                    return found;
                }
            } else if (items[i] instanceof JMenuItem && ((JMenuItem) items[i]).getAction() == action) {
                return (JMenuItem) items[i];
            }
        }
        return null;
    }

    /**
     * Returns the first descendant of the container with the name, or null.
     */
    public static Component findComponent(Container container, String name) {
        Component[] children = container.getComponents();
        for (int i = 0; i < children.length; i++) {
            if (name.equals(children[i].getName())) {
                return children[i];
            }
            if (children[i] instanceof Container) {
                Component found = findComponent((Container) children[i], name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static Component findComponentByName(Container container, String name) {
        return findComponent(container, name);
    }

    /**
     * Whether the property tells of a change that moves what the grid shows.
     */
    public static boolean isRedrawProperty(String propertyName) {
        return "activeSheet".equals(propertyName) || "sizeChanged".equals(propertyName);
    }

    /**
     * Writes the font into text attributes: family, size, bold, italic, underline and colour.
     * Font colours are RGB values, so the palette is not needed to resolve them.
     */
    public static void applyFont(MutableAttributeSet target, CellStyle font, Palette palette) {
        StyleConstants.setFontFamily(target, font.getFontName());
        StyleConstants.setFontSize(target, Math.round(font.getFontSize()));
        StyleConstants.setBold(target, font.isBold());
        StyleConstants.setItalic(target, font.isItalic());
        StyleConstants.setUnderline(target, font.isUnderline());
        StyleConstants.setForeground(target, new Color(font.getColor()));
    }

    /**
     * Whether the property tells of a change of the selection.
     */
    public static boolean isSelectionProperty(String propertyName) {
        return "selction".equals(propertyName) || "activeSheet".equals(propertyName)
                || "activeBook".equals(propertyName);
    }

    /**
     * Hides or shows the columns of the area, after an undo or redo found their visibility
     * changed.
     */
    public static void setHidden(CalcDocument sheet, CellArea area, boolean hide) {
        for (int c = area.getFirstColumn(); c <= area.getLastColumn(); c++) {
            sheet.getSizeInfos().getOwnInfo(c).setHidden(hide);
        }
    }

    /**
     * Hides or shows the rows of the area, after an undo or redo found their visibility changed.
     */
    public static void addHiddenRowsInfo(CalcDocument sheet, CellArea rows, boolean hidden) {
        for (int r = rows.getFirstRow(); r <= rows.getLastRow(); r++) {
            sheet.createRow(r).getAttributes().setHidden(hidden);
        }
    }

    /**
     * Returns the font that the text attributes describe, the inverse of applyFont.
     */
    public static CellStyle toCellStyle(AttributeSet set, SheetModel book) {
        CellStyle style = new CellStyle();
        style.setFontName(StyleConstants.getFontFamily(set));
        style.setFontSize(StyleConstants.getFontSize(set));
        style.setBold(StyleConstants.isBold(set));
        style.setItalic(StyleConstants.isItalic(set));
        style.setUnderline(StyleConstants.isUnderline(set));
        style.setColor(StyleConstants.getForeground(set).getRGB() & 0xFFFFFF);
        return style;
    }
}
