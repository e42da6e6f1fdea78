package com.tf.cvcalc.doc;

import java.util.ArrayList;

/**
 * The items being edited on a sheet, such as the selected shapes.
 */
public class EditHandle {

    private final ArrayList items = new ArrayList();

    /**
     * Returns a handle holding the same items.
     */
    public EditHandle copy() {
        EditHandle copy = new EditHandle();
        copy.items.addAll(items);
        return copy;
    }

    public void addItem(EditItem item) {
        items.add(item);
    }

    public void removeItems(ArrayList list) {
        items.removeAll(list);
    }

    public boolean contains(EditItem item) {
        return items.contains(item);
    }
}
