package com.oblatia.sdk.appcompat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Makes the fragment's own view, for the view provider to return or wrap.
 */
public interface FragmentLifecycleHost {
    View createFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
}
