/*
 * Registered by the player while it plays; it pauses the shared player if playing, and that pause
 * also unregisters this receiver.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.expertquestionanswer.expertqaaudioplay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class QANoisyAudioStreamReceiver  extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (QAAudioPlayerManager.getInstance().isPlaying()) {
            QAAudioPlayerManager.getInstance().pause();
        }
    }
}
