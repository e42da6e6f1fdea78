/*
 * Stand-in for the maker's locale settings (com.tf.common.i18n): the locale of the user
 * interface.
 */
package com.tf.common.i18n;

import java.util.Locale;

public class LocaleManager {

    private LocaleManager() {
    }

    public static Locale getCurrentLocale() {
        return Locale.getDefault();
    }
}
