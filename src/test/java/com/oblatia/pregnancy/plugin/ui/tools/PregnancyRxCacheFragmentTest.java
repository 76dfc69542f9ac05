package com.oblatia.pregnancy.plugin.ui.tools;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;

import com.oblatia.seeyoubaby.host.OnMain;

import io.reactivex.subjects.PublishSubject;
import java.util.concurrent.atomic.AtomicBoolean;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The cached pager pages' Rx base (the plugin's home pages extend it; nothing in the build does): a stream bound to
 * a page runs while the page is on screen and ends when the page emits the event it was bound to.
 */
@RunWith(RobolectricTestRunner.class)
public class PregnancyRxCacheFragmentTest {

    public static class Page extends PregnancyRxCacheFragment {
    }

    @Test
    public void aBoundStreamEndsWhenThePagePauses() {
        ActivityController<FragmentActivity> host = OnMain.get(() -> Robolectric.buildActivity(FragmentActivity.class).setup());
        Page page = new Page();
        OnMain.run(() -> host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow());
        AtomicBoolean ended = new AtomicBoolean();
        PublishSubject<String> source = PublishSubject.create();
        source.compose(page.bindUntilEvent(2)).subscribe(s -> { }, e -> { }, () -> ended.set(true));
        source.onNext("shown");
        assertFalse(ended.get());
        OnMain.run(host::pause);
        assertTrue(ended.get());
        OnMain.run(() -> host.stop().destroy());
    }
}
