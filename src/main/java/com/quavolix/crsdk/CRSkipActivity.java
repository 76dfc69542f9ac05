/*
 * Base activity for ad-jump screens: it requests no title, sets the subclass layout on a black
 * background and then applies skin resources and the night-mode overlay. In night mode the
 * non-pregnancy app adds a translucent, non-touchable mask view through WindowManager, and the
 * pregnancy app instead drops the window alpha to 0.5 with a dim flag. Leaving night mode removes
 * the mask or restores alpha to 1. updateSkin runs again on each EmptyEvent, and onDestroy
 * detaches the mask.
 */
package com.quavolix.crsdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.oblatia.app.common.config.UserManager;
import com.oblatia.app.common.event.EmptyEvent;
import com.oblatia.framework.common.CommonConfig;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.base.VelmefenActivity;

public abstract class CRSkipActivity extends VelmefenActivity {
    private WindowManager windowManager;
    private WindowManager.LayoutParams lp;
    private View vMask;
    /**
     * Private, starts true and is never changed here, so night mode alone decides whether the
     * overlay is applied.
     */
    private boolean isShowNightMengban = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before content is set, so this comes ahead of
        // setContentView.
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        // The window manager must be fetched before updateSkin, because handleShowNightMengban
        // adds and removes the mask through it.
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        if (getParentView() != null) {
            getParentView().setBackgroundColor(getResources().getColor(R.color.black_f));
        }
        updateSkin();
    }

    @SuppressLint("ResourceAsColor")
    public void updateSkin() {
        try {
            handleShowNightMengban();
            // The overlay is handled before this check, so night mode still applies on screens
            // without a title bar.
            if (titleBarCommon == null) return;
            SkinManager.getInstance().setBackground(titleBarCommon, R.drawable.apk_default_titlebar_bg);
            SkinManager.getInstance().setBackground(baseLayout, R.drawable.bottom_bg);
            SkinManager.getInstance().setImageDrawable(titleBarCommon.getLeftImageView(), R.drawable.nav_btn_back);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onEventMainThread(EmptyEvent refreshEvent) {
        updateSkin();
    }

    protected abstract int getLayout();

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (UserManager.getInstance().getIsNightMode(getApplicationContext())) {
            // Clears the dim flag that backgroundAlpha adds in night mode.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    private void handleShowNightMengban() {
        try {
            if (UserManager.getInstance().getIsNightMode(getApplicationContext()) && isShowNightMengban) {
                // The layout params are built once and reused, as is the inflated mask view below.
                if (lp == null) {
                    initNightMengbanLp();
                }
                if (!CommonConfig.isPregnancyApp()) {
                    if (vMask == null) {
                        vMask = SkinManager2.getInstance(getApplicationContext()).getInflater().inflate(R.layout.layout_webview_mengban, null);
                        vMask.setBackgroundColor(getResources().getColor(R.color.light_web_mengban));
                    }
                    windowManager.addView(vMask, lp);
                } else {
                    backgroundAlpha(0.5f);
                }

            } else {
                if (!CommonConfig.isPregnancyApp()) {
                    // Removal is attempted only for a mask that has been inflated; the surrounding
                    // catch absorbs WindowManager failures.
                    if (vMask != null) {
                        windowManager.removeView(vMask);
                    }
                } else {
                    backgroundAlpha(1f);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置窗口透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // Any alpha other than exactly 1 adds FLAG_DIM_BEHIND, and 1 clears it; for example 0.5
        // dims the window and 1 restores it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
        if (bgAlpha != 1f) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    private void initNightMengbanLp() {
        // TYPE_APPLICATION ties the mask to this activity's window. NOT_TOUCHABLE and
        // NOT_FOCUSABLE let touches and key events pass through to the content beneath.
        lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        lp.gravity = Gravity.BOTTOM;
        lp.y = 10;
    }

    @Override
    protected void onPause() {
        super.onPause();


    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        // The mask is removed only if it is attached, and before super.onDestroy, so it is
        // detached while the activity still exists.
        if (vMask != null && vMask.getParent() != null && windowManager != null) {
            try {
                windowManager.removeViewImmediate(vMask);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }


}
