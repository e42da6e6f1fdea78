/*
 * Checks FileHistory's static list: re-adding a path moves it to the front, and after load only
 * the nine newest remain.
 */
package com.tf.calc.ctrl.filter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class FileHistoryTest {

    @Test
    void aFileOpenedAgainMovesFirstAndNineAreKeptAcrossARestart() {
        for (int i = 0; i < 10; i++) {
            FileHistory.add("/books/b" + i + ".html");
        }
        FileHistory.add("/books/b3.html");
        // load reads the history back as a restart would; b0, the oldest, is dropped.
        FileHistory.load();
        assertEquals(9, FileHistory.getFileCount());
        assertEquals("/books/b3.html", FileHistory.recentFiles[0]);
        assertEquals("/books/b9.html", FileHistory.recentFiles[1]);
        assertEquals("/books/b2.html", FileHistory.recentFiles[7]);
        assertEquals("/books/b1.html", FileHistory.recentFiles[8]);
    }
}
