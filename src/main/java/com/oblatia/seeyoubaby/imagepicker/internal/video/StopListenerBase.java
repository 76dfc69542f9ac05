/*
 * No-op stop callback base, so subclasses override onStop only when they need it.
 */
package com.oblatia.seeyoubaby.imagepicker.internal.video;

import com.quavolix.media.player.client.player.IPlayerCallback;

public abstract class StopListenerBase implements IPlayerCallback.OnStopListener {
    @Override
    public void onStop() {
    }
}
