/*
 * Routes player lifecycle events from QuavolixPlayerLifeclyer to per-view PlayerListenerAdapter
 * instances. The single proxy installs one listener per event type on the QuavolixPlayerLifeclyer
 * singleton when constructed; each listener looks up the adapter registered under the event's vid
 * and forwards the call with the same arguments. Views call registerCallback with their id and
 * unregisterCallback when done; events for ids with no adapter are dropped, and those expecting a
 * boolean answer get false.
 */
package com.oblatia.framework.ui.video2.lifecycle;

import com.quavolix.media.player.client.QuavolixPlayerLifeclyer;
import com.quavolix.media.player.client.player.IPlayerLifeclyerCallback;
import com.quavolix.media.player.client.ui.QuavolixPlayerView;
import com.oblatia.sdk.core.LogUtil;

import java.util.HashMap;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * <p>
 * 将播放器生命周期回调按播放器id分发给已注册的监听
 * </p>
 */
public class PlayerLifecycleProxy {

    private static final String logTag = "a";
    /**
     * One adapter per view id; the id given to registerCallback must equal the vid the player
     * reports, or lookups miss.
     */
    private HashMap<String, PlayerListenerAdapter> callbacks = new HashMap<String, PlayerListenerAdapter>();

    public static PlayerLifecycleProxy getInstance() {
        // The holder class is initialized on first access, so the proxy and its listener wiring
        // are created lazily and once, by JVM class initialization.
        return PlayerLifecycleProxyHolder.INSTANCE;
    }

    private static class PlayerLifecycleProxyHolder {
        private static PlayerLifecycleProxy INSTANCE = new PlayerLifecycleProxy();
    }

    /**
     * Private so the holder's instance is the only one; a second instance would install another
     * set of listeners on the same lifecycle singleton.
     */
    private PlayerLifecycleProxy() {
        LogUtil.debug(logTag, "QuavolixPlayerLifeclyerProxy()");
        // Complete, prepared, error, pause, start and stop log the vid at debug level before
        // forwarding; the remaining events forward without logging.
        QuavolixPlayerLifeclyer.getInstance().setOnCompleteListener(new IPlayerLifeclyerCallback.OnCompleteListener() {
            @Override
            public void onComplete(String vid) {
                LogUtil.debug(logTag, "onComplete..." + vid);
                PlayerListenerAdapter playerListenerAdapter = callbacks.get(vid);
                if(playerListenerAdapter!=null) {
                    playerListenerAdapter.onComplete(vid);
                }
            }
        });

        // Prepared events reach only the adapter stored under that vid, not other views.
        QuavolixPlayerLifeclyer.getInstance().setOnPreparedListener(new IPlayerLifeclyerCallback.OnPreparedListener() {
            @Override
            public void onPrepared(String vid) {
                LogUtil.debug(logTag, "onPrepared..." + vid);
                PlayerListenerAdapter playerListenerAdapter = callbacks.get(vid);
                if(playerListenerAdapter!=null) {
                    playerListenerAdapter.onPrepared(vid);
                }
            }
        });

        // The error code is passed to the adapter unchanged; no interpretation happens here.
        QuavolixPlayerLifeclyer.getInstance().setOnErrorListener(new IPlayerLifeclyerCallback.OnErrorListener() {
            @Override
            public void onError(String vid, int code) {
                LogUtil.debug(logTag, "onError..." + vid);
                PlayerListenerAdapter playerListenerAdapter = callbacks.get(vid);
                if(playerListenerAdapter!=null) {
                    playerListenerAdapter.onError(vid,code);
                }
            }
        });

        QuavolixPlayerLifeclyer.getInstance().setOnPauseListener(new IPlayerLifeclyerCallback.OnPauseListener() {
            @Override
            public void onPause(String vid) {
                LogUtil.debug(logTag, "onPause..." + vid);
                PlayerListenerAdapter playerListenerAdapter = callbacks.get(vid);
                if(playerListenerAdapter!=null) {
                    playerListenerAdapter.onPause(vid);
                }
            }
        });

        QuavolixPlayerLifeclyer.getInstance().setOnStartListener(new IPlayerLifeclyerCallback.OnStartListener() {
            @Override
            public void onStart(String vid) {
                LogUtil.debug(logTag, "onStart..." + vid);
                PlayerListenerAdapter playerListenerAdapter = callbacks.get(vid);
                if(playerListenerAdapter!=null) {
                    playerListenerAdapter.onStart(vid);
                }
            }
        });

        QuavolixPlayerLifeclyer.getInstance().setOnStopListener(new IPlayerLifeclyerCallback.OnStopListener() {
            @Override
            public void onStop(String vid) {
                LogUtil.debug(logTag, "onStop..." + vid);
                PlayerListenerAdapter playerListenerAdapter = callbacks.get(vid);
                if(playerListenerAdapter!=null) {
                    playerListenerAdapter.onStop(vid);
                }
            }
        });

        // Forwards the player view along with width, height and the sample aspect ratio as
        // sarNum/sarDen, untouched.
        QuavolixPlayerLifeclyer.getInstance().setOnVideoSizeChangeListener(new IPlayerLifeclyerCallback.OnVideoSizeChangeListener() {
            @Override
            public void onVideoSizeChange(String vid, QuavolixPlayerView quavolixPlayerView, int width, int height, int sarNum, int sarDen) {
                PlayerListenerAdapter playerListenerAdapter = callbacks.get(vid);
                if(playerListenerAdapter!=null) {
                    playerListenerAdapter.onVideoSizeChange(vid,quavolixPlayerView,width,height,sarNum,sarDen);
                }
            }
        });

        // Seek time is passed as a long with no unit conversion.
        QuavolixPlayerLifeclyer.getInstance().setOnSeekListener(new IPlayerLifeclyerCallback.OnSeekListener() {
            @Override
            public void onSeek(String vid, long time) {
                PlayerListenerAdapter playerListenerAdapter = callbacks.get(vid);
                if(playerListenerAdapter!=null) {
                    playerListenerAdapter.onSeek(vid,time);
                }
            }
        });

        // The adapter's onPorgress receives position and duration exactly as reported.
        QuavolixPlayerLifeclyer.getInstance().setOnProgressListener(new IPlayerLifeclyerCallback.OnProgressListener() {
            @Override
            public void onPorgress(String vid, long position, long duration) {
                PlayerListenerAdapter playerListenerAdapter = callbacks.get(vid);
                if(playerListenerAdapter!=null) {
                    playerListenerAdapter.onPorgress(vid,position,duration);
                }
            }
        });

        // Returns the adapter's answer, or false when no adapter is registered for the vid;
        // isTimeout passes straight through.
        QuavolixPlayerLifeclyer.getInstance().setOnProgressNotChangeListener(new IPlayerLifeclyerCallback.OnProgressNotChangeListener() {
            @Override
            public boolean onProgressNotChange(String vid, boolean isTimeout) {
                PlayerListenerAdapter playerListenerAdapter = callbacks.get(vid);
                if(playerListenerAdapter!=null) {
                   return  playerListenerAdapter.onProgressNotChange(vid, isTimeout);
                }
                return false;
            }
        });

        // Same fallback: with no adapter for the vid, onCheckResult reports false.
        QuavolixPlayerLifeclyer.getInstance().setOnNetworkListener(new IPlayerLifeclyerCallback.OnNetworkListener() {
            @Override
            public boolean onCheckResult(String vid) {
                PlayerListenerAdapter playerListenerAdapter = callbacks.get(vid);
                if(playerListenerAdapter!=null) {
                    return playerListenerAdapter.onCheckResult(vid);
                }
                return false;
            }
        });

        QuavolixPlayerLifeclyer.getInstance().setOnLoadListener(new IPlayerLifeclyerCallback.OnLoadListener() {
            @Override
            public void onLoad(String vid, boolean loading) {
                PlayerListenerAdapter playerListenerAdapter = callbacks.get(vid);
                if(playerListenerAdapter!=null) {
                    playerListenerAdapter.onLoad(vid,loading);
                }
            }
        });

        // Hands the IMediaPlayer and the what/extra codes to the adapter and returns its result;
        // false when unregistered.
        QuavolixPlayerLifeclyer.getInstance().setOnInfoListener(new IPlayerLifeclyerCallback.OnInfoListener() {
            @Override
            public boolean onInfo(String vid, IMediaPlayer iMediaPlayer, int what, int extra) {
                PlayerListenerAdapter playerListenerAdapter = callbacks.get(vid);
                if(playerListenerAdapter!=null) {
                    return playerListenerAdapter.onInfo(vid,iMediaPlayer,what,extra);
                }
                return false;
            }
        });
        // Buffering position is an int here, unlike the long values in the seek and progress
        // events.
        QuavolixPlayerLifeclyer.getInstance().setOnBufferingListener(new IPlayerLifeclyerCallback.OnBufferingListener() {
            @Override
            public void onBuffering(String vid, int position) {
                PlayerListenerAdapter playerListenerAdapter = callbacks.get(vid);
                if(playerListenerAdapter!=null) {
                     playerListenerAdapter.onBuffering(vid,position) ;
                }
            }
        });

    }


    public void registerCallback(String viewId, PlayerListenerAdapter callback) {
        // Replaces any adapter already stored under this id, so only the latest registration
        // receives events.
        callbacks.put(viewId,callback);
    }

    public void unregisterCallback(String viewId) {
        // After removal, events for this id are dropped; removing an unknown id has no effect.
        callbacks.remove(viewId);
    }
}
