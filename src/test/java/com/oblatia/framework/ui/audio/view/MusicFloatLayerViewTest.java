package com.oblatia.framework.ui.audio.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.oblatia.seeyoubaby.host.OnMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The music float layer's progress ring, as its host would make it (nothing in the build does):
 * the progress set while playing keeps one ticker on the view's handler, however often it is set.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicFloatLayerViewTest {

    @Test
    public void progressSetAgainKeepsOneTicker() {
        MusicFloatLayerView view = OnMain.get(() -> new MusicFloatLayerView(RuntimeEnvironment.getApplication()));
        OnMain.run(() -> {
            view.setProgress(0.1f);
            view.setProgress(0.2f);
            view.setProgress(0.3f);
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // One ticker: it counts once at once and once a second after.
        assertEquals(3, view.cnt);
    }
}
