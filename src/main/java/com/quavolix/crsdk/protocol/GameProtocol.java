/*
 * Holds web-callable actions that open game pages and act on ad data. startGame2 and startGame
 * turn integer flags into WebViewParams, build the intent through WebViewActivity, add their own
 * extras and then send it to a game activity using the application context in mContext. launch
 * parses ad JSON into a CRModel and, depending on type, shows a call-phone dialog or opens the
 * video detail screen.
 */
package com.quavolix.crsdk.protocol;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.CRDetailVideoActivity;
import com.quavolix.crsdk.CRWebGameActivity;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.business.activity.CRWebGameCenterActivity;
import com.quavolix.crsdk.dialog.CallPhoneDialog;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRModel;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.http.ObjectParser;
import com.oblatia.framework.ui.protocol.ProtocolWebBaseImp;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;

public class GameProtocol extends ProtocolWebBaseImp {

    /**
     * These values are the intent extra keys for snap-close and status bar settings, so changing
     * one changes the key under which the launched activity receives that setting.
     */
    public final static String OPEN_SNAP_CLOSE = "open_snap_close";
    public final static String STATUS_BAR_ALAHA = "status_bar_alpha";
    public final static String STATUS_BAR_COLOR = "status_bar_color";

    private Context mContext = AppContext.getContext();

    /**
     * 跳转H5游戏中心页面，比startGame开放更多的参数
     * @param url 跳转URL
     * @param scrollEnabled 游戏页面是否可垂直上下滑动
     * @param showTitleBarFlag 是否展示Title，1展示
     * @param loadingFlag 0处理loading，其它不处理
     * @param orientation 屏幕方向
     * @param immersiveFlag 是否沉浸式，1是
     * @param statusBarColor 状态栏颜色
     * @param statusBarAlpha 状态栏颜色透明度
     * @param openSnapClose 返回按钮长按开关
     */
    public void startGame2(String url,int scrollEnabled,int showTitleBarFlag,int loadingFlag,int orientation,int immersiveFlag,String statusBarColor,int statusBarAlpha,int openSnapClose){
        if (TextUtils.isEmpty(url))
            return;
        // Each flag becomes a boolean by exact value: loadingFlag 0 lets the web view handle
        // loading, the value 1 turns on the title bar or immersive mode, and refresh is on only
        // when scrollEnabled is 0. For example, scrollEnabled 1 with loadingFlag 2 gives no
        // refresh and no loading handling.
        WebViewParams.Builder builder = WebViewParams.newBuilder()
                .withTitle("")
                .withUrl(url)
                .withIsHandleLoadingView(loadingFlag==0)
                .withIgnoreNight(true)
                .withShowTitleBar(showTitleBarFlag == 1)
                .withIsImmersive(immersiveFlag == 1)
                .withRefresh(scrollEnabled == 0);
        WebViewParams param = builder.build();
        Intent intent = WebViewActivity.getIntent(mContext,param);
        intent.putExtra("scrollEnabled", scrollEnabled);
        intent.putExtra("orientation", orientation);
        intent.putExtra(STATUS_BAR_ALAHA, statusBarAlpha);
        intent.putExtra(STATUS_BAR_COLOR, statusBarColor);
        intent.putExtra(OPEN_SNAP_CLOSE,openSnapClose);
        // A second intent is built from the same params only so that its extras can be copied into
        // a nested bundle under the key "Bundle".
        intent.putExtra("Bundle", WebViewActivity.getIntent(mContext, param).getExtras());
        // Changing the target class here keeps every extra already on the intent but opens the
        // game center activity instead of WebViewActivity.
        intent.setClass(mContext, CRWebGameCenterActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * 跳转H5游戏协议
     *  @param url 跳转URL
     * @param scrollEnabled 游戏页面是否可垂直上下滑动
     * @param loadingFlag 0处理loading，其它不处理
     * @param immersiveFlag 是否沉浸式，1是
     * @param statusBarColor 状态栏颜色
     * @param statusBarAlpha 状态栏颜色透明度
     */
    public void startGame(String url,int scrollEnabled,int loadingFlag,int immersiveFlag,String statusBarColor,int statusBarAlpha){
        if (TextUtils.isEmpty(url))
            return;
        WebViewParams.Builder builder = WebViewParams.newBuilder()
                .withTitle("")
                .withUrl(url)
                .withIsHandleLoadingView(loadingFlag==0)
                .withIgnoreNight(true)
                .withShowTitleBar(false)
                .withIsImmersive(immersiveFlag == 1)
                .withRefresh(scrollEnabled == 0);
        WebViewParams param = builder.build();
        Intent intent = WebViewActivity.getIntent(mContext,param);
        intent.putExtra("scrollEnabled", scrollEnabled);
        intent.putExtra("Bundle", WebViewActivity.getIntent(mContext, param).getExtras());
        intent.putExtra(STATUS_BAR_ALAHA, statusBarAlpha);
        intent.putExtra(STATUS_BAR_COLOR, statusBarColor);
        intent.setClass(mContext, CRWebGameActivity.class);
        mContext.startActivity(intent);

    }

    /**
     * 前端调用拨打电話或打开视频播放器
     * @param type 1拨打电话2播放视频
     * @param data 广告数据JSON
     */
    public void launch(int type,String data){
        if (TextUtils.isEmpty(data))
            return;
        try {
            ObjectParser manager = new ObjectParser(CRModel.class);
            CRModel crModel = (CRModel) manager.parse(data);
            if(crModel == null){
                return;
            }

            // The activity given to this protocol is used first, with the current activity as the
            // fallback, and the dialog and the video screen below both use it.
            Activity activity = getActivity();
            if(activity == null){
                activity = getCurrentActivity();
            }
            // A type other than 1 or 2 does nothing after the data is parsed.
            if(type == 1){ //拨打电话
                // The call event is reported before the dialog is shown, so it is counted even if
                // the user then cancels.
                CRController.getInstance().postStatics(crModel, ACTION.CALL_PHONE); //上报拨打电话事件
                String message = activity.getString(R.string.call_phone_desc)+crModel.telephone;
                CallPhoneDialog dialog = new CallPhoneDialog(activity,"提醒",message).initData(crModel);
                dialog.show();
            }else if(type == 2){ //播放视频
                CRDetailVideoActivity.luanchActivity(activity,crModel,0,0);
            }

        }catch (Exception e){
            // Parse errors and failures while opening the dialog or screen are only printed, and
            // the web caller gets no error back.
            e.printStackTrace();
        }
    }
}
