package com.oblatia.seeyoubaby.imagepicker.internal.video;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.imagepicker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The baby video player view, which nothing in the build shows (README says so), in a plain screen: its volume button,
 * through its click closure, turns the sound off and on again and tells its control listener each time.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class BabyFullVideoViewTest {

    @Test
    public void theVolumeButtonTogglesTheSoundAndTellsTheListener() throws Exception {
        List<Boolean> told = new ArrayList<>();
        BabyFullVideoView player = OnMain.get(() -> {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            BabyFullVideoView view = new BabyFullVideoView(activity);
            activity.setContentView(view);
            view.setControlListener(new BabyFullVideoView.ControlListener() {
                @Override public void onFullscreenChanged(boolean fullscreen) {}
                @Override public void onPlayingChanged(boolean playing) {}
                @Override public void onVolumeChanged(boolean on) { told.add(on); }
                @Override public void onBackPressed() {}
            });
            return view;
        });
        View volume = OnMain.get(() -> player.findViewById(R.id.btn_volume));
        OnMain.tap(volume);
        OnMain.tap(volume);
        assertEquals("muted by default, so a tap turns the sound on and the next off", Arrays.asList(false, true), told);
    }
}
