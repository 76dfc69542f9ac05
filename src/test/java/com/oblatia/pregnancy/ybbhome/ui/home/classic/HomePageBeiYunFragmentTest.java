package com.oblatia.pregnancy.ybbhome.ui.home.classic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblatia.pregnancy.ybbhome.R;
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

import java.util.ArrayList;
import java.util.List;

/**
 * The trying-to-conceive home page as its container creates it (by name, with the container's
 * arguments for the trying mode: one page, today's) in a plain activity: it shows the trying
 * header with today's tip, the stand-in's modules of the trying mode and, under them, the news
 * feed's newest items.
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

    @Test
    public void theTryingPageShowsTheStandInDayAndTheFeed() throws Exception {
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
}
