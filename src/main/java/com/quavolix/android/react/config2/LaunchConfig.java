/*
 * Holds the settings for opening one React Native page as a plain mutable bean, which
 * ReactLauncher.launch(LaunchConfig) reads through its getters and passes positionally to
 * ReactPageService.openReactNative. Every field is public and also has a getter and setter, so
 * either route reads or writes the same value, and no setter validates or copies anything.
 */
package com.quavolix.android.react.config2;

public class LaunchConfig {

	public String url;
	public String source;
	public String navBarStyle;
	public int hideNavBarBottomLine;
	public String bgColor;
	public String shareBridge;
	public String moduleName;
	public String title;
	public String params;
	public String localBundle;
	/**
	 * cool and immersive both default to false, and launch(LaunchConfig) forwards them as booleans
	 * to openReactNative.
	 */
	public boolean cool;
	public boolean immersive;
	/**
	 * It is boxed so it stays null until a style is set, unlike hideNavBarBottomLine, which is an
	 * int and defaults to 0.
	 */
	public Integer statusBarStyle;
	/**
	 * This is the only setting with a non-false default: a new config shows the loading view
	 * unless setShowLoadingView(false) is called.
	 */
	public boolean showLoadingView = true;

	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}

	public String getSource() {
		return source;
	}
	public void setSource(String source) {
		this.source = source;
	}
	public int getHideNavBarBottomLine() {
		return hideNavBarBottomLine;
	}
	public void setHideNavBarBottomLine(int hideNavBarBottomLine) {
		this.hideNavBarBottomLine = hideNavBarBottomLine;
	}
	public String getBgColor() {
		return bgColor;
	}
	public void setBgColor(String bgColor) {
		this.bgColor = bgColor;
	}
	public void setShareBridge(String shareBridge) {
		this.shareBridge = shareBridge;

	}

	public String getShareBridge() {
		return this.shareBridge;
	}
	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	public String getModuleName() {
		return moduleName;
	}

	public void setNavBarStyle(String navBarStyle) {
		this.navBarStyle = navBarStyle;
	}

	public String getNavBarStyle(){
		return this.navBarStyle;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTitle() {
		return title;
	}

	public void setParams(String params) {
		this.params = params;
	}

	public String getParams() {
		return params;
	}

	public void setLocalBundle(String localBundle) {
		this.localBundle = localBundle;
	}

	public String getLocalBundle() {
		return this.localBundle;
	}

	public boolean isImmersive() {
		return immersive;
	}

	public void setImmersive(boolean immersive) {
		this.immersive = immersive;
	}

	public boolean isShowLoadingView() {
		return showLoadingView;
	}

	public void setShowLoadingView(boolean showLoadingView) {
		this.showLoadingView = showLoadingView;
	}

	public boolean isCool() {
		return cool;
	}

	public void setCool(boolean cool) {
		this.cool = cool;
	}


	public Integer getStatusBarStyle() {
		return statusBarStyle;
	}

	public void setStatusBarStyle(Integer statusBarStyle) {
		this.statusBarStyle = statusBarStyle;
	}
}
