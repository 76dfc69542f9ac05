/*
 * Carries the results of one news home request in public, non-final fields, so any holder may
 * change them after construction.
 */
package com.quavolix.news.ui.news_home.model;

import java.util.List;

/** What one news home request hands to NewsHomeBaseController.buildCommunityResult. */
public class NewsHomeDataTempChangedModel {
    public String keyTag;
    public int catid;
    public int firstRequest;
    public int tataFirstRequest;
    public boolean refreshAD;
    public RecommendTopicResponeModel communityResponeModel;
    public List<TalkModel> recommendTopicListData;

    /**
     * Stores each argument as given, in parameter order; the model and the list are shared
     * references, not copies, and null is accepted for either.
     */
    public NewsHomeDataTempChangedModel(String keyTag, int catid, int firstRequest, int tataFirstRequest, boolean refreshAD,
                                        RecommendTopicResponeModel communityResponeModel, List<TalkModel> recommendTopicListData) {
        this.keyTag = keyTag;
        this.catid = catid;
        this.firstRequest = firstRequest;
        this.tataFirstRequest = tataFirstRequest;
        this.refreshAD = refreshAD;
        this.communityResponeModel = communityResponeModel;
        this.recommendTopicListData = recommendTopicListData;
    }
}
