/*
 * Extends the player's view bridge so implementers also expose their Android View.
 */
package com.oblatia.framework.ui.video;

import android.view.View;

import com.quavolix.media.player.client.ui.IQuavolixViewBridge;

public interface VideoViewBridge extends IQuavolixViewBridge {
    View getView();

}
