package com.oblatia.pregnancy.plugin.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblatia.framework.storage.SerializableStore;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.ui.tools.tips.HomeDailyTipsActivity;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import server.AppServerRule;

/**
 * The pregnant page, made as its pager makes it (a day's page with its arguments) in a plain activity (nothing in the
 * build opens it), the user pregnant: the head shows the stand-in's day (height, weight, tip) and the days left, the
 * card list the day's cards, and the daily suggestions' link opens the daily tips.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class, qualifiers = "w360dp-h3000dp")
public class NewHomePageHuaiYunFragmentTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    private final OnMain.DoorListener door = new OnMain.DoorListener();

    @After
    public void endTheProcess() throws Exception {
        OnMain.await(() -> door.events.get() > 0);
        EventBus.getDefault().unregister(door);
        OnMain.endProcess();
    }

    private static void texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void theDayShowsItsHeadAndCardsAndTheSuggestionsLinkOpensTheDailyTips() throws Exception {
        EventBus.getDefault().register(door);
        ShadowChoreographer.setPaused(true);
        OnMain.startFromLauncher();
        OnMain.passTime(2000);
        // The user is pregnant (mode 1), as the account the app keeps says.
        OnMain.run(() -> SerializableStore.saveJson(RuntimeEnvironment.getApplication(), "{\"user\":{\"mode\":1}}", "account_result"));
        // Page 85 of the pager's 280 (the stand-in's day 85), with the week's table values the pager hands it.
        Bundle args = new Bundle();
        args.putInt("position", 85);
        args.putString("babyheight", "5.4");
        args.putString("babyWeight", "10");
        args.putString("babyTips", "Week 13");
        args.putInt("babyDefaultImage", R.drawable.ybb_home_yunqi_bubble);
        args.putString("babyImage", "");
        args.putBoolean("hasModeChanged", false);
        args.putInt("current_pos", 85);
        args.putInt("range", 280);
        ActivityController<FragmentActivity> host = OnMain.get(() -> Robolectric.buildActivity(FragmentActivity.class).setup());
        Fragment page = OnMain.get(() -> Fragment.instantiate(RuntimeEnvironment.getApplication(),
                NewHomePageHuaiYunFragment.class.getName(), args));
        OnMain.run(() -> host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow());

        // The head: the day's data replaces the table's; 280 - 86 days are left.
        OnMain.await(() -> "6.1cm".equals(text(page.getView(), R.id.tv_baby_height)));
        assertEquals("14g", OnMain.get(() -> text(page.getView(), R.id.tv_baby_weight)));
        assertTrue(OnMain.get(() -> text(page.getView(), R.id.tv_baby_tips)).contains("The baby can make a fist."));
        assertEquals("194", OnMain.get(() -> text(page.getView(), R.id.tv_count_down)));

        // The cards: the day's tasks and vote.
        RecyclerView cards = OnMain.get(() -> (RecyclerView) page.getView().findViewById(R.id.rv_home_cards));
        List<String> shown = new ArrayList<>();
        OnMain.await(() -> {
            shown.clear();
            texts(cards, shown);
            return shown.contains("Book the nuchal scan");
        });
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList(
                "Drink eight glasses of water", "Has the morning sickness eased?")));

        // The suggestions card's link opens the daily tips.
        while (OnMain.get(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // the start's screens
        }
        OnMain.tap(OnMain.get(() -> cards.getChildAt(0).findViewById(R.id.rl_show_more)));
        assertNotNull(OnMain.started(HomeDailyTipsActivity.class));
    }
}
