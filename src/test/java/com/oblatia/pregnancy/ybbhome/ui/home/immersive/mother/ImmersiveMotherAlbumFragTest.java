package com.oblatia.pregnancy.ybbhome.ui.home.immersive.mother;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v4.app.FragmentActivity;

import com.oblatia.framework.storage.ConfigStore;
import com.oblatia.pregnancy.ybbhome.event.BoolFlagEvent;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;

import de.greenrobot.event.EventBus;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.List;

import server.AppServerRule;

/**
 * The immersive mother home's album cover in a plain activity, as the immersive mother page would hold it (that page is
 * not in the build yet): with no cover it tells its page there is none, and a cover uploaded for
 * the user (the controller's saveCoverUrl, which the upload's success calls) becomes the album's
 * cover for that user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class ImmersiveMotherAlbumFragTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    private final OnMain.DoorListener door = new OnMain.DoorListener();
    private final List<Boolean> coverShown = new ArrayList<>();

    public void onEventMainThread(BoolFlagEvent event) {
        coverShown.add(event.flag);
    }

    @After
    public void endTheProcess() throws Exception {
        OnMain.await(() -> door.events.get() > 0);
        EventBus.getDefault().unregister(door);
        EventBus.getDefault().unregister(this);
        OnMain.endProcess();
    }

    @Test
    public void anUploadedCoverBecomesTheUsersAlbumCover() throws Exception {
        EventBus.getDefault().register(door);
        EventBus.getDefault().register(this);
        ShadowChoreographer.setPaused(true);
        OnMain.startFromLauncher();
        OnMain.passTime(2000);

        ActivityController<FragmentActivity> host = OnMain.get(() -> Robolectric.buildActivity(FragmentActivity.class).setup());
        ImmersiveHomePageMotherAlbumFrag album = new ImmersiveHomePageMotherAlbumFrag();
        OnMain.run(() -> host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, album).commitNow());
        OnMain.passTime(200);
        assertEquals(1, coverShown.size());
        assertFalse("no cover yet", coverShown.get(0));

        String cover = "http://images.example/album/cover_1.jpg";
        OnMain.run(() -> album.albumCtrl.saveCoverUrl(cover));
        OnMain.passTime(200);
        long user = OnMain.get(() -> album.albumCtrl.getUserId());
        assertEquals(cover, OnMain.get(() -> ConfigStore.getString(ImmersiveHomePageMotherAlbumFrag.coverTagKey + "_" + user, host.get())));
        OnMain.run(() -> host.pause().stop().destroy());
    }
}
