/*
 * Singleton that drives a bound QuavolixMediaService for a web page and sends the player's events
 * back to the page. prepare builds an AudioSession from the page's data and remembers the track
 * key and web view. attach then either binds the service, whose connection callback replays the
 * session, or replays it at once on a service that is already bound. Service callbacks for tick,
 * buffering, progress and state become JSON events dispatched through OblaTiaJSBridgeUtil to the
 * top web view, and state changes are also reported to PlayRecordManager. attach and updateConfig
 * expect prepare to have set session first.
 */
package com.oblatia.framework.ui.audio.controller;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.ui.audio.model.AudioItem;
import com.oblatia.framework.ui.audio.model.AudioSession;
import com.oblatia.framework.ui.audio.playrecord.PlayRecordManager;
import com.oblatia.framework.ui.audio.player.QuavolixMediaService;
import com.oblatia.framework.ui.protocol.ProtocolUIManager;
import com.oblatia.framework.ui.webview.OblaTiaJSBridgeUtil;
import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;
import com.oblatia.sdk.core.LogUtil;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class QuavolixMediaController implements QuavolixMediaService.StateListener,QuavolixMediaService.PlayCallback{
    /**
     * Created once in the constructor and reused for every bind; it is also handed to the service
     * in onServiceConnected.
     */
    private ServiceConnection connection=null;
    /**
     * Set only in onServiceConnected and cleared by release; while it is null no player calls are
     * made.
     */
    private QuavolixMediaService service = null;
    private AudioSession session = null;
    private static final String TAG="QuavolixMediaController";
    private static QuavolixMediaController instance = null;
    /**
     * Key of the track replayed on each connect or attach; only prepare sets it.
     */
    private String currentKey;
    /**
     * Held only until a service exists to receive it, then handed over and cleared, so the
     * controller keeps no reference to the view.
     */
    private CustomWebView webView = null;
    /**
     * Checked twice in sendTimeUpdate; setting it to false stops onTimeUpdate events without
     * touching playback.
     */
    public AtomicBoolean timeUpdateEnabled = new AtomicBoolean(true);
    private QuavolixMediaController(){
        connection=new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder binder) {
                LogUtil.log(TAG,"onServiceConnected ");
                // Assumes the service's binder is a PlayerBinder.
                QuavolixMediaService.PlayerBinder playerBinder =  (QuavolixMediaService.PlayerBinder)binder;
                service = playerBinder.getService();
                service.setServiceConnection(connection);
                service.setPlayCallback(QuavolixMediaController.this);
                service.setStateListener(QuavolixMediaController.this);
                // A web view passed to prepare before the bind completed is delivered here.
                if(webView!=null){
                    service.setWebViewHash(webView);
                    webView=null;
                }
                // Replay order: the stored track is set first, which itself calls playAudio with
                // the item. The session's seek time is applied next, and then playAudio is called
                // with the session audio info.
                setTrack(currentKey);
                service.seekTo(session.config.seekTime);

                service.playAudio(session.getAudioInfo());
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {

            }
        };
    }
    public static QuavolixMediaController getInstance(){
        if(instance==null){
            synchronized (QuavolixMediaController.class){
                if(instance==null){
                    instance = new QuavolixMediaController();
                }
            }
        }
        return instance;
    }
    public void prepare(Context context,String data,String key,String js_listener,CustomWebView webView){
        if(service!=null){
            if(service.isPlayerActive()){
                // Before session is replaced, the service is notified of state 2 only while the
                // player is active, and then of state 11 in every case.
                service.notifyStateChanged(2);
            }
            service.notifyStateChanged(11);
        }
        session = new AudioSession(data,key,js_listener);
        currentKey = session.config.key;
        this.webView = webView;
        connect(context);
    }
    private void connect(Context context){
        attach(context);
    }
    /**
     * Synchronized with release, so service cannot be cleared in the middle of a replay. With no
     * service it binds through the application context, so the binding does not depend on the
     * caller's activity, and the replay happens in onServiceConnected. With a service it replays
     * directly and then calls play(), which onServiceConnected does not do.
     */
    public synchronized void attach(Context context){
        if(service==null){
            if(connection!=null) {
                Context applicationContext = context.getApplicationContext();
                applicationContext.bindService(new Intent(applicationContext, QuavolixMediaService.class), connection, Context.BIND_AUTO_CREATE);
            }
        }else{
            if(webView!=null){
                service.setWebViewHash(webView);
                webView=null;
            }
            // Here seekTo runs before setTrack, the reverse of the order in onServiceConnected.
            service.seekTo(session.config.seekTime);
            setTrack(currentKey);
            service.playAudio(session.getAudioInfo());
            play();
        }
    }

    /**
     * The session is kept, so a later attach binds again and replays it.
     */
    public synchronized void release(final Context context){
        if(service!=null){
            service.unbindAudioService();
            service=null;
        }
    }
    /**
     * An unknown key is ignored, and the stream type is applied before the item is played. The
     * parameter shadows the field and updateConfig passes its own key, so currentKey keeps the
     * value given to prepare.
     */
    private void setTrack(String currentKey) {
        if(service!=null) {
            AudioSession.AudioItem item = session.config.audioItems.get(currentKey);
            if(item!=null) {
                service.setPlayerStream(session.config.streamType);
                service.playAudio(item);
            }
        }
    }

    /**
     * Clears the session's data in place but keeps the session object, so isDataReady and
     * getCurrentAudio still consult it.
     */
    public void reset(Context context){
        release(context);
        if(session!=null){
            if(session.extraData!=null){
                session.extraData.clear();
            }
            if(session.config!=null && session.config.audioItems!=null){
                session.config.audioItems.clear();
            }
        }
    }

    public void pause(){
        if(service!=null){
            service.pausePlayback();
        }
    }
    public void resume(){
        if(service!=null){
            service.resumePlayback();
        }
    }
    /**
     * Each non-empty argument is applied on its own, in this order: url, title (which replays the
     * session audio info), cover, volume, key, seek time, stream type. A value that fails to parse
     * is printed and skipped, and the other values are still applied. url and title need a
     * non-null session.
     */
    public void updateConfig(String seektime,String key,String volume,
                             String cover,String streamType,String url,
                             String title){
        if(service!=null)
            service.notifyStateChanged(11);
        if(!TextUtils.isEmpty(url)){
            session.setUrl(url);
        }
        if(!TextUtils.isEmpty(title)){
            session.setTitle(title);
            if(service!=null) {
                service.playAudio(session.getAudioInfo());
            }
        }
        if(!TextUtils.isEmpty(cover)){
            if(session!=null && session.config!=null){
                session.config.cover = cover;
            }
        }
        if(!TextUtils.isEmpty(volume)){
            try {
                Float volumeF = Float.parseFloat(volume);
                if(service!=null)
                    service.setVolume(volumeF);
            }catch (NumberFormatException e){
                e.printStackTrace();
            }
        }
        if(!TextUtils.isEmpty(key)){
            this.setTrack(key);
        }
        if(!TextUtils.isEmpty(seektime)){
            try {
                Float value = Float.parseFloat(seektime);
                // "0" or "0.0" parses to 0 and is skipped, so a zero seek time leaves the position
                // as it is.
                if(value!=0){
                    if(service!=null)
                        service.seekTo(value);
                }
            }catch (NumberFormatException e){
                e.printStackTrace();
            }
        }
        if(!TextUtils.isEmpty(streamType)){
            try {
                Integer value = Integer.parseInt(streamType);
                if(service!=null)
                    service.setPlayerStream(value);
            }catch (NumberFormatException e){
                e.printStackTrace();
            }
        }
    }
    /**
     * Builds {"bi_data":..., "audio_data":{...}} for the service's current item, taking audio_data
     * from the session's entry for that item's key and adding live service values to it. Returns
     * null when there is no service or session, no current item, no session entry for its key, or
     * any exception. If toJson returns null, the result carries only bi_data.
     */
    public JSONObject getPlaybackInfo(){
        if(service==null){
            return null;
        }
        JSONObject root = new JSONObject();
        if(session!=null){
            try {
                JSONObject bi_data = session.getBiData();
                AudioItem item = service.getCurrentItem();
                if(item==null)
                    return null;
                AudioSession.AudioItem item_real = session.config.audioItems.get(item.getKey());
                if(item_real==null){
                    return null;
                }
                JSONObject audio_data = item_real.toJson();
                root.put("bi_data",bi_data);
                if(audio_data!=null){
                    audio_data.put("duration",service.getDuration());
                    audio_data.put("state",service.getAudioSessionId());
                    audio_data.put("repeat",service.getPlayState());
                    audio_data.put("speed",service.getSpeed());
                    audio_data.put("seektime",service.getCurrentPosition());
                    audio_data.put("cover",session.config.cover);
                    root.put("audio_data",audio_data);
                }
                return root;
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return null;
    }
    private void sendStateChange(int state){
        if(service==null)
            return;
        // A null info falls back to an empty object, so the page always receives at least the
        // state; the state goes at the root, beside bi_data and audio_data.
        JSONObject js = getPlaybackInfo();
        if(js==null){
            js = new JSONObject();
        }
        try {
            js.put("state",state);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Dispatched to whatever web view is on top at that moment, not to the one given to
        // prepare.
        OblaTiaJSBridgeUtil.getInstance().dispatchListener(ProtocolUIManager.getInstance().getTopWebView(),"MAudio/onPlayStateChange",js.toString());
    }
    private void sendProgress(){
        if(service==null)
            return;
        JSONObject js = new JSONObject();
        try {
            // The buffer state is treated as a percentage of the duration: 40 with a duration of
            // 200000 gives 0.4 * 200000, about 80000.
            js.put("buffered",service.getBufferState()/100.0F * service.getDuration());
            js.put("duration",service.getDuration());
        } catch (Exception e) {
            e.printStackTrace();
        }
        OblaTiaJSBridgeUtil.getInstance().dispatchListener(ProtocolUIManager.getInstance().getTopWebView(),"MAudio/onProgress",js.toString());
    }
    private void sendTimeUpdate(){
        if(service==null)
            return;
        if(timeUpdateEnabled.get()) {
            JSONObject js = getPlaybackInfo();
            if(js==null){
                js = new JSONObject();
            }
            try {
                js.put("current_time", service.getPlaybackPosition());
                js.put("duration",service.getDuration());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Checked again after the info is built, so clearing the flag in the meantime drops
            // this event.
            if (timeUpdateEnabled.get()) {
                OblaTiaJSBridgeUtil.getInstance().dispatchListener(ProtocolUIManager.getInstance().getTopWebView(), "MAudio/onTimeUpdate", js.toString());
            }
        }
    }
    @Override
    public void onTick() {
        sendTimeUpdate();
    }

    @Override
    public void onBuffering() {
        sendProgress();
    }

    @Override
    public void onProgress(int state) {
        sendStateChange(state);
    }

    @Override
    public void onStateChanged(int oper, int playTime, int playDuration,boolean ad) {
        if(session!=null) {
            // getPlaybackInfo may return null here and is passed on unchanged.
            PlayRecordManager.getInstance(AppContext.getContext()).reportPlayRecord(session.getSourceId(), session.getSourceType(), oper, playTime, playDuration,ad,getPlaybackInfo());
        }
    }
    /**
     * Only asks the service to show its floating window; pausePlayback is not called.
     */
    public void stop(){
        if(this.service!=null){
            service.showFloatWindow();
        }
    }

    /**
     * Rebinds the web view hash and hides the floating view; attach calls this after replaying on
     * a connected service.
     */
    public void play() {
        if(this.service!=null){
            service.bindWebViewHash();
            service.hideFloatView();
        }
    }
    /**
     * With no service the view is dropped, whereas prepare stores it until the connection is made.
     */
    public void setWebView(CustomWebView webView){
        if(this.service!=null){
            service.setWebViewHash(webView);
            service.hideFloatView();
        }
    }
    public boolean isPlaying(){
        if(this.service!=null){
            return service.isPlayerActive();
        }
        return false;
    }
    public AudioSession.AudioAlertInfo getCurrentAudio(){
        if(session!=null){
            return session.getAlertInfo();
        }
        return null;
    }
    public boolean isDataReady(){
        if(session!=null){
            return session.isReady();
        }
        return false;
    }
    public boolean isDataLoaded(){
        if(session!=null){
            return session.isLoaded();
        }
        return false;
    }
}
