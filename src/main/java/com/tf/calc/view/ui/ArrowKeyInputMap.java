/*
 * Binds the arrow and delete keys to action names in one shared InputMap, filled once from a table
 * of keystroke text and action name pairs.
 */
package com.tf.calc.view.ui;

import javax.swing.InputMap;
import javax.swing.KeyStroke;

/**
 * This class provides an InputMap for the arrow keys and the delete key.
 */
public class ArrowKeyInputMap extends InputMap{
	private static String[][]actionTable = {
		{"UP", "UpAction"},
		{"DOWN", "DownAction"},
		{"LEFT", "LeftAction"},
		{"RIGHT", "RightAction"},
		{"DELETE", "DeleteAction"},
	};
	
	private static ArrowKeyInputMap instance = null;
	
	public static InputMap getInstance() {
		if (instance == null) {
			instance = new ArrowKeyInputMap();
		}
		return instance;
	}
	
	private ArrowKeyInputMap() {
		for (int i=0 ; i < actionTable.length ; i++) {
			// KeyStroke.getKeyStroke(String) parses names such as "UP" into plain keystrokes with
			// no modifiers.
			put(KeyStroke.getKeyStroke(actionTable[i][0]), actionTable[i][1]);
		}
	}
}
