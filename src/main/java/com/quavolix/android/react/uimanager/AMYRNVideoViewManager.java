/*
 * Registers a React Native view manager that builds an AMYRNVideoLayout around a new
 * BaseVideoView, maps JS props and commands onto that video view, and sends its playback callbacks
 * back to JS as direct events. One manager instance is the listener for all of its video views, so
 * mLayouts maps each video view to its layout. Callbacks use it to find the layout to relayout,
 * and events are addressed by the layout's id stored as a tag on the video view. Almost every
 * callback and prop setter ends by requesting layout, and dropped views are removed from the map.
 */
package com.quavolix.android.react.uimanager;

import android.view.View;

import com.facebook.common.logging.FLog;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.quavolix.android.react.R;
import com.oblatia.framework.ui.video2.BaseVideoView;
import com.oblatia.framework.ui.video2.VideoOperateLayout;
import com.oblatia.sdk.core.LogUtil;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

@ReactModule(name = AMYRNVideoViewManager.REACT_CLASS)
public class AMYRNVideoViewManager extends SimpleViewManager<AMYRNVideoLayout> implements BaseVideoView.VideoListener {

    protected static final String REACT_CLASS = "AMYRNVideoView";

    private final static String DURATION_SHORT_KEY = "SHORT";
    private final static String DURATION_LONG_KEY = "LONG";
    private static final String COMMAND_PAUSE_NAME = "pause";
    private static final String COMMAND_START_NAME = "start";
    private static final String COMMAND_SEEK_TO_NAME = "seekTo";
    /**
     * These ids are the values getCommandsMap exports for each command name, and receiveCommand
     * switches on them, so each must stay distinct.
     */
    private static final int COMMAND_PAUSE_ID = 1;
    private static final int COMMAND_START_ID = 2;
    private static final int COMMAND_SEEK_TO_ID = 3;

    /**
     * Values the playing prop understands; see setPlaying.
     */
    private static final int PLAYSTATUS_PLAY = 1;
    private static final int PLAYSTATUS_PAUSE = 2;

    /**
     * Codes sent in the "state" field of onStatusChange and onVideoError events.
     */
    private static final int PLAYER_START = 1;
    private static final int PLAYER_PREPARED = 2;
    private static final int NO_CACHE = 3;
    private static final int PLAYER_PLAYING = 4;
    private static final int PLAYER_PAUSE = 5;
    private static final int PLAYER_STOP = 6;
    private static final int PLAYER_ERROR = 7;
    private static final int PLAYER_ONLOAD = 8;

    /**
     * Each constant's string serves both as the event type passed to dispatchEvent and as the
     * registrationName exported to JS, so the JS handler prop has the same name, e.g.
     * onVideoProgress.
     */
    enum VideoEvent {
        EVENT_PREPARE("onPrepared"),
        EVENT_PROGRESS("onVideoProgress"),
        EVENT_UPDATE("onBufferUpdate"),
        EVENT_ERROR("onVideoError"),
        EVENT_COMPLETION("onCompletion"),
        EVENT_STATUCHANGE("onStatusChange"),
        EVENT_ONSHARECLICK("onShareClick");

        private String eventName;

        VideoEvent(String name) {
            this.eventName = name;
        }

        @Override
        public String toString() {
            return eventName;
        }
    }

    /**
     * Keyed by video view because listener callbacks receive only the video view; entries are
     * added in createViewInstance and removed in onDropViewInstance.
     */
    private final Map<BaseVideoView, AMYRNVideoLayout> mLayouts = new HashMap<>();

    /**
     * Holds the context from the most recent createViewInstance; dispatchEvent uses it to reach
     * RCTEventEmitter.
     */
    private ThemedReactContext mThemedReactContext;

    @Override
    protected AMYRNVideoLayout createViewInstance(ThemedReactContext reactContext) {
        mThemedReactContext = reactContext;
        BaseVideoView videoView = new BaseVideoView(reactContext.getCurrentActivity());
        final AMYRNVideoLayout layout = new AMYRNVideoLayout(reactContext);
        layout.setVideoView(videoView);
        // The map entry is made before the listener is registered, so a callback can already find
        // its layout.
        mLayouts.put(videoView, layout);
        videoView.addOnVideoListener(this);
        // Showing or hiding the controls and switching full screen change the child's size, so
        // each triggers a relayout of this layout.
        videoView.getOperateLayout().setOnShownListener(new VideoOperateLayout.OnShownListener() {
            @Override
            public void onShown(boolean shown) {
                layout.requestLayout();
            }
        });
        videoView.getOperateLayout().setOnFullScreenListener(new VideoOperateLayout.OnFullScreenListener() {
            @Override
            public void onFullScreen() {
                layout.requestLayout();
            }

            @Override
            public void onNormalScreen() {
                layout.requestLayout();
            }
        });
        return layout;
    }

    @Override
    public void onProgress(BaseVideoView view, long time, long totalTime) {
        LogUtil.log("AMYRNVideoView","onprogress:"+time);
        requestLayout(view);
        WritableMap event = Arguments.createMap();
        // time is narrowed to int, so values above Integer.MAX_VALUE wrap around; totalTime is not
        // sent.
        event.putInt("currentTime", (int) time);
        dispatchEvent(view,VideoEvent.EVENT_PROGRESS.toString(), event);
    }

    @Override
    public void onPrepared(BaseVideoView view) {
        requestLayout(view);
        WritableMap event = Arguments.createMap();
        event.putInt("state", PLAYER_PREPARED);
        dispatchEvent(view,VideoEvent.EVENT_STATUCHANGE.toString(), event);
    }

    @Override
    public void onLoad(BaseVideoView view,boolean show) {
        requestLayout(view);
        WritableMap event = Arguments.createMap();
        // The show flag goes out as loading, alongside the PLAYER_ONLOAD state.
        event.putInt("state", PLAYER_ONLOAD);
        event.putBoolean("loading",show);
        dispatchEvent(view,VideoEvent.EVENT_STATUCHANGE.toString(), event);



    }

    @Override
    public void onStart(BaseVideoView view) {
        requestLayout(view);

        WritableMap event = Arguments.createMap();
        event.putInt("state", PLAYER_START);
        dispatchEvent(view,VideoEvent.EVENT_STATUCHANGE.toString(), event);
    }

    @Override
    public void onComplete(BaseVideoView view) {
        requestLayout(view);
        // Two events go out in order: onCompletion with no payload, then onStatusChange with
        // PLAYER_STOP.
        dispatchEvent(view, VideoEvent.EVENT_COMPLETION.toString(), null);
        WritableMap event = Arguments.createMap();
        event.putInt("state", PLAYER_STOP);
        dispatchEvent(view,VideoEvent.EVENT_STATUCHANGE.toString(), event);
    }

    @Override
    public void onSeek(BaseVideoView view, long time) {
        // A seek only triggers a relayout; no event reaches JS.
        requestLayout(view);
    }

    @Override
    public void onError(BaseVideoView view, int errorCode) {
        requestLayout(view);
        WritableMap event = Arguments.createMap();
        event.putInt("state", PLAYER_ERROR);
        event.putInt("errorCode",errorCode);
        // Errors are sent as onVideoError rather than onStatusChange, carrying PLAYER_ERROR
        // together with the player's code.
        dispatchEvent(view,VideoEvent.EVENT_ERROR.toString(), event);
    }

    @Override
    public void onPause(BaseVideoView view) {
        requestLayout(view);

        WritableMap event = Arguments.createMap();
        event.putInt("state", PLAYER_PAUSE);
        dispatchEvent(view,VideoEvent.EVENT_STATUCHANGE.toString(), event);
    }

    @Override
    public void onBuffering(BaseVideoView view,int percent) {
        requestLayout(view);
        WritableMap event = Arguments.createMap();
        event.putInt("buffer", percent);
        // The percent is forwarded unchanged as buffer.
        dispatchEvent(view,VideoEvent.EVENT_UPDATE.toString(), event);
    }

    @Nullable
    @Override
    public Map<String, Integer> getCommandsMap() {
        // JS issues commands by name, and this map turns the name into the id, e.g. "seekTo"
        // becomes 3 in receiveCommand.
        return MapBuilder.of(
                COMMAND_PAUSE_NAME,
                COMMAND_PAUSE_ID,
                COMMAND_START_NAME,
                COMMAND_START_ID,
                COMMAND_SEEK_TO_NAME,
                COMMAND_SEEK_TO_ID
        );
    }

    @Override
    public void receiveCommand(AMYRNVideoLayout root, int commandId, @Nullable ReadableArray args) {

        FLog.e(AMYReactVideoViewManager.class, "receiveCommand id = " + commandId);
        switch (commandId) {
            case COMMAND_PAUSE_ID: {
                root.getVideoView().pausePlay();
                break;
            }
            case COMMAND_START_ID: {
                root.getVideoView().playVideo();
                break;
            }
            case COMMAND_SEEK_TO_ID: {
                // seekTo reads its first argument as an int position; a null argument array skips
                // the seek, and unknown ids reach default and do nothing.
                if (args != null) {
                    int seek = args.getInt(0);
                    root.getVideoView().seekPlay(seek);
                }
                break;
            }
            default:
                break;
        }
    }

    @Nullable
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        // For each VideoEvent, the exported type and its registrationName are the same string.
        MapBuilder.Builder builder = MapBuilder.builder();
        for (VideoEvent event : VideoEvent.values()) {
            builder.put(event.toString(), MapBuilder.of("registrationName", event.toString()));
        }
        return builder.build();
    }

    @ReactProp(name = "title")
    public void setTitle(AMYRNVideoLayout view, @Nullable String title) {
        LogUtil.log("AMYRNVideoView","title="+title);
        view.getVideoView().setTitle(title);
        view.requestLayout();
    }

    @ReactProp(name = "totalTimeHint")
    public void setTotalTimeHint(AMYRNVideoLayout view, @Nullable String totalTimeHint) {
        LogUtil.log("AMYRNVideoView","totalTimeHint="+totalTimeHint);
        view.getVideoView().getOperateLayout().setTimeText(totalTimeHint);
        view.requestLayout();
    }

    @ReactProp(name = "fullscreenVisible")
    public void setFullscreenVisible(AMYRNVideoLayout view, @Nullable boolean visible) {
        LogUtil.log("AMYRNVideoView","fullscreenVisible="+visible);
        // true shows the full-screen button; false uses GONE, so the button takes up no space.
        view.getVideoView().getOperateLayout().setFullScreenVisibility(visible?View.VISIBLE:View.GONE);
        view.requestLayout();
    }

    @ReactProp(name = "url")
    public void setUrl(AMYRNVideoLayout view, @Nullable String url) {
        LogUtil.log("AMYRNVideoView","url="+url);
        view.getVideoView().setPlaySource(url);
        view.requestLayout();
    }

    @ReactProp(name = "shareVisible")
    public void setShareVisible(AMYRNVideoLayout view, @Nullable boolean visible) {
        LogUtil.log("AMYRNVideoView","visible="+visible);
        // create click listeners
        final BaseVideoView videoView = view.getVideoView();
        // Copied to a final local because the onClick parameter named view shadows this method's
        // view.
        final AMYRNVideoLayout layout = view;
        // The click listener exists only while the prop is true; setting false clears it, so taps
        // then send no event.
        if(visible){
            videoView.setOnShareClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    layout.requestLayout();
                    WritableMap event = Arguments.createMap();
                    // onShareClick carries an empty map payload.
                    dispatchEvent(videoView, VideoEvent.EVENT_ONSHARECLICK.toString(), event);
                }
            });
        }else{
            videoView.setOnShareClickListener(null);
        }
        // The share button's visibility is set on the video view's complete layout.
        videoView.getCompleteLayout().setShareVisibility(visible?View.VISIBLE:View.GONE);
        view.requestLayout();
    }

    @ReactProp(name = "coverImageURL")
    public void setCoverImageURL(AMYRNVideoLayout view, @Nullable  String coverImageURL) {
        LogUtil.log("AMYRNVideoView","coverImageURL="+coverImageURL);
        view.getVideoView().setVideoPic(coverImageURL);
        view.requestLayout();
    }

    @ReactProp(name = "checkWifi")
    public void setCheckWifi(AMYRNVideoLayout view, @Nullable  boolean checkWifi) {
        LogUtil.log("AMYRNVideoView","setCheckWifi="+checkWifi);
        view.getVideoView().needCheckWifi(checkWifi);
        view.requestLayout();
    }

    @ReactProp(name = "playing")
    public void setPlaying(AMYRNVideoLayout view, @Nullable int playing) {
        LogUtil.log("AMYRNVideoView","playing="+playing);
        // Any value other than PLAYSTATUS_PLAY and PLAYSTATUS_PAUSE, such as 0, starts or pauses
        // nothing.
        if(playing == PLAYSTATUS_PLAY){
            view.getVideoView().playVideo();
        }else if(playing == PLAYSTATUS_PAUSE){
            // Pause is sent only when the video is playing, so repeating it has no effect.
            if(view.getVideoView().isPlaying()){
                view.getVideoView().pausePlay();
            }
        }
        view.requestLayout();
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    /**
     * The target is the Integer tag that AMYRNVideoLayout.setId stored on the video view, and it
     * is unboxed for receiveEvent, so setId must have run before any event is dispatched.
     */
    final void dispatchEvent(BaseVideoView videoView, String type, WritableMap param) {
        if(videoView == null && mThemedReactContext == null){
            return;
        }
        mThemedReactContext.getJSModule(RCTEventEmitter.class).receiveEvent((Integer) videoView.getTag(R.id.video_view_id), type, param);
    }

    @Override
    protected void onAfterUpdateTransaction(AMYRNVideoLayout view) {
        super.onAfterUpdateTransaction(view);
        view.requestLayout();
    }

    /**
     * Does nothing for a video view that has no layout in mLayouts, such as one whose layout has
     * been dropped.
     */
    private void requestLayout(BaseVideoView view) {
        AMYRNVideoLayout layout = mLayouts.get(view);
        if (layout != null) {
            layout.requestLayout();
        }
    }

    @Override
    public void onDropViewInstance(AMYRNVideoLayout view) {
        super.onDropViewInstance(view);
        // Removing the entry means later callbacks from this video view find no layout and skip
        // the relayout.
        mLayouts.remove(view.getVideoView());
    }
}
