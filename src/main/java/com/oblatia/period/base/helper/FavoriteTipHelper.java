/*
 * Shows a one-button confirm dialog only on the first call to showFirstFavoriteTip, tracked by a
 * boolean in ConfigStore that defaults to true and is cleared before the dialog appears.
 */
package com.oblatia.period.base.helper;

import android.app.Activity;
import android.content.Context;

import com.oblatia.framework.storage.ConfigStore;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;

/**
 * 第一次收藏的提示
 */
public class FavoriteTipHelper {
    private static FavoriteTipHelper instance;

    private static final String FIRST_FAVORITE_KEY = "first_favorite_sp_key";

    public static FavoriteTipHelper getInstance() {
        if (instance == null) {
            synchronized (FavoriteTipHelper.class){
                if (instance == null) {
                    instance = new FavoriteTipHelper();
                }
            }
        }
        return instance;
    }

    public boolean showFirstFavoriteTip(final Activity activity){
        if (isFirstFavorite(activity)) {
            // The flag is cleared before the dialog is queued, so a later call returns false even
            // if this dialog never gets shown.
            markFavoriteShown(activity);

            // The dialog is posted to the UI thread so this method can be called from any thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ConfirmDialog confirmDialog = new ConfirmDialog(activity, "如何查看收藏","在 “我” - “收藏” 中\n你可以查看收藏的内容");
                    confirmDialog.setButtonOkText("知道了");
                    confirmDialog.showOneButton();
                }
            });

            return true;
        }else{
            return false;
        }
    }

    private boolean isFirstFavorite(Context context) {
        return ConfigStore.getBoolean(context, FIRST_FAVORITE_KEY, true);
    }

    private void markFavoriteShown(Context context) {
        ConfigStore.putBoolean(context, FIRST_FAVORITE_KEY, false);
    }
}
