package com.tf.calc.doc.util;

import com.tf.calc.doc.Workbook;
import com.tf.cvcalc.doc.NameEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists the defined names of a book.
 */
public class NameListUtil {

    private NameListUtil() {
    }

    /**
     * Returns the names defined in the book, as strings in alphabetical order, ignoring case.
     */
    public static List getNameList(Workbook book) {
        NameEntry[] names = book.getNames();
        List list = new ArrayList();
        for (int i = 0; i < names.length; i++) {
            list.add(names[i].getName());
        }
        Collections.sort(list, String.CASE_INSENSITIVE_ORDER);
        return list;
    }
}
