/*
 * Handles the load button on the React debug screen. Each click builds an AspectJ join point and
 * passes a ClickJoinPointRunner to AspectJFixAspect's around-click advice, and the runner calls
 * onClickBody. onClickBody saves the four text fields to the activity's debugCache. It then builds
 * a page-config JSON object from the bundle field or, when that is empty, from the remote field,
 * and opens it through UiInterpreter. The bundle path turns ReactManager dev mode on, stores the
 * debug host in default SharedPreferences and sets the bundle name. The remote path turns dev mode
 * off.
 */
package com.quavolix.android.react.debug;

import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.quavolix.android.react.ReactManager;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.dilutions.uri.UriBuilder;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class LoadReactActivity$1 implements View.OnClickListener {

	private static JoinPoint.StaticPart onClickStaticPart;

	static {
		// The static part is built once per class load, and every click reuses it when making its
		// join point.
		initJoinPoint();
	}

	private static void initJoinPoint() {
		Factory factory = new Factory(
						"LoadReactActivity.java",
						LoadReactActivity$1.class);
		onClickStaticPart = factory.makeSJP("method-execution",
						factory.makeMethodSig("1", "onClick",
						"com.quavolix.android.react.debug.LoadReactActivity$1",
						"android.view.View",
						"v",
						"",
						"void"), 83);
	}

	LoadReactActivity$1(LoadReactActivity activity) {
		loadActivity = activity;
	}

	/**
	 * The activity whose EditTexts and cache onClickBody reads and writes.
	 */
	final LoadReactActivity loadActivity;

	/**
	 * Static and given the listener explicitly, because it is reached from
	 * ClickJoinPointRunner.run through the state array rather than through this.
	 */
	static final void onClickBody(LoadReactActivity$1 listener, View view,
			JoinPoint joinPoint) {
		listener.loadActivity.debugCache.put("et_onlinename", listener.loadActivity.onlineNameInput.getText().
						toString());

		listener.loadActivity.debugCache.put("et_bundle", listener.loadActivity.bundleInput.getText().
						toString());

		listener.loadActivity.debugCache.put("et_remote", listener.loadActivity.remoteInput.getText().
						toString());

		listener.loadActivity.debugCache.put("et_module", listener.loadActivity.moduleInput.getText().
						toString());

		// The save runs before any branch, so the typed values persist even when the method
		// returns early on an empty URL.
		listener.loadActivity.debugCache.save();
		// A non-empty bundle field takes priority, and the remote field is used only when the
		// bundle field is empty.
		if (!StringUtils.isEmpty(listener.loadActivity.bundleInput.getText().
						toString())) {
			String url = listener.loadActivity.bundleInput.getText().toString();
			if (StringUtils.isEmpty(url)) {
				return;
			}
			// Any occurrence of "model" in the text skips the append. Otherwise
			// "host:8081/index.bundle" with module "Hcg" becomes
			// "host:8081/index.bundle?model=Hcg", and "&" is used instead of "?" when a query
			// already exists.
			if (!url.contains("model")) {
				if (url.contains("?"))
					url += "&model=" + listener.loadActivity.moduleInput.getText().toString();
				else
					url += "?model=" + listener.loadActivity.moduleInput.getText().toString();
			}
			Uri javaUri;
			if (!StringUtils.startsWith("http", url))
				javaUri = Uri.parse("http://" + url);
			else javaUri = Uri.parse(url);

			String title = javaUri.getQueryParameter("title");
			String moduleName = javaUri.getQueryParameter("moduleName");
			String params = javaUri.getQueryParameter("params");
			// When the parameter is absent, showLoadingView defaults to true, while cool and
			// immersive default to false.
			boolean showLoadingView = javaUri.getBooleanQueryParameter("showLoadingView",true);
			String localBundle = javaUri.getQueryParameter("localBundle");
			boolean cool = javaUri.getBooleanQueryParameter("cool", false);
			boolean isImmersive = javaUri.getBooleanQueryParameter("immersive", false);//是否是全屏样式
			String navBarStyle = javaUri.getQueryParameter("navBarStyle");
			String bgcolor = javaUri.getQueryParameter("bgcolor");
			String isShareBridge = javaUri.getQueryParameter("isShareBridge");
			// Only this branch defaults isShareBridge to "1"; the remote branch passes null when
			// the parameter is absent.
			if (StringUtils.isEmpty(isShareBridge)) {//未传时默认为"1"
				isShareBridge = "1";
			}
			String hideNavBarBottomLine =javaUri.getQueryParameter("hideNavBarBottomLine");

			SharedPreferences
							mPrefs =
							PreferenceManager.getDefaultSharedPreferences(listener.loadActivity);
			// The part before "?" is saved as debug_http_host; commit writes synchronously, so the
			// value is stored before the page is opened.
			mPrefs.edit().putString("debug_http_host", url.split("\\?")[0]).commit();

			ReactManager.getInstance().setDevMode(true);
			// Dev mode and the bundle name are set on the shared ReactManager before the page is
			// opened below.
			ReactManager.getInstance().setBundleName(listener.loadActivity.onlineNameInput.getText().toString());

			JSONObject jsonObject = new JSONObject();
			// The source is the URL without its query. moduleName comes from the module field
			// rather than from the query, and title is fixed regardless of any title parameter.
			jsonObject.put("source", url.split("\\?")[0]);
			jsonObject.put("url", null);
			jsonObject.put("moduleName", listener.loadActivity.moduleInput.getText().toString());
			jsonObject.put("params", params);
			jsonObject.put("title", "React测试");
			jsonObject.put("showLoadingView", showLoadingView);
			jsonObject.put("localBundle", localBundle);
			jsonObject.put("debugMode", true);
			jsonObject.put("cool", cool);
			jsonObject.put("immersive", isImmersive);
			jsonObject.put("navBarStyle", navBarStyle);
			jsonObject.put("isShareBridge", isShareBridge);
			jsonObject.put("bgcolor", bgcolor);
			// A blank value, or text that is not a number, becomes 0.
			jsonObject.put("hideNavBarBottomLine", StringUtils.isBlank(hideNavBarBottomLine) ? 0 : parseHideNavBarBottomLine(hideNavBarBottomLine));

			// The JSON config is handed to the app's UI router as a "reactnative" URI under
			// "oblatia".
			UiInterpreter.getInstance().open(UriBuilder.buildUri("oblatia", "reactnative", jsonObject));
		}
		else {
			String url = listener.loadActivity.remoteInput.getText().toString();
			if (StringUtils.isEmpty(url)) {
				return;
			}
			if (!url.contains("model")) {
				if (url.contains("?"))
					url += "&model=" + listener.loadActivity.moduleInput.getText().toString();
				else
					url += "?model=" + listener.loadActivity.moduleInput.getText().toString();
			}
			Uri javaUri = Uri.parse(url);
			String title = javaUri.getQueryParameter("title");
			String moduleName = javaUri.getQueryParameter("moduleName");
			String params = javaUri.getQueryParameter("params");
			boolean showLoadingView = javaUri.getBooleanQueryParameter("showLoadingView",true);
			String localBundle = javaUri.getQueryParameter("localBundle");
			boolean cool = javaUri.getBooleanQueryParameter("cool", false);
			String navBarStyle = javaUri.getQueryParameter("navBarStyle");
			String bgcolor = javaUri.getQueryParameter("bgcolor");
			String isShareBridge = javaUri.getQueryParameter("isShareBridge");
			String hideNavBarBottomLine =javaUri.getQueryParameter("hideNavBarBottomLine");

			// This branch turns dev mode off and writes neither the preference nor the bundle
			// name.
			ReactManager.getInstance().setDevMode(false);

			JSONObject jsonObject = new JSONObject();
			jsonObject.put("source", url.split("\\?")[0]);
			jsonObject.put("url", null);
			jsonObject.put("moduleName", listener.loadActivity.moduleInput.getText().toString());
			jsonObject.put("params", params);
			jsonObject.put("title", "React测试");
			jsonObject.put("showLoadingView", showLoadingView);
			jsonObject.put("localBundle", localBundle);
			jsonObject.put("debugMode", true);
			jsonObject.put("cool", cool);
			jsonObject.put("navBarStyle", navBarStyle);
			jsonObject.put("isShareBridge", isShareBridge);
			jsonObject.put("bgcolor", bgcolor);
			// Same conversion as the bundle branch: a blank or non-numeric value becomes 0.
			jsonObject.put("hideNavBarBottomLine", StringUtils.isBlank(hideNavBarBottomLine) ? 0 : parseHideNavBarBottomLine(hideNavBarBottomLine));

			UiInterpreter.getInstance().open(UriBuilder.buildUri("oblatia", "reactnative", jsonObject));
		}
	}

	@Override
	public void onClick(View view) {
		try {
			// 点击经由切面执行，实际逻辑在 onClickBody
			JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
			// The array order (this, view, joinPoint) must match the state indices that
			// ClickJoinPointRunner.run casts.
			AspectJFixAspect.getInstance().aroundOnClick(
							new ClickJoinPointRunner(
							new Object[] { this, view, joinPoint})
							.linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			// Rethrows whatever the advice threw, checked exceptions included, without wrapping
			// it.
			throw rethrow(throwable);
		}
	}

	/**
	 * The unchecked cast to T lets any Throwable escape without being declared. The
	 * RuntimeException return type exists only so callers can write "throw", and the method never
	 * returns normally.
	 */
	private static <T extends Throwable>
	RuntimeException rethrow(Throwable throwable)
			throws T {
		throw (T)throwable;
	}

	/**
	 * For example, "1" gives 1, "-2" gives -2, and "abc" gives 0 instead of throwing.
	 */
	private static int parseHideNavBarBottomLine(String value) {
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

}
