package com.oblatia.cardshare;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.LogUtil;

/**
 * Shares a card (a view built for sharing) as an image through {@link PreviewShareDialog}: with
 * the share panel, or straight to one platform.
 */
public class CardShareHelper {
    private static final String TAG = "CardShareHelper";

    /** Shows the card with the share panel; the user picks the platform. */
    public static void shareCard(Activity activity, View cardView, String cardType) {
        LogUtil.d(TAG, "share card " + cardType);
        new PreviewShareDialog(activity, new BaseShareInfo(), null, cardView).show();
    }

    /** Shares the card to the given platform without the panel. */
    public static void shareCardTo(Activity activity, View cardView, String cardType, ShareType shareType) {
        LogUtil.d(TAG, "share card " + cardType + " to " + shareType);
        new PreviewShareDialog(activity, new BaseShareInfo(), null, cardView, shareType,
                new java.util.HashMap()).show();
    }

    public static void shareCardView(Activity activity, View cardView, String cardType) {
        shareCard(activity, cardView, cardType);
    }

    public static void shareCardViewTo(Activity activity, View cardView, String cardType, ShareType shareType) {
        shareCardTo(activity, cardView, cardType, shareType);
    }

    /**
     * A list inside a card is not scrolled: it is made as tall as all its rows plus the extra
     * height, so the whole list shows in the shared image.
     */
    public static void measureListView(ListView listView, int extraHeight) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int total = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(width, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            total += item.getMeasuredHeight();
        }
        total += listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, total + extraHeight);
        } else {
            params.height = total + extraHeight;
        }
        listView.setLayoutParams(params);
    }

    /** Loads the card's picture from its configured URL; nothing is loaded when none is set. */
    public static void loadImage(LoaderImageView imageView, String url) {
        if (imageView == null || TextUtils.isEmpty(url)) {
            return;
        }
        ImageLoader.getInstance().displayImage(imageView.getContext(), imageView, url, new ImageOptions(), null);
    }

    public static void displayImage(LoaderImageView imageView, String url) {
        loadImage(imageView, url);
    }
}
