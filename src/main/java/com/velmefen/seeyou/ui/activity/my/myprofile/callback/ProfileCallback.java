/*
 * A two-method callback that reports success or error, each with a URL string.
 */
package com.velmefen.seeyou.ui.activity.my.myprofile.callback;

public interface ProfileCallback {
    public void onSuccess(String url);

    public void onError(String url);
}
