/*
 * Builds one shared Swing ActionMap when the class loads, keyed by the command names the shortcut
 * table uses, with each value a singleton action. Names in the list of missing commands get an
 * UnavailableAction that carries a menu label. Last, the actions that change cells or outlines are
 * each passed to the single NotProtectedCondition instance.
 */
package com.tf.calc.view;

import com.tf.calc.view.action.BoldAction;
import com.tf.calc.view.action.CalculationNowAction;
import com.tf.calc.view.action.ExitAction;
import com.tf.calc.view.action.GoToAction;
import com.tf.calc.view.action.CopyAction;
import com.tf.calc.view.action.CutAction;
import com.tf.calc.view.action.InsertCopiedCellsAction;
import com.tf.calc.view.action.GroupAction;
import com.tf.calc.view.action.InsertCellsAction;
import com.tf.calc.view.action.InsertColumnAction;
import com.tf.calc.view.action.InsertRowAction;
import com.tf.calc.view.action.ItalicAction;
import com.tf.calc.view.action.NewAction;
import com.tf.calc.view.action.OpenAction;
import com.tf.calc.view.action.PasteAction;
import com.tf.calc.view.action.RedoAction;
import com.tf.calc.view.action.UnavailableAction;
import com.tf.calc.view.action.UnderlineAction;
import com.tf.calc.view.action.UngroupAction;
import com.tf.calc.view.action.UndoAction;
import com.tf.calc.view.ui.NotProtectedCondition;

import javax.swing.ActionMap;

/**
 * The application's commands by name, as the shortcut table names them.
 */
public class CalcActions {

    /**
     * Public, static and filled only by the initializer below, so lookups by name see the same
     * action objects everywhere; a key renamed here no longer matches the name callers look up.
     */
    public static final ActionMap actionMap = new ActionMap();

    static {
        actionMap.put("new", NewAction.INSTANCE);
        actionMap.put("file/exit", ExitAction.INSTANCE);
        actionMap.put("edit/undo", UndoAction.INSTANCE);
        actionMap.put("edit/redo", RedoAction.INSTANCE);
        actionMap.put("edit/cut", CutAction.INSTANCE);
        actionMap.put("edit/copy", CopyAction.INSTANCE);
        actionMap.put("edit/paste", PasteAction.INSTANCE);
        actionMap.put("insert/copied cells", InsertCopiedCellsAction.INSTANCE);
        actionMap.put("data/filter/group and outline/group", GroupAction.INSTANCE);
        actionMap.put("data/filter/group and outline/ungroup", UngroupAction.INSTANCE);
        actionMap.put("file/open", OpenAction.INSTANCE);
        actionMap.put("edit/go to", GoToAction.INSTANCE);
        actionMap.put("insert/cells", InsertCellsAction.INSTANCE);
        actionMap.put("BoldAction", BoldAction.INSTANCE);
        actionMap.put("ItalicAction", ItalicAction.INSTANCE);
        actionMap.put("UnderlineAction", UnderlineAction.INSTANCE);
        actionMap.put("CalculationNowAction", CalculationNowAction.INSTANCE);
        // Commands that this program does not have stay disabled.
        String[][] unavailable = { { "file/save", "Save" }, { "file/save as", "Save As..." },
                { "file/print", "Print..." },
                { "edit/find", "Find..." }, { "edit/replace", "Replace..." }, { "insert/worksheet", "Worksheet" },
                { "InsertHyperLink", "Hyperlink..." }, { "format/cells", "Cells..." },
                { "tools/spelling", "Spelling..." }, { "HelpAction", "Help" } };
        // Each pair holds the map key at index 0 and the label handed to UnavailableAction at
        // index 1.
        for (int i = 0; i < unavailable.length; i++) {
            // A placeholder goes in only where no action is registered under that key, so a real
            // action put above under the same name is never replaced; none of the ten keys in the
            // list is put above.
            if (actionMap.get(unavailable[i][0]) == null) {
                actionMap.put(unavailable[i][0], new UnavailableAction(unavailable[i][1]));
            }
        }
        // Binding runs after every put. InsertRowAction and InsertColumnAction are bound here even
        // though neither has a key in this map.
        NotProtectedCondition.INSTANCE.bind(GroupAction.INSTANCE);
        NotProtectedCondition.INSTANCE.bind(UngroupAction.INSTANCE);
        NotProtectedCondition.INSTANCE.bind(CutAction.INSTANCE);
        NotProtectedCondition.INSTANCE.bind(PasteAction.INSTANCE);
        NotProtectedCondition.INSTANCE.bind(InsertCopiedCellsAction.INSTANCE);
        NotProtectedCondition.INSTANCE.bind(InsertRowAction.INSTANCE);
        NotProtectedCondition.INSTANCE.bind(InsertColumnAction.INSTANCE);
    }

    private CalcActions() {
    }
}
