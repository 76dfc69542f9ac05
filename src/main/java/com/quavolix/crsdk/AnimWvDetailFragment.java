/*
 * Shows a web page below a header image, with a custom title bar whose background fades in as the
 * web view scrolls. onViewCreated sizes a status-bar placeholder and reads intent flags. It then
 * installs a scroll listener that turns the scroll offset into an alpha between 0 and 255 and
 * calls changeTitleBarAlpha. That method applies the alpha to the placeholder and the title bar
 * and shades the icons from white to black. The fragment registers as a right-button interceptor
 * in onCreate and removes itself in onDestroy, and the static setTopImage chooses between the web
 * view cache and the image loader for the header image.
 */
package com.quavolix.crsdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.frescopainter.FrescoImageView;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.protocol.ProtocolInteceptor;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.webview.WebViewFragment;
import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshLinearlayoutView;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.fresco.ImageLoader.ImageLoadListener;
import com.oblatia.sdk.core.NetworkUtils;

public class AnimWvDetailFragment extends WebViewFragment implements ProtocolInteceptor.ProtocolRightBtnInterceptor {

    private static final String TAT = AnimWvDetailFragment.class.getSimpleName();

    /**
     * 滚动容器
     */
    private PullToRefreshLinearlayoutView pull_scrollview;

    /**
     * 改变透明度View高度
     */
    private int mChangeAlphaHeight;

    /**
     * 图片
     */
    private LinearLayout lImageLayout;
    /**
     * 加载时错误布局
     */
    private LoadingView loadingView;
    /**
     * Right-hand title icon, tinted together with the back icon whenever changeTitleBarAlpha runs.
     */
    private ImageView mIvTitleRight;

    /**
     * 滚动高度
     */
    private int mScrollY;

    /**
     * 1.改变Title透明度
     */
    private int mAlpha;

    /**
     * 2.改变状态栏
     */
    private View mViewStatusBarPlaceholder;

    /**
     * 3.设置一些开关
     */
    private boolean mChangeTitleAlpha;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Paired with removeRightBtnInterceptor in onDestroy so the registration lasts exactly as
        // long as the fragment.
        ProtocolInteceptor.addRightBtnInterceptor(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        // Runs before super.onStart; onViewCreated has already set mViewStatusBarPlaceholder,
        // which changeTitleBarAlpha dereferences.
        changeTitleBarAlpha();
        super.onStart();
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_anim_wv_detail;
    }

    @Override
    protected void initUI(View view) {
        super.initUI(view);
        mIvTitleRight = (ImageView) view.findViewById(R.id.web_iv_right);
        lImageLayout = (LinearLayout) view.findViewById(R.id.lImageLayout);
        web_iv_left.setImageResource(R.drawable.nav_btn_back);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Activity activity = getActivity();

        // The listener calls the activity's onBackPressed, going through the aspect's around
        // advice.
        web_iv_left.setOnClickListener(new AnimWvDetailFragment$1(this, activity));

        //1.获取状态栏高度
        int statusBarHeight = getStatusBarHeight();
        View rootView = getRootView();
        mViewStatusBarPlaceholder = rootView.findViewById(R.id.status_bar_placeholder);
        //重置状态栏的高度
        ViewGroup.LayoutParams layoutParams = mViewStatusBarPlaceholder.getLayoutParams();
        // Height comes from getStatusBarHeight, so it is 0 when the platform dimension is not
        // found.
        layoutParams.height = statusBarHeight;
        mViewStatusBarPlaceholder.setLayoutParams(layoutParams);
        //2.确定透明度改变距离(图片高度-标题栏高度)
        mChangeAlphaHeight = convertDpToPixel(206);
        //3.取出参数
        Intent intent = activity.getIntent();
        if (intent != null) {
            // Defaults to false; in that case changeTitleBarAlpha forces alpha to 255, so the bar
            // never fades.
            mChangeTitleAlpha = intent.getBooleanExtra("change_title_alpha", false);
        }

        // The bar starts fully transparent, but this value only holds while mChangeTitleAlpha is
        // true.
        mAlpha = 0;

        //4.根据参数，改变TitleBar的透明度
        changeTitleBarAlpha();

        //设置顶部的图片
        final FrescoImageView ivTop = (FrescoImageView) rootView.findViewById(R.id.pic_holder);
        pull_scrollview = (PullToRefreshLinearlayoutView) rootView.findViewById(R.id.pull_scrollview);
        loadingView = (LoadingView) rootView.findViewById(R.id.loadingView);
        // Reads image_url, image_width and image_height from the activity's intent; does nothing
        // without an intent or URL.
        setTopImage(activity, loadingView, pull_scrollview, ivTop);

        mWebView.setOnScrollChangedListener(new CustomWebView.OnScrollChangedListener() {
            @Override
            public void onSChanged(int l, int t, int oldl, int oldt) {
                // Only the vertical offset t is used; the horizontal values are ignored.
                mScrollY = t;
                if (mChangeAlphaHeight > 0) {
                    // Alpha grows linearly over mChangeAlphaHeight minus the title bar height and
                    // is clamped to 0..255. For example, with 618 px and a 150 px bar, a scroll of
                    // 234 px gives 234/468*255 = 127.5, stored as 127.
                    float alpha = Math.min((float) mScrollY / (mChangeAlphaHeight - rl_custom_title_bar.getHeight()) * 255, 255);
                    alpha = Math.max(alpha, 0);
                    mAlpha = (int) alpha;
                    changeTitleBarAlpha();
                    // The header image is hidden on the first scroll event, and this listener
                    // never shows it again.
                    if (ivTop.isShown()) {
                        ivTop.setVisibility(View.GONE);
                    }
                }
            }
        });

    }

    /**
     * 改变状态栏的透明度=标题栏的透明度
     */
    private void changeTitleBarAlpha() {
        Resources resources = getResources();
        // Title text turns transparent only while fading is enabled and the bar is fully
        // transparent; otherwise the skin's text color applies.
        if (mAlpha == 0 && mChangeTitleAlpha) {
            //由于改变了状态栏的颜色，文字也要随着状态栏改变。所以判断是否状态栏完全透明，是则改变字体颜色
            tvTitle.setTextColor(resources.getColor(android.R.color.transparent));
        } else {
            //使用皮肤中的标题文字颜色
            SkinManager.getInstance().setTextColor(tvTitle, R.color.black_at);
        }
        //是否希望改变Title的透明度
        if (!mChangeTitleAlpha) {
            // This runs after the text color is chosen, so with fading disabled the skin color is
            // always used and the bar stays fully opaque.
            mAlpha = 255;
        }

        //设置状态栏
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            // On API 21 and above, the placeholder follows the title bar's visibility; on older
            // versions it stays hidden.
            mViewStatusBarPlaceholder.setVisibility(rl_custom_title_bar.getVisibility());
        } else {
            mViewStatusBarPlaceholder.setVisibility(View.GONE);
        }
        int backgroundColor = SkinManager.getInstance().getColor(R.color.white_an);
        mViewStatusBarPlaceholder.setBackgroundColor(backgroundColor);
        rl_custom_title_bar.setBackgroundColor(backgroundColor);
        // Both backgrounds get the same alpha so the status area and the title bar fade together.
        mViewStatusBarPlaceholder.getBackground().setAlpha(mAlpha);
        rl_custom_title_bar.getBackground().setAlpha(mAlpha);
        // Icon tint goes from white at alpha 0 to black at alpha 255; for example, alpha 127 gives
        // gray 128,128,128.
        int colorFilter = Color.argb(0XFF, 255 - mAlpha, 255 - mAlpha, 255 - mAlpha);
        ViewUtil.setColorFilter(web_iv_left, colorFilter);
        ViewUtil.setColorFilter(mIvTitleRight, colorFilter);
    }

    /**
     * Last vertical offset reported by the web view's scroll listener; 0 before any scroll.
     */
    public int getScrollY() {
        return mScrollY;
    }

    /**
     * 获取状态栏高度
     */
    private int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        // getIdentifier returns 0 when the dimension does not exist, leaving the result at 0.
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 将dp转化为px
     */
    private static int convertDpToPixel(float dp) {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        // Uses the system display metrics rather than the fragment's context; for example, at 480
        // dpi, 206 dp is 206*3 = 618 px.
        float px = dp * (metrics.densityDpi / 160f);
        return Math.round(px);
    }

    public static void setTopImage(final Activity activity, final LoadingView loadingView, final PullToRefreshLinearlayoutView pullToRefreshView, final FrescoImageView ivPicHolder) {
        Intent intent = activity.getIntent();
        if (intent != null) {
            final String imageUrl = intent.getStringExtra("image_url");
            final float fallbackWidth = intent.getFloatExtra("image_width", 0);
            final float fallbackHeight = intent.getFloatExtra("image_height", 0);
            // No header image is set for an empty URL.
            if (!TextUtils.isEmpty(imageUrl)) {
                Bitmap bitmap = ViewUtil.getBmpFromWebViewCache(activity, imageUrl);
                // Without a cached bitmap the image is fetched; failures and progress are ignored,
                // so the header stays as laid out.
                if (bitmap == null) {
                    ImageLoader.getInstance().loadImage(activity, imageUrl, new ImageOptions(), new ImageLoadListener() {
                        @Override
                        public void onSuccess(ImageView imageView, Bitmap loadedImage, String imgPath, Object... objects) {
                            if (loadedImage != null) {
                                // A width or height extra of 0 means unknown, so the loaded
                                // bitmap's size is used instead.
                                setTopImage(activity, ivPicHolder, imageUrl, fallbackWidth == 0 ? loadedImage.getWidth() : fallbackWidth, fallbackHeight == 0 ? loadedImage.getHeight() : fallbackHeight);
                            }
                        }

                        @Override
                        public void onProgress(int i, int i1) {

                        }

                        @Override
                        public void onFail(String s, Object... objects) {

                        }

                        @Override
                        public void onExtend(Object... objects) {

                        }
                    });
                } else {
                    // With network, the image is still shown through the loader even though a
                    // cached bitmap exists; the cached bitmap only supplies missing dimensions.
                    if (NetworkUtils.isNetworkAvailable(activity)) {
                        setTopImage(activity, ivPicHolder, imageUrl, fallbackWidth == 0 ? bitmap.getWidth() : fallbackWidth, fallbackHeight == 0 ? bitmap.getHeight() : fallbackHeight);
                    } else {
                        // These casts require the loading view's parent to be a RelativeLayout and
                        // the image's parent to be a LinearLayout.
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) loadingView.getLayoutParams();
                        LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams) ivPicHolder.getLayoutParams();
                        // Offline, the loading view is placed below the image layout so both can
                        // be seen.
                        layoutParams.addRule(RelativeLayout.BELOW, R.id.lImageLayout);
                        if (fallbackHeight!=0) {
                            imageParams.height = ((int) fallbackHeight);
                        }else {
                            if (bitmap.getHeight()!=0) {
                                // Without a height extra, the bitmap height is scaled by 1.5, so
                                // 400 px becomes 600 px; a zero bitmap height falls back to
                                // wrap_content.
                                imageParams.height = ((int) (bitmap.getHeight()*1.5));
                            }else {
                                imageParams.height = (LinearLayout.LayoutParams.WRAP_CONTENT);
                            }
                        }
                        loadingView.setLayoutParams(layoutParams);
                        ivPicHolder.setLayoutParams(imageParams);
                        ivPicHolder.setImageBitmap(bitmap);
                    }
                }
            }
        }
    }

    private static void setTopImage(Activity activity, FrescoImageView ivTop, String imageUrl, float fallbackWidth, float fallbackHeight) {
        // Sizes the view from the given dimensions first, then loads the URL stretched with FIT_XY
        // to fill that size.
        AnimWvDetailActivity.resetImageViewSize(activity, ivTop, fallbackWidth, fallbackHeight);
        ImageOptions options = new ImageOptions();
        options.scaleType = ImageView.ScaleType.FIT_XY;
        ImageLoader.getInstance().displayImage(activity, ivTop, imageUrl, options, null);
    }

    @Override
    public void onDestroy() {
        ProtocolInteceptor.removeRightBtnInterceptor(this);
        super.onDestroy();
    }


    @Override
    public void before(TextView tv, ImageView iv, String shareTitle, String shareContent, String shareImage, String shareLink) {

    }

    @Override
    public void aftrer(TextView tv, ImageView iv) {
        // Ignores the views passed in and reapplies the current alpha and tint to tvTitle,
        // web_iv_left and mIvTitleRight.
        changeTitleBarAlpha();
    }

}
