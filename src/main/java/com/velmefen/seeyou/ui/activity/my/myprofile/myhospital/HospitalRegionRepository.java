/*
 * Singleton source of hospital regions. readJson reads the bundled asset's text once, loadCache
 * parses its RECORDS array into HospitalRegion objects once, and getProvinces and getChildren
 * filter that cached list by parentId into new lists. fetchRegions instead asks
 * AccountManager.getCityById for a parent's children and parses the result without caching it.
 */
package com.velmefen.seeyou.ui.activity.my.myprofile.myhospital;

import android.content.Context;

import com.velmefen.seeyou.account.http.manager.AccountManager;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HospitalRegionRepository {
    /**
     * Asset text kept after the first successful read; while it is empty, each call to readJson
     * reads the file again.
     */
    private String json;

    /**
     * Created before parsing starts and kept after that, so a JSONException partway through leaves
     * a short or empty list for every later call.
     */
    private List<HospitalRegion> cache;

    private HospitalRegionRepository() {
    }

    static HospitalRegionRepository getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private String readJson(Context context) {
        if (StringUtils.isEmpty(json)) {
            try (InputStream in = context.getResources().getAssets().open("provience_city_hospital.json")) {
                int length = in.available();
                byte[] buffer = new byte[length];
                in.read(buffer);
                json = new String(buffer, "utf-8");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    private List<HospitalRegion> loadCache(Context application) {
        if (cache == null) {
            cache = new ArrayList<>();
            try {
                JSONObject json = new JSONObject(readJson(application));
                JSONArray array = json.getJSONArray("RECORDS");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    HospitalRegion region = new HospitalRegion(item);
                    cache.add(region);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return cache;
    }

    List<HospitalRegion> getProvinces(Context context) {
        List<HospitalRegion> province = new ArrayList<>();
        List<HospitalRegion> regions = loadCache(context);
        for (HospitalRegion region : regions) {
            // Example: records with parentId 0, 0 and 5 give two provinces.
            if (region.parentId == 0) {
                province.add(region);
            }
        }
        return province;
    }

    /**
     * For example, a parentId of 5 returns every cached region whose parentId is 5, in file order;
     * an unknown id returns an empty list.
     */
    List<HospitalRegion> getChildren(Context application, int parentId) {
        List<HospitalRegion> result = new ArrayList<>();
        List<HospitalRegion> regions = loadCache(application);
        for (HospitalRegion region : regions) {
            if (region.parentId == parentId) {
                result.add(region);
            }
        }
        return result;
    }

    /**
     * A null or unsuccessful result gives an empty list, and an exception while parsing returns
     * the regions read before it, not an error.
     */
    List<HospitalRegion> fetchRegions(Context application, int parentId) {
        List<HospitalRegion> regions = new ArrayList<>();
        try {
            HttpResult result = AccountManager.getInstance().getCityById(application, parentId);
            if (result != null && result.isSuccess()) {
                JSONArray array = new JSONArray(result.getResult().toString());
                for (int j = 0; j < array.length(); j++) {
                    JSONObject item = array.getJSONObject(j);
                    HospitalRegion region = new HospitalRegion(item);
                    regions.add(region);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return regions;
    }

    /**
     * INSTANCE is built when getInstance first loads this holder, and class initialization runs
     * only once.
     */
    private static class SingletonHolder {
        public static final HospitalRegionRepository INSTANCE = new HospitalRegionRepository();
    }
}
