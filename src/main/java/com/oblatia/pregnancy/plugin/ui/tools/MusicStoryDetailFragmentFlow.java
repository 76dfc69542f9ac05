/*
 * Declares what a music or story detail page implements: binding its view, starting, pausing and
 * stopping a music animation, and handlers for animation and refresh events.
 */
package com.oblatia.pregnancy.plugin.ui.tools;

import android.view.View;

import com.oblatia.pregnancy.plugin.event.MusicAnimationEvent;
import com.oblatia.pregnancy.plugin.event.RefreshEvent;

public interface MusicStoryDetailFragmentFlow {
    void initView(View view);

    void startMusicAnimation();

    void pauseMusicAnimation();

    void stopMusicAnimation();

    void onEventMainThread(MusicAnimationEvent event);

    void onEventMainThread(RefreshEvent event);
}
