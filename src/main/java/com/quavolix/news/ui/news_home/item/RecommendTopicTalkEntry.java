/*
 * Keyed list entry for one talk under a recommended topic. It carries the topic, the full talk
 * list, the single talk, expanded and pinned flags, a total and a sort order. The constructor sets
 * every field, and its count argument is stored in sortOrder. References are kept as passed, so
 * the talks list is shared with the caller.
 */
package com.quavolix.news.ui.news_home.item;

import com.quavolix.news.ui.news_home.model.RecommendTopicResponeModel;
import com.quavolix.news.ui.news_home.model.TalkModel;

import java.util.List;

public class RecommendTopicTalkEntry extends BaseItem {
    public List<TalkModel> talks;//话题列表
    public boolean expanded;
    public int position;
    public RecommendTopicResponeModel topic;
    public int sortOrder;
    public TalkModel talk;
    public boolean pinned;
    public int total;

    public RecommendTopicTalkEntry(String key, int position, RecommendTopicResponeModel topic, List<TalkModel> talks,
                                   int count, boolean expanded, TalkModel talk, boolean pinned, int total) {
        this.key = key;
        this.topic = topic;
        this.position = position;
        this.sortOrder = count;
        this.expanded = expanded;
        this.talks = talks;
        this.talk = talk;
        this.pinned = pinned;
        this.total = total;
    }
}
