/*
 * Calls BabyCircleController's requests directly against the backend served by AppServerRule and
 * checks the entities they return. Each call goes through await, which hands in a callback, blocks
 * on a latch until that callback fires and returns its value, so a request that never answers
 * fails the test after 30 s. setUp gives AppContext the application and stores the agreed privacy
 * version before any request is made. The reply and edit tests first change the backend's data and
 * then read the home again to see the change.
 */
package com.oblatia.seeyoubaby.circle.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.oblatia.framework.app.AppContext;
import com.oblatia.seeyoubaby.baseservice.Callback;
import com.oblatia.seeyoubaby.circle.bean.BabyCircleDetailEntity;
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeEntity;
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeRecord;
import com.oblatia.seeyoubaby.circle.bean.BabyPostCommentResult;
import com.oblatia.seeyoubaby.circle.bean.BabyRecordCommentPostEntity;
import com.oblatia.seeyoubaby.launch.WelcomeHelper;
import com.oblatia.seeyoubaby.prefs.AppPrefs;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import server.AppServerRule;

/**
 * The record timeline's requests (BabyCircleController through the module's BabyCircleManager)
 * against the backend stand-in: a baby's record home, the page of older records, a comment that
 * the home then lists, an edit of the baby, and the baby's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class BabyCircleControllerTest {

    /**
     * As a JUnit rule it starts each test with the backend's data as first served, so the reply
     * and the edit in one test do not carry into another.
     */
    @Rule
    public final AppServerRule backend = new AppServerRule();

    @Before
    public void setUp() {
        // Set before any controller call, because requests are made through the application
        // context.
        AppContext.setApplication(RuntimeEnvironment.getApplication());
        // The user has agreed at the start screen; requests carry device info only after that.
        AppPrefs.prefs.putInt(AppPrefs.KEY_AGREE_VERSION, WelcomeHelper.PRIVACY_POLICY_VERSION);
    }

    @Test
    public void homeListsTheRecordsNewestFirstAndPagesToOlderOnes() throws Exception {
        BabyCircleHomeEntity home = await(cb -> BabyCircleController.getInstance().loadBabyHome("501", cb));
        assertNotNull(home);
        assertEquals("Doudou", home.getBaby().nickname);
        assertTrue(home.getRelation().can_record);
        // There are three records, newest first, so the one at index 1 is record 9002.
        assertEquals(3, home.getRecords().size());
        BabyCircleHomeRecord second = home.getRecords().get(1);
        assertEquals(9002, second.record_id);
        assertEquals(7003, second.getRecord_detail().get(0).getPic_id());
        assertEquals(8001, second.getComments().get(0).getHome_comment_id());
        assertEquals(1001, second.getLikes().get(0).getUser_id());

        // Filtering by the record_date and create_at of record 9002 returns only the records older
        // than it, which is the single record 9001.
        BabyCircleHomeEntity older = await(cb -> BabyCircleController.getInstance()
                .loadBabyHomeFiltered("501", second.record_date, second.create_at, cb));
        assertEquals(1, older.getRecords().size());
        assertEquals(9001, older.getRecords().get(0).record_id);

        // An unknown baby still calls the callback, with null, so await returns instead of waiting
        // out its 30 s.
        BabyCircleHomeEntity unknown = await(cb -> BabyCircleController.getInstance().loadBabyHome("404", cb));
        assertNull(unknown);
    }

    @Test
    public void aReplyIsStoredAndListedWithItsRecord() throws Exception {
        // A reply on record 9002 of baby 501 to comment 8001; the reply_to_name of "Grandma" comes
        // from the comment being answered.
        BabyPostCommentResult reply = await(cb -> BabyCircleController.getInstance().loadPostComment(
                new BabyRecordCommentPostEntity(9002, 501, 3, "Thank you", 1003, 8001, null), cb));
        assertEquals("Thank you", reply.getContent());
        assertEquals("Grandma", reply.getReply_to_name());

        BabyCircleHomeEntity home = await(cb -> BabyCircleController.getInstance().loadBabyHome("501", cb));
        // Index 1 is still record 9002, and the new reply comes after comment 8001.
        BabyCircleHomeRecord record = home.getRecords().get(1);
        assertEquals(2, record.getComments().size());
        assertEquals(reply.getId(), record.getComments().get(1).getHome_comment_id());
    }

    @Test
    public void anEditedBabyIsKeptAndAnUnknownOneRefused() throws Exception {
        HashMap<String, Object> edit = new HashMap<>();
        edit.put("baby_id", "501");
        edit.put("nickname", "Beibei");
        // The edit's callback gives true when the backend accepts it, and the home read afterwards
        // shows the new nickname.
        assertTrue(await(cb -> BabyCircleController.getInstance().loadEditBaby(edit, cb)));
        BabyCircleHomeEntity home = await(cb -> BabyCircleController.getInstance().loadBabyHome("501", cb));
        assertEquals("Beibei", home.getBaby().nickname);

        edit.put("baby_id", "404");
        // The same map is reused with only baby_id changed, and the unknown baby's edit gives
        // false.
        assertFalse(await(cb -> BabyCircleController.getInstance().loadEditBaby(edit, cb)));
    }

    @Test
    public void theDetailGivesTheBabyItsRelativesAndTheViewersInvite() throws Exception {
        BabyCircleDetailEntity detail = await(cb -> BabyCircleController.getInstance().loadBabyDetail("501", cb));
        assertNotNull(detail);
        assertEquals("Doudou", detail.getBabyInfo().getNickname());
        assertEquals(1001, detail.getRelation().getUser_id());
        // Integer.valueOf makes both sides objects, so the boxed id is compared by value.
        assertEquals(Integer.valueOf(1002), detail.getFollowers().get(1).getUser_id());
        assertTrue(detail.getRole().getInvite_follow());
        assertEquals("Doudou", detail.getInvite().getShare_title());

        BabyCircleDetailEntity unknown = await(cb -> BabyCircleController.getInstance().loadBabyDetail("404", cb));
        assertNull(unknown);
    }

    /**
     * Lets any controller method that takes a Callback of T be handed to await as a lambda.
     */
    private interface Call<T> {
        void run(Callback<T> callback);
    }

    private static <T> T await(Call<T> call) throws InterruptedException {
        AtomicReference<T> result = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        call.run(value -> {
            result.set(value);
            done.countDown();
        });
        // The latch is counted down only in the callback, so false here means no answer came
        // within 30 s.
        assertTrue("no answer within 30 s", done.await(30, TimeUnit.SECONDS));
        return result.get();
    }
}
