package com.oblatia.pregnancy.ybbhome.ui.home.classic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblatia.framework.util.DateUtils2;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbhome.ui.home.BaseHomePageFragment;
import com.oblatia.pregnancy.ybbtools.event.ContextIntentHolder;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;
import com.oblatia.sdk.common.image.ImageLoader;
import com.quavolix.frescopainter.FrescoPainter;
import com.velmefen.seeyou.AccountRun;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The trying-to-conceive home page as its container creates it (by name, with the container's
 * arguments for the trying mode: one page, today's) in a plain activity: it shows the trying
 * header with today's tip, the stand-in's modules of the trying mode and, under them, the news
 * feed's newest items; a reload on a later day than the last tells the app the date changed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class, qualifiers = "w360dp-h2400dp")
public class HomePageBeiYunFragmentTest {

    @Rule
    public final AccountRun app = new AccountRun();

    private static void texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static List<String> shown(View view) {
        return OnMain.get(() -> {
            List<String> out = new ArrayList<>();
            texts(view, out);
            return out;
        });
    }

    /** The page as its container creates it for the trying mode, in a plain activity. */
    private Fragment openThePage() throws Exception {
        app.start();
        // The start's image loader (the modules' pictures), set up again where the start's init ran
        // before the host gave the app its native library folder.
        OnMain.run(() -> {
            if (FrescoPainter.getInstance() == null) {
                ImageLoader.initialize(RuntimeEnvironment.getApplication(), false);
            }
        });
        FragmentActivity activity = OnMain.get(() -> Robolectric.buildActivity(FragmentActivity.class).setup().get());
        Bundle args = new Bundle();
        args.putBoolean("hasModeChanged", false);
        args.putInt("range", 1);
        args.putInt("position", 0);
        args.putInt("current_pos", 0);
        Fragment page = OnMain.get(() -> Fragment.instantiate(activity, HomePageBeiYunFragment.class.getName(), args));
        OnMain.run(() -> activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, page).commitNow());
        return page;
    }

    @Test
    public void theTryingPageShowsTheStandInDayAndTheFeed() throws Exception {
        Fragment page = openThePage();
        View view = page.getView();

        OnMain.await(() -> shown(view).contains("Finding the fertile days"));
        List<String> texts = shown(view);
        assertTrue(texts.toString(), texts.contains("Read today"));
        // The header tells today's phase of the cycle from the app's dates.
        TextView tips = OnMain.get(() -> (TextView) view.findViewById(R.id.tv_baby_tips));
        assertTrue(texts.contains(tips.getText().toString()) && tips.getText().length() > 0);

        // Two seconds after it opened the page asks the feed for its newest items.
        OnMain.await(() -> shown(view).contains("孕早期的饮食要点"));
        texts = shown(view);
        assertTrue("the feed comes under the modules",
                texts.indexOf("Finding the fertile days") < texts.indexOf("孕早期的饮食要点"));
        assertEquals(View.VISIBLE, OnMain.get(() -> view.findViewById(R.id.no_data_layout).getVisibility()).intValue());
    }

    /** The bus's side of the app's date receiver. */
    public static class Dates {
        final List<ContextIntentHolder> events = Collections.synchronizedList(new ArrayList<ContextIntentHolder>());

        public void onEvent(ContextIntentHolder event) {
            events.add(event);
        }
    }

    @Test
    public void aReloadOnANewDayTellsTheAppTheDateChanged() throws Exception {
        Fragment page = openThePage();
        View view = page.getView();
        OnMain.await(() -> shown(view).contains("Finding the fertile days"));
        Dates dates = new Dates();
        EventBus.getDefault().register(dates);
        try {
            // The page last loaded yesterday; a reload today is a new day.
            Field last = BaseHomePageFragment.class.getDeclaredField("lastDateChangeTime");
            last.setAccessible(true);
            last.setLong(page, System.currentTimeMillis() - 24L * 60 * 60 * 1000);
            OnMain.run(() -> ((HomePageBeiYunFragment) page).selectPage(0, true));
            OnMain.await(() -> !dates.events.isEmpty());
            assertEquals(Intent.ACTION_DATE_CHANGED, dates.events.get(0).intent.getAction());
            assertTrue(DateUtils2.isSameDay(last.getLong(page), System.currentTimeMillis()));

            // A second reload the same day is no date change.
            OnMain.run(() -> ((HomePageBeiYunFragment) page).selectPage(0, true));
            OnMain.passTime(500);
            assertEquals(1, dates.events.size());
        } finally {
            EventBus.getDefault().unregister(dates);
        }
    }
}
