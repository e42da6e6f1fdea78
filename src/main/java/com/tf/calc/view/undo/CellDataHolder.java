package com.tf.calc.view.undo;

/**
 * An edit whose undo and redo run as a task that refreshes the undo state itself when done.
 */
interface CellDataHolder {
}
