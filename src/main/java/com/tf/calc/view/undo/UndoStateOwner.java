package com.tf.calc.view.undo;

/**
 * The owner of an {@link UndoState}.
 */
interface UndoStateOwner {
}
