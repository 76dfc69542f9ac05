/*
 * Pairs a text string with an integer index.
 */
package com.quavolix.news.ui.news_home.item;

public class TextIndexEntry {
	public String text;
	public int index;

	public TextIndexEntry(String text, int index) {
		this.text = text;
		this.index = index;
	}
}
