/*
 * Holds one stock sample of an ad slot that came into view with no ad. Its ordinals live as one
 * comma-separated string: getOrdinalToList splits that string into trimmed, non-blank items and
 * setListToOrdinal joins a list back into it, so containsOrdinal and handleCheckDataOk both work
 * through that round trip. The Builder sets fields directly on a single instance, while isEqual
 * and copy compare and carry the fields when samples are matched or merged.
 */
package com.quavolix.crsdk.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A stock ("kucun") sample: an ad slot (page and position) that came into view with no ad, and the
 * places (ordinals, comma-separated in ordinal) where it did. The SDK reports these to the ad
 * server. localKey is the page instance the sample belongs to.
 */
public class CRPositionModel implements Serializable {
    private int page_id;
    private int pos_id;
    private int forum_id;
    private String ordinal;
    private int is_awake;
    private int ismini;
    private int newsSource;
    private boolean skipCache;
    public int localKey;
    public int styleType;
    public int news_cid;
    public int news_ordinal;

    public static Builder newBuilder() {
        return new Builder();
    }

    public int getPage_id() {
        return page_id;
    }

    public void setPage_id(int page_id) {
        this.page_id = page_id;
    }

    public int getPos_id() {
        return pos_id;
    }

    public void setPos_id(int pos_id) {
        this.pos_id = pos_id;
    }

    public int getForum_id() {
        return forum_id;
    }

    public String getOrdinal() {
        return ordinal;
    }

    public void setOrdinal(String ordinal) {
        this.ordinal = ordinal;
    }

    public int getIs_awake() {
        return is_awake;
    }

    public int getIsmini() {
        return ismini;
    }

    public int getNewsSource() {
        return newsSource;
    }

    public boolean isSkipCache() {
        return skipCache;
    }

    public void setSkipCache(boolean skipCache) {
        this.skipCache = skipCache;
    }

    /** The ordinals as a list (a new list; empty without any). */
    public List<String> getOrdinalToList() {
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(ordinal)) {
            // Example: " 3, ,3,5" splits into " 3", " ", "3" and "5"; the blank item is dropped
            // and the rest are trimmed to give [3, 3, 5], so repeats are still kept here.
            for (String item : ordinal.split(",")) {
                if (!TextUtils.isEmpty(item.trim())) {
                    list.add(item.trim());
                }
            }
        }
        return list;
    }

    public void setListToOrdinal(List<String> list) {
        // An empty list stores an empty string, which getOrdinalToList reads back as no ordinals.
        ordinal = TextUtils.join(",", list);
    }

    public boolean containsOrdinal(String value) {
        // The value is trimmed, as the list items are, so " 5" matches "5"; a null value is false.
        return value != null && getOrdinalToList().contains(value.trim());
    }

    /** Before a sample is queued: its ordinals lose blanks and repeats. */
    public void handleCheckDataOk() {
        List<String> unique = new ArrayList<>();
        for (String item : getOrdinalToList()) {
            // Keeps the first occurrence of each item in its order, so [3, 3, 5] becomes "3,5";
            // the ordinals are not sorted.
            if (!unique.contains(item)) {
                unique.add(item);
            }
        }
        setListToOrdinal(unique);
    }

    /** The same slot of the same page instance with the same ordinals. */
    public boolean isEqual(CRPositionModel other) {
        // The ordinal is compared as stored text, so "3,5" differs from "5,3" and from "3, 5"; two
        // null ordinals count as equal. is_awake, ismini, newsSource, skipCache, styleType and the
        // news fields are not compared.
        return other != null && page_id == other.page_id && pos_id == other.pos_id && forum_id == other.forum_id
                && localKey == other.localKey && TextUtils.equals(ordinal, other.ordinal);
    }

    /**
     * Overwrites all twelve fields with other's; other must not be null.
     */
    public void copy(CRPositionModel other) {
        page_id = other.page_id;
        pos_id = other.pos_id;
        forum_id = other.forum_id;
        ordinal = other.ordinal;
        is_awake = other.is_awake;
        ismini = other.ismini;
        newsSource = other.newsSource;
        skipCache = other.skipCache;
        localKey = other.localKey;
        styleType = other.styleType;
        news_cid = other.news_cid;
        news_ordinal = other.news_ordinal;
    }

    public static final class Builder {
        /**
         * Each Builder owns one model, and build returns that same instance, so calling a
         * with-method after build still changes the model already returned.
         */
        private final CRPositionModel model = new CRPositionModel();

        public Builder withPage_id(int page_id) {
            model.page_id = page_id;
            return this;
        }

        public Builder withPos_id(int pos_id) {
            model.pos_id = pos_id;
            return this;
        }

        public Builder withForum_id(int forum_id) {
            model.forum_id = forum_id;
            return this;
        }

        public Builder withOrdinal(String ordinal) {
            model.ordinal = ordinal;
            return this;
        }

        public Builder withlocalKey(int localKey) {
            model.localKey = localKey;
            return this;
        }

        public Builder withIs_awake(int is_awake) {
            model.is_awake = is_awake;
            return this;
        }

        public Builder withIsmini(int ismini) {
            model.ismini = ismini;
            return this;
        }

        public CRPositionModel build() {
            return model;
        }
    }
}
