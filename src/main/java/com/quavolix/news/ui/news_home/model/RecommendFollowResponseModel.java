package com.quavolix.news.ui.news_home.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.quavolix.news.ui.adapter.NewsReviewMultiAdapter;

import java.util.ArrayList;
import java.util.List;

/** A page of the accounts recommended to follow, as the server answers it. */
public class RecommendFollowResponseModel {
    public List<RecommendFollowItem> list = new ArrayList<>();

    /** One recommended account: who it is, its counts and whether the user follows it. */
    public static class RecommendFollowItem implements MultiItemEntity {
        public int id;
        public String screen_name;
        public String avatar;
        public String description;
        public long dynamic;
        public long fans;
        public int user_type;
        public int isvip;
        public int isfollow;

        @Override
        public int getItemType() {
            return NewsReviewMultiAdapter.TYPE_REVIEW;
        }
    }
}
