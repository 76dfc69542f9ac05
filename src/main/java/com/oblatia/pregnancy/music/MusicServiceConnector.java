/*
 * Holds one shared connector that starts and binds MusicService and keeps the bound service
 * instance. connect calls the listener passed to it once the service is bound and initialized, or
 * on disconnect or bind failure.
 */
package com.oblatia.pregnancy.music;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

public class MusicServiceConnector {

    private static MusicServiceConnector instance = new MusicServiceConnector();
    private MusicService service;
    private Context context;

    public static MusicServiceConnector getInstance(Context context) {
        // Each call replaces the stored context; the next connect uses the latest one.
        instance.context = context;
        return instance;
    }

    private ConnectionListener listener;

    private MusicServiceConnector() {

    }

    void connect(final ConnectionListener connectionListener) {
        // Binding is attempted only while no service reference is held.
        if (service == null) {
            Intent intent = new Intent(context, MusicService.class);
            ServiceConnection connection = new ServiceConnection() {

                @Override
                public void onServiceConnected(ComponentName name,
                        IBinder service) {
                    // Works only with an in-process binder, since it is cast to LocalBinder.
                    MusicService.LocalBinder binder = (MusicService.LocalBinder) service;
                    MusicServiceConnector.this.service = binder.getService();
                    // init runs before the listener is told, so onConnected sees a ready service.
                    MusicServiceConnector.this.service.init();
                    if (connectionListener != null) {
                        connectionListener.onConnected();
                    }
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    // Clearing the reference lets a later connect bind again.
                    MusicServiceConnector.this.service = null;
                    if (connectionListener != null) {
                        connectionListener.onDisconnected();
                    }
                }
            };
            try {
                // Starting the service before binding keeps it alive after unbinding. Failures
                // here are logged and reported as a disconnect, and service stays null.
                context.startService(intent);
                context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
            } catch (Exception e) {
                e.printStackTrace();
                if (connectionListener != null) {
                    connectionListener.onDisconnected();
                }
            }
        }
    }

    public MusicService getService() {
        // Null until onServiceConnected has run, and again after a disconnect.
        return service;
    }

    public void setListener(ConnectionListener listener) {
        this.listener = listener;
    }

    public interface ConnectionListener {
        void onConnected();

        void onDisconnected();
    }

}
