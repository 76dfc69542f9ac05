package com.oblatia.sdk.appcompat;

import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The activity's own (super) behaviour, which AppActivity hands to its components so that a
 * component can fall back to it after handling a call.
 */
public interface DelegateConfig {

    void superOnBackPressed();

    void superOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void superOnWindowFocusChanged(boolean hasFocus);

    void superOnConfigurationChanged(Configuration newConfig);

    boolean superDispatchKeyEvent(KeyEvent event);

    LayoutInflater superGetLayoutInflater();

    boolean superOnKeyUp(int keyCode, KeyEvent event);

    boolean superOnKeyDown(int keyCode, KeyEvent event);

    void superSetContentView(View view);

    void superSetContentView(View view, ViewGroup.LayoutParams params);

    void superSetContentView(int layoutResID);

    void superFinish();

    View superFindViewById(int id);
}
