package com.tf.calc.view;

import com.tf.calc.view.action.BoldAction;
import com.tf.calc.view.action.ExitAction;
import com.tf.calc.view.action.GroupAction;
import com.tf.calc.view.action.ItalicAction;
import com.tf.calc.view.action.NewAction;
import com.tf.calc.view.action.RedoAction;
import com.tf.calc.view.action.UnderlineAction;
import com.tf.calc.view.action.UngroupAction;
import com.tf.calc.view.action.UndoAction;

import javax.swing.ActionMap;

/**
 * The application's commands by name, as the shortcut table names them.
 */
public class CalcActions {

    public static final ActionMap actionMap = new ActionMap();

    static {
        actionMap.put("new", NewAction.INSTANCE);
        actionMap.put("file/exit", ExitAction.INSTANCE);
        actionMap.put("edit/undo", UndoAction.INSTANCE);
        actionMap.put("edit/redo", RedoAction.INSTANCE);
        actionMap.put("data/filter/group and outline/group", GroupAction.INSTANCE);
        actionMap.put("data/filter/group and outline/ungroup", UngroupAction.INSTANCE);
        actionMap.put("BoldAction", BoldAction.INSTANCE);
        actionMap.put("ItalicAction", ItalicAction.INSTANCE);
        actionMap.put("UnderlineAction", UnderlineAction.INSTANCE);
    }

    private CalcActions() {
    }
}
