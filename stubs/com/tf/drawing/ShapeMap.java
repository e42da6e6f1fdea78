/*
 * Stand-in for the maker's drawing library (com.tf.drawing): the views of shapes, by shape.
 */
package com.tf.drawing;

import java.util.HashMap;
import java.util.Map;

public class ShapeMap {

    /** The entry of one shape: its view. */
    public static class Entry {

        private final Object view;

        public Entry(Object view) {
            this.view = view;
        }

        public Object getView() {
            return view;
        }
    }

    private final Map<IShape, Entry> entries = new HashMap<>();

    public void put(IShape shape, Object view) {
        entries.put(shape, new Entry(view));
    }

    public Entry get(IShape shape) {
        return entries.get(shape);
    }
}
