package com.quavolix.crsdk.wallet.library.core;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;

/**
 * Gives a page its wallet: creates the class named by the page's {@link RequiresWallet} and
 * passes the page's lifecycle on to it. A page without the annotation has no wallet, and every
 * call here then does nothing.
 *
 * @param <W> the wallet type of the page
 */
public class ViewHelper<W extends BaseWallet> {

    private static final String TAG = "ViewHelper";

    private final Object host;
    private final W wallet;

    public ViewHelper(Activity activity) {
        this((Object) activity);
    }

    public ViewHelper(Fragment fragment) {
        this((Object) fragment);
    }

    private ViewHelper(Object host) {
        this.host = host;
        this.wallet = createWallet(host.getClass());
    }

    @SuppressWarnings("unchecked")
    private W createWallet(Class<?> hostClass) {
        RequiresWallet requires = hostClass.getAnnotation(RequiresWallet.class);
        if (requires == null) {
            return null;
        }
        try {
            return (W) requires.value().newInstance();
        } catch (Exception e) {
            Log.e(TAG, "cannot create wallet " + requires.value().getName() + " for " + hostClass.getName(), e);
            return null;
        }
    }

    public W getWallet() {
        return wallet;
    }

    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        if (wallet != null) {
            wallet.onCreate(host, savedInstanceState);
        }
    }

    /**
     * For fragments, once the fragment's view and activity exist.
     */
    @SuppressWarnings("unchecked")
    public void onPostCreate() {
        if (wallet != null) {
            wallet.onCreateView(host);
        }
    }

    /**
     * For activities, after setContentView: the wallet gets the content view.
     */
    public void initView() {
        if (wallet != null && host instanceof Activity) {
            wallet.initView(((Activity) host).findViewById(android.R.id.content));
        }
    }

    public void initView(View rootView) {
        if (wallet != null) {
            wallet.initView(rootView);
        }
    }

    public void onResume() {
        if (wallet != null) {
            wallet.onResume();
        }
    }

    public void onPause() {
        if (wallet != null) {
            wallet.onPause();
        }
    }

    public void onSave(Bundle outState) {
        if (wallet != null) {
            wallet.onSaveInstanceState(outState);
        }
    }

    public void onDestroyView() {
        if (wallet != null) {
            wallet.onDestroyView();
        }
    }

    public void onDestroy() {
        if (wallet != null) {
            wallet.onDestroy();
        }
    }
}
