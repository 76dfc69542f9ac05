/*
 * Builds the components for one fragment. A null list adds nothing.
 */
package com.oblatia.sdk.appcompat;

import android.support.v4.app.Fragment;

import java.util.List;

public interface FragmentComponentFactory {
    List<FragmentComponent> createComponents(Fragment fragment, FragmentHost host, FragmentLifecycleHost lifecycleHost);
}
