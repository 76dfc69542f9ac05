/*
 * Default view factory for a fragment. It returns the view the Fragment builds by default, through
 * the lifecycle host, and subclasses override createView to supply a different one.
 */
package com.oblatia.sdk.appcompat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class FragmentViewProvider {
    public View createView(FragmentHost host, FragmentLifecycleHost lifecycleHost, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return lifecycleHost.createFragmentView(inflater, container, savedInstanceState);
    }
}
