package com.oblatia.pregnancy.ybbhome.ui.home.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbhome.controller.HomeFragmentController;
import com.oblatia.pregnancy.ybbhome.ui.home.HomeHuaiYunHeadFragment;
import com.oblatia.pregnancy.ybbhome.ui.home.HomePageHuaiYunFragment;
import com.oblatia.pregnancy.ybbhome.ui.home.HomePageMotherFragment;
import com.oblatia.pregnancy.ybbhome.ui.home.immersive.huaiyun.ImmersiveHomePageHuaiYunFragment;
import com.oblatia.pregnancy.ybbhome.ui.home.immersive.mother.ImmersiveHomePageMotherFragment;
import com.oblatia.pregnancy.ybbtools.ui.tools.expertquestionanswer.expertqaaudioplay.QAAudioPlayerManager;
import com.oblatia.pregnancy.ybbtools.ui.tools.expertquestionanswer.expertqaaudioplay.QAPlayerService;
import com.oblatia.pregnancy.ybbtools.ui.tools.expertquestionanswer.expertqaaudioplay.QAPlayerServiceHelper;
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
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import server.AppServerRule;

/**
 * The pregnancy home's pages after the app's start, in a plain activity as their host shows a
 * fragment: the classic and immersive containers show the page of the app's mode (3, the mother)
 * with the stand-in's modules of today (stubs/server/ybbhome/home_modules.json), a swipe of the
 * mother's days loads the next day's, and the pregnant pages (mode 1), made as a container makes
 * them for that mode, show that mode's day. On the mother's today the expert answer's play button
 * plays its audio through QAPlayerService, the button shows it playing, and the noisy-audio
 * broadcast pauses it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class, qualifiers = "w360dp-h3000dp")
public class HomePagesTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    private final OnMain.DoorListener door = new OnMain.DoorListener();
    private ServiceController<QAPlayerService> service;
    private ActivityController<FragmentActivity> host;

    @After
    public void endTheProcess() throws Exception {
        OnMain.await(() -> door.events.get() > 0);
        EventBus.getDefault().unregister(door);
        Application app = RuntimeEnvironment.getApplication();
        OnMain.run(() -> {
            // The player and its service binding are singletons the JVM keeps: they go as the
            // app's process does.
            QAAudioPlayerManager.getInstance().stop();
            host.pause().stop().destroy();
            service.destroy();
            for (ServiceConnection connection : shadowOf(app).getBoundServiceConnections()) {
                connection.onServiceDisconnected(new ComponentName(app, QAPlayerService.class));
            }
        });
        OnMain.endProcess();
    }

    /**
     * The app started; the Q&A player's service made for binding as the system makes it; the
     * fragment shown in a plain activity.
     */
    private void show(Fragment fragment) throws Exception {
        EventBus.getDefault().register(door);
        OnMain.startFromLauncher();
        OnMain.passTime(2000);
        Application app = RuntimeEnvironment.getApplication();
        service = OnMain.get(() -> Robolectric.buildService(QAPlayerService.class).create());
        IBinder binder = OnMain.get(() -> service.get().onBind(new Intent(app, QAPlayerService.class)));
        OnMain.run(() -> shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, QAPlayerService.class), binder));
        host = OnMain.get(() -> Robolectric.buildActivity(FragmentActivity.class).setup());
        OnMain.run(() -> host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow());
    }

    /** A pregnant page as a container makes it for mode 1: today's page of the pregnancy's days. */
    private static Fragment pregnantPage(Class<? extends Fragment> page) {
        HomeFragmentController controller = OnMain.get(HomeFragmentController::new);
        int today = OnMain.get(() -> controller.getRoleModeIndex(1));
        Bundle args = new Bundle();
        args.putBoolean("hasModeChanged", false);
        args.putInt("range", 280);
        args.putInt("position", today);
        args.putInt("current_pos", today);
        return OnMain.get(() -> Fragment.instantiate(RuntimeEnvironment.getApplication(), page.getName(), args));
    }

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

    private List<String> shown() {
        List<String> out = new ArrayList<>();
        texts(host.get().findViewById(android.R.id.content), out);
        return out;
    }

    /** Waits until the page shows every text. */
    private void awaitShown(String... wanted) throws Exception {
        OnMain.await(() -> {
            List<String> shown = shown();
            for (String text : wanted) {
                if (!shown.contains(text)) {
                    return false;
                }
            }
            return true;
        });
    }

    private int playIcon() {
        ImageView icon = (ImageView) host.get().findViewById(R.id.layout_qa_audio).findViewById(R.id.image_icon_play);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theClassicContainerShowsTheMothersTodayAndASwipeLoadsTheNextDay() throws Exception {
        show(new ClassicHomeFragmentContainer());
        awaitShown("Today's tasks", "Register the birth", "Ask the doctor", "She wakes every two hours.");
        Fragment page = OnMain.get(() -> host.get().getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().findFragmentById(R.id.home_page_container));
        assertTrue(page instanceof HomePageMotherFragment);
        assertEquals(3, BaseHomeFragmentContainer.selectedTab);

        // The app's baby was born today, so today is the first page: the swipe goes to the next day,
        // the stand-in's day 2.
        ViewPager days = OnMain.get(() -> (ViewPager) page.getView().findViewById(R.id.vp_mother_album));
        assertEquals(0, (int) OnMain.get(days::getCurrentItem));
        OnMain.run(() -> days.setCurrentItem(1, true));
        awaitShown("Give the first bath");
        assertFalse(OnMain.get(this::shown).contains("Register the birth"));
        assertEquals(1, ((HomePageMotherFragment) page).currentPosition);
    }

    @Test
    public void theAnswersPlayButtonPlaysItsAudioAndTheNoisyBroadcastPausesIt() throws Exception {
        show(new ClassicHomeFragmentContainer());
        awaitShown("She wakes every two hours.");
        // The answer's audio as today's module gives it (the stand-in's voice of question 3003).
        String audio = "https://tools.pregnancy.example/expert_qa_audio?question_id=3003";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(48000, 100));
        Application app = RuntimeEnvironment.getApplication();
        QAAudioPlayerManager player = QAAudioPlayerManager.getInstance();
        assertEquals(service.get(), OnMain.get(() -> QAPlayerServiceHelper.withContext(app).getPlayerService()));
        assertEquals(R.drawable.tools_wenda_icon_play, (int) OnMain.get(this::playIcon));

        OnMain.tap(OnMain.get(() -> host.get().findViewById(R.id.layout_qa_audio)));
        OnMain.await(player::isPlaying);
        assertEquals(DataSource.toDataSource(audio), OnMain.get(() -> shadowOf(player.getMediaPlayer()).getDataSource()));
        assertEquals(ShadowMediaPlayer.State.STARTED, OnMain.get(() -> shadowOf(player.getMediaPlayer()).getState()));
        OnMain.await(() -> playIcon() == R.drawable.tools_wenda_icon_suspend);

        OnMain.run(() -> app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY)));
        OnMain.await(player::isPaused);
        OnMain.await(() -> playIcon() == R.drawable.tools_wenda_icon_play);

        // The paused answer's button goes on from where it stopped.
        OnMain.tap(OnMain.get(() -> host.get().findViewById(R.id.layout_qa_audio)));
        OnMain.await(player::isPlaying);
        OnMain.await(() -> playIcon() == R.drawable.tools_wenda_icon_suspend);
    }

    @Test
    public void theImmersiveContainerShowsTheMothersTodayWithItsModules() throws Exception {
        ImmersiveHomeFragmentContainer container = new ImmersiveHomeFragmentContainer();
        show(container);
        awaitShown("Register the birth", "Ask the doctor");
        Fragment page = OnMain.get(() -> container.getChildFragmentManager().findFragmentById(R.id.home_page_container));
        assertTrue(page instanceof ImmersiveHomePageMotherFragment);

        // The bar's lucky bag value in tens of thousands (W) and thousands (K), rounded up.
        String[] shown = OnMain.get(() -> {
            String[] out = new String[4];
            int[] values = {123456, 12345, 1201, 999};
            for (int i = 0; i < values.length; i++) {
                container.updateLuckyBagValue(values[i]);
                out[i] = container.tvLuckyBagValue.getText().toString();
            }
            return out;
        });
        assertEquals("[12W, 1.3W, 1.3K, 999]", java.util.Arrays.toString(shown));
    }

    @Test
    public void thePregnantPagesShowThePregnancysDay() throws Exception {
        // Today is the pregnancy's last day (the app's due date is today): the stand-in's day 120 on.
        show(pregnantPage(HomePageHuaiYunFragment.class));
        awaitShown("This week's scan", "Music and stories");
        // The header of the day before (a page the header's pager keeps beside today's, which the
        // day's article does not reach) shows that day's height, weight and tip: week 40's, head to
        // foot in cm.
        int dayBefore = OnMain.get(() -> new HomeFragmentController().getRoleModeIndex(1)) - 1;
        List<String> header = new ArrayList<>();
        OnMain.await(() -> {
            header.clear();
            for (Fragment fragment : host.get().getSupportFragmentManager().findFragmentById(android.R.id.content)
                    .getChildFragmentManager().getFragments()) {
                if (fragment instanceof HomeHuaiYunHeadFragment && fragment.getView() != null
                        && ((HomeHuaiYunHeadFragment) fragment).getPosition() == dayBefore) {
                    texts(fragment.getView(), header);
                }
            }
            return !header.isEmpty();
        });
        assertTrue(header.toString(), header.containsAll(java.util.Arrays.asList(
                "身长(cm)", "51.2", "3462g", "The baby could arrive any day now.")));
        OnMain.run(() -> host.get().getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, pregnantPage(ImmersiveHomePageHuaiYunFragment.class)).commitNow());
        awaitShown("This week's scan", "Music and stories");
    }
}
