package com.tf.calc.view.edit;

/**
 * An edit that runs on the target its parameters name.
 */
public interface EditAction {

    void run(EditParams params);

    /**
     * Runs the edit, as {@link #run(EditParams)} does.
     */
    void execute(EditParams params);
}
