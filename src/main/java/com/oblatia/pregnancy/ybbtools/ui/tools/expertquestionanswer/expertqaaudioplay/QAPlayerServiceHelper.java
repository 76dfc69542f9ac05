package com.oblatia.pregnancy.ybbtools.ui.tools.expertquestionanswer.expertqaaudioplay;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * 音频 播放时的 Service 绑定
 */
public class QAPlayerServiceHelper {
    private static QAPlayerServiceHelper instance = new QAPlayerServiceHelper();

    private QAPlayerService playerService;

    private Context context;

    /**
     * 获得实例
     */
    public static QAPlayerServiceHelper withContext(Context context) {
        // There is one shared instance, and each call replaces the stored context with the latest
        // caller's.
        instance.context = context;
        return instance;
    }

    /**
     * 绑定媒体播放服务
     */
    void bindService() {
        // Skips binding while a service reference is held. That reference is set only once the
        // connection has come up, so calls made before that bind again.
        if (playerService == null) {
            Intent play = new Intent(context, QAPlayerService.class);

            ServiceConnection connection = new ServiceConnection() {

                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    try {
                        QAPlayerService.LocalBinder binder = (QAPlayerService.LocalBinder) service;
                        playerService = binder.getService();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    // Clearing the reference lets the next bindService call reconnect.
                    playerService = null;
                }
            };

            try {
                // Starting the service before binding keeps it running after an unbind, not only
                // while bound.
                context.startService(play);
                context.bindService(play, connection, Context.BIND_AUTO_CREATE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取播放服务
     */
    public QAPlayerService getPlayerService() {
        // Null until onServiceConnected has run, and again after a disconnect.
        return playerService;
    }

    /**
     * 释放播放服务
     */
    void release() {
        // Only stops playback; the service stays started and bound.
        if (playerService != null) {
            playerService.stopPlayback();
        }
    }

    private QAPlayerServiceHelper() {
    }
}
