/*
 * Owns the FragmentComponents of one fragment and passes each lifecycle event to all of them in
 * turn. Components are collected once, in the constructor, from each supplied factory, and each
 * lifecycle method loops over that list. View creation is the one choice made here: it goes to the
 * FragmentViewProvider if one was given, otherwise to the lifecycle host's createFragmentView.
 */
package com.oblatia.sdk.appcompat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FragmentComponentManager {
    private final Fragment fragment;
    private final FragmentHost host;
    private final FragmentLifecycleHost lifecycleHost;
    private final FragmentViewProvider viewProvider;

    /**
     * Kept as a list, not a map, so components stay in factory order and then in each factory's
     * own order. Components of the same class are all kept, and callbacks arrive in that order.
     */
    private final List<FragmentComponent> components = new ArrayList<>();

    public FragmentComponentManager(Fragment fragment,
                                    FragmentHost fHost,
                                    FragmentLifecycleHost lifecycleHost,
                                    List<FragmentComponentFactory> componentFactories,
                                    FragmentViewProvider viewProvider) {
        this.fragment = fragment;
        this.host = fHost;
        this.lifecycleHost = lifecycleHost;
        this.viewProvider = viewProvider;
        // Null factory lists and null component lists are skipped. With no components, every
        // lifecycle call does nothing.
        if (componentFactories != null) {
            for (FragmentComponentFactory componentFactory : componentFactories) {
                // Factories get the same fragment and hosts that this manager stores, so
                // components share them with it.
                final List<FragmentComponent> fragmentComponents = componentFactory.createComponents(this.fragment, this.host, this.lifecycleHost);
                if (fragmentComponents != null) {
                    components.addAll(fragmentComponents);
                }
            }
        }
    }

    /**
     * fragment lifecycle
     */
    protected void onCreate(Bundle savedInstanceState) {
        // As in each loop here, an exception from one component stops delivery to the components
        // after it.
        for (FragmentComponent component : components) {
            component.onCreate(savedInstanceState);
        }
    }

    /**
     * Reached from AppFragment.onCreateView with the view just created, which may be null. The
     * two-argument overload follows when the framework calls onViewCreated.
     */
    protected void onViewCreated(View view) {

        for (FragmentComponent component : components) {
            component.onViewCreated(view);
        }
    }


    protected View createFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A provider replaces the default entirely. The base FragmentViewProvider itself falls
        // back to createFragmentView, so a null provider and the base class give the same view.
        if (viewProvider == null) {
            return lifecycleHost.createFragmentView(inflater, container, savedInstanceState);
        } else {
            return viewProvider.createView(host, lifecycleHost, inflater, container, savedInstanceState);
        }
    }

    protected void onAttach(Context context) {
        for (FragmentComponent component : components) {
            component.onAttach(context);
        }
    }

    protected void onActivityCreated(Bundle savedInstanceState) {
        for (FragmentComponent component : components) {
            component.onActivityCreated(savedInstanceState);
        }
    }

    protected void onViewCreated(View view, Bundle savedInstanceState) {
        for (FragmentComponent component : components) {
            component.onViewCreated(view, savedInstanceState);
        }
    }

    protected void onDetach() {
        for (FragmentComponent component : components) {
            component.onDetach();
        }
    }

    protected void onResume() {
        for (FragmentComponent component : components) {
            component.onResume();
        }
    }


    protected void onPause() {
        for (FragmentComponent component : components) {
            component.onPause();
        }
    }


    protected void onStart() {
        for (FragmentComponent component : components) {
            component.onStart();
        }
    }


    protected void onStop() {
        for (FragmentComponent component : components) {
            component.onStop();
        }
    }


    protected void onDestroy() {
        for (FragmentComponent component : components) {
            component.onDestroy();
        }
    }


    protected void onDestroyView() {
        for (FragmentComponent component : components) {
            component.onDestroyView();
        }
    }


    protected void onHiddenChanged(boolean hidden) {
        for (FragmentComponent component : components) {
            component.onHiddenChanged(hidden);
        }
    }


    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (FragmentComponent component : components) {
            component.onActivityResult(requestCode, resultCode, data);
        }
    }


    protected void onAttachFragment(Fragment childFragment) {
        for (FragmentComponent component : components) {
            component.onAttachFragment(childFragment);
        }
    }
}
