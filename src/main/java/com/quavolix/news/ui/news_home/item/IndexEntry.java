/*
 * Keyed list entry carrying an integer index besides the inherited key.
 */
package com.quavolix.news.ui.news_home.item;

public class IndexEntry extends BaseItem {
	public int index;

	public IndexEntry(String key, int index) {
		this.key = key;
		this.index = index;
	}
}
