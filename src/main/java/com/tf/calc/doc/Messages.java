package com.tf.calc.doc;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The program's messages, read from the bundle com/tf/calc/doc/messages.properties by their
 * ID_... keys. An unknown key reads as itself.
 */
public class Messages {

    private static final ResourceBundle bundle = ResourceBundle.getBundle("com.tf.calc.doc.messages");

    private Messages() {
    }

    public static String getString(String key) {
        try {
            return bundle.getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
    }

    public static String get(String key) {
        return getString(key);
    }

    public static String getMessage(String key) {
        return getString(key);
    }
}
