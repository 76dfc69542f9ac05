/*
 * Each of the three overrides only calls the UiWatcher version, which is empty, so create, stop
 * and destroy events have no effect here.
 */
package com.oblatia.framework.watcher;

import com.oblatia.sdk.common.watcher.WatcherEvent;

@Deprecated
public class TaskWatcher extends UiWatcher {

    @Override
    public void onCreate(WatcherEvent event) {
        super.onCreate(event);
    }
    @Override
    public void onStop(WatcherEvent event) {
        super.onStop(event);
    }
    @Override
    public void onDestroy(WatcherEvent event) {
        super.onDestroy(event);
    }
}
