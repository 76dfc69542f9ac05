/*
 * Obtains one device location fix through the AMap location SDK and hands coordinates, address
 * text, province and city to a caller's OnLocationListener. init stores the callback and starts
 * the client. The inner listener receives the fix, stops and destroys the client through release,
 * calls back, then logs a summary. Because release nulls the client, each later init builds a new
 * client and runs one more fix. One shared instance is reached through getInstance, though the
 * constructor is public too.
 */
package com.oblatia.framework.ui.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.oblatia.sdk.core.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 高德地图定位管理器
 */
public class GaoDeLocationManager {

    private static GaoDeLocationManager instance;
    private final String tag = "GaoDeLocationManager";
    public AMapLocationClient locationClient;
    public AMapLocationClientOption locationOption;
    public AMapLocationListener locationListener;
    private OnLocationListener callback;

    /**
     * Options ask for one high-accuracy fix with address data; every client that init creates
     * reuses these options.
     */
    public GaoDeLocationManager() {
        locationClient = null;
        locationOption = null;
        locationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置单次定位
        locationOption.setOnceLocation(true);
        locationOption.setOnceLocationLatest(true);
        locationOption.setNeedAddress(true);
    }

    /**
     * Created lazily on first call, with no locking.
     */
    public static GaoDeLocationManager getInstance() {
        if (instance == null) {
            instance = new GaoDeLocationManager();
        }
        return instance;
    }

    /**
     * Each call replaces the stored callback, reuses any existing client and listener, and starts
     * locating; a failure at any step is printed and no result is delivered.
     */
    public void init(Context context, OnLocationListener callback) {
        try {
            this.callback = callback;
            if (locationClient == null) {
                locationClient = new AMapLocationClient(context);
            }
            if (locationListener == null) {
                locationListener = new LocationChangeListener();
            }
            locationClient.setLocationListener(locationListener);
            locationClient.setLocationOption(locationOption);
            locationClient.startLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SimpleDateFormat")
    private String formatTime(long timestmp) {
        // Month and day are not zero-padded; hours use the 24-hour clock.
        return new SimpleDateFormat("yyyy-M-d HH:mm:ss")
                .format(new Date(timestmp));
    }

    public void release() {
        try {
            if (locationClient != null) {
                locationClient.stopLocation();
                // Nulling the client after onDestroy lets a later init create a fresh one and
                // makes repeated release calls do nothing.
                locationClient.onDestroy();
                locationClient = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static interface OnLocationListener {
        public void onLocationResult(double longitude, double latitude, String address, String province, String city);
    }

    private class LocationChangeListener implements AMapLocationListener {
        @Override
        public void onLocationChanged(AMapLocation location) {
            try {
                LogUtils.info(tag, "-->onLocationChanged 1");
                if (location != null) {
                    // 经纬度
                    double latitude = location.getLatitude();// 纬度
                    double longtitude = location.getLongitude();// 经度
                    LogUtils.info(tag, "" + latitude + "----->longtitude:" + longtitude);

                    // 停止定位
                    release();

                    String time = formatTime(location.getTime());
                    String address = "";
                    String citycode = "";
                    String desc = "";
                    Bundle bundle = location.getExtras();
                    // Extras may be absent, and citycode and desc then stay empty strings; a
                    // bundle without those keys yields null instead.
                    if (bundle != null) {
                        citycode = bundle.getString("citycode");
                        desc = bundle.getString("desc");
                    }
                    if (callback != null) {
                        // The caller gets longitude first, and desc from the extras as the address
                        // argument.
                        callback.onLocationResult(longtitude, latitude, desc, location.getProvince(), location.getCity());
                    }
                    address = latitude + "," + longtitude
                            + ""
                            + location.getAccuracy()
                            + ""
                            + location.getProvider()
                            + ""
                            + time
                            + ""
                            + citycode
                            + ""
                            + desc
                            + ""
                            + location.getProvince()
                            + ""
                            + location.getCity()
                            + ""
                            + location.getDistrict()
                            + ""
                            + location.getAdCode();
                    LogUtils.info(tag, address);
                    // This second release finds the client already null and does nothing.
                    release();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
