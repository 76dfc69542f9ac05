/*
 * Base for list entries that carry a string key, which each subclass sets in its constructor.
 */
package com.quavolix.news.ui.news_home.item;

public class BaseItem {
	public String key;
}
