/*
 * Stand-in for the maker's application-host interface (com.tf.com): the host program that
 * embeds the spreadsheet. This program runs on its own, so nothing implements it.
 */
package com.tf.com;

public interface IMain {
}
