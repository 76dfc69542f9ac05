/*
 * Fixed set of page class names, filled once when the class loads. isIgnoredPage returns true only
 * for a non-empty name that exactly matches one of them.
 */
package com.quavolix.wukong.analytics.view;

import android.text.TextUtils;

import java.util.HashSet;

public class IgnoredPages {

	private static HashSet<String> pageNames = new HashSet<String>();

	static {
		pageNames.add("SeeyouActivity");
		pageNames.add("CommunityDispatchFragment");
		pageNames.add("NewsHomeFragment");
		pageNames.add("CalendarFragment");
		pageNames.add("MyFragment");
	}

	public static boolean isIgnoredPage(String pageName) {
		return !TextUtils.isEmpty(pageName) && pageNames.contains(pageName);
	}
}
