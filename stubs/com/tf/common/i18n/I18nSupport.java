/*
 * Stand-in for the maker's internationalization library (com.tf.common.i18n): the encoding of
 * text that names none, which is the platform's.
 */
package com.tf.common.i18n;

public class I18nSupport {

    public static String getDefaultEncoding() {
        return java.nio.charset.Charset.defaultCharset().name();
    }
}
