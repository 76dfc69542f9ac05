/*
 * Shows the share sheet by hand on a live news home, with two actions in a given order, then
 * checks that the sheet lays out one view per action in that order and hands a tapped action to
 * the listener. The sheet's own dismissal is given time to run before it is checked.
 */
package com.quavolix.news.ui.news_home.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.NewsActivity;
import com.quavolix.news.R;
import com.quavolix.news.ui.news_home.constant.NewsHomeAction;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import de.greenrobot.event.EventBus;
import server.AppServerRule;

/**
 * The news home's share sheet with its actions (nothing in the app opens this one; the feed's
 * video opens the built ShareDialog): shown on the news home as a share button would show it, it
 * offers each action under the share targets, and a tapped action is handed to its listener and
 * closes the sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsHomeShareDialogTest {

    private final OnMain.DoorListener door = new OnMain.DoorListener();

    @Rule
    public final AppServerRule backend = new AppServerRule();

    private final List<ActivityController<?>> screens = new ArrayList<>();

    @After
    public void endTheProcess() throws Exception {
        EventBus.getDefault().unregister(door);
        // Lets the news home's pending fetches land before its screen is closed.
        OnMain.passTime(1500);
        OnMain.closeAll(screens);
        OnMain.endProcess();
    }

    @Test
    public void theSheetOffersItsActionsAndHandsOnTheOneTapped() throws Exception {
        EventBus.getDefault().register(door);
        ShadowChoreographer.setPaused(true);
        OnMain.startFromLauncher();
        OnMain.passTime(2000);
        assertTrue(OnMain.get(() -> UiInterpreter.getInstance().open("oblatia:///news/index")));
        ActivityController<NewsActivity> news = OnMain.buildStarted(NewsActivity.class);
        screens.add(news);

        AtomicReference<NewsHomeAction> chosen = new AtomicReference<>();
        NewsHomeShareDialog sheet = OnMain.get(() -> {
            BaseShareInfo info = new BaseShareInfo();
            info.setTitle("孕早期的饮食要点");
            // The share-info mapper hands the info back unchanged; the listener stores the tapped
            // action in chosen.
            NewsHomeShareDialog dialog = new NewsHomeShareDialog(news.get(), Arrays.asList(NewsHomeAction.COPY_URL, NewsHomeAction.REPORT),
                    info, (type, shareInfo) -> shareInfo, chosen::set);
            dialog.show();
            return dialog;
        });
        ViewGroup actions = OnMain.get(() -> (ViewGroup) sheet.findViewById(R.id.ll_bottom_share));
        // One child per action passed in, so two actions give two views.
        assertEquals(2, (int) OnMain.get(actions::getChildCount));
        String copy = news.get().getString(R.string.share_copy_url);
        // The first view is COPY_URL, in list order, and it shows the share_copy_url string.
        assertEquals(copy, OnMain.get(() -> ((TextView) actions.getChildAt(0).findViewById(R.id.tvShare)).getText().toString()));

        OnMain.tap(OnMain.get(() -> actions.getChildAt(1)));
        assertEquals(NewsHomeAction.REPORT, chosen.get());
        // The sheet's closing is given time to run before isShowing is read.
        OnMain.passTime(500);
        assertFalse(OnMain.get(sheet::isShowing));
        OnMain.await(() -> door.events.get() > 0);
    }
}
