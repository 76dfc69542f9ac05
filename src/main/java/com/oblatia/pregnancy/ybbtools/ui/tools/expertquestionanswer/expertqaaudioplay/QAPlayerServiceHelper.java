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

    private ServiceConnection connection;

    /**
     * 获得实例
     */
    public static QAPlayerServiceHelper withContext(Context context) {
        // There is one shared instance, and each call stores the application context of the latest
        // caller.
        instance.context = context.getApplicationContext();
        return instance;
    }

    /**
     * 绑定媒体播放服务
     */
    void bindService() {
        // Skips binding while a service reference or a pending connection is held, so calls made
        // before the connection has come up do not bind again.
        if (playerService == null && connection == null) {
            Intent play = new Intent(context, QAPlayerService.class);

            connection = new ServiceConnection() {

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
                    // Clearing the references lets the next bindService call reconnect.
                    playerService = null;
                    connection = null;
                }
            };

            try {
                // Starting the service before binding keeps it running after an unbind, not only
                // while bound.
                context.startService(play);
                context.bindService(play, connection, Context.BIND_AUTO_CREATE);
            } catch (Exception e) {
                e.printStackTrace();
                connection = null;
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
