package com.oblatia.monitor.services;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

/**
 * Talks to the monitor's display service in its own process through a Messenger. Messages sent
 * before the service is bound, or when it is not installed, are not delivered and send answers
 * false.
 */
public class MessengerClient {
    static final String SERVICE_CLASS = "com.oblatia.monitor.services.RemoteBackgroundService";

    private Messenger service;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            service = new Messenger(binder);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }
    };

    public void init(Context context) {
        try {
            Intent intent = new Intent();
            intent.setClassName(context.getPackageName(), SERVICE_CLASS);
            context.getApplicationContext().bindService(intent, connection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean send(Message message) {
        Messenger target = service;
        if (target == null) {
            return false;
        }
        try {
            target.send(message);
            return true;
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }
}
