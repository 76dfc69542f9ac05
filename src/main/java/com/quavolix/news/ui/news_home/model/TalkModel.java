package com.quavolix.news.ui.news_home.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.oblatia.period.base.feedback.NewsCloseFeedBackModel;
import com.oblatia.period.base.model.FeedsItem;
import com.quavolix.news.model.NewsDetailShareBodyModel;
import com.quavolix.news.ui.constants.NewsType;
import com.quavolix.news.ui.model.VoteOptionModel;
import com.quavolix.news.ui.news_home.hobby_tag.HobbyTagModel;
import com.quavolix.news.ui.news_home.short_video.NewsShortVideoItemModel;

import java.io.Serializable;
import java.util.List;

/**
 * One item of a news feed as the feed endpoints send it (fastjson reads the public fields by name):
 * an article, video, photo set, post, novel or card. recomm_type says which kind of item it is and
 * picks its cell; the fields after "client state" are set by the app, never sent.
 */
public class TalkModel implements MultiItemEntity, FeedsItem, Serializable {
    public int id;
    public int type;
    public int recomm_type;
    public int UM_recomm_type;
    public int news_type;
    public int attr_type;
    public int focuse_type;
    public int community_type;
    public int card_type;
    public int model_type;
    public int show_style;
    public int layout_type;
    public int classify_id;
    public int forum_id;
    public int original_id;
    public String title;
    public String content;
    public String words;
    public String record;
    public String url;
    public String redirect_url;
    public String r_redirect_url;
    public String additional_redirect_url;
    public String bi_uri;
    public BiRedirectUrl bi_redirect_url;
    public String videoflowuri;
    public String r_text;
    public String icon;
    public String recommed_icon;
    public String circle_name;
    public String circle_icon;
    public String brand_image;
    public String published_date;
    public String updated_date;
    public String created_time;
    public String algorithm;
    public String al_source;
    public int channel;
    public List<String> images;
    public int imgs_count;
    public int width;
    public int height;
    public NewsHomePublisherModel publisher;
    public NewsHomeOriginalModel originaler;
    public int user_type;
    public int isvip;
    public boolean allow_operate;
    public int praise_num;
    public int is_praise;
    public int is_favorite;
    public int collect_count;
    public int view_times;
    public int total_review;
    public int comment_num;
    public int shared_num;
    public int share_count;
    public NewsDetailShareBodyModel share_body;
    public TopComment top_comment;
    public TagComment tag_comment;
    public Vote vote;
    public List<NewsCloseFeedBackModel> label;
    public List<HomeNovelModel> items;
    public List<SpecialHomeModel> specialHomeModels;
    public List<TodayFocusRecommendModel> user_info;
    public List<HobbyTagModel> hobby;
    public List<NewsShortVideoItemModel> short_video;
    public List<HotTopicItemModel> text_subject;
    public HotTopicItemModel image_subject;
    /** Place of the item in the server's order; items are sorted by it. */
    public Integer ordinal;

    public TalkModel() {
    }

    /** One entry of a topic card, as an item of its own that keeps the card's recommend type. */
    public TalkModel(SpecialHomeModel entry, int recomm_type) {
        this.id = entry.id;
        this.title = entry.title;
        this.redirect_url = entry.redirect_url;
        this.images = entry.images;
        this.total_review = entry.total_review;
        this.publisher = entry.publisher;
        this.recomm_type = recomm_type;
    }
    // video
    public int video_type;
    public int feeds_play;
    public int is_full_screen;
    public String video_time;
    public String sd_url;
    public String hd_url;
    public String nd_url;
    public String sd_size;
    public String h5_player_url;

    // client state
    public boolean isRead;
    public int isDetail;
    public int position;
    public int status;
    public int star_type;
    public int src_position;
    public float seekTime;
    public boolean custom_should_playing;
    /**
     * Whether the short video feed takes taps on this item; every item does but the feed's entry
     * video, which VideoFeedsActivity switches off.
     */
    public boolean custom_should_click = true;

    /** A post of the follow channel: an item that a followed account published. */
    public boolean isFollowChannelModel() {
        return focuse_type > 0;
    }

    public boolean isShowVote() {
        return vote != null && vote.items != null && vote.items.size() >= 2;
    }

    @Override
    public int getFeedsId() {
        return id;
    }

    /** The kind of news (news_type), which the read history keeps beside the id. */
    @Override
    public int getFeedsType() {
        return news_type;
    }

    @Override
    public void setReadStatus(boolean read) {
        isRead = read;
    }

    /**
     * The cell an item shows in, by the rule of the list adapter (NewsHomeClassifyBaseAdapter's
     * getItemViewType): follow-channel posts, community posts, then by recomm_type; 0 is the plain
     * article cell.
     */
    @Override
    public int getItemType() {
        if (isFollowChannelModel()) {
            return focuse_type != 23 ? 14 : 15;
        }
        if (community_type == 2) {
            return 19;
        }
        switch (recomm_type) {
            case 6:
                return news_type == NewsType.NEWS_VIDEO.getNewsType() && feeds_play == 1 ? 1 : 0;
            case 8:
            case 9:
                return 2;
            case 11:
                return 4;
            case 12:
                return attr_type == 4 ? 5 : 0;
            case 13:
                return 6;
            case 15:
                return 7;
            case 16:
                return 8;
            case 17:
                return attr_type == 2 ? 10 : 9;
            case 20:
                return 11;
            case 23:
                return 12;
            case 24:
                return 16;
            case 26:
                return 17;
            case 32:
                return 18;
            case 100:
                return 3;
            default:
                return 0;
        }
    }

    /**
     * The statistics urls of an item: reported when it shows, when it is tapped, when its account
     * is followed and when its avatar is tapped.
     */
    public static class BiRedirectUrl implements Serializable {
        private String expose;
        private String click;
        private String click_focus;
        private String click_avatar;

        public String getExpose() {
            return expose;
        }

        public void setExpose(String expose) {
            this.expose = expose;
        }

        public String getClick() {
            return click;
        }

        public void setClick(String click) {
            this.click = click;
        }

        public String getClick_focus() {
            return click_focus;
        }

        public void setClick_focus(String click_focus) {
            this.click_focus = click_focus;
        }

        public String getClick_avatar() {
            return click_avatar;
        }

        public void setClick_avatar(String click_avatar) {
            this.click_avatar = click_avatar;
        }
    }

    /** The comment shown under an item. */
    public static class TopComment implements Serializable {
        private int review_id;
        private String content;
        private int praise_num;

        public int getReview_id() {
            return review_id;
        }

        public void setReview_id(int review_id) {
            this.review_id = review_id;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getPraise_num() {
            return praise_num;
        }

        public void setPraise_num(int praise_num) {
            this.praise_num = praise_num;
        }
    }

    /** A tag over a comment ("hot", "best"...) and the colour style it shows in. */
    public static class TagComment implements Serializable {
        private String title;
        private int show_style;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getShow_style() {
            return show_style;
        }

        public void setShow_style(int show_style) {
            this.show_style = show_style;
        }
    }

    /** A two-option vote carried by an item. */
    public static class Vote implements Serializable {
        public int id;
        public boolean is_voted;
        public int vote_times;
        public List<VoteOptionModel> items;
    }
}
