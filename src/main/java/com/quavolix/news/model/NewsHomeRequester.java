/*
 * Carries the parameters of one news home request as public fields, all primitives or Strings. A
 * Builder fills one private instance through chained setters, and build() returns a clone of it.
 * Clones share no mutable state, so the builder can go on being changed or built again without
 * altering requesters it already returned. Callers may also assign fields directly on a built
 * requester or on a clone of it.
 */
package com.quavolix.news.model;

/**
 * The parameters of one news home request (NewsHomeManager.requestHomeRecommendData turns them into
 * the query). Built with newBuilder(); clone() gives a copy that a later page of the same request
 * changes.
 */
public class NewsHomeRequester implements Cloneable {
    public int mode;
    public int catid;
    public String info;
    public String direction;
    public String time;
    public String news_time;
    public String cityId;
    public int periodCicle;
    public int template;
    public int first_request;
    public int circle_first_request;
    public int maxId;
    public long last_refresh_time;
    public int latestId;
    public int item_id;
    /**
     * These seven fields, through img_type, have no Builder method, so they keep their defaults
     * (0, false or null) unless assigned on the instance.
     */
    public int item_cache_id;
    public boolean item_cache_reload;
    public int video_channel;
    public long local_category_time;
    public String from_page;
    public boolean baobaoji;
    public int img_type;
    public String action;
    public String topics;
    public int fromCatid;
    public int type;
    public long lastClickTime;
    public int pageType;
    public String extra;
    public int page;
    public int refreshType;
    public boolean isFirst;
    public int lastId;
    public boolean isAuto;

    /**
     * Each call gives a new Builder with its own requester, so two builders never share state.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public NewsHomeRequester clone() {
        // Object.clone copies every field one by one. Because each field is a primitive or an
        // immutable String, the copy is fully independent of the source.
        try {
            return (NewsHomeRequester) super.clone();
        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so super.clone() does not throw here, and no checked
            // exception reaches callers.
            throw new AssertionError(e);
        }
    }

    public static class Builder {
        /**
         * This is the one instance that every setter writes to. It is never handed out directly;
         * build() returns only copies of it.
         */
        private final NewsHomeRequester requester = new NewsHomeRequester();

        public Builder mode(int mode) { requester.mode = mode; return this; }
        public Builder catid(int catid) { requester.catid = catid; return this; }
        /**
         * This writes the same catid field as catid(), so whichever of the two is called last
         * wins.
         */
        public Builder catalogId(int catid) { requester.catid = catid; return this; }
        public Builder info(String info) { requester.info = info; return this; }
        public Builder direction(String direction) { requester.direction = direction; return this; }
        public Builder time(String time) { requester.time = time; return this; }
        /**
         * This sets the same field as time(String). For example, time("5") followed by
         * lastTime("7") leaves time as "7".
         */
        public Builder lastTime(String time) { requester.time = time; return this; }
        /** A time of -1 is no time: the request then carries none. */
        public Builder lastTime(long time) { requester.time = time < 0 ? null : String.valueOf(time); return this; }
        public Builder newsTime(String newsTime) { requester.news_time = newsTime; return this; }
        /**
         * This writes news_time just as newsTime() does, so the later call wins.
         */
        public Builder lastNewsTime(String newsTime) { requester.news_time = newsTime; return this; }
        public Builder cityId(String cityId) { requester.cityId = cityId; return this; }
        /**
         * This stores the value in the field periodCicle.
         */
        public Builder periodCycle(int periodCycle) { requester.periodCicle = periodCycle; return this; }
        public Builder template(int template) { requester.template = template; return this; }
        public Builder firstRequest(int firstRequest) { requester.first_request = firstRequest; return this; }
        public Builder circleFirstRequest(int circleFirstRequest) { requester.circle_first_request = circleFirstRequest; return this; }
        public Builder maxId(int maxId) { requester.maxId = maxId; return this; }
        public Builder lastRefreshTime(long lastRefreshTime) { requester.last_refresh_time = lastRefreshTime; return this; }
        public Builder latestId(int latestId) { requester.latestId = latestId; return this; }
        public Builder itemId(int itemId) { requester.item_id = itemId; return this; }
        public Builder action(String action) { requester.action = action; return this; }
        public Builder topics(String topics) { requester.topics = topics; return this; }
        public Builder fromCatid(int fromCatid) { requester.fromCatid = fromCatid; return this; }
        public Builder type(int type) { requester.type = type; return this; }
        public Builder lastClickTime(long lastClickTime) { requester.lastClickTime = lastClickTime; return this; }
        public Builder pageType(int pageType) { requester.pageType = pageType; return this; }
        public Builder extra(String extra) { requester.extra = extra; return this; }
        public Builder page(int page) { requester.page = page; return this; }
        public Builder refreshType(int refreshType) { requester.refreshType = refreshType; return this; }
        public Builder isFirst(boolean isFirst) { requester.isFirst = isFirst; return this; }
        public Builder lastId(int lastId) { requester.lastId = lastId; return this; }
        public Builder isAuto(boolean isAuto) { requester.isAuto = isAuto; return this; }

        public NewsHomeRequester build() {
            // A copy is returned, so build() can be called again after more setters. For example,
            // page(1).build() and then page(2).build() give two requesters with pages 1 and 2.
            return requester.clone();
        }
    }
}
