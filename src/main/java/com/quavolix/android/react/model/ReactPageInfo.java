/*
 * Describes one React page: the bundle and module to load, where the bundle comes from, initial
 * props as a JSON string, page name and title, an H5 URL, and display flags. Fields are public and
 * also have getters and setters, so they can be set either way. Defaults are showLoadingView true,
 * debugMode false and hideBottomLine null.
 */
package com.quavolix.android.react.model;

public class ReactPageInfo {
    /**
     * 页面唯一标识
     */
    public String appKey;

    /**
     * Bundle名称
     */
    public String bundleName;

    /**
     * Bundle新版本号
     */
    public int version;

    /**
     * 模块名称
     */
    public String moduleName;

    /**
     * 传入Bundle的数据（JSON格式）
     */
    public String initialProps;

    /**
     * 页面名称
     */
    public String pageName;

    /**
     * Bundle地址
     */
    public String bundleSource;

    /**
     * H5地址相应的页面
     */
    public String url;

    /**
     * 标题
     */
    public String title;
    /**
     * 是否显示loading框
     */
    public boolean showLoadingView = true;

    public String shareUrl;
    /**
     * 酷跑跑步页面
     */
    public boolean cool;
    /**
     * debug模式
     */
    public boolean debugMode = false;

    /**
     * 是否隐藏navbar 底部分割线，可以不设置
     */
    public Integer hideBottomLine = null;

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getBundleName() {
        return bundleName;
    }

    public void setBundleName(String bundleName) {
        this.bundleName = bundleName;
    }

    /**
     * Returns 0 when the version was never set.
     */
    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getInitialProps() {
        return initialProps;
    }

    public void setInitialProps(String initialProps) {
        this.initialProps = initialProps;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getBundleSource() {
        return bundleSource;
    }

    public void setBundleSource(String bundleSource) {
        this.bundleSource = bundleSource;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isShowLoadingView() {
        return showLoadingView;
    }

    public void setShowLoadingView(boolean showLoadingView) {
        this.showLoadingView = showLoadingView;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    /**
     * Reads the same showLoadingView field as isShowLoadingView, so both always agree.
     */
    public boolean isShowLoadingViewEnabled() {
        return showLoadingView;
    }

    public boolean isCool() {
        return cool;
    }

    public void setCool(boolean cool) {
        this.cool = cool;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    /**
     * Boxed, so null means the value was not set, which is different from 0; unboxing a null into
     * int throws NullPointerException.
     */
    public Integer getHideBottomLine() {
        return hideBottomLine;
    }

    public void setHideBottomLine(Integer hideBottomLine) {
        this.hideBottomLine = hideBottomLine;
    }
}
