/*
 * Fetches the coupon recommendation list and deletes goods by running each HTTP request as a
 * ThreadUtil task. The JSON is parsed with one Gson instance built in the constructor, and the
 * outcome is reported to a LoadCallBack. Both methods follow the same path: onExcute returns the
 * parsed BaseModel or null, and onFinish turns a null result or a false status into loadFail(-1,
 * load_fail text).
 */
package com.oblatia.eco.tae.manager;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.oblatia.eco.tae.model.CouponRecommendModel;
import com.oblatia.ecobase.R;
import com.oblatia.ecobase.data.LoadCallBack;
import com.oblatia.ecobase.http.EcoHttpManager;
import com.oblatia.ecobase.model.BaseModel;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.NetworkUtils;

import java.io.Serializable;
import java.lang.reflect.Modifier;

public class CouponDataManager {
    private Context mContext;
    private Gson gson;

    public CouponDataManager(Context mContext) {
        this.mContext = mContext;
        GsonBuilder builder = new GsonBuilder();
        // This replaces Gson's default exclusions (static and transient) and adds final, so final
        // fields are neither read from nor written to JSON.
        builder.excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC);
        this.gson = builder.create();
    }

    public void loadRecommendListData(final LoadCallBack<CouponRecommendModel> callBack, final int kind) {
        ThreadUtil.addTask(mContext, true, "", new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                BaseModel data = null;
                try {
                    // With no network, no request is made and null is returned, which onFinish
                    // reports as a failure.
                    if (NetworkUtils.isNetworkAvailable(mContext)) {
                        HttpResult response = EcoHttpManager.getInstance().getRecommendList(mContext, kind);
                        if (response.isSuccess()) {
                            // A successful response whose result is not a String also falls
                            // through to null.
                            if (response.getResult() instanceof String) {
                                String json = (String) response.getResult();
                                // The anonymous TypeToken keeps the generic argument, so data is
                                // parsed as CouponRecommendModel rather than a generic map.
                                Object baseModel = gson.fromJson(
                                        json, new TypeToken<BaseModel<CouponRecommendModel>>() {
                                        }.getType());
                                return baseModel;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return data;
            }

            @Override
            public void onFinish(Object result) {
                if (callBack != null) {
                    boolean isSuccess = true;
                    // The initial true matters only if result is non-null. A missing result or
                    // status == false leads to loadFail.
                    if (result != null) {
                        isSuccess = ((BaseModel) result).status;
                    }
                    if (result != null && isSuccess) {
                        // Only the data field is handed on; a true status with null data still
                        // reaches loadSuccess with null.
                        callBack.loadSuccess((Serializable) ((BaseModel) result).data);
                    } else {
                        callBack.loadFail(-1, mContext.getResources().getString(R.string.load_fail));
                    }
                }
            }
        });
    }

    public void deleteGoods(final LoadCallBack<BaseModel<String>> callBack, final int kind, final long goodsId) {
        ThreadUtil.addTask(mContext, true, "", new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                BaseModel data = null;
                try {
                    if (NetworkUtils.isNetworkAvailable(mContext)) {
                        // The kind and goods id are passed to the request as given.
                        HttpResult response = EcoHttpManager.getInstance().deleteGoods(mContext, kind, goodsId);
                        if (response.isSuccess()) {
                            if (response.getResult() instanceof String) {
                                String json = (String) response.getResult();
                                Object baseModel = gson.fromJson(
                                        json, new TypeToken<BaseModel<String>>() {
                                        }.getType());
                                return baseModel;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return data;
            }

            @Override
            public void onFinish(Object result) {
                if (callBack != null) {
                    boolean isSuccess = true;
                    if (result != null) {
                        isSuccess = ((BaseModel) result).status;
                    }
                    if (result != null && isSuccess) {
                        // Unlike the list call, the whole BaseModel is passed on, so the caller
                        // gets the status together with the String data.
                        callBack.loadSuccess((BaseModel<String>) result);
                    } else {
                        callBack.loadFail(-1, mContext.getResources().getString(R.string.load_fail));
                    }
                }
            }
        });
    }
}
