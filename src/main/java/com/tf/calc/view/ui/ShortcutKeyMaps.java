/*
 * Builds a map from keystrokes to action-name strings for the application's keyboard shortcuts,
 * choosing one of two tables by the current look-and-feel ID. The Aqua table uses the Meta
 * modifier where the default table uses Ctrl, Alt or Shift. Each call builds a new HashMap, so a
 * caller may change the result without affecting later calls.
 */
package com.tf.calc.view.ui;

import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.KeyStroke;
import javax.swing.UIManager;

public class ShortcutKeyMaps  {
	private ShortcutKeyMaps () {
	}

	public static Map getKeyBindings() {
		// The match against "Aqua" is exact and case-sensitive; any other ID gets the default
		// table.
		String laf = UIManager.getLookAndFeel().getID();
		Map map = null;

		if (laf.equals("Aqua")) {			
			map = createAquaKeyMap();
		} else {	
			map = createDefaultKeyMap();
		}
		return map;
	}	

	private static final Map createDefaultKeyMap() {
		// Every keystroke in this table is distinct, so none of the 26 puts replaces an earlier
		// one.
		Map map = new HashMap();
		// Keys pair a virtual key code with extended *_DOWN_MASK modifiers; a mask of 0 means the
		// key alone, as for F7, F1 and F9.
		map.put(KeyStroke.getKeyStroke(KeyEvent.VK_N, KeyEvent.CTRL_DOWN_MASK),       "new");
		map.put(KeyStroke.getKeyStroke(KeyEvent.VK_O, KeyEvent.CTRL_DOWN_MASK),       "file/open");
		map.put(KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyEvent.CTRL_DOWN_MASK),       "file/save");
		map.put(KeyStroke.getKeyStroke(KeyEvent.VK_F2, KeyEvent.ALT_DOWN_MASK),       "file/save as");
		map.put(KeyStroke.getKeyStroke(KeyEvent.VK_P, KeyEvent.CTRL_DOWN_MASK),       "file/print");
		map.put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, KeyEvent.ALT_DOWN_MASK),       "file/exit");
		map.put(KeyStroke.getKeyStroke(KeyEvent.VK_F, KeyEvent.CTRL_DOWN_MASK),       "edit/find");
		map.put(KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyEvent.CTRL_DOWN_MASK),       "edit/copy");
		map.put(KeyStroke.getKeyStroke(KeyEvent.VK_X, KeyEvent.CTRL_DOWN_MASK),       "edit/cut");
		map.put(KeyStroke.getKeyStroke(KeyEvent.VK_V, KeyEvent.CTRL_DOWN_MASK),       "edit/paste");
		map.put(KeyStroke.getKeyStroke(KeyEvent.VK_Z, KeyEvent.CTRL_DOWN_MASK),       "edit/undo");
		map.put(KeyStroke.getKeyStroke(KeyEvent.VK_Y, KeyEvent.CTRL_DOWN_MASK),       "edit/redo");
		map.put(KeyStroke.getKeyStroke(KeyEvent.VK_H, KeyEvent.CTRL_DOWN_MASK),       "edit/replace");
		map.put(KeyStroke.getKeyStroke(KeyEvent.VK_G, KeyEvent.CTRL_DOWN_MASK),       "edit/go to");
		map.put(KeyStroke.getKeyStroke(KeyEvent.VK_F11, KeyEvent.SHIFT_DOWN_MASK),    "insert/worksheet");
		// The key code stays VK_EQUALS with Shift held, because a pressed KeyStroke matches on key
		// code and modifiers, not on the shifted character.
		map.put(KeyStroke.getKeyStroke(KeyEvent.VK_EQUALS, KeyEvent.CTRL_DOWN_MASK | KeyEvent.SHIFT_DOWN_MASK),       "insert/cells");
		map.put(KeyStroke.getKeyStroke(KeyEvent.VK_K, KeyEvent.CTRL_DOWN_MASK),       "InsertHyperLink");
		map.put(KeyStroke.getKeyStroke(KeyEvent.VK_1, KeyEvent.CTRL_DOWN_MASK),       "format/cells");
		map.put(KeyStroke.getKeyStroke(KeyEvent.VK_F7, 0),                            "tools/spelling");
		// The Alt+Shift right and left arrow bindings for group and ungroup exist only in this
		// default table.
		map.put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, KeyEvent.ALT_DOWN_MASK | KeyEvent.SHIFT_DOWN_MASK), 
				"data/filter/group and outline/group");
		map.put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, KeyEvent.ALT_DOWN_MASK | KeyEvent.SHIFT_DOWN_MASK), 
				"data/filter/group and outline/ungroup");
		map.put(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0),                            "HelpAction");
		map.put(KeyStroke.getKeyStroke(KeyEvent.VK_B, KeyEvent.CTRL_DOWN_MASK),       "BoldAction");
		map.put(KeyStroke.getKeyStroke(KeyEvent.VK_I, KeyEvent.CTRL_DOWN_MASK),       "ItalicAction");
		map.put(KeyStroke.getKeyStroke(KeyEvent.VK_U, KeyEvent.CTRL_DOWN_MASK),       "UnderlineAction");
		// The Aqua table binds this same action to Meta plus the equals key instead of F9.
		map.put(KeyStroke.getKeyStroke(KeyEvent.VK_F9 , 0),                           "CalculationNowAction");

		return map;
	}
	
	/**
	 * Holds the default table's action names except insert/cells, group and ungroup, so under Aqua
	 * those three have no keystroke here.
	 */
	private static final Map createAquaKeyMap() {
		Map map = new HashMap();
		// META_DOWN_MASK is the Command key on Mac keyboards.
		map.put(KeyStroke.getKeyStroke(KeyEvent.VK_N, KeyEvent.META_DOWN_MASK),       "new");
		map.put(KeyStroke.getKeyStroke(KeyEvent.VK_O, KeyEvent.META_DOWN_MASK),       "file/open");
		map.put(KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyEvent.META_DOWN_MASK),       "file/save");
		// F2, F4 and F11 take Meta here, where the default table uses Alt, Alt and Shift.
		map.put(KeyStroke.getKeyStroke(KeyEvent.VK_F2, KeyEvent.META_DOWN_MASK),      "file/save as");
		map.put(KeyStroke.getKeyStroke(KeyEvent.VK_P, KeyEvent.META_DOWN_MASK),       "file/print");
		map.put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, KeyEvent.META_DOWN_MASK),      "file/exit");
		map.put(KeyStroke.getKeyStroke(KeyEvent.VK_F, KeyEvent.META_DOWN_MASK),       "edit/find");
		map.put(KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyEvent.META_DOWN_MASK),	      "edit/copy");
		map.put(KeyStroke.getKeyStroke(KeyEvent.VK_X, KeyEvent.META_DOWN_MASK), 	  "edit/cut");
		map.put(KeyStroke.getKeyStroke(KeyEvent.VK_V, KeyEvent.META_DOWN_MASK),	      "edit/paste");
		map.put(KeyStroke.getKeyStroke(KeyEvent.VK_Z, KeyEvent.META_DOWN_MASK),	      "edit/undo");
		map.put(KeyStroke.getKeyStroke(KeyEvent.VK_Y, KeyEvent.META_DOWN_MASK),	      "edit/redo");
		map.put(KeyStroke.getKeyStroke(KeyEvent.VK_H, KeyEvent.META_DOWN_MASK),	      "edit/replace");
		map.put(KeyStroke.getKeyStroke(KeyEvent.VK_G, KeyEvent.META_DOWN_MASK),       "edit/go to");
		map.put(KeyStroke.getKeyStroke(KeyEvent.VK_F11, KeyEvent.META_DOWN_MASK),	  "insert/worksheet");
		map.put(KeyStroke.getKeyStroke(KeyEvent.VK_K, KeyEvent.META_DOWN_MASK),       "InsertHyperLink");
		map.put(KeyStroke.getKeyStroke(KeyEvent.VK_1, KeyEvent.META_DOWN_MASK),	      "format/cells");
		// F7 and F1 have no modifier in either table.
		map.put(KeyStroke.getKeyStroke(KeyEvent.VK_F7, 0), 							  "tools/spelling");
		map.put(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0),							  "HelpAction");
		map.put(KeyStroke.getKeyStroke(KeyEvent.VK_B, KeyEvent.META_DOWN_MASK),	      "BoldAction");
		map.put(KeyStroke.getKeyStroke(KeyEvent.VK_I, KeyEvent.META_DOWN_MASK),		  "ItalicAction");
		map.put(KeyStroke.getKeyStroke(KeyEvent.VK_U, KeyEvent.META_DOWN_MASK),		  "UnderlineAction");
		map.put(KeyStroke.getKeyStroke(KeyEvent.VK_EQUALS, KeyEvent.META_DOWN_MASK), "CalculationNowAction");
		return map;
	}


}
