/*
 * Base class for a unit of behaviour attached to a fragment. FragmentComponentManager calls each
 * hook as the fragment moves through its lifecycle, and each hook does nothing here. Unlike
 * ActivityComponent, these hooks carry no CallSuper mark. AppFragment has already called the
 * framework before any hook runs, so a component cannot skip the default behaviour.
 */
package com.oblatia.sdk.appcompat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

public class FragmentComponent {
    private final FragmentHost host;
    private final FragmentLifecycleHost lifecycleHost;
    private final Fragment fragment;

    public FragmentComponent(Fragment fragment, FragmentHost fragmentHost, FragmentLifecycleHost lifecycleHost) {
        this.host = fragmentHost;
        this.lifecycleHost = lifecycleHost;
        this.fragment = fragment;
    }

    protected final Fragment getFragment() {
        return fragment;
    }
    protected final FragmentHost getHost() {
        return host;
    }
    protected final FragmentLifecycleHost getLifecycleHost() {
        return lifecycleHost;
    }

    public void onCreate(Bundle savedInstanceState) {

    }

    /**
     * Called straight after the view is created and before onViewCreated(View, Bundle). Both
     * overloads run for the same view.
     */
    public void onViewCreated(View view) {

    }

    public void onAttach(Context context) {

    }

    public void onActivityCreated(Bundle savedInstanceState) {

    }

    public void onViewCreated(View view, Bundle savedInstanceState) {

    }

    public void onDetach() {

    }

    public void onResume() {

    }


    public void onPause() {
    }


    public void onStart() {
    }


    public void onStop() {
    }


    public void onDestroy() {

    }


    public void onDestroyView() {

    }


    public void onHiddenChanged(boolean hidden) {
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }


    public void onAttachFragment(Fragment childFragment) {
    }
}
