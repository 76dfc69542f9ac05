package com.oblatia.pregnancy.ybbhome.ui.tools;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.pregnancy.music.MusicService;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.seeyoubaby.host.OnMain;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import server.AppServerRule;

/**
 * The music list as the assistant's rows open it (MusicPlayerActivity.enterActivity with an album
 * and its content type): after the app's start it shows the column the backend stand-in holds
 * (stubs/server/ybbhome/music_albums.json, column 801: its title, count and three tracks).
 */
@RunWith(RobolectricTestRunner.class)
public class MusicListTest {
    @Rule
    public final AppServerRule backend = new AppServerRule();

    private ActivityController<MusicPlayerActivity> page;
    private ServiceController<MusicService> service;

    @After
    public void endTheProcess() throws Exception {
        OnMain.run(() -> {
            if (page != null) {
                page.pause().stop().destroy();
            }
            if (service != null) {
                service.destroy();
            }
        });
        OnMain.endProcess();
    }

    @Test
    public void aColumnOpensWithTheServersTracks() throws Exception {
        OnMain.startFromLauncher();
        OnMain.await(() -> UiInterpreter.getInstance() != null);
        // As the system does on the screen's bindService of the player: its service is created and bound.
        Application app = RuntimeEnvironment.getApplication();
        service = OnMain.get(() -> Robolectric.buildService(MusicService.class).create());
        IBinder binder = OnMain.get(() -> service.get().onBind(new Intent(app, MusicService.class)));
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class), binder);

        // A column (content type 1) from the album list.
        OnMain.run(() -> MusicPlayerActivity.enterActivity(app, 801, MusicPlayerActivity.INTENT_FROM_ALBUM_LIST, 1, 1, ""));
        page = OnMain.buildStarted(MusicPlayerActivity.class);
        MusicPlayerActivity activity = page.get();

        TextView title = OnMain.get(() -> (TextView) activity.findViewById(R.id.tvTitle));
        OnMain.await(() -> "Morning music".equals(title.getText().toString()));
        ListView list = OnMain.get(() -> (ListView) activity.findViewById(R.id.playlist));
        assertEquals(View.VISIBLE, (int) OnMain.get(() -> activity.findViewById(R.id.slidingLayout).getVisibility()));
        // The head, then the column's three tracks in the server's order.
        assertEquals(4, (int) OnMain.get(() -> list.getAdapter().getCount()));
        assertEquals("Little stream", OnMain.get(() -> ((PlaylistAdapter) ((HeaderViewListAdapter) list.getAdapter())
                .getWrappedAdapter()).getItem(1).getMediaTitle()));
        assertEquals("共3首", OnMain.get(() -> ((TextView) activity.findViewById(R.id.tvListSize)).getText().toString()));
    }
}
