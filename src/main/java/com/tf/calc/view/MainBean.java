package com.tf.calc.view;

import com.tf.calc.doc.CalcSortModel;
import com.tf.calc.doc.Workbook;
import com.tf.calc.view.action.ArrayFormulaMenuAction;
import com.tf.calc.view.action.CellRangeAction;
import com.tf.calc.view.action.EntireColumnsAction;
import com.tf.calc.view.action.EntireRowsAction;
import com.tf.calc.view.action.EntireSheetAction;
import com.tf.calc.view.action.ExitAction;
import com.tf.calc.view.action.FormulaMenuAction;
import com.tf.calc.view.action.OpenAction;
import com.tf.calc.view.action.ProtectSheetAction;
import com.tf.calc.view.action.UnprotectSheetAction;
import com.tf.calc.view.ui.AnySheetCondition;
import com.tf.calc.view.ui.CanEditCellCondition;
import com.tf.calc.view.ui.CellSelectionCondition;
import com.tf.calc.view.ui.CellSelectionQueryCondition;
import com.tf.calc.view.ui.DialogOpenCondition;
import com.tf.calc.view.ui.FormulaMenuUpdater;
import com.tf.calc.view.ui.LineStyleMenuUpdater;
import com.tf.calc.view.ui.NotProtectedCondition;
import com.tf.calc.view.ui.ProtectMenuUpdater;
import com.tf.calc.view.ui.RecentFilesMenu;
import com.tf.calc.view.ui.ShortcutPanel;
import com.tf.calc.view.ui.SingleSheetCondition;
import com.tf.calc.view.ui.WindowMenu;
import com.tf.common.control.ToggleMenuItem;
import com.tf.cvcalc.base.CalcPropertyListener;
import com.tf.cvcalc.ctrl.ControlBase;
import com.tf.calc.view.action.GroupAction;
import com.tf.calc.view.action.NewAction;
import com.tf.calc.view.action.SubtotalAverageAction;
import com.tf.calc.view.action.SubtotalCountAction;
import com.tf.calc.view.action.SubtotalCountaAction;
import com.tf.calc.view.action.SubtotalMaxAction;
import com.tf.calc.view.action.SubtotalMinAction;
import com.tf.calc.view.action.SubtotalNoneAction;
import com.tf.calc.view.action.SubtotalSumAction;
import com.tf.calc.view.ui.SortAction;
import com.tf.calc.view.ui.NameBox;
import com.tf.calc.view.ui.SubtotalStatusPanel;
import com.tf.calc.view.action.RedoAction;
import com.tf.calc.view.action.UndoAction;
import com.tf.calc.view.action.UngroupAction;
import com.tf.calc.view.ui.RedoState;
import com.tf.calc.view.ui.UndoState;
import com.tf.cvcalc.doc.DocumentManager;
import com.tf.calc.view.ui.DrawingFormatBar;
import com.tf.calc.view.ui.FormattingToolBar;
import com.tf.cvcalc.view.BookDocument;
import com.tf.cvcalc.view.CalcApplication;
import com.tf.cvcalc.view.ui.CalcMenuBar;
import com.tf.calc.view.undo.CompoundEditPoster;
import com.tf.calc.view.undo.ObjectStateUndoableEdit;
import com.tf.cvcalc.doc.ObjectState;
import com.tf.cvcalc.doc.Sheet;
import com.tf.drawing.DrawingModel;
import com.tf.drawing.DrawingView;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.Arrays;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * The spreadsheet application bean of one book window: the menu bar, the toolbars, the formula
 * bar row, the book view and the status bar. {@link #main(String[])} starts the program.
 */
public class MainBean implements DrawingView {

    /** The menus of the menu bar, in the order they appear. */
    private static final String[] MENUS = { "File", "Edit", "View", "Insert", "Format", "Tools", "Data", "Window",
            "Help" };

    private final Workbook book;
    private final ApplicationFrame frame;
    private final CalcBookView bookView;
    private final JMenuBar menuBar = new JMenuBar();
    private final JPanel toolBars = new JPanel();
    private final JPanel formulaBar = new JPanel(new BorderLayout());
    private final JPanel statusBar = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 1));
    private final Document textDocument = new PlainDocument();
    private EditorAnchor editorAnchor;
    private NameBox nameBox;
    private final CompoundEditPoster editPoster = new CompoundEditPoster(this);

    /**
     * Builds the window of the book and shows it.
     */
    public MainBean(Workbook book) {
        this.book = book;
        frame = new ApplicationFrame(this);
        bookView = new CalcBookView(frame, book);
        frame.setTitle(book.getName());

        CalcMenuBar file = getMenu("File");
        file.add(NewAction.INSTANCE);
        file.addSeparator();
        file.add(ExitAction.INSTANCE);
        CalcMenuBar edit = getMenu("Edit");
        edit.add(UndoAction.INSTANCE);
        edit.add(RedoAction.INSTANCE);
        frame.addListener(e -> {
            if (e.getPropertyName() == "undoStackModified" || e.getPropertyName() == "activeBook") {
                UndoState.instance.update();
                RedoState.instance.update();
            }
            if (e.getPropertyName() == "undoStackModified") {
                // An edit may have put a selection back on the sheet alone; show it.
                bookView.getActiveView().fireSelectionChanged();
            }
        });
        new SortAction(frame, new CalcSortModel(book)).install(getMenu("Data"));
        JMenu outline = new JMenu("Group and Outline");
        outline.add(GroupAction.INSTANCE);
        outline.add(UngroupAction.INSTANCE);
        getMenu("Data").addSeparator();
        getMenu("Data").add(outline);
        getMenu("Window");
        frame.setJMenuBar(menuBar);

        toolBars.setLayout(new BoxLayout(toolBars, BoxLayout.Y_AXIS));
        toolBars.setName("ToolBars");
        formulaBar.setName("FormulaBar");
        formulaBar.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        formulaBar.setAlignmentX(Component.LEFT_ALIGNMENT);
        toolBars.add(formulaBar);
        editorAnchor = new EditorAnchor(this);
        formulaBar.add(editorAnchor, BorderLayout.CENTER);
        installCommands();
        nameBox = new NameBox(frame);
        nameBox.setName("NameBox");
        formulaBar.add(nameBox, BorderLayout.WEST);
        frame.addListener(nameBox);
        book.addChangeListener(e -> nameBox.refresh());
        nameBox.refresh();
        addToolBar(new FormattingToolBar(this, "Formatting"));
        addToolBar(new DrawingFormatBar(this, false, "Drawing"));
        statusBar.setName("StatusBar");
        statusBar.setBorder(BorderFactory.createEtchedBorder());
        SubtotalStatusPanel subtotal = new SubtotalStatusPanel(frame);
        subtotal.setName("Subtotal");
        frame.addListener(subtotal);
        statusBar.add(subtotal);
        JPopupMenu subtotalMenu = new JPopupMenu();
        Action[] subtotalActions = { SubtotalNoneAction.INSTANCE, SubtotalAverageAction.INSTANCE,
                SubtotalCountAction.INSTANCE, SubtotalCountaAction.INSTANCE, SubtotalMaxAction.INSTANCE,
                SubtotalMinAction.INSTANCE, SubtotalSumAction.INSTANCE };
        for (int i = 0; i < subtotalActions.length; i++) {
            subtotalMenu.add(subtotalActions[i]);
        }
        frame.getPopupManager().setMenu(8, subtotalMenu);

        frame.getContentPane().add(toolBars, BorderLayout.NORTH);
        frame.getContentPane().add(bookView, BorderLayout.CENTER);
        frame.getContentPane().add(statusBar, BorderLayout.SOUTH);
        frame.setSize(new Dimension(1000, 700));
        frame.setLocationByPlatform(true);
        frame.setVisible(true);
        bookView.getActiveView().requestFocusInWindow();
    }

    /**
     * Adds the toolbar above the formula bar; it hears the document's property changes.
     */
    private void addToolBar(JComponent toolBar) {
        toolBar.setAlignmentX(Component.LEFT_ALIGNMENT);
        toolBars.add(toolBar, toolBars.getComponentCount() - 1);
        frame.addListener((CalcPropertyListener) toolBar);
    }

    /**
     * Returns the shapes of the active sheet, for the drawing tools.
     */
    public DrawingModel getDrawingModel() {
        return bookView.getActiveSheet().getDrawingModel();
    }

    /**
     * Records the change of shapes of the active sheet for undo, which also shows that sheet
     * again.
     */
    public void shapesChanged(ObjectState before, ObjectState after) {
        Sheet sheet = bookView.getActiveSheet();
        editPoster.addEditCompound(new ObjectStateUndoableEdit(sheet, sheet.getDrawingModel(), before, after));
    }

    /**
     * Puts the commands of the shortcut table into the menus, with the menus that follow the
     * active sheet (recent files, formula, line style, protection, window), and makes the
     * commands follow their conditions. The shortcut panel around the formula bar's editor
     * gives the commands their shortcut keys.
     */
    private void installCommands() {
        ActionMap actions = CalcActions.actionMap;
        CalcMenuBar file = getMenu("File");
        String[] fileItems = { "file/open", "file/save", "file/save as", "file/print" };
        for (int i = 0; i < fileItems.length; i++) {
            file.insert(actions.get(fileItems[i]), i + 1);
        }
        CalcMenuBar recent = new CalcMenuBar("Recent Files");
        new RecentFilesMenu().install(recent);
        // The list is also made when File opens, so that an empty, disabled list can fill again.
        file.addMenuListener(recent.getMenuListeners()[recent.getMenuListeners().length - 1]);
        file.insert(recent, fileItems.length + 2);
        file.insertSeparator(fileItems.length + 3);
        addItems(getMenu("Edit"), new Object[] { null, "edit/cut", "edit/copy", "edit/paste", null, "edit/find",
                "edit/replace", "edit/go to", null, FormulaMenuAction.INSTANCE, ArrayFormulaMenuAction.INSTANCE });
        new FormulaMenuUpdater().install(getMenu("Edit"));
        addItems(getMenu("Insert"), new Object[] { "insert/cells", "insert/copied cells", "insert/worksheet", "InsertHyperLink" });
        CalcMenuBar lineStyle = new CalcMenuBar("Line Style");
        addItems(lineStyle, new Object[] { EntireSheetAction.INSTANCE, EntireRowsAction.INSTANCE,
                EntireColumnsAction.INSTANCE, CellRangeAction.INSTANCE });
        new LineStyleMenuUpdater().install(lineStyle);
        addItems(getMenu("Format"), new Object[] { "format/cells", lineStyle, null, "BoldAction", "ItalicAction",
                "UnderlineAction" });
        CalcMenuBar protection = new CalcMenuBar("Protection");
        protection.add(new ToggleMenuItem(ProtectSheetAction.INSTANCE));
        protection.add(UnprotectSheetAction.INSTANCE);
        new ProtectMenuUpdater().install(protection);
        addItems(getMenu("Tools"), new Object[] { "tools/spelling", protection, null, "CalculationNowAction" });
        new WindowMenu().install(getMenu("Window"));
        addItems(getMenu("Help"), new Object[] { "HelpAction" });
        ShortcutPanel shortcuts = new ShortcutPanel(editorAnchor.getEditPane(), editorAnchor);
        shortcuts.setLayout(new BorderLayout());
        shortcuts.add(editorAnchor);
        formulaBar.add(shortcuts, BorderLayout.CENTER);
        ControlBase[] conditions = { NotProtectedCondition.INSTANCE, CanEditCellCondition.INSTANCE,
                CellSelectionCondition.INSTANCE, CellSelectionQueryCondition.INSTANCE, DialogOpenCondition.INSTANCE,
                SingleSheetCondition.INSTANCE, AnySheetCondition.INSTANCE };
        frame.addListener(e -> {
            for (int i = 0; i < conditions.length; i++) {
                conditions[i].update();
            }
        });
    }

    /**
     * Adds to the menu each item: an action, the name of one in CalcActions, a submenu, or null
     * for a separator.
     */
    private static void addItems(JMenu menu, Object[] items) {
        for (int i = 0; i < items.length; i++) {
            if (items[i] == null) {
                menu.addSeparator();
            } else if (items[i] instanceof JMenu) {
                menu.add((JMenu) items[i]);
            } else {
                menu.add(items[i] instanceof String ? CalcActions.actionMap.get(items[i]) : (Action) items[i]);
            }
        }
    }

    /**
     * Starts the program: opens the files named by the arguments, recording them among the
     * recent files, or else a new book.
     */
    public static void main(String[] args) {
        SwingUtilities.invokeLater(() -> {
            for (int i = 0; i < args.length; i++) {
                OpenAction.open(args[i]);
            }
            if (CalcApplication.getInstance().getBookCount() == 0) {
                CalcApplication.getInstance().newBook();
            }
        });
    }

    public BookDocument getDocument() {
        return frame;
    }

    public ApplicationFrame getApplicationFrame() {
        return frame;
    }

    public Workbook getActiveBook() {
        return book;
    }

    public CalcBookView getBookView() {
        return bookView;
    }

    public CalcBookView getCurrentView() {
        return bookView;
    }

    /**
     * Returns the component that takes the keyboard when the sheet is used: the grid.
     */
    public Component getComponent() {
        return bookView.getActiveView();
    }

    /**
     * Returns the panel above the book view that holds the toolbars and the formula bar row.
     */
    public JPanel getToolBarPanel() {
        return toolBars;
    }

    public JPanel getFormulaBar() {
        return formulaBar;
    }

    public JPanel getStatusBar() {
        return statusBar;
    }

    /**
     * Returns the menu of the menu bar with the name, adding it in its place when it is missing.
     */
    public CalcMenuBar getMenu(String name) {
        int order = Arrays.asList(MENUS).indexOf(name);
        int index = 0;
        for (; index < menuBar.getMenuCount(); index++) {
            CalcMenuBar menu = (CalcMenuBar) menuBar.getMenu(index);
            if (menu.getName().equals(name)) {
                return menu;
            }
            if (Arrays.asList(MENUS).indexOf(menu.getName()) > order) {
                break;
            }
        }
        CalcMenuBar menu = new CalcMenuBar(name);
        menu.setName(name);
        menu.setMnemonic(name.charAt(0));
        menuBar.add(menu, index);
        menuBar.revalidate();
        return menu;
    }

    /**
     * Returns the document of the formula bar's text.
     */
    public Document getTextDocument() {
        return textDocument;
    }

    /**
     * Returns the formula bar's editing part.
     */
    public EditorAnchor getEditorAnchor() {
        return editorAnchor;
    }

    /**
     * Returns the name box at the left of the formula bar; the "go to" command focuses it.
     */
    public NameBox getNameBox() {
        return nameBox;
    }

    public DocumentManager getDocumentManager() {
        return DocumentManager.getInstance();
    }
}
