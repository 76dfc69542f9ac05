package com.oblatia.ecomain.manager;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;

import com.google.gson.reflect.TypeToken;
import com.oblatia.ecobase.data.LoadCallBack;
import com.oblatia.ecobase.http.HttpMethod;
import com.oblatia.ecobase.model.BaseModel;
import com.oblatia.ecomain.model.FlashSaleCommonDataModel;
import com.oblatia.ecomain.model.FlashSaleValidCheckModel;
import com.oblatia.ecomain.presenter.FlashSalePresenter;
import com.oblatia.ecomain.presenter.ShopRequest;
import com.oblatia.ecomain.ui.flashsale.FlashSaleGoodsListFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The flash sale's sessions as the server last sent them, shared by the page, its time axis and its
 * session lists: each session's list fragment (made once per position), its status, whether it is
 * still on, and the server's check of a goods before it opens. A position keeps its list when the
 * sessions come again (the pager keeps the lists it has shown).
 */
public class FlashSaleDataManager {

    private final Context context;
    private FlashSaleCommonDataModel commonData;
    /** The server's clock less this device's, in milliseconds, when the sessions came. */
    private long clockOffset;
    private final SparseArray<FlashSaleGoodsListFragment> fragments = new SparseArray<>();
    private FlashSalePresenter presenter;

    public FlashSaleDataManager(Context context) {
        this.context = context;
    }

    /** Sessions that differ from the ones kept. */
    public boolean needsUpdate(FlashSaleCommonDataModel model) {
        return model != null && model != commonData && model.date_list != null && !model.date_list.isEmpty();
    }

    public void saveCommonData(FlashSaleCommonDataModel model) {
        commonData = model;
        if (model != null && model.current_time > 0) {
            clockOffset = model.current_time * 1000L - System.currentTimeMillis();
        }
    }

    /** Sessions have come. */
    public boolean isReady() {
        return getSessionCount() > 0;
    }

    public int getSessionCount() {
        List<FlashSaleCommonDataModel.DateListBean> list = commonData == null ? null : commonData.date_list;
        return list == null ? 0 : list.size();
    }

    public int getCount() {
        return getSessionCount();
    }

    public FlashSaleCommonDataModel.DateListBean getDateModel(int position) {
        return position >= 0 && position < getSessionCount() ? commonData.date_list.get(position) : null;
    }

    /** The status of the session at position as the page's titles index it: 0 sold out, 1 selling, 2 waiting. */
    public int getSessionStatus(int position) {
        FlashSaleCommonDataModel.DateListBean model = getDateModel(position);
        return model == null ? 1 : model.status - 1;
    }

    /** The session at position is selling and has not ended by the server's clock. */
    public boolean isSessionActive(int position) {
        FlashSaleCommonDataModel.DateListBean model = getDateModel(position);
        return model != null && model.status == 2
                && System.currentTimeMillis() + clockOffset < model.end_time * 1000L;
    }

    /** The list of the session at position, made once. */
    public FlashSaleGoodsListFragment getPageFragment(int position) {
        FlashSaleGoodsListFragment fragment = fragments.get(position);
        if (fragment == null) {
            Bundle bundle = new Bundle();
            bundle.putInt(FlashSaleGoodsListFragment.BUNDLE_CURRENT_PAGE_INDEX, position);
            fragment = FlashSaleGoodsListFragment.getInstance(bundle);
            fragment.setDataManager(this);
            fragments.put(position, fragment);
        }
        return fragment;
    }

    /** The list of the session at position if it was made, else none. */
    public FlashSaleGoodsListFragment getCachedFragment(int position) {
        return fragments.get(position);
    }

    public FlashSaleGoodsListFragment getGoodsListFragment(int position) {
        return position >= 0 && position < getSessionCount() ? getPageFragment(position) : null;
    }

    /** The presenter of the session lists. */
    public void bindPresenter(FlashSalePresenter presenter) {
        this.presenter = presenter;
    }

    /** Asks the server whether the goods of the brand area may open in the session (dateId). */
    public void checkValid(int dateId, long brandAreaId, final LoadCallBack callback) {
        Map<String, String> params = new HashMap<>();
        params.put("date_id", String.valueOf(dateId));
        params.put("brand_area_id", String.valueOf(brandAreaId));
        ShopRequest.get(HttpMethod.FLASH_SALE_CHECK, params, new TypeToken<BaseModel<FlashSaleValidCheckModel>>() {
        }.getType(), new ShopRequest.Answer<FlashSaleValidCheckModel>() {
            @Override
            @SuppressWarnings("unchecked")
            public void on(FlashSaleValidCheckModel data, String error) {
                if (data != null) {
                    callback.loadSuccess(data);
                } else {
                    callback.loadFail(-1, error);
                }
            }
        });
    }
}
