/*
 * Connects web-page audio requests to native playback. Most public methods log their arguments and
 * pass them to the MAudioController singleton. The solo-player query reads from
 * GlobalPlayerManager instead, and the permission request launches an activity after a delay.
 * Methods given a page object turn it into a CustomWebView through getReallyWebView. The two info
 * queries return JSON text through a ResultCallback when one is given, or otherwise dispatch it
 * back to the page under the protocol path that was asked.
 */
package com.oblatia.framework.ui.protocol;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.oblatia.framework.context.AppContextHolder;
import com.oblatia.framework.ui.audio.controller.MAudioController;
import com.oblatia.framework.ui.audio.GlobalPlayerManager;
import com.oblatia.framework.ui.audio.dialog.MediaAlertFloatPermissionActivity;
import com.oblatia.framework.ui.webview.OblaTiaJSBridgeUtil;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;
import com.oblatia.sdk.core.Logger;

import org.json.JSONObject;

/**
 * 处理 H5 的 /MAudio 与 /SoloPlayer 协议，转交给原生音频播放器
 */
public class ProtocolMusicImp extends ProtocolWebBaseImp {
    private static final String TAG = "ProtocolMusicImp";

    /**
     * 创建音频播放
     * @param id           音乐ID
     * @param bi_data      用于埋点统计
     * @param data         用于传param
     * @param webview      当前页面的webview或activity
     */
    public void createMAudio(String id, String bi_data, String data,Object webview) {
        Logger.log(TAG, "ProtocolMusicImp:createMAudio() [bi_data : " + bi_data + " , data : " + data + "]");

        // No second lookup follows here, so create receives whatever view getReallyWebView
        // resolved.
        CustomWebView mNewWebView = getReallyWebView(webview);

        MAudioController.getInstance().create(AppContextHolder.getContext(), id, bi_data, data,mNewWebView);
    }

    /**
     * 该api用于设置音频的具体播放信息
     * @param seektime  seek的进度
     * @param play_id   歌单Id
     * @param speed     倍率
     * @param cover     小球上面的封面
     * @param max_progress 播放进度
     * @param bi_data   bi统计数据
     * @param data      附加数据
     */
    public void setMAudioInfo(String seektime, String play_id, String speed,String cover,String max_progress ,String bi_data, String data) {
        Logger.log(TAG, "ProtocolMusicImp:setMAudioInfo() [seektime : " + seektime +
                " , play_id : " + play_id + " , speed : " + speed + " , cover : " + cover + " , bi_data : " + bi_data + "]");

        // Every value stays the raw string sent by the page; any parsing of seek time, speed or
        // progress is left to the controller.
        MAudioController.getInstance().setInfo(seektime, play_id, speed,cover,max_progress,bi_data,data);
    }

    /**
     * 该api用于返回当前音频的相关信息
     *   /MAudio/getInfo
     * @param callback 用户回调
     * @param browser 当前页面的webview或activity
     */
    public void getMAudioInfo(Object callback, Object browser) {
        JSONObject js = MAudioController.getInstance().getInfo();

        // A null info object becomes the empty JSON object, so the reply is "{}" or the
        // controller's JSON text.
        String params = "{}";
        if (js != null) {
            params = js.toString();
        }

        Logger.log(TAG, "ProtocolMusicImp:getMAudioInfo() : " + params);
        // A ResultCallback takes precedence; a null callback or one of any other type falls
        // through to dispatching the reply to the page.
        if(null != callback && callback instanceof com.oblatia.app.common.callback.ResultCallback){
            ((com.oblatia.app.common.callback.ResultCallback) callback).onResult(params);
        }else {
            CustomWebView mNewWebView = getReallyWebView(browser);
            if (mNewWebView == null) {
                mNewWebView = getWebView();
            }
            // The reply is sent to the page under the same "/MAudio/getInfo" path it was requested
            // on.
            OblaTiaJSBridgeUtil.getInstance().dispatchWait(mNewWebView, "/MAudio/getInfo", params);
        }
    }

    /**
     * 该api用于停止当前正在播放的音频
     */
    public void destroyMAudio() {
        Logger.log(TAG, "ProtocolMusicImp:destroyMAudio()");
        MAudioController.getInstance().destroy(AppContextHolder.getContext());
    }

    /**
     * 该api用于播放、暂停以及切换显示状态
     * @param playAction 指定播放或暂停操作,可选值：play,pause
     * @param showAction 切换显示的样式，可选值：show,hide
     * @param webview 当前页面的webview或activity
     */
    public void actionMAudio(String playAction, String showAction,Object webview) {
        Logger.log(TAG, "ProtocolMusicImp:actionMAudio : " + playAction);

        CustomWebView mNewWebView = getReallyWebView(webview);
        if (mNewWebView == null) {
            mNewWebView = getWebView();
        }
        // Both actions are matched case-insensitively and checked independently, so one call such
        // as ("play", "show") both starts playback and shows the view. Empty or unrecognised
        // values are ignored.
        if (!TextUtils.isEmpty(playAction)) {
            if (playAction.equalsIgnoreCase("play")) {
                MAudioController.getInstance().play();
            } else if (playAction.equalsIgnoreCase("pause")) {
                MAudioController.getInstance().pause();
            }
        }

        if (!TextUtils.isEmpty(showAction)) {
            if (showAction.equalsIgnoreCase("show")) {
                MAudioController.getInstance().show();
            } else if (showAction.equalsIgnoreCase("hide")) {
                // Hiding is scoped to the resolved web view when there is one; without a view, the
                // floating view is hidden directly.
                if (mNewWebView == null) {
                    MAudioController.getInstance().hideFloatView();
                }else {
                    MAudioController.getInstance().hideForWebView(mNewWebView);
                }
            }
        }
    }

    /**
     * 该api用于展示权限请求的Activity
     *  /MAudio/permission/show
     * @param delay_s 延迟展示权限Activity的时间，单位s
     */
    public void showPermissionActivity(int delay_s) {
        Logger.log(TAG, "ProtocolMusicImp:/MAudio/permission/show : " + delay_s);
        // The delay is given in seconds and posted in milliseconds on the main thread, so delay_s
        // 3 launches after 3000 ms and delay_s 0 runs on the next pass of the main looper.
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The activity is launched from the context held by AppContextHolder, not from the
                // calling page.
                MediaAlertFloatPermissionActivity.launch(AppContextHolder.getContext());
            }
        }, delay_s * 1000);
    }

    /**
     * 该api用于获取solo播放器的信息
     *  /SoloPlayer/getInfo
     * @param callback 用户回调
     * @param browser 当前页面的webview或activity
     */
    public void getSoloPlayer(Object callback, Object browser) {
        // The player info string is passed on as returned; unlike getMAudioInfo, there is no "{}"
        // fallback here.
        String params = GlobalPlayerManager.getInstance().getPlayerInfo();
        Logger.log(TAG, "ProtocolMusicImp:getSoloPlayer : " + params);
        if(null != callback && callback instanceof com.oblatia.app.common.callback.ResultCallback){
            ((com.oblatia.app.common.callback.ResultCallback) callback).onResult(params);
        }else {
            CustomWebView mNewWebView = getReallyWebView(browser);
            if (mNewWebView == null) {
                mNewWebView = getWebView();
            }
            OblaTiaJSBridgeUtil.getInstance().dispatchWait(mNewWebView, "/SoloPlayer/getInfo", params);
        }
    }

    /**
     * 传入WebViewActivity时取其fragment中的webview，否则取当前webview
     * @param browser
     * @return
     */
    private CustomWebView getReallyWebView(Object browser){
        // Only a WebViewActivity is unwrapped, reading the view from its webViewFragment. Anything
        // else, including null, falls back to the inherited getWebView.
        if(browser !=null && browser instanceof WebViewActivity){
            WebViewActivity activity = (WebViewActivity) browser;
            return activity.webViewFragment.mWebView;
        }
        return getWebView();
    }
}
