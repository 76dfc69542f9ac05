/*
 * Bound service that owns the shared player's lifetime: onCreate runs initPlayer with the service
 * as context, and onDestroy releases the MediaPlayer. onBind returns a LocalBinder whose
 * getService hands same-process clients this instance, and stopPlayback stops the service.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.expertquestionanswer.expertqaaudioplay;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class QAPlayerService extends Service {

    public class LocalBinder extends Binder {
        public QAPlayerService getService() {
            return QAPlayerService.this;
        }
    }

    private final IBinder binder = new QAPlayerService.LocalBinder();

    @Override
    public void onCreate() {
        super.onCreate();
        QAAudioPlayerManager.getInstance().initPlayer(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void stopPlayback() {
        stopSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        QAAudioPlayerManager.getInstance().releasePlayer();
    }

}
