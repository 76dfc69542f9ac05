/*
 * Keyed list entry that pairs an integer position with a header model; the constructor stores the
 * references exactly as given.
 */
package com.quavolix.news.ui.news_home.item;

import com.quavolix.news.ui.news_home.beiyun.NewsHomeBeiyunHeaderModel;

public class BeiyunHeaderEntry extends BaseItem {
	public int position;
	public NewsHomeBeiyunHeaderModel header;

	public BeiyunHeaderEntry(String key, int position, NewsHomeBeiyunHeaderModel header) {
		this.key = key;
		this.position = position;
		this.header = header;
	}
}
