/*
 * Shows a full-screen dialog that can't be cancelled and that loads a local index.html from the
 * second-floor directory in a child HomeCRWebViewFragment. When SecondFloorHelper reports a
 * successful preload, a full-screen background image covers the page, fades to 20% alpha and is
 * then hidden; otherwise the image is hidden at once. preReload and h5Reload link the
 * page-finished callback with that fade, so the back button appears 500 ms after whichever of the
 * two ends last. Back or Home keys, the back button through the aspect, and onPause each dismiss
 * the dialog, and AfterDismiss asks the web fragment to remove its tvMengban view.
 */
package com.quavolix.crsdk.view.tworefresh;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.video.core.VideoDownManager;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.fresco.ImageLoader.ImageLoadListener;
import com.oblatia.sdk.core.DensityUtil;

import java.io.File;

/********************
 * 二楼活动H5 Fragment
 ***********************/
public class HomeActivitiesFragment extends BaseDialogFragment {

    /**
     * Filled from the "url" argument by getDataFromBundle; it stays empty when no arguments were
     * set.
     */
    private String mUrl = "";
    LinearLayout llReplyContainer;
    /**
     * Screen size in pixels from DensityUtil, used to stretch the container, the content and the
     * background image to the full screen.
     */
    private int screenWidth;
    private int screenHi;
    HomeCRWebViewFragment webViewFragment;
    LoaderImageView ad_bg_img;
    ImageView backBtn;
    /**
     * True when nothing covers the page, which lets page-finished reveal the back button; false
     * while the preload image is up or fading.
     */
    private boolean preReload = true;
    /**
     * Set once the web page reports finished, so that the end of the fade knows it may reveal the
     * back button.
     */
    private boolean h5Reload;
    private View contentView;

    /**
     * Stores url under the "url" key in the arguments, which getDataFromBundle reads back, also
     * after the fragment is recreated.
     */
    public static HomeActivitiesFragment newInstance(String url) {

        HomeActivitiesFragment fragment = new HomeActivitiesFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 展示fragment
     *
     * @param fm
     * @param url  链接
     */
    public static void showFragment(FragmentManager fm, String url) {
        // Reuses a dialog already attached under TAG, so repeated calls show it again rather than
        // stacking copies.
        DialogFragment existing = (DialogFragment) fm.findFragmentByTag(TAG);
        DialogFragment fragment = existing;
        if (fragment == null) {
            fragment = newInstance(url);
        }
        FragmentTransaction ft = fm.beginTransaction();
        // Add only for a new fragment; the show is committed in the same transaction either way.
        if (existing == null) {
            // Outside touches and the default back handling can't cancel it; the key listener set
            // in setupView handles Back itself.
            fragment.setCancelable(false);
            ft.add(fragment, TAG);
        }
        ft.show(fragment);
        // commitAllowingStateLoss lets this run after the activity has saved its state, where
        // commit would throw; the show may then be lost on restore.
        ft.commitAllowingStateLoss();
    }

    @Override
    protected void setWindowManagerLayoutParams(Window window, WindowManager.LayoutParams params) {
        // 加入全屏标志，状态栏消掉。
        super.setWindowManagerLayoutParams(window, params);
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        params.windowAnimations = R.style.home_web_dialog_fragment_anim;
        // Colour 0 is fully transparent, so only the layout's own views are drawn.
        window.setBackgroundDrawable(new ColorDrawable(0));
    }

    @Override
    protected void getBundleData() {
        getDataFromBundle();
    }

    @Override
    protected void init() {
        SecondFloorHelper.newInstance().subtractADcount(getActivity());
    }

    @Override
    protected int setLayoutView() {
        return R.layout.cr_layout_home_h5_activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // A zero dim amount leaves the content behind the dialog undarkened.
        windowParams.dimAmount = 0f;
        window.setAttributes(windowParams);
    }

    @Override
    protected void setupView(View view) {
        llReplyContainer = (LinearLayout) view.findViewById(R.id.ll_dlg_frag_container);
        contentView = view.findViewById(R.id.home_web_container);
        screenWidth = DensityUtil.getScreenWidth(getActivity());
        screenHi = DensityUtil.getScreenHeight(getActivity());
        // Forces the root container to the exact screen size in pixels, whatever the layout
        // declared.
        llReplyContainer.getLayoutParams().width = screenWidth;
        llReplyContainer.getLayoutParams().height = screenHi;
        ad_bg_img = (LoaderImageView) view.findViewById(R.id.ad_bg_img);

        backBtn = (ImageView) view.findViewById(R.id.web_iv_left);
        // Stays hidden until the page and any preload fade are both done; see the page-finished
        // callback and setHideAnimation.
        backBtn.setVisibility(View.GONE);
        backBtn.setOnClickListener(new HomeActivitiesBackClickListener(HomeActivitiesFragment.this));

        // Points the web view at index.html inside the second-floor download directory, with no
        // title bar, refresh off and night mode ignored.
        WebViewParams webViewParams = WebViewParams.newBuilder().withUrl("file:///" + VideoDownManager.getSecondFloorDir(getContext()) + File.separator + "index.html").withTitle("").withUseWebTitle(false).withIgnoreNight(true)
                .withShowTitleBar(false).withRefresh(false).build();

        // The preload result decides how the dialog starts. On success the image covers the page
        // and preReload is false until the fade ends. On failure the image is hidden and preReload
        // stays true, so the back button can appear right after the page loads.
        boolean isHomeADPreloadSuccess = SecondFloorHelper.newInstance().adLuanchPreload();
        //通过是否预加载成功来决定是否显示预加载动画
        if (isHomeADPreloadSuccess) {
            preReload = false;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ad_bg_img.getLayoutParams();
            RelativeLayout.LayoutParams contentViewParams = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
            contentViewParams.width = screenWidth;
            contentViewParams.height = screenHi;
            contentView.setLayoutParams(contentViewParams);
            contentView.setVisibility(View.VISIBLE);
            layoutParams.width = screenWidth;
            layoutParams.height = screenHi;
            String imgUrl = SecondFloorHelper.newInstance().getADLoadImg(getActivity());
            ImageOptions imageOptions = new ImageOptions();
            imageOptions.animated = false;
            imageOptions.width = R.color.trans_color;
            imageOptions.errorResId = screenWidth;
            imageOptions.placeholderResId = screenHi;
            ImageLoader.getInstance().displayImage(getContext(), ad_bg_img, imgUrl, imageOptions, new ImageLoadListener() {
                @Override
                public void onSuccess(final ImageView iv, Bitmap bitmap, String url, Object... extend) {

                }

                @Override
                public void onFail(String url, Object... extend) {
                }

                @Override
                public void onProgress(int loaded, int total) {

                }

                @Override
                public void onExtend(Object... extend) {

                }
            });
        } else {
            ad_bg_img.setVisibility(View.GONE);
        }

        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Builds the WebViewActivity launch intent only to take its extras as the child fragment's
        // arguments, so the fragment reads the same keys the activity would.
        Bundle bundle = WebViewActivity.getIntent(getActivity(), webViewParams).getExtras();
        webViewFragment = HomeCRWebViewFragment.newInstance(bundle, listener);
        webViewFragment.setCallBack(new HomeCRWebViewFragment.CallBack() {
            @Override
            public void onPageFinished() {
                // With no cover (preReload true), the back button shows 500 ms later. Otherwise
                // h5Reload leaves it to the end of the fade.
                h5Reload = true;
                if (preReload) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            backBtn.setVisibility(View.VISIBLE);
                        }
                    }, 500);
                }
            }
        });

        // Puts the web fragment into the content container; commitAllowingStateLoss avoids the
        // exception on a host whose state is already saved.
        ft.replace(R.id.home_web_container, webViewFragment);
        ft.commitAllowingStateLoss();
        if (isHomeADPreloadSuccess) {
            // Example timeline: this is posted 1000 ms after setup, the fade then waits a 390 ms
            // offset and runs for 500 ms, so the image is gone at about 1890 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setHideAnimation(ad_bg_img, 500, 390);
                }
            }, 1000);
        }
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back and Home both dismiss the dialog and are consumed; other keys return false
                // and get the default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Fades view fully out over 500 ms, and fillAfter keeps it transparent; it then sets preReload
     * to true. Unlike setHideAnimation, it neither sets the view GONE nor checks h5Reload.
     */
    private void startFadeout(View view) {

        AlphaAnimation animation = new AlphaAnimation(1, 0); // 淡出效果
        animation.setDuration(500);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {

            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                preReload = true;
            }
        });
        view.startAnimation(animation); // 需要隐藏的view播放渐变动画
    }

    /**
     * The latest hide animation, kept so that a new call cancels the previous one before starting.
     */
    AlphaAnimation mHideAnimation;

    public void setHideAnimation(final View view, int duration, long offset) {
        // A null view or a negative duration does nothing; a duration of zero is allowed.
        if (null == view || duration < 0) {
            return;
        }
        if (null != mHideAnimation) {
            mHideAnimation.cancel();
        }
        // Fades to 20% alpha rather than zero; fillAfter holds that alpha until onAnimationEnd
        // sets the view GONE.
        mHideAnimation = new AlphaAnimation(1.0f, 0.20f);
        mHideAnimation.setDuration(duration);
        mHideAnimation.setStartOffset(offset);
        mHideAnimation.setFillAfter(true);
        mHideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Marks the page as still covered, so a page-finished callback during the fade
                // leaves the back button hidden.
                preReload = false;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
                // Whichever event finishes last reveals the button. If the page already finished,
                // h5Reload is true and the button shows 500 ms later. If not, preReload being true
                // lets the page-finished callback do it.
                preReload = true;
                if (h5Reload) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            backBtn.setVisibility(View.VISIBLE);
                        }
                    }, 500);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(mHideAnimation);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any pause, such as leaving the app, closes the dialog instead of keeping it for the
        // user's return.
        dismiss();
    }

    @Override
    protected void AfterDismiss(DialogInterface dialog) {
        // webViewFragment is null if setupView never ran, so a dismissal before setup skips
        // removing the overlay.
        if (webViewFragment != null) {
            webViewFragment.cancelMengban();
        }
    }

    public void getDataFromBundle() {
        Bundle bundle = getArguments();
        if (bundle == null)
            return;

        // The default of getString keeps mUrl empty rather than null when the key is absent.
        mUrl = bundle.getString("url", "");
    }

    /**
     * Dismisses this dialog when its onClick is called; it is handed to
     * HomeCRWebViewFragment.newInstance.
     */
    HomeCRWebViewFragment.WebBackBtnListener listener = new HomeCRWebViewFragment.WebBackBtnListener() {
        @Override
        public void onClick(View view) {
            dismiss();
        }
    };

}
