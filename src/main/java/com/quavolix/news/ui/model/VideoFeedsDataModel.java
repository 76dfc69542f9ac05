package com.quavolix.news.ui.model;

import com.google.gson.Gson;
import com.lorrodex.loader.listener.OnLoadListener;
import com.lorrodex.loader.model.impl.ListModel;
import com.quavolix.news.controller.NewsControllerHolder;
import com.quavolix.news.ui.news_home.model.TalkModel;
import com.quavolix.news.ui.news_home.model.VideoFeedsModel;
import com.oblatia.framework.http.LingganDataWrapper;
import com.oblatia.sdk.common.http.mountain.Call;
import com.oblatia.sdk.common.http.mountain.HttpResponse2;

import java.io.IOException;
import java.util.List;

/**
 * The short video feed's pages for its ListLoader: the entry video stays first, and each page is
 * the data host's recommended videos (NewNewsApi.getUserRecommended as a video feed) after the
 * last one shown, written into the list the page's adapter reads on the main thread when the
 * loader finishes.
 */
public class VideoFeedsDataModel extends ListModel<VideoFeedsModel, TalkModel> {

    private final TalkModel entryModel;
    private int position;
    private OnLoadListener<VideoFeedsModel> listener;
    private volatile Call<LingganDataWrapper<Object>> call;
    /** The page last fetched, until the loader has it put into the list (refreshData). */
    private volatile VideoFeedsModel fetched;

    public VideoFeedsDataModel(List<TalkModel> items, TalkModel entryModel) {
        super(items);
        this.entryModel = entryModel;
    }

    /** The entry video's position in the list it was opened from, sent with each request. */
    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void setOnLoadListener(OnLoadListener<VideoFeedsModel> listener) {
        this.listener = listener;
    }

    /** A refresh starts the list again from the entry video. */
    @Override
    public void clear() {
        items.clear();
        items.add(entryModel);
    }

    /**
     * Fetches the page after the last video shown (after the entry video when info is null); given
     * the page it fetched, that page's videos.
     */
    @Override
    public List<TalkModel> loadItems(VideoFeedsModel info) {
        if (info != null && info == fetched) {
            fetched = null;
            return info.list;
        }
        TalkModel last = info == null || items.isEmpty() ? entryModel : items.get(items.size() - 1);
        try {
            call = NewsControllerHolder.getInstance().getNewsApi().getUserRecommended(null, null, "1", null, null,
                    String.valueOf(last.id), String.valueOf(entryModel.id), String.valueOf(PAGE_SIZE), null, position);
            HttpResponse2<LingganDataWrapper<Object>> response = call.execute();
            LingganDataWrapper<Object> body = response.body();
            if (!response.isSuccessful() || body == null || !body.isSuccess()) {
                throw new IOException(body != null ? body.message : response.getMessage());
            }
            Gson gson = new Gson();
            VideoFeedsModel page = body.data == null ? new VideoFeedsModel()
                    : gson.fromJson(gson.toJsonTree(body.data), VideoFeedsModel.class);
            fetched = page;
            if (listener != null) {
                listener.onLoadSuccess(page);
            }
            return page.list;
        } catch (Exception e) {
            if (listener != null) {
                listener.onLoadFailure(e);
            }
            return null;
        }
    }

    @Override
    public void cancel() {
        Call<?> running = call;
        if (running != null) {
            running.cancel();
        }
    }
}
