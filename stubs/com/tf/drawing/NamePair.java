/*
 * Stand-in for the maker's drawing library (com.tf.drawing): two names kept together.
 */
package com.tf.drawing;

public class NamePair {

    private final String first;
    private final String second;

    public NamePair(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
