/*
 * Drives the share controllers on a Robolectric main looper and records each listener callback as
 * a string in events, so one assertion on events.toString() checks both which callbacks fired and
 * in what order. Most tests build a BaseShareInfo through info(), start a share through
 * ShareController.share or SocialService.directShare, idle the main looper, and then inspect the
 * Intent the activity started. The other tests call controllers directly: SinaShareController's
 * message text, the edit-view send handler's length check, and ShareControllerCache's reuse of one
 * controller for the same share info.
 */
package com.oblatia.framework.share.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.common.EmStatus;
import com.oblatia.framework.share.ShareControllerCache;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.share.sdk.BaseShareBuilder;
import com.oblatia.seeyoubaby.host.OnMain;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DirectShareTest {

    private Activity activity;
    /**
     * Filled by listener and read by the assertions; JUnit makes a new test instance per test
     * method, so each test starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * onEditViewDisappear adds nothing, so the expected lists hold only start, failed and success
     * entries.
     */
    private final ShareListener listener = new ShareListener() {
        @Override
        public void onStart(ShareType shareType) {
            events.add("start " + shareType);
        }

        @Override
        public void onFailed(ShareType shareType, int errorCode, String message) {
            events.add("failed " + shareType + " " + errorCode);
        }

        @Override
        public void onSuccess(ShareType shareType) {
            events.add("success " + shareType);
        }

        @Override
        public void onEditViewDisappear(ShareType shareType) {
        }
    };

    @Before
    public void setUp() {
        AppContext.setApplication(RuntimeEnvironment.getApplication());
        activity = OnMain.get(() -> Robolectric.buildActivity(Activity.class).setup().get());
    }

    private static BaseShareInfo info(String content, String url) {
        BaseShareInfo info = new BaseShareInfo();
        info.setTitle("Week 12");
        info.setContent(content);
        info.setUrl(url);
        return info;
    }

    @Test
    public void smsShareOpensTheComposerWithTheLinkAfterTheText() {
        DirectShareTask task = OnMain.get(() -> ShareController.share(activity, ShareType.SMS, info("Baby is a lime", "https://example.org/w12"), listener));
        assertNotNull(task);
        // Runs the work the share posted to the main looper before the started Intent and the
        // events are read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:", sms.getData().toString());
        String body = sms.getStringExtra("sms_body");
        // Passing body as the message prints the whole text if the check fails; the content must
        // come first and the URL last.
        assertTrue(body, body.startsWith("Baby is a lime") && body.endsWith("https://example.org/w12"));
        // One start and then one success, in that order.
        assertEquals("[start SMS, success SMS]", events.toString());
    }

    @Test
    public void wechatShareWithoutWechatFailsWithCode400AndSendsNothing() {
        OnMain.run(() -> SocialService.getInstance().directShare(activity, ShareType.WX_CIRCLES, info("text", "https://example.org"))
                .setShareListener(listener));
        shadowOf(Looper.getMainLooper()).idle();

        // The listener is attached only after directShare returns, yet it still hears the failure
        // once the looper is idled; no start entry comes before it.
        assertEquals("[failed WX_CIRCLES 400]", events.toString());
        // Nothing was launched for the failed share.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void weiboTextNamesItsSourceOnlyWhenAsked() {
        BaseShareInfo info = info("Baby is a lime", null);
        info.setFrom("BabyApp");
        SinaShareController controller = new SinaShareController(activity, info);
        // While patchTextFrom is unset, the from value is not added to the text.
        assertEquals("Baby is a lime", controller.buildShareMessage().getContent());

        info.setPatchTextFrom(true);
        // With the flag set, the from value is appended to the content inside the bracketed
        // suffix.
        assertEquals("Baby is a lime（分享自@BabyApp）", controller.buildShareMessage().getContent());
        info.setFrom("");
        // With an empty from value, the content gets a single trailing space and no suffix.
        assertEquals("Baby is a lime ", controller.buildShareMessage().getContent());
    }

    @Test
    public void editViewSendRefusesTextOverTheLimitThatTheCounterCounts() {
        // Overrides only what the send check needs: a limit of 280, and a prepareShare that adds
        // "sent", so any send that gets past the check would show up in events.
        ShareWithEditViewController controller = new ShareWithEditViewController(activity, info("a", null)) {
            @Override
            protected BaseShareBuilder buildShareMessage() {
                return null;
            }

            @Override
            public ShareType getShareType() {
                return ShareType.SINA;
            }

            @Override
            int getMaxLength() {
                return 280;
            }

            @Override
            protected String getEditTitle() {
                return "Weibo";
            }

            @Override
            protected EmStatus<String> prepareShare() {
                events.add("sent");
                return null;
            }
        };
        // 150 Chinese characters count 300 of the 280 units that the counter shows.
        EditText editText = OnMain.get(() -> new EditText(activity));
        OnMain.run(() -> editText.setText(new String(new char[150]).replace('\0', '\u5b9d')));
        // Calls the send handler's click directly, built with the controller, the edit text and
        // the limit. At 300 counted units against 280, prepareShare is never reached and events
        // stays empty.
        OnMain.run(() -> ShareWithEditViewController$2.handleClick(
                new ShareWithEditViewController$2(controller, editText, controller.getMaxLength(), activity), null, null));
        assertEquals("[]", events.toString());
    }

    @Test
    public void equalShareInfoReusesTheCachedControllerWhileItLives() {
        BaseShareInfo info = info("a", "https://example.org");
        // The first call for WX_FRIENDS builds a WxFriendsShareController and stores it under
        // buildKey(type, info).
        DirectShareTask first = ShareControllerCache.createController(ShareType.WX_FRIENDS, activity, info);
        assertTrue(first instanceof WxFriendsShareController);
        // The same type and info give back the cached instance, and getController with the built
        // key returns that same object.
        assertSame(first, ShareControllerCache.createController(ShareType.WX_FRIENDS, activity, info));
        assertSame(first, ShareControllerCache.getController(ShareControllerCache.buildKey(ShareType.WX_FRIENDS, info)));
    }
}
