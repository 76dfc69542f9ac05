/*
 * Each request goes through ShopRequest with a Gson type for the BaseModel wrapper, and every
 * answer first checks gone so a detached Fragment is never updated. Loading favourites drives the
 * loading view, the end-of-fetch callback, the data and the footer. Both delete paths share one
 * POST helper and report success as a count above zero.
 */
package com.oblatia.ecomain.presenter;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.oblatia.ecobase.http.HttpMethod;
import com.oblatia.ecobase.model.BaseModel;
import com.oblatia.ecomain.model.ChannelViewItemModel;
import com.oblatia.ecomain.model.CollectionItemModel;
import com.oblatia.ecomain.presenter.view.ICollectionItemPresenterView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The favourites of the shop's server for the favourites page: GET /sale/collection (which keeps
 * first the goods the page was opened with, its item_id) and POST /sale/collection/delete of the
 * favourites' ids ({"ids": [...]}). An answer that comes after its page has gone is dropped.
 */
public class CollectionItemPresenter {

    private final ICollectionItemPresenterView view;

    public CollectionItemPresenter(ICollectionItemPresenterView view) {
        this.view = view;
    }

    /**
     * Only a Fragment view can be gone; any other view type is always treated as present.
     */
    private boolean gone() {
        return view instanceof Fragment && !((Fragment) view).isAdded();
    }

    /** A pull to refresh shows no loading view; a failure shows the page's error state. */
    public void requestCollectionData(boolean isPullRefresh, String itemId, boolean showLoading) {
        // For example, a pull to refresh with showLoading true still shows no loading view.
        if (!isPullRefresh && showLoading) {
            view.updateLoading(true, false);
        }
        Map<String, String> params = new HashMap<>();
        // The item id is sent only when it is neither null nor empty.
        if (!TextUtils.isEmpty(itemId)) {
            params.put("item_id", itemId);
        }
        ShopRequest.get(HttpMethod.COLLECTION, params, new TypeToken<BaseModel<CollectionItemModel>>() {
        }.getType(), new ShopRequest.Answer<CollectionItemModel>() {
            @Override
            public void on(CollectionItemModel data, String error) {
                if (gone()) {
                    return;
                }
                // Called before either outcome, so the view ends its fetch state on failure too.
                view.onFetchDataCompleted();
                if (data == null) {
                    view.updateLoading(true, true);
                    view.loadFail(-1, error);
                    return;
                }
                view.updateLoading(false, false);
                view.updateData(data);
                view.updateFooterView(false);
            }
        });
    }

    /** Drops one favourite (its id). */
    public void deleteCollection(long id) {
        delete(new JSONArray().put(id), new ShopRequest.Answer<Integer>() {
            @Override
            public void on(Integer dropped, String error) {
                if (!gone()) {
                    // A null answer and a count of 0 both report failure.
                    view.updateCollectionView(dropped != null && dropped > 0);
                }
            }
        });
    }

    /** Drops the selected favourites. */
    public void deleteCollections(final List<ChannelViewItemModel> selected) {
        JSONArray ids = new JSONArray();
        for (ChannelViewItemModel model : selected) {
            // Null models, and models without an item, are skipped, so the id list can be empty
            // and the request is still sent.
            if (model != null && model.item != null) {
                ids.put(model.item.id);
            }
        }
        delete(ids, new ShopRequest.Answer<Integer>() {
            @Override
            public void on(Integer dropped, String error) {
                if (!gone()) {
                    view.updateItemDeleteView(selected, dropped != null && dropped > 0);
                }
            }
        });
    }

    private void delete(JSONArray ids, ShopRequest.Answer<Integer> answer) {
        String body;
        try {
            // For example, ids 12 and 34 give {"ids":[12,34]}.
            body = new JSONObject().put("ids", ids).toString();
        } catch (Exception e) {
            // If building the JSON throws, an empty id list is posted instead.
            body = "{\"ids\":[]}";
        }
        ShopRequest.post(HttpMethod.COLLECTION_DELETE, body, new TypeToken<BaseModel<Integer>>() {
        }.getType(), answer);
    }
}
