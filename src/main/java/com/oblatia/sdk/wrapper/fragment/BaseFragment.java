package com.oblatia.sdk.wrapper.fragment;

import android.support.v4.app.Fragment;

/**
 * The root fragment of the app (FrameworkFragment builds on it).
 */
public abstract class BaseFragment extends Fragment {
}
