package com.oblatia.ecobase.manager;

import android.app.Activity;
import android.widget.ImageView;

import com.oblatia.ecobase.R;

import android.content.Context;
import android.text.TextUtils;

import com.oblatia.ecobase.event.SignRefreshEvent;
import com.oblatia.ecobase.router.UrlRouter;

import de.greenrobot.event.EventBus;

/**
 * Follows the links of the shop's notices and banners: the redirect url when one is given, else
 * the link value (an app link or a web address).
 */
public class UserPhotoManager {

    private static UserPhotoManager instance;

    public static synchronized UserPhotoManager getInstance() {
        if (instance == null) {
            instance = new UserPhotoManager();
        }
        return instance;
    }

    /** The user's photo in a channel's sign-in entry: the host app hands the shop no photo, so the default one. */
    public void showUserPhoto(Activity activity, ImageView view) {
        if (view != null) {
            view.setImageResource(R.drawable.apk_mine_photo);
        }
    }

    /** Whether the user is signed in to the app (the shop's login). */
    public boolean isLogin() {
        return OblaTiaLoginManager.getInstance().isLogin();
    }

    /** The user's state changed (type 1001: a sign-in went through): the pages that show it load it again. */
    public void refreshPhoto(int type) {
        EventBus.getDefault().post(new SignRefreshEvent());
    }

    public void jump(Context context, int linkType, String linkValue, String from, int redirectType, String redirectUrl, int shopType) {
        UrlRouter.open(context, !TextUtils.isEmpty(redirectUrl) ? redirectUrl : linkValue);
    }
}
