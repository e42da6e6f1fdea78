/*
 * Stand-in for the maker's shared path helpers (com.tf.common.util): remote paths (URLs) and
 * whether a local file exists.
 */
package com.tf.common.util;

import java.io.File;

public class PathUtil {

    /**
     * Whether the path is a URL such as "http://host/book.html" rather than a local file.
     */
    public static boolean isRemote(String path) {
        return path.matches("[A-Za-z][A-Za-z0-9+.-]+://.*");
    }

    public static boolean exists(String path) {
        return new File(path).exists();
    }
}
