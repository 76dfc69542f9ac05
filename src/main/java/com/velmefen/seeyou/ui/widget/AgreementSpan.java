/*
 * A clickable text span that opens one of several agreement or privacy pages in the app's web view
 * screen, choosing the page from the type it was built with. For most types it loads a remote page
 * when the network is reachable and a bundled asset page otherwise. It also restyles itself as
 * coloured, non-underlined text on a transparent background.
 */
package com.velmefen.seeyou.ui.widget;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.velmefen.seeyou.account.R;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.sdk.core.NetworkUtils;

/**
 * 协议span
 */
public class AgreementSpan extends ClickableSpan {
	// 协议类型
	private int type;
	public static final int TYPE_USER_AGREEMENT = 1;
	public static final int TYPE_PRIVACY = 2;
	public static final int TYPE_CMCC = 3;
	public static final int TYPE_CHINANET = 4;
	public static final int TYPE_CHILD_PRIVACY = 5;

	public AgreementSpan(Context context, int type) {
		super();
		this.type = type;
	}

	public AgreementSpan(int type) {
		super();
		this.type = type;
	}

	@Override
	public void onClick(View widget) {
		// Runs before the page opens so the tapped text is not left painted with the text view's
		// selection highlight.
		clearHighlight(widget);
		String url = "";
		// Checked on every click, so the same span can open the remote page one time and the
		// bundled copy the next.
		boolean isNetWorkAvailable = NetworkUtils.isNetworkAvailable(AppContext.getContext());
		if (type == TYPE_USER_AGREEMENT) {
			url = isNetWorkAvailable ? "https://docs.example/documents/agreement.html" : "file:///android_asset/protocol.htm";
		} else if (type == TYPE_CMCC) {
			url = isNetWorkAvailable ? "https://wap.cmpassport.com/resources/html/contract.html" : "file:///android_asset/cmcc.htm";
		} else if (type == TYPE_CHINANET) {
			url = isNetWorkAvailable ? "https://e.189.cn/sdk/agreement/content.do?type=main&appKey=&hidetop=true&returnUrl="
					: "file:///android_asset/chinanet.htm";
		} else if (type == TYPE_CHILD_PRIVACY){
			// The child privacy type has no bundled fallback and opens the remote page whatever
			// the network state.
			url = "https://users.example/users/children-privacy-rules.html";
		} else {
			// Catches TYPE_PRIVACY and also any type value that matches none of the branches
			// above.
			url = isNetWorkAvailable ? "https://docs.example/documents/privacy.html" : "file:///android_asset/privacy.htm";
		}

		WebViewParams params = WebViewParams.newBuilder()
				.withUrl(url)
				.withUseWebTitle(true)
				.withIsShowLoadingViewIfNoNetwork(false)
				.withIsNoUseNewWebviewStyle(true)
				.build();

		// Launched with the application context from AppContext, so it does not depend on the
		// clicked view's context.
		WebViewActivity.enterActivity(AppContext.getContext(), params);
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		ds.setUnderlineText(false);

		ds.setColor(AppContext.getContext().getResources().getColor(R.color.privacy_color));
		// Transparent background so the span shows no box behind its text when drawn.
		ds.bgColor = AppContext.getContext().getResources().getColor(R.color.transparent);
		ds.clearShadowLayer();
	}

	private void clearHighlight(View widget) {
		if (widget instanceof TextView) {
			((TextView) widget).setHighlightColor(AppContext.getContext().getResources().getColor(R.color.transparent));
		}
	}
}
