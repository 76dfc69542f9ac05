/*
 * loadPage and loadListData differ only in when the loading view is shown first. Both hand the
 * flags to load, which fires the frame request, the goods request or both, each independently.
 * Every answer ends with onFetchDataCompleted, so with both flags set the view gets it twice, once
 * per request, in whatever order they finish. The data manager is created lazily from the
 * application context on first use.
 */
package com.oblatia.ecomain.presenter;

import com.google.gson.reflect.TypeToken;
import com.oblatia.ecobase.http.HttpMethod;
import com.oblatia.ecobase.model.BaseModel;
import com.oblatia.ecomain.manager.FlashSaleDataManager;
import com.oblatia.ecomain.model.FlashSaleCommonDataModel;
import com.oblatia.ecomain.model.FlashSaleListDataModel;
import com.oblatia.ecomain.presenter.view.IFlashSalePresenterView;
import com.oblatia.framework.context.AppContextHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the flash sale from the shop's server: the page's frame (its sessions, kept in the data
 * manager before the page hears of them) and a page of a session's goods.
 */
public class FlashSalePresenter {

    private final IFlashSalePresenterView<FlashSaleCommonDataModel, FlashSaleListDataModel> view;
    /**
     * Null until getDataManager is first called.
     */
    private FlashSaleDataManager dataManager;

    public FlashSalePresenter(IFlashSalePresenterView<FlashSaleCommonDataModel, FlashSaleListDataModel> view) {
        this.view = view;
    }

    /**
     * The first caller, here or in the frame answer, creates the manager; later calls return the
     * same instance.
     */
    public FlashSaleDataManager getDataManager() {
        if (dataManager == null) {
            dataManager = new FlashSaleDataManager(AppContextHolder.getContext());
        }
        return dataManager;
    }

    /** The page: its frame when common, the session's goods page when list; the loading view first when showLoading. */
    public void loadPage(boolean showLoading, int page, int dateId, boolean common, boolean list) {
        if (showLoading) {
            view.updateLoading(true, false);
        }
        load(page, dateId, common, list);
    }

    /** A session's goods page; the loading view first while the list is empty. */
    public void loadListData(boolean isListEmpty, int page, int dateId, boolean common, boolean list) {
        if (isListEmpty) {
            view.updateLoading(true, false);
        }
        load(page, dateId, common, list);
    }

    /**
     * With neither flag set, no request is made and no callback follows.
     */
    private void load(int page, int dateId, boolean common, boolean list) {
        if (common) {
            ShopRequest.get(HttpMethod.FLASH_SALE, new HashMap<String, String>(), new TypeToken<BaseModel<FlashSaleCommonDataModel>>() {
            }.getType(), new ShopRequest.Answer<FlashSaleCommonDataModel>() {
                @Override
                public void on(FlashSaleCommonDataModel data, String error) {
                    // Any failure, of the frame or of the goods, sets the same loading state
                    // (true, true).
                    if (data == null) {
                        view.updateLoading(true, true);
                    } else {
                        getDataManager().saveCommonData(data);
                        view.updateLoading(false, true);
                        view.updateTitle(data);
                        view.updateCommonData(data);
                    }
                    view.onFetchDataCompleted();
                }
            });
        }
        if (list) {
            Map<String, String> params = new HashMap<>();
            // For example, dateId 7 and page 2 send date_id=7 and page=2; both are always sent,
            // even page 0.
            params.put("date_id", String.valueOf(dateId));
            params.put("page", String.valueOf(page));
            ShopRequest.get(HttpMethod.FLASH_SALE_ITEMS, params, new TypeToken<BaseModel<FlashSaleListDataModel>>() {
            }.getType(), new ShopRequest.Answer<FlashSaleListDataModel>() {
                @Override
                public void on(FlashSaleListDataModel data, String error) {
                    if (data == null) {
                        view.updateLoading(true, true);
                    } else {
                        // A successful goods page does not change the loading view itself.
                        view.updateListData(data);
                    }
                    view.onFetchDataCompleted();
                }
            });
        }
    }
}
