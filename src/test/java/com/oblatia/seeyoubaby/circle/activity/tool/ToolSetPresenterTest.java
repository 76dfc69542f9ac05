/*
 * Loads a baby's tool set through ToolSetPresenter against the rule's backend and checks what
 * ToolSetCache then holds and lists as tool history. The cache is a shared singleton whose state
 * outlives a test, so setUp empties its tool sets first and each test sets the baby id it needs.
 * The first test fills the cache for the baby it is set to and reads the history back; the second
 * sets a different baby and checks that loading another baby's tools leaves the cache's set in
 * place. The private await helper turns each callback-style load into a blocking call limited to
 * 30 seconds.
 */
package com.oblatia.seeyoubaby.circle.activity.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.oblatia.framework.app.AppContext;
import com.oblatia.seeyoubaby.circle.bean.ToolBean;
import com.oblatia.seeyoubaby.circle.bean.ToolBeanInfo;
import com.oblatia.seeyoubaby.circle.bean.ToolHistory;
import com.oblatia.seeyoubaby.launch.WelcomeHelper;
import com.oblatia.seeyoubaby.prefs.AppPrefs;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import kotlin.Unit;
import server.AppServerRule;

/**
 * The record home's recent tools: the baby's tool set from the backend stand-in
 * (ToolSetPresenter), kept by ToolSetCache for the baby the page was opened for and listed as
 * that baby's tool history.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolSetPresenterTest {

    /**
     * Answers the presenter's and the cache's requests during each test.
     */
    @Rule
    public final AppServerRule backend = new AppServerRule();

    @Before
    public void setUp() {
        // Code that reaches the application through AppContext gets Robolectric's application.
        AppContext.setApplication(RuntimeEnvironment.getApplication());
        // Records WelcomeHelper's current privacy-policy version as the agreed one.
        AppPrefs.prefs.putInt(AppPrefs.KEY_AGREE_VERSION, WelcomeHelper.PRIVACY_POLICY_VERSION);
        // Without this, tool sets cached by an earlier test would still be in the singleton.
        ToolSetCache.INSTANCE.setToolSets(new ArrayList<>());
    }

    @Test
    public void thePagesBabyGetsItsToolSetAsRecentTools() throws Exception {
        // The cache's baby matches the id loaded below, so the loaded set counts as the page's
        // baby's.
        ToolSetCache.INSTANCE.setBabyId(501);
        ToolSetCache.INSTANCE.setBirthday("2025-03-01");
        // The ids go in as strings; the Kotlin callback must return Unit.INSTANCE and hands the
        // answer to await.
        Object info = await(done -> new ToolSetPresenter().loadToolSets("1", "501", value -> {
            done.accept(value);
            return Unit.INSTANCE;
        }));
        assertTrue(info instanceof ToolBeanInfo);

        // The cache already holds the loaded set, so the returned list is read directly and the
        // callback does nothing.
        List<ToolHistory> history = ToolSetCache.INSTANCE.loadHistory(501, list -> Unit.INSTANCE);
        assertEquals(3, history.size());
        assertEquals("疫苗", history.get(0).name);
        assertEquals("oblatia:///tools/vaccinum", history.get(0).url);
        assertEquals(13, history.get(2).toolId);
        assertEquals(2, history.get(2).subToolId);
        assertEquals(501, history.get(2).babyId);
        assertTrue(history.get(2).isEnabled());
    }

    @Test
    public void anotherBabysToolSetIsAskedForAndTheCacheKeepsThePagesBaby() throws Exception {
        ToolBean kept = new ToolBean();
        kept.setTitle("kept");
        List<ToolBean> pageSet = new ArrayList<>();
        pageSet.add(kept);
        // The page's baby is 77, with a one-tool set, so a request for 501 concerns another baby.
        ToolSetCache.INSTANCE.setBabyId(77);
        ToolSetCache.INSTANCE.setToolSets(pageSet);

        // For a baby other than the cache's, the history comes back through the callback, so the
        // test waits for it.
        List<?> other = await(done -> ToolSetCache.INSTANCE.loadHistory(501, list -> {
            done.accept(list);
            return Unit.INSTANCE;
        }));
        assertEquals(3, other.size());
        // The same instance is still first, so the other baby's answer replaced nothing.
        assertSame(kept, ToolSetCache.INSTANCE.getToolSets().get(0));

        // The backend has no tool set for baby 404 and the answer is null; the cache's size stays
        // one.
        Object unknown = await(done -> new ToolSetPresenter().loadToolSets("1", "404", value -> {
            done.accept(value);
            return Unit.INSTANCE;
        }));
        assertNull(unknown);
        assertEquals(1, ToolSetCache.INSTANCE.getToolSets().size());
    }

    /**
     * A call given a consumer that it calls once with its answer.
     */
    private interface Request<T> {
        void run(Consumer<T> done);
    }

    /**
     * Read after the latch opens, so the value comes from the callback's thread; a second answer
     * would overwrite it but cannot reopen the latch.
     */
    private static <T> T await(Request<T> request) throws InterruptedException {
        AtomicReference<T> result = new AtomicReference<>();
        CountDownLatch latch = new CountDownLatch(1);
        request.run(value -> {
            result.set(value);
            latch.countDown();
        });
        assertTrue("no answer within 30 s", latch.await(30, TimeUnit.SECONDS));
        return result.get();
    }
}
