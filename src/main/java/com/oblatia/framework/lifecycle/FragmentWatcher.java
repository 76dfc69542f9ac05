package com.oblatia.framework.lifecycle;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Told each lifecycle step of every fragment that reports to the TimingWatcher.
 */
public interface FragmentWatcher {
    void onCreate(Fragment fragment, Bundle savedInstanceState);

    void onStart(Fragment fragment);

    void onResume(Fragment fragment);

    void onPause(Fragment fragment);

    void onStop(Fragment fragment);

    void onDestory(Fragment fragment);
}
