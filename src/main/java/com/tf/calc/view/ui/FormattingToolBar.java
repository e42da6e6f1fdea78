/*
 * Builds the spreadsheet formatting toolbar and keeps its controls in step with what is selected
 * or being typed. The constructor adds each control through the ACL filter: the font name and size
 * combos, style, alignment and merge buttons, number-format and insert buttons, a border grid, and
 * fill and font color choosers. Property events choose the source of the displayed state: the
 * active cell's format, the combined text style of selected shapes, or the attributes at the caret
 * of the text being edited. Palette and book events only refresh the two named color choosers.
 * setActionSelected and setActionValue tolerate controls the ACL kept off the bar.
 */
package com.tf.calc.view.ui;

import com.tf.calc.view.CalcBookView;
import com.tf.calc.view.MainBean;
import com.tf.calc.view.action.AlignCenterAction;
import com.tf.calc.view.action.AlignLeftAction;
import com.tf.calc.view.action.AlignRightAction;
import com.tf.calc.view.action.BoldAction;
import com.tf.calc.view.action.BorderActions;
import com.tf.calc.view.action.CommaFormatAction;
import com.tf.calc.view.action.CurrencyFormatAction;
import com.tf.calc.view.action.DecreaseDecimalAction;
import com.tf.calc.view.action.DecreaseFontSizeAction;
import com.tf.calc.view.action.FillColorAction;
import com.tf.calc.view.action.FontColorAction;
import com.tf.calc.view.action.FontNameAction;
import com.tf.calc.view.action.FontSizeAction;
import com.tf.calc.view.action.IncreaseDecimalAction;
import com.tf.calc.view.action.IncreaseFontSizeAction;
import com.tf.calc.view.action.InsertColumnAction;
import com.tf.calc.view.action.InsertRowAction;
import com.tf.calc.view.action.ItalicAction;
import com.tf.calc.view.action.MergeCellsAction;
import com.tf.calc.view.action.PercentFormatAction;
import com.tf.calc.view.action.UnderlineAction;
import com.tf.calc.view.util.CalcViewHelper;
import com.tf.common.control.FontCellRenderer;
import com.tf.common.control.GridComboButton;
import com.tf.common.control.TFColorChooser;
import com.tf.common.control.TFComboBox;
import com.tf.cvcalc.base.format.CellFormat;
import com.tf.cvcalc.base.format.FontSizeList;
import com.tf.cvcalc.doc.CellRangeSet;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.view.MessageBox;
import com.tf.cvcalc.view.TextEditorUtil;
import com.tf.cvcalc.view.ui.ValueSelector;
import com.tf.cvcalc.view.ui.text.TextAttributeUtil;
import com.tf.cvcalc.view.ui.text.TextStyleValues;
import com.tf.drawing.IShapeList;
import com.tf.xcom.control.TFXColorChooser;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.KeyboardFocusManager;
import java.beans.PropertyChangeEvent;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.event.CaretEvent;
import javax.swing.text.AttributeSet;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyledDocument;

/**
 *  An implementation of the formatting tool bar.
 */
public class FormattingToolBar extends AclToolBar implements com.tf.cvcalc.base.CalcPropertyListener {
    /** Font names offered by the font name combo box */
    public static String[] fontNames = com.tf.common.font.FontList.getSortedFontNames();


    /**
     * Source of the book view that every update reads; it is set once in the constructor.
     */
    private MainBean viewHolder;

    /** Creates a formatting tool bar with text name. */
    public FormattingToolBar(MainBean viewHolder, String text) {
        super(text);

        this.viewHolder = viewHolder;

        // Follows are font name combo box.
        SelectionComboBox fontNameCombo = new SelectionComboBox(fontNames);
        fontNameCombo.setPropertyKey("ThinkFree");
        fontNameCombo.setRenderer(new FontCellRenderer()); // render the font name with that font
        String defaultFont = com.tf.common.font.FontList.getDefaultFontName();
        // The default font is shown under its localized name for the current locale.
        defaultFont = com.tf.common.font.FontList.getLocalizedName(com.tf.common.i18n.LocaleManager.getCurrentLocale(), defaultFont);
        fontNameCombo.setCurrentValue(defaultFont);
        fontNameCombo.setAction(FontNameAction.INSTANCE);
        // sizeComboBox first fixes the size from 8 text columns. The next three lines then
        // override the width to 150 pixels, keep that height, and pin the minimum, preferred and
        // maximum sizes to it.
        sizeComboBox(fontNameCombo, 8);
        fontNameCombo.setPreferredSize(new Dimension(150, fontNameCombo.getPreferredSize().height));
        fontNameCombo.setMinimumSize(fontNameCombo.getPreferredSize());
        fontNameCombo.setMaximumSize(fontNameCombo.getPreferredSize());
        fontNameCombo.setEditable(true);
        // The ACL check is keyed by the action's name. A hidden action leaves the combo off the
        // bar, a disabled one adds it with the action disabled, and with no ACL the combo is
        // always added.
        addComponentIfAllowed(fontNameCombo.getAction(), fontNameCombo);

        // Follows are font size combo box.
        TFComboBox fontSizeCombo = new SelectionComboBox(FontSizeList.SIZES);
        fontSizeCombo.setEditable(true);
        // The default size is shown as a string, the same form setActionValue later passes for
        // sizes.
        fontSizeCombo.setSelectedItem(new Integer(com.tf.cvcalc.base.format.FormatDefaults.getDefaultFontSize()).toString());
        fontSizeCombo.setAction(FontSizeAction.INSTANCE);
        sizeComboBox(fontSizeCombo, 3);
        addComponentIfAllowed(fontSizeCombo.getAction(), fontSizeCombo);

        // Every action whose selected state is later set by setActionSelected is added with type
        // 2; the remaining buttons use type 1.
        addIfAllowed(1, DecreaseFontSizeAction.INSTANCE); //decrease font size
        addIfAllowed(1, IncreaseFontSizeAction.INSTANCE); //increase font size

        addSeparator();

        addIfAllowed(2, BoldAction.INSTANCE); //bold
        addIfAllowed(2, ItalicAction.INSTANCE); //italic
        addIfAllowed(2, UnderlineAction.INSTANCE); //underline

        addSeparator();

        addIfAllowed(2, AlignLeftAction.INSTANCE); // shift-left
        addIfAllowed(2, AlignCenterAction.INSTANCE); // shift-center
        addIfAllowed(2, AlignRightAction.INSTANCE); // shift-right

        addIfAllowed(2, MergeCellsAction.INSTANCE); // merge cells

        addSeparator();

        addIfAllowed(1, CurrencyFormatAction.INSTANCE); // format as currency.
        addIfAllowed(1, PercentFormatAction.INSTANCE); // format as percent.
        addIfAllowed(1, CommaFormatAction.INSTANCE); // format show as 1000 unit
        addIfAllowed(1, IncreaseDecimalAction.INSTANCE); // add decimals
        addIfAllowed(1, DecreaseDecimalAction.INSTANCE); // remove decimals

        addSeparator();

        addIfAllowed(1, InsertColumnAction.INSTANCE); // insert column
        addIfAllowed(1, InsertRowAction.INSTANCE); // insert row

        addSeparator();

        // Follows are borders combo box
        GridComboButton bordersCombo = new GridComboButton(BorderActions.BORDERS.getItems(), 4);
        // The tool tip is read from the action's ShortDescription value, the key that
        // Action.SHORT_DESCRIPTION names.
        bordersCombo.setToolTipText(BorderActions.BORDERS.getValue("ShortDescription").toString());
        bordersCombo.setComboAction(BorderActions.BORDERS);
        addComponentIfAllowed(bordersCombo.getComboAction(), bordersCombo);

        // Follows are fill color combo box
        TFColorChooser fillColorCombo = new TFXColorChooser(1, 1, 2, false);
        // These names are the lookup keys in updateColorChoosers. Renaming one without the other
        // stops that chooser's palette updates.
        fillColorCombo.setName("FillColorChooserInFormatting");
        fillColorCombo.setCommandType(26);
        fillColorCombo.setColorAction(FillColorAction.INSTANCE);

        addComponentIfAllowed(fillColorCombo.getColorAction(), fillColorCombo);


        // Follows are font color combo box
        TFColorChooser fontColorCombo = new TFColorChooser(2, 1, 2, false);
        fontColorCombo.setName("FontColorChooserInFormatting");
        fontColorCombo.setCommandType(16);
        fontColorCombo.setSelectedColor(Color.black);
        fontColorCombo.setColorAction(FontColorAction.INSTANCE);
        addComponentIfAllowed(fontColorCombo.getColorAction(), fontColorCombo);
    }

    /**
     * if editor component is JTextField, set column of TFComboBox and prefer to set size of TFComboBox basic to minimum
     * preference.
     * 
     * @param comboBox
     *            target combo box
     * @param column
     *            column of combo box.
     */
    private static void sizeComboBox(TFComboBox comboBox, int column) {
        // The column count applies only when the editor is a text field; otherwise the minimum
        // size is used as it stands.
        Component comp = comboBox.getEditor().getEditorComponent();
        if (comp instanceof JTextField) {
            ((JTextField) comp).setColumns(column);
        }
        // Preferred and maximum sizes are pinned to the minimum so the toolbar layout does not
        // stretch the combo.
        comboBox.setPreferredSize(comboBox.getMinimumSize());
        comboBox.setMaximumSize(comboBox.getMinimumSize());
    }

    /** Updates the tool bar on a property change of the book view. */
    public void propertyChange(PropertyChangeEvent evt) {
        // if the toolbar is invisible.
        if (!isVisible()) {
            // Button states on a hidden toolbar can be stale until the next event that arrives
            // while it is visible.
            return;
        }
        String propName = evt.getPropertyName();

        CalcBookView mainView = viewHolder.getBookView();

        // Only a Boolean.FALSE new value triggers a refresh from the selection.
        if (propName == "selectionDragStarted") {
            if (evt.getNewValue() == Boolean.FALSE) {
                updateFromSelection();
            }
        } else if (propName == "selction") {
            // Selection changes refresh the bar only while the book view's edit state is 0.
            int inputMode = mainView.getEditState();
            if (inputMode == 0) {
                updateFromSelection();
            }
        } else if (propName == "activeWindow" || propName == "bookPalette" || propName == "activeBook") {
            // Palette-related changes refresh only the color choosers, not the buttons or combos.
            updateColorChoosers(mainView.getBook());
        } else if (propName == "activeSheet" || propName == "activeBook" ||
                   propName == "shapeSelection" || propName == "cellData" ||
                   propName == "shapeTextAlignChanged") {
            updateFromSelection();
        } else if (propName == "inputMode") {
            // Input mode 0 refreshes from the cell or shape selection. Any other mode reads the
            // attributes at the caret of the active text component.
            if (mainView.getInputHandler().getInputMode() == 0) {
                mainView.getBook();
                updateFromSelection();
            } else {
                updateFromTextComponent(mainView.getInputHandler().getActiveTextComponent());
            }
        } else if (propName == "caretPosition") {
            // The event's new value is a CaretEvent whose source is the text component whose caret
            // moved.
            updateFromTextComponent((JTextComponent) ((CaretEvent) evt.getNewValue()).getSource());
        } else if (propName == "textCompAttrModified") {
            // The input attributes of the focused text pane are the style that newly typed text
            // will get. A focus owner that is not a JTextPane is ignored.
            final Component c = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
            if (c instanceof JTextPane) {
                AttributeSet currentAttribute = ((JTextPane) c).getInputAttributes();
                updateFromAttributes(currentAttribute);
            }
        }
    }

    private void updateFromTextComponent(JTextComponent comp) {
        Document doc = comp.getDocument();
        // Only styled documents carry character attributes; for a plain document the toolbar is
        // left unchanged.
        if (doc instanceof StyledDocument) {
            int currentPosition = comp.getCaret().getDot();
            // Reads the character before the caret, clamped to the first one. A caret at 5 reads
            // offset 4, and a caret at 0 reads offset 0.
            currentPosition = Math.max(0, currentPosition - 1);
            AttributeSet localAttrSet = ((StyledDocument) doc).getCharacterElement(currentPosition).getAttributes();
            updateFromAttributes(localAttrSet);
        }
    }

    /** Update the component according to an attribute set from the selection. */
    private void updateFromSelection() {
        // With no shapes selected, the state comes from the active cell. With shapes selected and
        // no text being edited, it comes from the shapes' combined text style. The alignment
        // buttons are set in both cases.
        CalcBookView bookView = viewHolder.getBookView();

        Sheet sheet = bookView.getActiveSheet();

        IShapeList shapeList = sheet.getShapeSelection();
        int shapeCount = shapeList.getCount();
        int alignment = 0;
        if (shapeCount <= 0) {
            CellRangeSet crs = sheet.getSelection();
            // Only the active cell of the selection is read, not every cell in the range.
            CellFormat cf = sheet.getCellFormat(crs.getActiveRow(), crs.getActiveColumn());

            // horizontal alignment
            alignment = cf.getHorizontalAlignment();
            // The merge button is selected only when the merged-cell set contains the whole
            // selection.
            boolean mergedCells = sheet.getMergedCells().contains(crs);
            SimpleAttributeSet selection = new SimpleAttributeSet();
            // The cell's font is turned into text attributes against the book palette, so
            // updateFromAttributes handles cells and text the same way.
            MessageBox.applyFont(selection, sheet.getFont(cf), sheet.getBook().getPalette());

            // merge cells
            setActionSelected(MergeCellsAction.INSTANCE, mergedCells);
            // update other stuff
            updateFromAttributes(selection);
        } else {
            JTextComponent tc = bookView.getInputHandler().getActiveTextComponent();
            // While a shape's text is being edited nothing is read here, and alignment keeps its
            // initial value 0.
            if (!TextEditorUtil.isEditing(tc)) {
                Object initial = null;
                TextStyleValues values = CalcViewHelper.collectShapeValues(shapeList.getShapes(), bookView
                    .getView().getShapeMap());
                
                // Font family
                String family = values.getFontFamily();
                setActionValue(FontNameAction.INSTANCE, family);
                
                // Font size
                int size = values.getFontSize();
                // A negative size is passed as null rather than as a number string.
                setActionValue(FontSizeAction.INSTANCE, size < 0 ? null : Integer.toString(size));
                
                alignment = values.getHorizontalAlignment();
                
                // Bold, italic, underline.
                setActionSelected(BoldAction.INSTANCE, values.isBold());
                setActionSelected(ItalicAction.INSTANCE, values.isItalic());
                setActionSelected(UnderlineAction.INSTANCE, values.isUnderline());
            }
        }
        
        // Exactly one of the three alignment buttons is selected for left, center or right; any
        // other value clears all three.
        switch (alignment) {
            case CellFormat.ALIGN_LEFT: {
                setActionSelected(AlignLeftAction.INSTANCE, true);
                setActionSelected(AlignCenterAction.INSTANCE, false);
                setActionSelected(AlignRightAction.INSTANCE, false);
            } break;
            
            case CellFormat.ALIGN_CENTER: {
                setActionSelected(AlignCenterAction.INSTANCE, true);
                setActionSelected(AlignLeftAction.INSTANCE, false);
                setActionSelected(AlignRightAction.INSTANCE, false);
            } break;
            
            case CellFormat.ALIGN_RIGHT: {
                setActionSelected(AlignRightAction.INSTANCE, true);
                setActionSelected(AlignLeftAction.INSTANCE, false);
                setActionSelected(AlignCenterAction.INSTANCE, false);
            } break;
            
            default: {
                setActionSelected(AlignLeftAction.INSTANCE, false);
                setActionSelected(AlignCenterAction.INSTANCE, false);
                setActionSelected(AlignRightAction.INSTANCE, false);
            } break;
        }
    }

    /** Update the component(s) according to an attribute set. */
    private void updateFromAttributes(AttributeSet attrs) {
        setActionSelected(BoldAction.INSTANCE, TextAttributeUtil.isBold(attrs));
        setActionSelected(ItalicAction.INSTANCE, TextAttributeUtil.isItalic(attrs));
        // Only an underline value of exactly 1 selects the underline button; any other value
        // deselects it.
        setActionSelected(UnderlineAction.INSTANCE, TextAttributeUtil.getUnderline(attrs) == 1 ? true : false);
        setActionValue(FontNameAction.INSTANCE, TextAttributeUtil.getFontFamily(attrs));
        // The font size reaches the combo as its decimal string, for example 11 becomes "11".
        setActionValue(FontSizeAction.INSTANCE, "" + TextAttributeUtil.getFontSize(attrs));
    }

    /** Set action selected. */
    private void setActionSelected(Action a, boolean selected) {
        // Nothing happens when no component exists for the action, for instance one the ACL kept
        // off the bar.
        if (getActionComponent(a) == null) {
            return;
        }
        ((AbstractButton) getActionComponent(a)).setSelected(selected);
    }

    /** Set action current value when enabled. */
    private void setActionValue(Action a, Object value) {
        if (getActionComponent(a) == null) {
            return;
        }
        // The component must implement ValueSelector. A disabled one keeps the value it already
        // shows.
        ValueSelector cb = (ValueSelector) getActionComponent(a);
        if (cb.isEnabled()) {
            cb.setCurrentValue(value);
        }
    }

    /** Update the color choosers. */
    private void updateColorChoosers(com.tf.cvcalc.doc.SheetModel book) {
        int[] standardColors = new int[40];
        // Copies the first 40 palette entries. A palette with fewer than 40 colors makes arraycopy
        // throw IndexOutOfBoundsException.
        System.arraycopy(book.getPalette().getColors(), 0, standardColors, 0, 40);

        // fill color
        TFColorChooser fillChooser = (TFColorChooser) MessageBox.findComponentByName(this, "FillColorChooserInFormatting");
        // A chooser that the access-control policy hid is not in the tool bar.
        if (fillChooser != null)
            fillChooser.setPaletteColors(standardColors);
        // font color
        TFColorChooser fontChooser = (TFColorChooser) MessageBox.findComponentByName(this, "FontColorChooserInFormatting");
        if (fontChooser != null)
            fontChooser.setPaletteColors(standardColors);
    }


}
