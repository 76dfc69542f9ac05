/*
 * Exposes PullToRefreshAnimationLayout to JS as "AMYStripRefresher": the enabled, completeText and
 * refreshing props call into the layout. When the layout reports that a refresh has started, a
 * RefreshAnimationEvent named "topRefresh" is queued on the UI event dispatcher. The direct event
 * mapping delivers that event to the component's onRefresh prop, and a SIZE constant with DEFAULT
 * 1 and LARGE 0 is exported for JS.
 */
package com.quavolix.android.react.uimanager;

import com.facebook.react.common.MapBuilder;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.quavolix.android.react.widget.PullToRefreshAnimationLayout;

import java.util.Map;

import javax.annotation.Nullable;

@ReactModule(name = PulltoRefreshAnimationLayoutManager.REACT_CLASS)
public class PulltoRefreshAnimationLayoutManager extends ViewGroupManager<PullToRefreshAnimationLayout> {
    protected static final String REACT_CLASS = "AMYStripRefresher";

    @Override
    protected PullToRefreshAnimationLayout createViewInstance(ThemedReactContext reactContext) {
        return new PullToRefreshAnimationLayout(reactContext.getBaseContext());
    }

    /**
     * defaultBoolean = true means that removing the prop in JS turns refreshing back on.
     */
    @ReactProp(name = "enabled", defaultBoolean = true)
    public void setEnabled(PullToRefreshAnimationLayout view, boolean enabled) {
        view.setRefreshEnabled(enabled);
    }

    @ReactProp(name = "completeText")
    public void setCompleteText(PullToRefreshAnimationLayout view, String completeText) {
        view.setCompleteText(completeText);
    }

    /**
     * No default is given, so a removed prop arrives as false and resets the layout; true starts
     * the refresh animation from code.
     */
    @ReactProp(name = "refreshing")
    public void setRefreshing(PullToRefreshAnimationLayout view, boolean refreshing) {
        if(refreshing){
            view.startRefresh();
        }else{
            view.resetState();
        }

    }

    /**
     * Runs for each created view, so each layout's listener dispatches with its own React tag.
     */
    @Override
    protected void addEventEmitters(final ThemedReactContext reactContext, final PullToRefreshAnimationLayout layout) {
        layout.setRefreshActionListener(new PullToRefreshAnimationLayout.RefreshActionListener() {
            @Override
            public void onRefreshStarted() {
                reactContext.getNativeModule(UIManagerModule.class).getEventDispatcher()
                        .dispatchEvent(new RefreshAnimationEvent(layout.getId()));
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
     * Maps the native name "topRefresh", which RefreshAnimationEvent uses, to the JS prop
     * onRefresh.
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
