/*
 * Adds a baby through BabyAddBabyViewModel against the rule's backend, then reads the user's baby
 * list through BabyCircleController to find it. The view model is built, driven and read on the
 * main thread through OnMain, and its add result LiveData is polled until it holds the answer. The
 * baby list is loaded asynchronously and waited for with a latch on the test thread, at most 30
 * seconds. The check ties the two calls together: the list's last entry must carry the id and
 * nickname the add answer named.
 */
package com.oblatia.seeyoubaby.circle.activity.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.oblatia.framework.app.AppContext;
import com.oblatia.seeyoubaby.baseservice.account.BabyListItem;
import com.oblatia.seeyoubaby.circle.bean.AddBabyRequestBody;
import com.oblatia.seeyoubaby.circle.bean.AddBabyResultEntity;
import com.oblatia.seeyoubaby.circle.controller.BabyCircleController;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.launch.WelcomeHelper;
import com.oblatia.seeyoubaby.prefs.AppPrefs;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import server.AppServerRule;

/**
 * Adding a baby (the add-baby screen's view model through BabyCircleController.loadAddBaby): the
 * answer names the new baby, and the user's baby list then holds it.
 */
@RunWith(RobolectricTestRunner.class)
public class BabyAddBabyViewModelTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    @Before
    public void setUp() {
        // Code that reaches the application through AppContext gets Robolectric's application.
        AppContext.setApplication(RuntimeEnvironment.getApplication());
        // Records WelcomeHelper's current privacy-policy version as the agreed one.
        AppPrefs.prefs.putInt(AppPrefs.KEY_AGREE_VERSION, WelcomeHelper.PRIVACY_POLICY_VERSION);
    }

    @Test
    public void anAddedBabyIsAnsweredAndJoinsTheList() throws Exception {
        // addBaby takes an Activity, so a real one is built and set up on the main thread.
        Activity activity = OnMain.get(() -> Robolectric.buildActivity(Activity.class).setup().get());
        BabyAddBabyViewModel viewModel = OnMain.get(BabyAddBabyViewModel::new);
        AddBabyRequestBody body = new AddBabyRequestBody();
        body.nickname = "Xiaoyu";
        body.birthday = "2026-01-05 00:00:00";
        // Relation 1 is sent together with its name Mom.
        body.relation = 1;
        body.relation_name = "Mom";
        OnMain.run(() -> viewModel.addBaby(body, activity));
        // Polls until the LiveData holds an answer.
        OnMain.await(() -> viewModel.getAddBabyResult().getValue() != null);

        AddBabyResultEntity added = OnMain.get(() -> viewModel.getAddBabyResult().getValue());
        assertEquals("Xiaoyu", added.getBaby_name());
        // The backend's user already had babies, so this one is not reported as the first.
        assertFalse(added.isFirstBaby());
        AtomicReference<List<BabyListItem>> babies = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        BabyCircleController.getInstance().loadBabyListAsync(1, list -> {
            babies.set(list);
            done.countDown();
        });
        // Fails if the list does not arrive within 30 seconds.
        assertTrue(done.await(30, TimeUnit.SECONDS));
        // The new baby is expected to be appended at the end of the list.
        BabyListItem last = babies.get().get(babies.get().size() - 1);
        assertEquals(added.getBaby_id(), last.getBabyId());
        assertEquals("Xiaoyu", last.getNickname());
    }
}
