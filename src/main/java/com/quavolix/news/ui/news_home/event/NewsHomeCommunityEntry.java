/*
 * A value holder whose fields are all final and set once by the constructor, in parameter order. A
 * receiver cannot reassign them, though the list and models they point to stay mutable.
 */
package com.quavolix.news.ui.news_home.event;

import com.quavolix.news.ui.news_home.model.RecommendTopicResponeModel;
import com.quavolix.news.ui.news_home.model.TalkModel;

import java.util.List;

/** The result of one news home load (NewsHomeBaseController.buildCommunityResult). */
public class NewsHomeCommunityEntry {
    public final String tag;
    public final int catid;
    public final RecommendTopicResponeModel responeModel;
    public final List<TalkModel> list;
    public final int remainingItemCount;
    public final boolean refreshAD;
    /**
     * Typed Object, so a receiver must cast it.
     */
    public final Object extra;
    public final boolean addedCardList;
    public final int tataFirstRequest;

    /**
     * Nine arguments, several of the same type (the ints catid, remainingItemCount and
     * tataFirstRequest; the booleans refreshAD and addedCardList), so swapped arguments still
     * compile without error.
     */
    public NewsHomeCommunityEntry(String tag, int catid, RecommendTopicResponeModel responeModel, List<TalkModel> list,
                                  int remainingItemCount, boolean refreshAD, Object extra, boolean addedCardList,
                                  int tataFirstRequest) {
        this.tag = tag;
        this.catid = catid;
        this.responeModel = responeModel;
        this.list = list;
        this.remainingItemCount = remainingItemCount;
        this.refreshAD = refreshAD;
        this.extra = extra;
        this.addedCardList = addedCardList;
        this.tataFirstRequest = tataFirstRequest;
    }
}
