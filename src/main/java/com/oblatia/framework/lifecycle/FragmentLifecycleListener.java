package com.oblatia.framework.lifecycle;

/**
 * A listener of the fragments' lifecycle for the whole process (TimingWatcher.addListener).
 */
public interface FragmentLifecycleListener extends FragmentWatcher {
}
