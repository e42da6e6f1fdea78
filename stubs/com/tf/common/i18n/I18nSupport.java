/*
 * Stand-in for the maker's internationalization library (com.tf.common.i18n): the encoding of
 * text that names none, which is the platform's.
 */
package com.tf.common.i18n;

import java.nio.charset.Charset;

public class I18nSupport {

    public static String getDefaultEncoding() {
        return Charset.defaultCharset().name();
    }
}
