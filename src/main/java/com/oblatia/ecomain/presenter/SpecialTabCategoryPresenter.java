package com.oblatia.ecomain.presenter;

import android.support.v4.app.Fragment;

import com.google.gson.reflect.TypeToken;
import com.oblatia.ecobase.http.HttpMethod;
import com.oblatia.ecobase.model.BaseModel;
import com.oblatia.ecomain.manager.MallManager;
import com.oblatia.ecomain.model.SpecialGoodsModel;
import com.oblatia.ecomain.model.SpecialTabModel;
import com.oblatia.ecomain.presenter.view.ISpecialTabCategoryPresenterView;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads a page of a brand special's goods (GET /sale/brand_area/items with the page's parameters:
 * page, brand_area_id, coupon_category_id, pid, adzone_id) for one goods page, whose brand area
 * its MallManager holds. The tabs' page asks with it for the brand special itself (GET
 * /sale/brand_area), and later pages of its goods.
 */
public class SpecialTabCategoryPresenter {

    private final ISpecialTabCategoryPresenterView view;
    private final MallManager mallManager = new MallManager();

    public SpecialTabCategoryPresenter(ISpecialTabCategoryPresenterView view) {
        this.view = view;
    }

    public MallManager getMallManager() {
        return mallManager;
    }

    /** A pull to refresh shows no loading view; a failure shows the page's error state. */
    public void loadGoodsList(boolean isPullRefresh, Map<String, String> params) {
        if (!isPullRefresh) {
            view.updateLoading(true, false);
        }
        ShopRequest.get(HttpMethod.SPECIAL_GOODS_ITEMS, params, new TypeToken<BaseModel<SpecialTabModel>>() {
        }.getType(), new ShopRequest.Answer<SpecialTabModel>() {
            @Override
            public void on(SpecialTabModel data, String error) {
                // A page left before its answer came takes it no more.
                if (view instanceof Fragment && !((Fragment) view).isAdded()) {
                    return;
                }
                view.onFetchDataCompleted();
                if (data == null) {
                    view.updateLoading(true, true);
                    return;
                }
                view.updateLoading(false, false);
                view.updateListData(data);
            }
        });
    }

    /**
     * The brand special (its head, colours and coupons) and the first page of its goods, asked
     * together; noNextBrand (the link's no_next_brand) goes with the brand special's request.
     */
    public void requestData(boolean isPullRefresh, Map<String, String> params, String noNextBrand) {
        Map<String, String> areaParams = new HashMap<>();
        areaParams.put("brand_area_id", params.get("brand_area_id"));
        if (noNextBrand != null && noNextBrand.length() > 0) {
            areaParams.put("no_next_brand", noNextBrand);
        }
        ShopRequest.get(HttpMethod.SPECIAL_GOODS, areaParams, new TypeToken<BaseModel<SpecialGoodsModel>>() {
        }.getType(), new ShopRequest.Answer<SpecialGoodsModel>() {
            @Override
            public void on(SpecialGoodsModel data, String error) {
                if (view instanceof Fragment && !((Fragment) view).isAdded()) {
                    return;
                }
                if (data == null) {
                    view.updateLoading(true, true);
                    return;
                }
                view.updateBrandCommonData(data);
            }
        });
        loadGoodsList(isPullRefresh, params);
    }

    /** A later page of the goods, appended to the list. */
    public void loadMore(Map<String, String> params) {
        ShopRequest.get(HttpMethod.SPECIAL_GOODS_ITEMS, params, new TypeToken<BaseModel<SpecialTabModel>>() {
        }.getType(), new ShopRequest.Answer<SpecialTabModel>() {
            @Override
            public void on(SpecialTabModel data, String error) {
                if (view instanceof Fragment && !((Fragment) view).isAdded()) {
                    return;
                }
                view.onFetchDataCompleted();
                view.updateLoadMoreData(data);
            }
        });
    }
}
