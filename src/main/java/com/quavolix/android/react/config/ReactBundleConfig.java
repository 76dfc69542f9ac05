/*
 * Holds the settings for loading one React Native bundle: where the bundle comes from (an asset
 * name, a file name, or a source that may be a URL or a file path), the JS module to start,
 * initial props as a string map or a JSON string, extra ReactPackage instances to register, a page
 * callback and a native-module exception handler. Callers fill it through the setters and adders,
 * then read it back through the getters. Setters store values as given, and getBundleUrl is the
 * only getter that derives anything, by dropping the query from the source.
 */
package com.quavolix.android.react.config;

import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.NativeModuleCallExceptionHandler;
import com.facebook.react.ReactPackage;
import com.oblatia.framework.ui.producer.ReactPageContract;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述:ReactActivity 中BundleConfig的配置封装
 */
public class ReactBundleConfig {
    /* 是否用debug bundle */
    public boolean debugMode;
    /* 本地是Assset文件*/
    public String bundleAssetName;
    /* 本地是文件*/
    public String bundleFileName;
    /* 远程url*/
    public String bundleSource;
    public String bundleDirPath;
    /* js module name */
    public String bundleModuleName;
    /**
     * bundle props
     */
    private Map<String, String> bundleProps = new HashMap<>();
    private String bundlePropsJson;
    /**
     * 额外需要注入的Module
     */
    private List<ReactPackage> modules = new ArrayList<>();

    private ReactPageContract.ReactPageCallback bundleListener;

    private NativeModuleCallExceptionHandler exceptionHandler;

    public ReactBundleConfig() {

    }


    public void addModules(List<ReactPackage> modules) {
        this.modules.addAll(modules);
    }

    public void addModule(ReactPackage module) {
        this.modules.add(module);
    }

    public List<ReactPackage> getModules() {
        return modules;
    }


    public void setBundlePropsJson(String bundlePropsJson) {
        this.bundlePropsJson = bundlePropsJson;
    }

    public String getBundlePropsJson() {
        return bundlePropsJson;
    }

    public void putBundleProp(String key, String data) {
        bundleProps.put(key, data);
    }

    public Map<String, String> getBundleProps() {
        return bundleProps;
    }

    /**
     * 设置Bundle 地址，可能是Url或者是文件
     *
     * @param source
     */
    public void setBundleSource(String source) {
        // Passing null here also clears any listener set earlier, because both fields are always
        // written together.
        setBundleSourceAndListener(source, null);
    }

    /**
     * 设置Bundle Source与监听
     *
     * @param source
     * @param listener
     */
    public void setBundleSourceAndListener(String source, ReactPageContract.ReactPageCallback listener) {
        this.bundleSource = source;
        this.bundleListener = listener;
    }

    public ReactPageContract.ReactPageCallback getBundleListener() {
        return bundleListener;
    }

    public String getBundleUrl() {
        String[] origins = StringUtils.split(bundleSource, "?");
        // When the split yields null, the raw source is returned unchanged.
        return origins == null ? bundleSource : origins[0];
    }

    public void setBundleAssetName(String bundleAssetName) {
        this.bundleAssetName = bundleAssetName;
    }

    public String getBundleAssetName() {
        return bundleAssetName;
    }


    public void setBundleFileName(String bundleFileName) {
        this.bundleFileName = bundleFileName;
    }

    public String getBundleFileName() {
        return bundleFileName;
    }

    public void setBundleModuleName(String bundleModuleName) {
        this.bundleModuleName = bundleModuleName;
    }

    public String getBundleModuleName() {
        return bundleModuleName;
    }

    public NativeModuleCallExceptionHandler getExceptionHandler() {
        return exceptionHandler;
    }

    public void setExceptionHandler(NativeModuleCallExceptionHandler mExceptionHandler) {
        this.exceptionHandler = mExceptionHandler;
    }

    @Override
    public String toString() {
        // fastjson renders the map as a JSON object, for example {"a":"1"}, so the output shows
        // each prop pair.
        String props = JSONObject.toJSONString(bundleProps);


        return "mIsDebug:" + debugMode +
                ",mBundleAssetName:" + bundleAssetName +
                ",mBundleFileName:" + bundleFileName +
                ",mBundleSource:" + bundleSource +
                ",mBundleProps:" + props +
                ",mBundleProps:" + bundlePropsJson +
                ",mBundleModuleName:" + bundleModuleName;
    }
}
