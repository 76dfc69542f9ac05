/*
 * Opens React Native pages from a prepared ReactPageInfo, a LaunchConfig, or a module name plus
 * JSON overrides, using a ReactPageService proxy from UiInterpreter. Each path ends in one
 * fourteen-argument openReactNative call and returns true only when that call returns without
 * throwing. Any exception, including one raised while building the arguments, is printed and the
 * method returns false.
 */
package com.quavolix.android.react.config2;

import com.quavolix.android.react.ReactLinkRegistry;
import com.quavolix.android.react.ReactManager;
import com.quavolix.android.react.model.ReactPageInfo;
import com.quavolix.android.react.services.ReactPageService;
import com.oblatia.dilutions.UiInterpreter;

import org.json.JSONObject;

public class ReactLauncher {

	/**
	 * The argument order must match ReactPageService.openReactNative, and the debug flag is always passed
	 * as false.
	 */
	public static boolean launch(ReactPageInfo reactPageInfo) {
		try {
			ReactPageService pageService = UiInterpreter.getInstance().createProxy(ReactPageService.class);
			pageService.openReactNative(reactPageInfo.getBundleName(), reactPageInfo.getAppKey(), reactPageInfo.getPageName(), reactPageInfo.getTitle(),
					reactPageInfo.getUrl(), reactPageInfo.isShowLoadingViewEnabled(), reactPageInfo.getShareUrl(), false, reactPageInfo.isCool(),
					reactPageInfo.isDebugMode(), reactPageInfo.getBundleSource(), reactPageInfo.getModuleName(), reactPageInfo.getVersion(),
					reactPageInfo.getInitialProps());
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Passes the config's getters in openReactNative's positional order, and the eighth argument
	 * is fixed to false here as well. Immersive mode and the nav-bar settings come from the
	 * config, but the debug flag cannot be set this way.
	 */
	public static boolean launch(LaunchConfig launchConfig) {
		try {
            ReactPageService pageService = UiInterpreter.getInstance().createProxy(ReactPageService.class);
			pageService.openReactNative(launchConfig.getSource(), launchConfig.getUrl(), launchConfig.getModuleName(), launchConfig.getParams(), launchConfig.getTitle(), launchConfig.isShowLoadingView(), launchConfig.getLocalBundle(), false, launchConfig.isCool(), launchConfig.isImmersive(),
					launchConfig.getNavBarStyle(), launchConfig.getBgColor(), launchConfig.getHideNavBarBottomLine(), launchConfig.getShareBridge());
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;

	}

	public static boolean launchFromJson(final String moduleName, final JSONObject params) {
		try {
			// The registry entry for moduleName supplies the defaults. When there is no entry, a
			// blank ReactPageInfo is used, so any value missing from params falls back to what a
			// new ReactPageInfo returns.
			ReactPageInfo pageConfig = ReactLinkRegistry.getInstance().findLink(moduleName);
			if (pageConfig == null) {
				pageConfig = new ReactPageInfo();//匹配不到页面配置时使用默认配置
			}
			// Each key present in params overrides its default. For example, params
			// {"title":"Home"} changes only title and keeps the other values from pageConfig. A
			// null params throws here, and the method returns false.
			String source = params.optString("source", pageConfig.getBundleName());
			String url = params.optString("url", pageConfig.getAppKey());
			String module_url = params.optString("moduleName", pageConfig.getPageName());
			String rnParams = params.optString("params", pageConfig.getTitle());
			String title = params.optString("title", pageConfig.getUrl());
			boolean showLoadingView = params.optBoolean("showLoadingView", pageConfig.isShowLoadingViewEnabled());
			String localBundle = params.optString("localBundle", pageConfig.getShareUrl());
            // Unlike the other values, the debug flag falls back to ReactManager's global dev-mode
            // setting, not to the page entry.
            boolean debugMode = params.optBoolean("debugMode", ReactManager.getInstance().isDevMode());
            boolean isCool = params.optBoolean("cool", pageConfig.isCool());
            String navBarStyle = params.optString("navBarStyle", pageConfig.getBundleSource());
			// The keys are spelled exactly as read: bgcolor in lower case, and isShareBridge for
			// shareBridge.
			String bgColor = params.optString("bgcolor", pageConfig.getModuleName());
			int hideNavBarBottomLine = params.optInt("hideNavBarBottomLine", pageConfig.getVersion());
			String shareBridge = params.optString("isShareBridge", pageConfig.getInitialProps());

			boolean immersive = params.optBoolean("immersive", pageConfig.isDebugMode());//是否适配沉浸式状态栏

			Integer statusBarStyle = null;
			try {
				// The value is computed but never passed to openReactNative.
				statusBarStyle = params.optInt("statusBarStyle", pageConfig.getHideBottomLine());
			} catch (Exception e) {

			}


			ReactPageService pageService = UiInterpreter.getInstance().createProxy(ReactPageService.class);
			pageService.openReactNative(source, url, module_url, rnParams, title, showLoadingView, localBundle, debugMode, isCool, immersive,
					navBarStyle, bgColor, hideNavBarBottomLine, shareBridge);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
