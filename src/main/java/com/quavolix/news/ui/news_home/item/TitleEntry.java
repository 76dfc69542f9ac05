/*
 * Keyed list entry holding no data besides the key inherited from BaseItem.
 */
package com.quavolix.news.ui.news_home.item;

public class TitleEntry extends BaseItem {
	public TitleEntry(String key) {
		this.key = key;
	}
}
