package com.quavolix.pullrefresh.lib;

import in.srain.cube.views.ptr.PtrUIHandlerHook;

/**
 * Runs when a refresh completes, before the header closes; the header closes once it calls
 * resume().
 */
public abstract class RefreshCompleteHook extends PtrUIHandlerHook {
}
