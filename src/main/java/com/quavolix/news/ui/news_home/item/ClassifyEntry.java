/*
 * Keyed list entry holding a list of classify models; the list reference is stored as passed.
 */
package com.quavolix.news.ui.news_home.item;

import com.quavolix.news.ui.news_home.model.NewsHomeClassifyModel;

import java.util.List;

public class ClassifyEntry extends BaseItem {
	public List<NewsHomeClassifyModel> classifies;

	public ClassifyEntry(String key, List<NewsHomeClassifyModel> classifies) {
		this.key = key;
		this.classifies = classifies;
	}
}
