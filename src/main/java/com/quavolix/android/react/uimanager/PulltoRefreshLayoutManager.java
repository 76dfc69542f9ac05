/*
 * Exposes PullToRefreshLayout to JS as "AMYPullRefresher" and turns its enabled and refreshing
 * props into calls on the layout. When the layout's refresh listener fires, a RefreshEvent named
 * "topRefresh" is dispatched through the UI manager and reaches JS as onRefresh; a SIZE constant
 * is exported as well.
 */
package com.quavolix.android.react.uimanager;

import com.facebook.react.common.MapBuilder;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.quavolix.android.react.widget.PullToRefreshLayout;

import java.util.Map;

import javax.annotation.Nullable;

@ReactModule(name = PulltoRefreshAnimationLayoutManager.REACT_CLASS)
public class PulltoRefreshLayoutManager extends ViewGroupManager<PullToRefreshLayout> {
    protected static final String REACT_CLASS = "AMYPullRefresher";

    @Override
    protected PullToRefreshLayout createViewInstance(ThemedReactContext reactContext) {
        return new PullToRefreshLayout(reactContext.getBaseContext());
    }

    /**
     * Defaults to true, so a removed prop turns pulling back on.
     */
    @ReactProp(name = "enabled", defaultBoolean = true)
    public void setEnabled(PullToRefreshLayout view, boolean enabled) {
        view.setPullToRefreshEnabled(enabled);
    }

    /**
     * True calls startRefresh(true) and false calls stopRefreshing; an absent prop counts as
     * false.
     */
    @ReactProp(name = "refreshing")
    public void setRefreshing(PullToRefreshLayout view, boolean refreshing) {
        if (refreshing) {
            view.startRefresh(true);
        } else {
            view.stopRefreshing();
        }
    }

    /**
     * Each view gets its own listener, bound to its React tag.
     */
    @Override
    protected void addEventEmitters(final ThemedReactContext reactContext, final PullToRefreshLayout layout) {
        layout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reactContext.getNativeModule(UIManagerModule.class).getEventDispatcher()
                        .dispatchEvent(new RefreshEvent(layout.getId()));
            }
        });
    }

    @Nullable
    @Override
    public Map<String, Object> getExportedViewConstants() {
        return MapBuilder.<String, Object>of(
                "SIZE",
                MapBuilder.<String, Object>of(
                        "DEFAULT", 1,
                        "LARGE", 0));
    }

    /**
     * This key must equal RefreshEvent.getEventName for JS to receive the event as onRefresh.
     */
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        return MapBuilder.<String, Object>builder()
                .put("topRefresh", MapBuilder.of("registrationName", "onRefresh"))
                .build();
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }
}
