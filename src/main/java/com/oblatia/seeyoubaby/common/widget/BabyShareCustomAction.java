/*
 * Lists the custom actions offered in a share panel, each bundling a title string resource, an
 * icon drawable, a trace string and a numeric share type. The three constants share the same trace
 * string and differ in their resources and in share types 1 to 3.
 */
package com.oblatia.seeyoubaby.common.widget;

import com.oblatia.seeyoubaby.common.R;

public enum BabyShareCustomAction {
	SHARE_DOWNLOAD(R.string.bbj_common_share_download, R.drawable.bbj_all_share_icon_download, "qzxq-zt", 1),
	SHARE_RECORD(R.string.bbj_common_share_record, R.drawable.bbj_all_share_icon_share, "qzxq-zt", 2),
	SHARE_EDIT(R.string.bbj_common_share_edit, R.drawable.bbj_all_share_icon_edit, "qzxq-zt", 3);

	private int titleResId;
	private int iconResId;
	private String traceString;
	private int shareType;

	BabyShareCustomAction(int title, int icon, String trace, int type) {
		titleResId = title;
		iconResId = icon;
		traceString = trace;
		shareType = type;
	}

	public int getTitleId() {
		return titleResId;
	}

	public int getIconId() {
		return iconResId;
	}

	public String getTraceString() {
		return traceString;
	}

	public int getShareType() {
		return shareType;
	}
}
