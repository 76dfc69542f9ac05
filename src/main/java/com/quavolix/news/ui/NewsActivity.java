/*
 * Lets callers query a content position and an entrance value.
 */
package com.quavolix.news.ui;

public interface NewsActivity {
	public int getContentPosition();

	public int getEntrance();
}
