package com.oblatia.pregnancy.ybbhome.ui.home.immersive;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.oblatia.pregnancy.data.DayPhotoDO;
import com.oblatia.pregnancy.ybbhome.ui.home.immersive.mother.MotherPhotoSwitcher;
import com.oblatia.seeyoubaby.host.OnMain;
import com.quavolix.frescopainter.FrescoPainter;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;
import server.AppServerRule;

/**
 * The mother home's album switcher over a day's photos, in a plain activity's frame as the album
 * header holds it: the first photo shows at once in the page shown, each interval turns to the next
 * photo in the other page (wrapping after the last), a pause holds the photo, and a tap on the page
 * reaches the switch listener through the click aspect.
 */
@RunWith(RobolectricTestRunner.class)
public class MotherPhotoSwitcherTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    private final OnMain.DoorListener door = new OnMain.DoorListener();

    @After
    public void endTheProcess() throws Exception {
        OnMain.await(() -> door.events.get() > 0);
        EventBus.getDefault().unregister(door);
        OnMain.endProcess();
    }

    private static DayPhotoDO photo(long id) {
        return new Gson().fromJson("{\"id\":" + id + ",\"type\":0,\"picture_url\":\"/album/" + id + ".jpg\"}", DayPhotoDO.class);
    }

    @Test
    public void photosTurnEachIntervalAndHoldWhilePaused() throws Exception {
        EventBus.getDefault().register(door);
        // Frames run only as the test moves the clock.
        ShadowChoreographer.setPaused(true);
        OnMain.startFromLauncher();
        OnMain.passTime(2000);
        // The start's image loader (the album's photos) is set up as frames pass.
        OnMain.await(() -> FrescoPainter.getInstance() != null);

        ActivityController<FragmentActivity> host = OnMain.get(() -> Robolectric.buildActivity(FragmentActivity.class).setup());
        FrameLayout frame = OnMain.get(() -> new FrameLayout(host.get()));
        List<Integer> shown = new ArrayList<>();
        List<String> clicks = new ArrayList<>();
        MotherPhotoSwitcher switcher = OnMain.get(() -> {
            host.get().setContentView(frame);
            MotherPhotoSwitcher s = new MotherPhotoSwitcher(host.get(), frame, 300, 0);
            s.setPhotoSwitchListener(new MotherPhotoSwitcher.PhotoSwitchListener() {
                @Override
                public void onPhotoChanged(int index) {
                    shown.add(index);
                }

                @Override
                public void onPhotoClicked() {
                    clicks.add("photo");
                }
            });
            s.addPhotos(Arrays.asList(photo(1), photo(2), photo(3)));
            s.updateItems(true);
            return s;
        });
        OnMain.await(() -> !shown.isEmpty());
        assertEquals(Arrays.asList(0), shown);
        View first = OnMain.get(switcher::getCurrentView);
        assertEquals(1, (int) OnMain.get(() -> frame.indexOfChild(first)));

        OnMain.passTime(4500);
        OnMain.await(() -> shown.size() > 1);
        assertEquals(Arrays.asList(0, 1), shown);
        assertEquals(0, (int) OnMain.get(() -> frame.indexOfChild(switcher.getCurrentView())));
        assertEquals(View.VISIBLE, (int) OnMain.get(() -> frame.getChildAt(0).getVisibility()));

        OnMain.passTime(4500);
        OnMain.passTime(4500);
        OnMain.await(() -> shown.size() > 3);
        assertEquals("wraps after the last", Arrays.asList(0, 1, 2, 0), shown);

        OnMain.run(() -> switcher.setPaused(true));
        OnMain.passTime(9000);
        assertEquals(4, shown.size());
        assertEquals(0, (int) OnMain.get(switcher::getCurrentPhotoIndex));

        OnMain.tap(OnMain.get(switcher::getCurrentView));
        assertEquals(Arrays.asList("photo"), clicks);
        OnMain.run(() -> {
            switcher.releaseAllVideos();
            host.pause().stop().destroy();
        });
    }
}
