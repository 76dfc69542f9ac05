package com.quavolix.crsdk.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.app.AppContext;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;
import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.CRDetailVideoActivity;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.listener.OnCRCloseListener;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRPositionModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.model.TagPosition;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

/**
 * The ad views' shared steps: reporting an ad as shown or tapped and opening where it leads, the
 * stock samples of empty slots, the "shown in view" checks of lists, and small view settings (the
 * ad tag, placeholders, grey filter, sizes). An ad view is tagged (R.id.cr_show_report_tag) with its model,
 * so a list's visible ads can be found and reported.
 */
public class ViewUtil {
    /** The delay after which an ad is added to a list, once the list's own items are laid out. */
    public static final long ADD_DELAY_MILLIS = 100L;
    /** The app's title bar and bottom tab bar heights, which the visible area of a page excludes. */
    private static final float TITLE_BAR_HEIGHT_DP = 48F;
    private static final float BOTTOM_CONTAINER_HEIGHT_DP = 50F;
    private static final String AD_TAG = "广告";

    // --- reports

    public static void showReport(CRModel model) {
        if (model != null) {
            CRController.getInstance().postStatics(model, ACTION.SHOW, null);
        }
    }

    public static void showReport(List<CRModel> models) {
        if (models != null && !models.isEmpty()) {
            CRController.getInstance().postStatics(models, ACTION.SHOW);
        }
    }

    /** The same report, for a group whose models are shown one by one. */
    public static void showReportEach(List<CRModel> models) {
        if (models == null) {
            return;
        }
        for (CRModel model : models) {
            showReport(model);
        }
    }

    /** Reports the tap (when report is true) and opens where the ad leads. */
    public static void clickAd(Context context, CRModel model, boolean report) {
        if (model == null) {
            return;
        }
        if (report) {
            CRController.getInstance().postStatics(model, ACTION.CLICK, null);
        }
        if (!interceptJump(context, model) && !isEmptyScheme(model)) {
            UiInterpreter.getInstance().open(model.scheme_uri);
        }
    }

    /**
     * A tap on a video ad opens its video detail page, which reports the click; reportStatus is
     * what the feed's player already reported of this play.
     */
    public static void clickAdVideo(Context context, CRModel model, int reportStatus, boolean fromDetail) {
        if (model == null || context == null) {
            return;
        }
        CRDetailVideoActivity.luanchActivity(context, model, model.ordinal == null ? 0 : model.ordinal - 1, reportStatus);
    }

    /** A tap on one hot zone of an ad picture: reported with the zone, then opened. */
    public static void clickAdHotZone(Context context, int zoneId, CRModel model) {
        if (model == null) {
            return;
        }
        java.util.HashMap<String, Object> params = new java.util.HashMap<>();
        params.put("hot_zone", zoneId);
        CRController.getInstance().postStatics(model, ACTION.CLICK, params);
        clickAd(context, model, false);
    }

    /**
     * True when the SDK itself handles the tap instead of the caller's jump: a download ad starts
     * its download page (its download scheme), a phone ad has no page to open.
     */
    public static boolean interceptJump(Context context, CRModel model) {
        if (model == null) {
            return true;
        }
        if (model.downLoad()) {
            UiInterpreter.getInstance().open(model.download_scheme_uri);
            return true;
        }
        return false;
    }

    public static boolean isEmptyScheme(CRModel model) {
        return model == null || TextUtils.isEmpty(model.scheme_uri);
    }

    /** A stock sample of the slot at a list position (0-based) of the config's page. */
    public static void stockReport(CRRequestConfig config, int position) {
        if (config == null || config.getCrID() == null || config.getAd_pos() == null) {
            return;
        }
        stockReport(config.getCrID(), config.getAd_pos(), config.getLocalKucunKey(), position);
    }

    public static void stockReport(CR_ID page, CR_ID slot, int localKey, int position) {
        if (page == null || slot == null) {
            return;
        }
        CRPositionModel model = CRPositionModel.newBuilder().withPage_id(page.value()).withPos_id(slot.value())
                .withOrdinal(String.valueOf(position + 1)).withlocalKey(localKey).build();
        CRController.getInstance().handleCheckNeedToPostKucunStatics(model);
    }

    /** The stock sample of a comment slot under a short video. */
    public static void smallVideoCommentStockReport(int localKey, int position) {
        stockReport(CR_ID.SHORT_VIDEO_DETAIL, CR_ID.SHORT_VIDEO_PAGE_DETAIL_ITEM, localKey, position);
    }

    public static boolean isNewsDetailID(int pageId) {
        return pageId == CR_ID.NEWS_DETAIL.value() || pageId == CR_ID.VIDEO_NEWS_DETAIL.value()
                || pageId == CR_ID.NEWS_IMAGE_DETAIL.value();
    }

    /** The key a slot's ad is kept under: the position id and the ad's own key. */
    public static String getPositionKey(CR_ID position, String key) {
        return position.value() + "_" + key;
    }

    /** Ads in the order of their ordinal (no ordinal last). */
    public static void sortAD(List<CRModel> models) {
        if (models == null || models.size() < 2) {
            return;
        }
        Collections.sort(models, new Comparator<CRModel>() {
            @Override
            public int compare(CRModel left, CRModel right) {
                int l = left.ordinal == null ? Integer.MAX_VALUE : left.ordinal;
                int r = right.ordinal == null ? Integer.MAX_VALUE : right.ordinal;
                return l < r ? -1 : (l == r ? 0 : 1);
            }
        });
    }

    /** Ads in the order of their ordinal, which counts places among the config's list items. */
    public static void adjustPosition(CRRequestConfig config, List<CRModel> models) {
        sortAD(models);
    }

    // --- "shown in view" reports of lists

    public static void setAreaShowReportTag(View view, CRModel model) {
        if (view != null) {
            view.setTag(R.id.cr_show_report_tag, model);
        }
    }

    /** The ad model a list child carries, or null. */
    public static CRModel getADHelper(View view) {
        if (view == null) {
            return null;
        }
        Object tag = view.getTag(R.id.cr_show_report_tag);
        return tag instanceof CRModel ? (CRModel) tag : null;
    }

    /** Reports the view's ad as shown when at least half of it is on screen. */
    public static boolean checkReportDisplayArea(View view) {
        CRModel model = getADHelper(view);
        if (model == null || !isHalfVisible(view)) {
            return false;
        }
        CRController.getInstance().postStatics(model, ACTION.DISPLAY_AREA_SHOW, null);
        setAreaShowReportTag(view, null);
        return true;
    }

    /** Whether the view still holds an ad that was not reported as shown. */
    public static boolean hasMoreAreaToReport(View view) {
        return getADHelper(view) != null;
    }

    public static void checkReportDisplayArea(ListView listView, boolean force) {
        checkReportDisplayArea(listView, force, null);
    }

    /** Reports each visible ad child once; reported ones are added to the set when given. */
    public static void checkReportDisplayArea(ListView listView, boolean force, Set<String> reported) {
        if (listView == null) {
            return;
        }
        checkChildren(listView, reported);
    }

    public static void checkReportDisplayArea(RecyclerView recyclerView, boolean force) {
        if (recyclerView != null) {
            checkChildren(recyclerView, null);
        }
    }

    private static void checkChildren(ViewGroup parent, Set<String> reported) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            CRModel model = getADHelper(child);
            if (model != null && checkReportDisplayArea(child) && reported != null) {
                reported.add(String.valueOf(model.id));
            }
        }
    }

    public static boolean isListViewVideoVisiable(ListView listView, int position) {
        if (listView == null) {
            return false;
        }
        View child = listView.getChildAt(position - listView.getFirstVisiblePosition());
        return child != null && isHalfVisible(child);
    }

    /**
     * The part of a list row's video that shows on screen, as left, top, right, bottom: the
     * video's visible rectangle, less the offsets at its top and bottom, within its height; null
     * when the row is not laid out in the list.
     */
    public static int[] getListViewVisiableRect(ListView listView, View videoView, int position, int videoHeight,
                                                int offsetBottom, int offsetTop) {
        if (listView == null || videoView == null
                || listView.getChildAt(position - listView.getFirstVisiblePosition()) == null) {
            return null;
        }
        int[] location = new int[2];
        videoView.getLocationOnScreen(location);
        Rect rect = new Rect();
        videoView.getGlobalVisibleRect(rect);
        int top = Math.max(rect.top, location[1] + offsetTop);
        int bottom = Math.min(rect.bottom, location[1] + videoHeight - offsetBottom);
        return new int[]{rect.left, top, rect.right, Math.max(top, bottom)};
    }

    public static boolean checkIsVisible(Context context, View view) {
        return view != null && view.isShown() && view.getGlobalVisibleRect(new Rect());
    }

    public static boolean checkVisibleRect(ViewGroup parent) {
        return parent != null && parent.getLocalVisibleRect(new Rect());
    }

    private static boolean isHalfVisible(View view) {
        Rect rect = new Rect();
        return view.isShown() && view.getGlobalVisibleRect(rect) && view.getHeight() > 0
                && rect.height() * 2 >= view.getHeight();
    }

    // --- the app the SDK runs in

    /** The period-record mode of the host app; this app is the baby app. */
    /** How many lines text takes in the text view's font at the given width. */
    public static int getTextViewLineCount(TextView textView, String text, int width) {
        if (textView == null || TextUtils.isEmpty(text) || width <= 0) {
            return 0;
        }
        android.text.StaticLayout layout = new android.text.StaticLayout(text, textView.getPaint(), width,
                android.text.Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
        return layout.getLineCount();
    }

    public static boolean isJingqi() {
        return false;
    }

    public static boolean isYoubaobao() {
        return true;
    }

    /** The screen's size as "widthxheight" pixels. */
    public static String getRealSizeStr() {
        DisplayMetrics metrics = AppContext.getContext().getResources().getDisplayMetrics();
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    public static int getTitleBarHeight() {
        return DensityUtil.dip2px(AppContext.getContext(), TITLE_BAR_HEIGHT_DP);
    }

    public static int getBottomContainerHeight() {
        return DensityUtil.dip2px(AppContext.getContext(), BOTTOM_CONTAINER_HEIGHT_DP);
    }

    // --- views

    /** The ad tag's text ("ad", or the ad's own tag) and whether it shows, by its tag position. */
    public static void setTag(TextView tagView, CRModel model) {
        if (tagView == null || model == null) {
            return;
        }
        String tag = model.getTag();
        tagView.setText(TextUtils.isEmpty(tag) ? AD_TAG : tag);
        tagView.setVisibility(model.getTagPosition() == TagPosition.HIDE ? View.GONE : View.VISIBLE);
    }

    public static void initTagPosition(TextView tagView, CRModel model) {
        setTag(tagView, model);
    }

    /**
     * The banner ad at the top of the news home: its picture, tapped to open the ad, with the ad tag
     * and a close button that drops the banner and tells the page. Null when there is no ad.
     */
    public static View getBeiyunAdBanner(final Activity activity, final CRModel model, final OnCRCloseListener closeListener) {
        if (activity == null || model == null) {
            return null;
        }
        final android.widget.FrameLayout banner = new android.widget.FrameLayout(activity);
        LoaderImageView image = new LoaderImageView(activity);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int width = DensityUtil.getScreenWidth(activity);
        banner.addView(image, new ViewGroup.LayoutParams(width, width * 180 / 690));
        String url = !TextUtils.isEmpty(model.image) ? model.image : (model.images.isEmpty() ? null : model.images.get(0));
        CRImageUtil.showImage(image, url);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickAd(activity, model, true);
            }
        });
        TextView tag = new TextView(activity);
        setTag(tag, model);
        banner.addView(tag, new android.widget.FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.BOTTOM | android.view.Gravity.START));
        ImageView close = new ImageView(activity);
        close.setImageResource(R.drawable.nav_tool_icon_close_w);
        close.setContentDescription(activity.getString(R.string.cr_close));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CRController.getInstance().closeAD(model);
                banner.setVisibility(View.GONE);
                if (closeListener != null) {
                    closeListener.onClose();
                }
            }
        });
        banner.addView(close, new android.widget.FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.TOP | android.view.Gravity.END));
        return banner;
    }

    public static void setFailedPlaceholder(ImageOptions options) {
        if (options != null) {
            options.errorResId = android.R.color.darker_gray;
        }
    }

    /** Greys the image (a tapped ad) when color is 0; any other color tints it. */
    public static void setColorFilter(ImageView imageView, int color) {
        if (imageView == null) {
            return;
        }
        if (color == 0) {
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0);
            imageView.setColorFilter(new ColorMatrixColorFilter(matrix));
        } else {
            imageView.setColorFilter(color);
        }
    }

    public static void setSmallImageSize(LoaderImageView imageView, int size, int radius) {
        if (imageView == null) {
            return;
        }
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        if (params != null) {
            params.width = size;
            params.height = size * 2 / 3;
            imageView.setLayoutParams(params);
        }
    }

    /** Widens the view's touch area by the given pixels on each side. */
    public static void expandViewTouchDelegate(final View view, final int top, final int bottom, final int left,
                                               final int right) {
        final View parent = (View) view.getParent();
        if (parent == null) {
            return;
        }
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                view.getHitRect(bounds);
                bounds.top -= top;
                bounds.bottom += bottom;
                bounds.left -= left;
                bounds.right += right;
                parent.setTouchDelegate(new android.view.TouchDelegate(bounds, view));
            }
        });
    }

    /** The insert-ad screen's status bar in the ad's black backdrop. */
    public static void setStatusColor(Activity activity) {
        Window window = activity.getWindow();
        window.setStatusBarColor(Color.BLACK);
    }

    /** A picture that a web page already loaded; none is kept here, so the caller loads it. */
    public static android.graphics.Bitmap getBmpFromWebViewCache(Activity activity, String url) {
        return null;
    }
}
