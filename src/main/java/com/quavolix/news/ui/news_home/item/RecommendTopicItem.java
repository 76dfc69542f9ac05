/*
 * Pairs a position with a recommended topic model; unlike the entries, it does not extend BaseItem
 * and has no key.
 */
package com.quavolix.news.ui.news_home.item;

import com.quavolix.news.ui.news_home.model.RecommendTopicResponeModel;

public class RecommendTopicItem {
	public int position;
	public RecommendTopicResponeModel topic;

	public RecommendTopicItem(int position, RecommendTopicResponeModel topic) {
		this.topic = topic;
		this.position = position;
	}
}
