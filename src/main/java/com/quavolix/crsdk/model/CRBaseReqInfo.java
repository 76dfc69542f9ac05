/*
 * Request data whose constructor is private, so instances come only from newBuilder().build(). The
 * builder writes the private fields directly, and the getters expose them to the rest of the SDK.
 * Fields without a builder method keep their Java default or the -1 given at declaration. Only the
 * public waterfall_flow field can be written from outside after building.
 */
package com.quavolix.crsdk.model;

import com.quavolix.crsdk.listener.OnCRClickListener;
import com.quavolix.crsdk.listener.OnCRRemoveListener;

/**
 * What an ad request is for: the page and slot (cr_id, ad_pos), the content it sits in (news,
 * topic, circle, channel), the user's mode, and the listeners of its ads. Built with newBuilder();
 * CRRequestConfig copies it. Ids the builder does not set keep their defaults (-1 where "none").
 */
public class CRBaseReqInfo {
    private CR_ID cr_id;
    private CR_ID ad_pos;
    private int forum_id;
    private int topic_id;
    /**
     * -1 stands for no news and stays so unless withNews_id is called; ids declared without a
     * value, such as forum_id, read 0 when unset.
     */
    private int news_id = -1;
    private int cat_id = -1;
    private int forum_category_id;
    private String city_id;
    private int mode;
    private int iswake;
    private int publisherId;
    private boolean fromVS;
    private Object tag;
    private int localKucunKey;
    private OnCRClickListener onCRClickListener;
    private OnCRRemoveListener onCRRemoveListener;
    private String autoVideoPlayerName;
    private String customFlag;
    private boolean newCircle;
    private String cando;
    private Object context;
    /**
     * Set through withSouceType, whose name is spelt differently from the field.
     */
    private int source_type;
    private int news_cid = -1;
    /**
     * foodId, categoryId and posterUid have no builder method, so every built info reads -1 for
     * all three.
     */
    private int foodId = -1;
    private int categoryId = -1;
    private int beiyunType = -1;
    private long posterUid = -1;
    private boolean ybb4HomeNew;
    /**
     * The one public field: callers read or write it directly, and the builder never sets it, so
     * it starts at 0.
     */
    public int waterfall_flow;

    private CRBaseReqInfo() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public CR_ID getCr_id() {
        return cr_id;
    }

    public CR_ID getAd_pos() {
        return ad_pos;
    }

    public int getForum_id() {
        return forum_id;
    }

    /**
     * topic_id and forum_category_id have no builder method, so they read 0 on a built info.
     * Likewise city_id, onCRRemoveListener, autoVideoPlayerName, customFlag, cando and context
     * read null, and newCircle reads false.
     */
    public int getTopic_id() {
        return topic_id;
    }

    public int getNews_id() {
        return news_id;
    }

    public int getCat_id() {
        return cat_id;
    }

    public int getForum_category_id() {
        return forum_category_id;
    }

    public String getCity_id() {
        return city_id;
    }

    public int getMode() {
        return mode;
    }

    public int getIswake() {
        return iswake;
    }

    public int getPublisherId() {
        return publisherId;
    }

    public boolean isFromVS() {
        return fromVS;
    }

    public Object getTag() {
        return tag;
    }

    public int getLocalKucunKey() {
        return localKucunKey;
    }

    public OnCRClickListener getOnCRClickListener() {
        return onCRClickListener;
    }

    public OnCRRemoveListener getOnCRRemoveListener() {
        return onCRRemoveListener;
    }

    public String getAutoVideoPlayerName() {
        return autoVideoPlayerName;
    }

    public String getCustomFlag() {
        return customFlag;
    }

    public boolean isNewCircle() {
        return newCircle;
    }

    public String getCando() {
        return cando;
    }

    public Object getContext() {
        return context;
    }

    public int getSource_type() {
        return source_type;
    }

    public int getNews_cid() {
        return news_cid;
    }

    public int getFoodId() {
        return foodId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public int getBeiyunType() {
        return beiyunType;
    }

    public long getPosterUid() {
        return posterUid;
    }

    public boolean isYbb4HomeNew() {
        return ybb4HomeNew;
    }

    /**
     * Each with* method writes straight into the single instance created along with the builder
     * and returns the builder for chaining. Calls may come in any order, and a repeated call keeps
     * the last value.
     */
    public static final class Builder {
        private final CRBaseReqInfo info = new CRBaseReqInfo();

        public Builder withCr_id(CR_ID cr_id) {
            info.cr_id = cr_id;
            return this;
        }

        public Builder withAd_pos(CR_ID ad_pos) {
            info.ad_pos = ad_pos;
            return this;
        }

        public Builder withForum_id(int forum_id) {
            info.forum_id = forum_id;
            return this;
        }

        public Builder withNews_id(int news_id) {
            info.news_id = news_id;
            return this;
        }

        public Builder withCat_id(int cat_id) {
            info.cat_id = cat_id;
            return this;
        }

        public Builder withMode(int mode) {
            info.mode = mode;
            return this;
        }

        public Builder withIswake(int iswake) {
            info.iswake = iswake;
            return this;
        }

        public Builder withPublisherId(int publisherId) {
            info.publisherId = publisherId;
            return this;
        }

        public Builder withFromVS(boolean fromVS) {
            info.fromVS = fromVS;
            return this;
        }

        public Builder withTag(Object tag) {
            info.tag = tag;
            return this;
        }

        public Builder withLocalKucunKey(int localKucunKey) {
            info.localKucunKey = localKucunKey;
            return this;
        }

        public Builder withOnCRClickListener(OnCRClickListener onCRClickListener) {
            info.onCRClickListener = onCRClickListener;
            return this;
        }

        public Builder withSouceType(int source_type) {
            info.source_type = source_type;
            return this;
        }

        public Builder withNews_cid(int news_cid) {
            info.news_cid = news_cid;
            return this;
        }

        public Builder withBeiyunType(int beiyunType) {
            info.beiyunType = beiyunType;
            return this;
        }

        public Builder withYbb4HomeNew(boolean ybb4HomeNew) {
            info.ybb4HomeNew = ybb4HomeNew;
            return this;
        }

        /**
         * Returns that instance itself, not a copy, so any with* call made on the builder after
         * build() changes the info already handed out.
         */
        public CRBaseReqInfo build() {
            return info;
        }
    }
}
