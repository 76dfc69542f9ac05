/*
 * Starts the account rule, fetches album 802 through MediaManager and turns its result into a
 * MediaListModel with fastjson. It then builds a MusicFloatLayer on the application, adds it to
 * the window manager with 200 by 200 params and gives it the album. A down and an up at one point,
 * 50 ms apart, make the tap. The shadow application's next started intent is then checked for
 * MusicStoryDetailActivity and for album 802 under "media_list".
 */
package com.oblatia.pregnancy.plugin.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.alibaba.fastjson.JSONObject;
import com.oblatia.pregnancy.data.media.MediaListModel;
import com.oblatia.pregnancy.plugin.manager.MediaManager;
import com.oblatia.pregnancy.plugin.ui.tools.MusicStoryDetailActivity;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;
import com.oblatia.sdk.common.http.HttpHelper;
import com.velmefen.seeyou.AccountRun;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The music floating layer as its service would put it on the window (nothing in the build does:
 * ybbhome's floating service shows its own view), holding album 802 of the backend stand-in: a tap
 * opens the music/story detail page on that album.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class MusicFloatLayerTest {

    @Rule
    public final AccountRun app = new AccountRun();

    @Test
    public void aTapOpensTheDetailPageOnItsAlbum() throws Exception {
        app.start();
        // The result is written out as JSON text and parsed back into a MediaListModel, so the
        // layer gets the same model type the detail page later reads from the intent.
        MediaListModel album = JSONObject.parseObject(
                new MediaManager().fetchColumnDetail(new HttpHelper(), 802).getResult().toString(), MediaListModel.class);
        Application host = RuntimeEnvironment.getApplication();
        // Building, attaching and filling the layer happen in one OnMain block, and the filled
        // layer is returned for the touches below.
        MusicFloatLayer layer = OnMain.get(() -> {
            MusicFloatLayer created = new MusicFloatLayer(host);
            WindowManager windowManager = (WindowManager) host.getSystemService(Context.WINDOW_SERVICE);
            // The window is 200 by 200, so the touch point (20, 20) lies inside the layer.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(200, 200);
            // setWindow gets the same params object that addView receives, so the layer and the
            // window manager share one instance.
            created.setWindow(windowManager, params);
            windowManager.addView(created, params);
            // The album goes in as the last argument; it is this model that must come back under
            // "media_list".
            created.setMediaInfo(1, 0, 0, album);
            return created;
        });
        OnMain.run(() -> {
            // Both events share the down time `now`, and the up lands 50 ms later at the same
            // point with meta state 0, so the pair reads as a tap, not a drag.
            long now = SystemClock.uptimeMillis();
            layer.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
            layer.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 20, 20, 0));
        });
        // getNextStartedActivity hands back the earliest intent the shadow recorded and removes
        // it; if nothing was started it is null and the next line fails.
        Intent opened = OnMain.get(() -> shadowOf(host).getNextStartedActivity());
        assertEquals(MusicStoryDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The extra is cast back to MediaListModel, and its album id must still be 802 after
        // passing through the intent.
        assertEquals(802, ((MediaListModel) opened.getSerializableExtra("media_list")).getAlbumId());
    }
}
