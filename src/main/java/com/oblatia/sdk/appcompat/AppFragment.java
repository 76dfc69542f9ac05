/*
 * Base fragment that forwards its lifecycle to a FragmentComponentManager built from the
 * subclass's factories. Each framework callback calls super first and then a public dispatch*
 * method, which hands the event to the manager and so to its components. Even in onDestroy,
 * onDestroyView and onDetach, components run after the framework. The view is created through the
 * manager, which uses the FragmentViewProvider when one is given and otherwise calls back into
 * createFragmentView for the framework's default view.
 */
package com.oblatia.sdk.appcompat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * @see FragmentComponentManager
 */
public abstract class AppFragment extends Fragment implements FragmentHost, FragmentLifecycleHost {
    /**
     * The manager is built in a field initializer, so getComponentFactories and getViewProvider
     * run while AppFragment is being constructed, before subclass fields are assigned. This object
     * is passed as the fragment, the host and the lifecycle host at once.
     */
    private final FragmentComponentManager componentManager = new FragmentComponentManager(this,
            this, this, getComponentFactories(), getViewProvider());

    protected FragmentComponentManager getComponentManager() {
        return componentManager;
    }

    /**
     * F LifeCycle
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dispatchCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The manager decides the view. Components get onViewCreated(view) right away, even when
        // the view is null, and get onViewCreated(view, savedInstanceState) later when the
        // framework calls onViewCreated.
        View view = componentManager.createFragmentView(inflater, container, savedInstanceState);
        dispatchViewCreated(view);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        dispatchAttach(context);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        dispatchActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        dispatchViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        dispatchDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        dispatchResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        dispatchStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        dispatchStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dispatchDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dispatchDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        dispatchHiddenChanged(hidden);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        dispatchActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
        dispatchAttachFragment(childFragment);
    }

    /**
     * Host Callback
     */
    @Override
    public View createFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Calls Fragment's own onCreateView, not this class's override, so the default view is
        // reached without looping back through the manager.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Fragment Delegate
     */
    @Override
    public void dispatchCreate(Bundle savedInstanceState) {
        // The dispatch methods only forward to the manager. Calling one directly sends that event
        // to the components without any framework call.
        componentManager.onCreate(savedInstanceState);
    }

    @Override
    public void dispatchViewCreated(View view) {
        componentManager.onViewCreated(view);
    }

    @Override
    public void dispatchAttach(Context context) {
        componentManager.onAttach(context);
    }

    @Override
    public void dispatchActivityCreated(Bundle savedInstanceState) {
        componentManager.onActivityCreated(savedInstanceState);
    }

    @Override
    public void dispatchViewCreated(View view, Bundle savedInstanceState) {
        componentManager.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void dispatchDetach() {
        componentManager.onDetach();
    }

    @Override
    public void dispatchResume() {
        componentManager.onResume();
    }

    @Override
    public void dispatchPause() {
        componentManager.onPause();
    }

    @Override
    public void dispatchStart() {
        componentManager.onStart();
    }

    @Override
    public void dispatchStop() {
        componentManager.onStop();
    }

    @Override
    public void dispatchDestroy() {
        componentManager.onDestroy();
    }

    @Override
    public void dispatchDestroyView() {
        componentManager.onDestroyView();
    }

    @Override
    public void dispatchHiddenChanged(boolean hidden) {
        componentManager.onHiddenChanged(hidden);
    }

    @Override
    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        componentManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void dispatchAttachFragment(Fragment childFragment) {
        componentManager.onAttachFragment(childFragment);
    }

    /**
     * Abstract Methods
     */
    public abstract List<FragmentComponentFactory> getComponentFactories();

    /**
     * Null means the view comes from createFragmentView.
     */
    public FragmentViewProvider getViewProvider() {
        return null;
    }
}
