/*
 * Helpers that find the page a view belongs to and build the keys that exposure tracking uses.
 * addExposeView resolves the fragment or activity that owns a view and hands a QuavolixBiInfo with
 * hashCode, viewKey and page name to the callback. When no fragment view contains the view yet, it
 * retries once after 100 ms. joinEventName and withSemicolon form the viewKey. getPageName climbs
 * to an activity-backed view to name the page, and parseParams decodes the base64 JSON after a
 * URL's params= marker.
 */
package com.quavolix.wukong.analytics.view;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.quavolix.wukong.analytics.entity.QuavolixBiInfo;
import com.oblatia.app.common.callback.ResultCallback;
import com.oblatia.dilutions.uri.UriParams;
import com.oblatia.framework.base.FrameworkActivity;
import com.oblatia.framework.lifecycle.ActivityWatcherHub;
import com.oblatia.framework.util.ChannelUtil;
import com.oblatia.sdk.core.StringUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class BiUtil {

	private static final String TAG = "QuavolixBiUtil";

	/**
	 * Reads the build timestamp into a cloned calendar and returns true when its year is before
	 * 2016; any exception gives false.
	 */
	public static boolean isFactoryBuildTooOld() {
		try {
			Calendar calendar = (Calendar) Calendar.getInstance().clone();
			Long factory = Build.TIME;
			calendar.setTimeInMillis(factory);
			int year = calendar.get(Calendar.YEAR);
			Log.i(TAG, "出厂日期为：" + calendar.getTime().toLocaleString() + ":" + year);
			if (year < 2016) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public static void addExposeView(final View view, final String eventname, final Activity activity, final Fragment fragment, final ResultCallback callback, boolean needtry) {
		try {
			// A view without a context gets no callback at all.
			if (view == null || view.getContext() == null) {
				BiLog.logWarn(TAG, "context is null don't add expose this view");
				return;
			}
			// An explicit fragment wins over the activity, and the view itself is not searched.
			// The callback must be non-null on this path.
			if (fragment != null || activity != null) {
				Object obj = activity;
				if (fragment != null) {
					obj = fragment;
				}
				QuavolixBiInfo quavolixBiInfo = new QuavolixBiInfo();
				// viewKey is "hashCode;eventname", e.g. "12345;click", or "" when eventname is empty.
				quavolixBiInfo.hashCode = "" + obj.hashCode();
				quavolixBiInfo.viewKey = joinEventName(quavolixBiInfo.hashCode, eventname);
				quavolixBiInfo.defaultPageName = obj.getClass().getSimpleName();
				callback.onResult(quavolixBiInfo);
				return;
			}
			Context context = view.getContext();
			// The do/while(false) runs once, and every path through it ends in a return.
			do {
				// A context that is not an activity is replaced by the top activity when one is
				// known; otherwise the original context is used.
				if (context != null && (!(context instanceof Activity))) {
					final Activity activity_other = ActivityWatcherHub.getInstance().getSessionWatcher().getTopActivity();
					BiLog.logWarn(TAG, "ERROR : context is not activity, so to get top activity : " + activity_other + " , " + context + " , eventname : " + eventname
							+ " , needTry : " + needtry);
					if (activity_other != null) {
						context = activity_other;
					}
				}

				String hashCode = "" + context.hashCode();
				String defaultPageName = context.getClass().getSimpleName();
				BiLog.logWarn(TAG, "eventname : " + eventname + " , defaultPageName : " + defaultPageName);
				// On a FrameworkActivity, the first fragment whose view contains this view's id,
				// or the id of its first child, supplies the hashCode. This way views inside a
				// fragment are keyed to that fragment.
				if (context instanceof FrameworkActivity) {
					List<Fragment> fragments = ((FrameworkActivity) context).getSupportFragmentManager().getFragments();
					if (fragments != null && fragments.size() != 0) {
						View found_view = null;
						for (int i = 0; i < fragments.size(); i++) {
							Fragment curr = fragments.get(i);
							if (curr != null && curr.getView() != null) {
								found_view = curr.getView().findViewById(view.getId());
								if (found_view == null) {
									if (view instanceof ViewGroup) {
										if (((ViewGroup) view).getChildCount() > 0) {
											found_view = curr.getView().findViewById(((ViewGroup) view).getChildAt(0).getId());
										}
									}
								}
								if (found_view != null) {
									hashCode = "" + curr.hashCode();
									break;
								}
							}
						}
						// With no match, the first attempt reposts the whole call after 100 ms
						// with needtry false, so it retries only once. The second attempt falls
						// back to the activity's hash.
						if (found_view == null) {
							if (needtry) {
								// new Handler() binds to the calling thread's looper, so this path
								// needs a looper thread.
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										addExposeView(view, eventname, activity, fragment, callback, false);
									}
								}, 100l);
								return;
							} else {
								BiLog.logWarn(TAG, "view don't find parent(activity or fragment) , will instand of activity context hashcode : " + eventname);
							}
						}
					}
				}
				// Without a callback the result is dropped.
				if (callback == null || !StringUtils.isNotEmpty("" + context.hashCode())) {
					return;
				}
				QuavolixBiInfo quavolixBiInfo = new QuavolixBiInfo();
				quavolixBiInfo.hashCode = hashCode;
				quavolixBiInfo.viewKey = joinEventName(quavolixBiInfo.hashCode, eventname);
				quavolixBiInfo.defaultPageName = defaultPageName;
				callback.onResult(quavolixBiInfo);
				return;
			} while (false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String withSemicolon(String text) {
		return String.format("%s;", text);
	}

	public static int getActivityHash(View view) {
		int result = -1;

		if (view == null) {
			return result;
		}
		Context context = view.getContext();
		if (context == null) {
			return result;
		}
		// Only one level of ContextWrapper is unwrapped. Any other context, or a missing view or
		// context, gives -1.
		if (context instanceof Activity) {
			result = context.hashCode();
		} else if (context instanceof ContextWrapper) {
			Context baseContext = ((ContextWrapper) context).getBaseContext();
			if (baseContext instanceof Activity) {
				result = baseContext.hashCode();
			}
		}
		return result;
	}

	public static HashMap<String, Object> parseParams(String url) {
		try {
			if (StringUtils.isNull(url)) {
				return new HashMap<String, Object>();
			}
			String para = url;
			// The text between the first and second "params=" is taken, e.g. "x?params=abc" gives
			// "abc".
			String[] paraArr = para.split("params=");
			String params = null;
			if (paraArr != null && paraArr.length > 1) {
				params = paraArr[1];
			}
			if (StringUtils.isEmpty(params)) {
				return new HashMap<String, Object>();
			}

			// The decoded JSON drops its nested page and URL entries before its backing map is
			// returned. Any decode or parse failure gives an empty map.
			JSONObject json = JSONObject.parseObject(UriParams.base64Decode(params));
			json.remove("pageParams");
			json.remove("topParams");
			json.remove("url");
			json.remove("apiurl");
			json.remove("h5_player_url");// 去掉视频播放地址
			return (HashMap<String, Object>) json.getInnerMap();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return new HashMap<String, Object>();
	}

	/**
	 * Either part empty gives ""; otherwise the parts are joined with a semicolon, e.g. ("12",
	 * "show") becomes "12;show".
	 */
	public static String joinEventName(String ka, String kb) {
		if (StringUtils.isEmpty(ka) || StringUtils.isEmpty(kb)) {
			return "";
		}
		return String.format("%s%s", withSemicolon(ka), kb);
	}

	public static Activity unwrapActivity(ContextWrapper contextWrapper) {
		if (contextWrapper == null) {
			return null;
		}
		Context baseContext = contextWrapper.getBaseContext();
		if (baseContext == null) {
			return null;
		}
		if (baseContext instanceof Activity) {
			return (Activity) baseContext;
		}
		return null;
	}

	/**
	 * 获取 view 所在页面的名称
	 * 
	 * @param view
	 * @return
	 */
	public static String getPageName(View view) {
		Context context = null;
		Activity activity = null;
		String pageName = "";
		// Climbs parents while the view's context is the Application, stopping at the first parent
		// that is not a View; view must be non-null.
		while ((context = view.getContext()) instanceof Application && view.getParent() != null && view.getParent() instanceof View) {
			view = (View) view.getParent();
		}
		context = view.getContext();
		if (context instanceof Activity) {
			activity = (Activity) context;
		} else {
			activity = unwrapActivity((ContextWrapper) context);
		}
		if (activity != null) {
			if (context instanceof FrameworkActivity) {
				pageName = ((FrameworkActivity) context).getPageName();
			} else {
				pageName = context.getClass().getSimpleName();
			}
		}
		// When the resolved name equals ChannelUtil's activity page name, the channel's current
		// page replaces it.
		if (TextUtils.equals(ChannelUtil.getActivityPageName(), pageName)) {
			pageName = ChannelUtil.getCurrentPage();
		}

		return pageName;
	}

	/**
	 * Falls back to or when getPageName yields an empty or null name.
	 */
	public static String getPageNameOr(View view, String or) {
		String result = getPageName(view);
		if (TextUtils.isEmpty(result)) {
			result = or;
		}
		return result;
	}
}
