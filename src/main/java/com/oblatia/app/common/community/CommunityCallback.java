/*
 * Declares the operations that CommunityManager forwards one to one. An implementation installed
 * with setCallback receives each call with the caller's arguments unchanged. Most methods take a
 * Context; the four Activity lifecycle methods take an Activity instead.
 */
package com.oblatia.app.common.community;

import android.app.Activity;
import android.content.Context;

import com.oblatia.framework.ui.listener.OnDialogListener;
import com.oblatia.framework.ui.model.CommunityBannerModel;

@Deprecated
public interface CommunityCallback {
    /**
     * CommunityManager calls this method and the other three Activity-taking methods inside a
     * try/catch, so an exception thrown here is printed and does not reach the caller. The
     * Context-taking methods have no such guard.
     */
    void onActivityStateChanged(Activity activity, boolean isBackground);

    void initCommunity(Context context);

    void setStyle(Context context, int style);

    void setRange(Context context, int cid, int tid);

    void setTitle(Context context, int type, String title);

    void showBanner(Context context, CommunityBannerModel bannerModel, String gaKey);

    void openUrl(Context context, String url);

    void showCount(Context context, String id, int count);

    void showDialog(Context context, String title, String content, boolean isCancel, OnDialogListener dListener);

    void setEnabled(Context context, boolean enabled);

    void setPadding(Context context, boolean isDart, int left, int top, int right);

    void onActivityResume(Activity activity);

    void refresh(Context context);

    void selectTab(Context context, int index);

    void navigateTo(Context context, String url);

    void onActivityPause(Activity activity);

    void clear(Context context);

    void start(Context context);

    void setPosition(Context context, int position);

    void setLimit(Context context, int limit);

    void setKeyword(Context context, String keyword);

    void resume(Context context);

    void pause(Context context);

    void onActivityAttach(Activity activity);
}
