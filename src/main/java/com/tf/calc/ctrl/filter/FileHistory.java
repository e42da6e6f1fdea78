package com.tf.calc.ctrl.filter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * The files opened last, most recent first. They are kept in a plain settings file in the
 * user's home (".calc-recent-files"), or in the file that the system property "calc.history"
 * names: "file1" to "file9" hold the paths, and "size" how many of them the File menu shows.
 */
public class FileHistory {

    private static final int MAX = 9;

    /** The paths, most recent first; the slots past the count are empty. */
    public static String[] recentFiles = new String[MAX];

    private static int count;
    private static int historySize = MAX;

    static {
        load();
    }

    private FileHistory() {
    }

    /**
     * Returns how many recent files the File menu shows.
     */
    public static int getHistorySize() {
        return historySize;
    }

    /**
     * Returns how many recent files are kept.
     */
    public static int getFileCount() {
        return count;
    }

    /**
     * Puts the file first in the list, drops the oldest past nine, and saves the list.
     */
    public static void add(String path) {
        List list = new ArrayList();
        list.add(path);
        for (int i = 0; i < count; i++) {
            if (!recentFiles[i].equals(path)) {
                list.add(recentFiles[i]);
            }
        }
        count = Math.min(list.size(), MAX);
        for (int i = 0; i < MAX; i++) {
            recentFiles[i] = i < count ? (String) list.get(i) : "";
        }
        Properties settings = new Properties();
        settings.setProperty("size", String.valueOf(historySize));
        for (int i = 0; i < count; i++) {
            settings.setProperty("file" + (i + 1), recentFiles[i]);
        }
        try (OutputStream out = new FileOutputStream(getFile())) {
            settings.store(out, "Recent files");
        } catch (IOException e) {
            // The list stays for this session.
        }
    }

    /**
     * Reads the list from the settings file; without one the list is empty.
     */
    static void load() {
        Properties settings = new Properties();
        try (InputStream in = new FileInputStream(getFile())) {
            settings.load(in);
        } catch (IOException e) {
            // No recent files yet.
        }
        try {
            historySize = Math.max(0, Math.min(MAX, Integer.parseInt(settings.getProperty("size", String.valueOf(MAX)).trim())));
        } catch (NumberFormatException e) {
            historySize = MAX;
        }
        count = 0;
        for (int i = 0; i < MAX; i++) {
            recentFiles[i] = settings.getProperty("file" + (i + 1), "");
            if (recentFiles[i].length() > 0 && count == i) {
                count++;
            }
        }
    }

    private static File getFile() {
        String path = System.getProperty("calc.history");
        return path != null ? new File(path) : new File(System.getProperty("user.home"), ".calc-recent-files");
    }
}
