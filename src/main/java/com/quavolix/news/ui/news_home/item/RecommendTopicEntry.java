/*
 * Keyed list entry that pairs a position with a recommended topic model; nothing is checked, so a
 * null topic is stored as is.
 */
package com.quavolix.news.ui.news_home.item;

import com.quavolix.news.ui.news_home.model.RecommendTopicResponeModel;

public class RecommendTopicEntry extends BaseItem {
	public int position;
	public RecommendTopicResponeModel topic;

	public RecommendTopicEntry(String key, int position, RecommendTopicResponeModel topic) {
		this.key = key;
		this.topic = topic;
		this.position = position;
	}
}
