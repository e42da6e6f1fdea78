package com.tf.calc.view.util;

import com.tf.calc.ctrl.edit.CellEditor;
import com.tf.calc.ctrl.filter.ViewOptions;
import com.tf.calc.doc.Messages;
import com.tf.calc.doc.CalcDocument;
import com.tf.calc.doc.Workbook;
import com.tf.calc.view.DocumentView;
import com.tf.common.control.EditorControl;
import com.tf.common.util.SystemUtil;
import com.tf.cvcalc.ctrl.InputState;
import com.tf.cvcalc.doc.ChartModel;
import com.tf.cvcalc.doc.ChartShape;
import com.tf.cvcalc.doc.CellArea;
import com.tf.cvcalc.doc.DocumentManager;
import com.tf.cvcalc.doc.CellGeometry;
import com.tf.cvcalc.doc.ProtectionContext;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.doc.CellRangeSet;
import com.tf.cvcalc.doc.CellAnchor;
import com.tf.cvcalc.doc.ViewHandler;
import com.tf.cvcalc.view.MessageBox;
import com.tf.cvcalc.view.SheetView;
import com.tf.cvcalc.view.TextShape;
import com.tf.cvcalc.view.GridView;
import com.tf.cvcalc.view.ui.EditorControlImpl;
import com.tf.calc.view.ui.FormulaEditor;
import com.tf.cvcalc.view.ui.TextEditor;
import com.tf.cvcalc.view.ui.text.TextShapeList;
import com.tf.cvcalc.view.ui.EditorHost;
import com.tf.drawing.IShapeList;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeMap;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;

public class CalcViewHelper {

    /**
     * Checks whether all cell areas allow input.
     */
    public static boolean checkAllInputAllowed(ProtectionContext pc, CellArea[] areas) {
        // Stops at the first refused area, so at most one message is shown; an empty array returns
        // true.
        for (int i = 0; i < areas.length; i++) {
            if (!checkInputAllowed(pc, areas[i]))
                return false;
        }

        return true;
    }

    /**
     * Checks whether the source cell allows input.
     * 
     * @param pc
     *            the protection context
     * @param sourceArea
     *            the source area to check the protection
     * @return the protection state
     */
    public static boolean checkInputAllowed(ProtectionContext pc, CellArea sourceArea) {
        // Input is refused only when the input mode is locked and the area is protected.
        if (InputState.mode.isLocked() && pc.getProtection().isProtected(sourceArea)) {
            showLocalizedMessage("ID_MSG_NOT_INPUT_THE_CELL", JOptionPane.WARNING_MESSAGE);
            return false;
        }

        return true;
    }

    /**
     * Whether the area lies inside the bounds, such as a sheet's.
     */
    public static boolean isRangeValid(CellArea bounds, CellArea area) {
        return bounds.contains(area);
    }

    /**
     * Shows the sheet at the index of the book; false when the book has no such sheet or it is
     * hidden.
     */
    public static boolean selectSheet(Workbook book, int sheetIndex) {
        if (sheetIndex < 0 || sheetIndex >= book.getSheetCount() || book.getSheet(sheetIndex).isHidden()) {
            return false;
        }
        book.setActiveSheet(sheetIndex);
        return true;
    }

    public static void showLocalizedMessage(String key, int messageType) {
        MessageBox.showMessage(Messages.getMessage(key), messageType);
    }

    public static void showMessage(String msg, int messageType) {
        MessageBox.showMessage(msg, messageType);
    }

    public static int getMessageValue(String key, int messageType) {
        return MessageBox.showWithResult(Messages.getMessage(key), messageType);
    }

    public static int getMessageValueAt(String key, int messageType, int defaultValue) {
        return MessageBox.showWithOptions(Messages.getMessage(key), messageType, defaultValue);
    }

    public static JMenuItem findMenuItem(JMenuBar menubar, Action action) {
        int menuCount = menubar.getMenuCount();
        // Returns the first match in menu order, or null if no menu holds the action.
        for (int i = 0; i < menuCount; ++i) {
            JMenuItem destinationItem = MessageBox.findItem(menubar.getMenu(i), action);
            if (destinationItem != null) {
                return destinationItem;
            }
        }
        return null;
    }

    /**
     * Create the editors.
     */
    public static final FormulaEditor createFormulaEditor(EditorHost host) {
        Object editor = null;
        // A null host uses the no-argument constructor.
        if (host == null) {
            editor = new FormulaEditor();
        } else {
            editor = new FormulaEditor(host);
        }

        return (FormulaEditor) editor;
    }


    public static final TextEditor createTextView(EditorHost host) {
        return new TextEditor(host);
    }


    public static final EditorControl createEditorControl(EditorHost host) {
        return new EditorControlImpl(host);
    }

    /**
     * Checks whether the event source wants to extend the current selection.
     * 
     * @param ke
     *            the key event
     * @return true if the current shape selection is extended by this user input
     */
    public static final boolean isSelectionModifierDown(KeyEvent ke) {
        // On mac, "option" key should be used to make successive selection of objects
        if (SystemUtil.isMacOS()) {
            // True for any key pressed while the modifier is held, the modifier itself included.
            return ke.isAltDown();
        } else {
            return ke.isControlDown();
        }
    }

    public static boolean isDocumentPropertyName(String propertyName) {
        // Matching is by reference identity, so only the same interned instances as these literals
        // return true; an equal string built at runtime returns false.
        if (propertyName == "cellData"
                || propertyName == "sheetName"
                || propertyName == "protectionPermission"
                || propertyName == "sizeChanged"
                || propertyName == "insertDelete"
                || propertyName == "shapeBounds"
                || propertyName == "miscModified")
            return true;
        return false;
    }

    /**
     * Collects the values which is a String of TextShape
     * 
     * @param shapeList
     *            the shape list
     * @param shapeMap
     *            the map
     * @return the collected values
     */
    public static TextShapeList collectShapeValues(IShapeList shapeList, ShapeMap shapeMap) {
        TextShapeList list = new TextShapeList();

        int count = shapeList.getShapeCount();
        for (int i = 0; i < count; i++) {
            IShape shape = shapeList.getShape(i);
            // Every shape in the list must have an entry in the map, and each view must be a
            // TextShape or null. Shapes without a view are skipped.
            TextShape textShape = (TextShape) shapeMap.get(shape).getView();
            if (textShape != null) {
                list.add(textShape.getText());
            }
        }
        return list;
    }

    /**
     * Ensures the cell is not hidden by a header. If hidden, this method scroll to show the cell.
     * 
     * @param view
     *            the sheet view
     * @param sheet
     *            the sheet
     * @param lastSelection
     *            the previous selection, may be null
     * @param selection
     *            the current selection
     */
    public static void ensureCellVisible(SheetView view, Sheet sheet, CellRangeSet lastSelection, CellRangeSet selection) {
        // if the sheet view does not show current sheet, try to show the cell area
        boolean sheetChanged = view.getSheet() != sheet;
        selection = selection != null ? selection : lastSelection;

        // Runs before getVisibleArea is read, so the area checked comes from this sheet's view
        // info.
        view.getViewState().update(sheet.getViewInfo());
        // calculate the active cell
        int activeRow = selection.getActiveCell().getRowIndex();
        int activeCol = selection.getActiveCell().getColumnIndex();

        // if the active cell is hidden, scroll to make the active cell visible
        CellArea sourceArea = view.getVisibleArea();
        if (!sourceArea.contains(activeRow, activeCol)) {
            if (!sourceArea.containsRow(activeRow)) {
                // After a sheet switch the previous selection is ignored and the view scrolls
                // straight to the active cell.
                if (sheetChanged)
                    view.scrollToRow(activeRow);
                else if (lastSelection == null)
                    view.scrollToRow(activeRow);
                else
                    view.scrollToRow(Math.min(activeRow, lastSelection.getActiveCell().getRowIndex()));
            }

            if (!sourceArea.containsColumn(activeCol)) {
                if (sheetChanged)
                    view.scrollToColumn(activeCol);
                else if (lastSelection == null)
                    view.scrollToColumn(activeCol);
                else
                    view.scrollToColumn(Math.min(activeCol, lastSelection.getActiveCell().getColumnIndex()));
            }

        }
    }

    /**
     * Shows the sheet of a change with the selection it had, and shows its active cell.
     */
    public static void refreshView(com.tf.calc.view.CalcView view, CalcDocument document, CellRangeSet changed,
            CellRangeSet selection) {
        if (document.getBook().getActiveSheet() != document) {
            document.getBook().setActiveSheet(document.getIndex());
        }
        view.setSelection(new CellRangeSet(selection));
        ensureCellVisible(view, document, null, selection);
        view.repaint();
    }

    /**
     * Sets a read only text with the calc proper text.
     * 
     * @param textarea
     *            the text area
     * @param text
     *            the text
     */
    public static void initReadOnlyText(JTextArea textarea, String text) {
        textarea.setText(text);
        textarea.setOpaque(false);
        textarea.setEditable(false);
        // Disabling blocks selection and editing. The disabled text colour is set to black so the
        // text does not appear greyed.
        textarea.setEnabled(false);
        textarea.setDisabledTextColor(Color.BLACK);
    }

    /**
     * Filters the chart shapes from the shape list.
     * 
     * @param shapeList
     *            the shape list
     * @return null if the list is empty, the filtered chart shapes otherwise
     */
    public static ChartShape[] filterChartShapes(IShapeList shapeList) {
        int length = shapeList.getShapeCount();
        // An empty list gives null, but a non-empty list with no chart gives an empty array.
        if (length <= 0) {
            return null;
        }

        ArrayList list = new ArrayList();
        for (int i = 0; i < length; i++) {
            IShape shape = shapeList.getShape(i);
            // A shape counts only if it is a ChartShape and its model is a ChartModel.
            if (shape instanceof ChartShape && ((ChartShape) shape).getModel() instanceof ChartModel) {
                list.add(shape);
            }
        }

        ChartShape[] cShapes = new ChartShape[list.size()];
        for (int i = 0; i < cShapes.length; i++) {
            cShapes[i] = (ChartShape) list.get(i);
        }

        return cShapes;
    }

    /**
     * Filters the path file name.
     * 
     * @param path
     *            the path file name
     * @return true if the Path name has no parent directory info, false otherwise
     */
    public static boolean isPathWithoutDirectory(String path) {
        // Backslash and slash both count as separators, so "dir\a.xls" gives false and "a.xls"
        // gives true.
        path = path.replace('\\', '/');
        int index = path.indexOf('/');
        return index < 0;
    }

    /**
     * Gets the string array, in this application the row represents the collection of cell data, of input
     * editors.
     * 
     * <p>
     * The row number is started from 1, not from 0. If the row is specifed as 1, the returned value is the
     * first row, the row 0 of realtive editors.
     * </p>
     * 
     * @param ced
     *            the source input editor
     * @param row
     *            the rown number, started from 1
     * @return the text, null if the row is 0 or less
     */
    public static final String[] getRowValues(CellEditor ced, int row) {
        if (row <= 0) {
            return null;
        }

        if (ced == null) {
            return null;
        }

        String[][] data = ced.getCellData();

        if (data.length < row) {
            return null;
        }

        // Row 1 maps to index 0; with 3 rows of data, row 3 returns data[2] and row 4 returns
        // null.
        return data[row - 1];
    }

    /**
     * Breaks the link between the document and the view.
     * 
     * @param document
     *            the document which will be detached from its view
     */

    public static void detachFromDocument(CalcDocument document) {
        Sheet sheet = document.getSheet();
        ViewHandler handler = DocumentManager.getInstance().getHandler(sheet.getId());
        DocumentView view = (DocumentView) handler.getView(document);
        // The view is removed only when the handler has one registered for this document.
        if (view != null) {
            handler.removeView(document);
        }
    }

    /**
     * Positions shapes in the specified cell area.
     */
    public static void positionShapesOnCell(GridView gridView, Sheet sheet, CellArea destinationArea) {
        for (Iterator itor = sheet.getAnchorTable().iterator(destinationArea); itor.hasNext();) {
            CellAnchor anchor = (CellAnchor) itor.next();
            int row = anchor.getRow();
            int column = anchor.getColumn();
            CellArea merge = sheet.getMergeTable().findMerge(row, column);
            if (merge != null)
                column = merge.getLastColumn();
            IShape shape = anchor.getShape(sheet.getShapes());

            // get the frame of the shape in the document coordinates, and
            // convert to local view coordinates
            Rectangle frame = gridView.toRectangle(gridView.getShapeFrame(shape));

            // get the next corner of the cell
            int nextXOnCellTopRight = CellGeometry.columnX(gridView.getOriginX(), column + 1, 0, sheet, sheet
                    .getZoom());
            // The x of column + 1 is the right edge of the target column, and the y of the row
            // itself is the row's top edge.
            int nextYOnCellTopRight = CellGeometry.rowY(gridView.getOriginY(), row, 0, sheet, sheet.getZoom());

            // Places the shape 15 units right of the cell's right edge and 12 units above its top,
            // both scaled by zoom; at zoom 2 the offsets are 30 and 24.
            frame.setLocation((int) (nextXOnCellTopRight + 15 * sheet.getZoom()),
                    (int) (nextYOnCellTopRight - 12 * sheet.getZoom()));

            // update the bounds of shapes
            shape.setBounds(gridView.toDocRect(null, gridView.toLocalRect(frame)));
        }
    }

    /**
     * Positions shapes in the specified cell areas.
     * 
     * @param destinationAreas
     *            the areas
     */
    public static void positionShapesOnCells(GridView gridView, Sheet destinationSheet,
            CellArea[] destinationAreas) {
        // An empty array leaves all shapes untouched.
        for (int i = 0; i < destinationAreas.length; i++) {
            positionShapesOnCell(gridView, destinationSheet, destinationAreas[i]);
        }
    }

    public static void updateToolbarVisibility(Container editor) {
        boolean standard = ViewOptions.isStandardVisible();
        boolean formatting = ViewOptions.isFormattingVisible();
        boolean formulabar = ViewOptions.isFormulaBarVisible();
        boolean statusbar = ViewOptions.isStatusBarVisible();
        boolean drawing = ViewOptions.isDrawingVisible();

        // full screen mode has a special visibility rule
        if (ViewOptions.isFullScreen()) {
            standard = ViewOptions.getFullScreenStandard();
            formatting = ViewOptions.getFullScreenFormatting();
            formulabar = ViewOptions.getFullScreenFormulaBar();
            statusbar = ViewOptions.getFullScreenStatusBar();
            drawing = ViewOptions.getFullScreenDrawing();
            AbstractButton button = (AbstractButton) MessageBox.findComponent(editor,
                    "FullScreen");
            button.setSelected(true);
        }
        // Each named component must exist under the editor, because the lookup result is used
        // directly.
        Component component = MessageBox.findComponent(editor, "Standard");
        component.setVisible(standard);
        component = MessageBox.findComponent(editor, "Formatting");
        component.setVisible(formatting);
        component = MessageBox.findComponent(editor, "FormulaBar");
        component.setVisible(formulabar);
        component = MessageBox.findComponent(editor, "StatusBar");
        component.setVisible(statusbar);
        component = MessageBox.findComponent(editor, "Drawing");
        component.setVisible(drawing);
        // update the Menu items.
        AbstractButton button = (AbstractButton) MessageBox.findComponent(editor,
                "StandardMenuItem");
        button.setSelected(standard);
        button = (AbstractButton) MessageBox.findComponent(editor, "FormatMenuItem");
        button.setSelected(formatting);
        button = (AbstractButton) MessageBox.findComponent(editor, "FormulaMenuItem");
        button.setSelected(formulabar);
        button = (AbstractButton) MessageBox
                .findComponent(editor, "DrawingMenuItem");
        button.setSelected(drawing);
        button = (AbstractButton) MessageBox.findComponent(editor,
                "StatusMenuItem");
        button.setSelected(statusbar);
    }

    /**
     * Returns a menu item of the action.
     */
    public static com.tf.common.control.BaseMenuItem createMenuItem(javax.swing.Action action) {
        return new com.tf.common.control.BaseMenuItem(action);
    }

    /**
     * Returns a menu item of the action that shows a check mark when selected.
     */
    public static com.tf.common.control.CheckMenuItem createCheckBoxMenuItem(javax.swing.Action action) {
        return new com.tf.common.control.CheckMenuItem(action);
    }
}
