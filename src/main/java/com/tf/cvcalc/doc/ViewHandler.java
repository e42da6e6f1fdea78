package com.tf.cvcalc.doc;

import java.util.HashMap;
import java.util.Map;

/**
 * The views of the documents of one sheet.
 */
public class ViewHandler {

    private final Map views = new HashMap();

    public Object getView(Object document) {
        return views.get(document);
    }

    public void removeView(Object document) {
        views.remove(document);
    }
}
