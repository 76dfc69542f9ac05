/*
 * Opens TranscultShareActivity with a WebViewDO extra, as a web page opens it, then taps items in
 * the dialog it shows and checks the JSON strings that ShareResultManager reports. setUp stores
 * the door switch and registers recorder, and tearDown removes it again. Each test takes the
 * dialog from ShadowDialog.getLatestDialog, finds an item by its ShareType tag, and taps it with
 * the looper idled. It then asserts exactly one reported result and that the activity is
 * finishing.
 */
package com.oblatia.framework.share.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.oblatia.app.common.door.DoorPreference;
import com.oblatia.app.common.share.ShareResultManager;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.share.R;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.ui.webview.WebViewDO;
import com.oblatia.seeyoubaby.host.OnMain;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The web page's share screen, opened with the page's share data as the web page opens it. */
@RunWith(RobolectricTestRunner.class)
public class TranscultShareActivityTest {

    /**
     * Holds one entry per reported result; every test expects exactly one.
     */
    private final List<String> results = new ArrayList<>();
    private final ShareResultManager.OnShareResultListener recorder = new ShareResultManager.OnShareResultListener() {
        @Override
        public void onShareResult(String resultJson) {
            results.add(resultJson);
        }
    };
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContext.setApplication(app);
        // The door switch that keeps the share screen open in this app's flavour, stored as the
        // door sync stores it.
        DoorPreference.saveString("disableShareOpt", "{\"status\":true}", app);
        ShareResultManager.getInstance().addListener(recorder);
    }

    @After
    public void tearDown() {
        ShareResultManager.getInstance().removeListener(recorder);
    }

    /**
     * The page goes in under "share_data". The looper is idled after setup so the dialog the
     * activity shows exists before the test looks it up.
     */
    private TranscultShareActivity open(WebViewDO page) {
        Intent intent = new Intent(app, TranscultShareActivity.class).putExtra("share_data", page);
        TranscultShareActivity activity = OnMain.get(() -> Robolectric.buildActivity(TranscultShareActivity.class, intent).setup().get());
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static WebViewDO page() {
        WebViewDO page = new WebViewDO();
        page.setType("0");
        page.setTitle("Week 12");
        page.setContent("Baby is a lime");
        page.setUrl("https://example.org/w12");
        return page;
    }

    /**
     * Matches children by view tag, compared by identity with the ShareType constant. Returns null
     * when no child in the row carries it, which assertNotNull then reports.
     */
    private static View item(ShareListDialog dialog, int row, ShareType type) {
        LinearLayout items = (LinearLayout) dialog.findViewById(row);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (items.getChildAt(i).getTag() == type) {
                return items.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Idling after the tap lets the click's posted work and its result report finish before the
     * assertions.
     */
    private static void tap(View view) throws InterruptedException {
        OnMain.tap(view);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void choosingAPlatformReportsItsOutcomeAndCloses() throws Exception {
        TranscultShareActivity activity = open(page());
        ShareListDialog dialog = (ShareListDialog) ShadowDialog.getLatestDialog();
        // With the plain page data the activity shows the copy-URL variant of the dialog.
        assertTrue(dialog instanceof ShareWithCopyUrlListDialog);
        assertTrue(dialog.isShowing());

        View wechat = item(dialog, R.id.ll_top_share, ShareType.WX_FRIENDS);
        assertNotNull(wechat);
        tap(wechat);

        // WeChat is not installed here, so the share fails and the page hears it once.
        assertEquals("[{\"type\":2,\"success\":0}]", results.toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void titleBarShareCopiesTheLinkFromTheMoreRow() throws Exception {
        WebViewDO page = page();
        // As the web page's title-bar share fills it.
        page.setUseMoreShareDialog(true);
        page.setShowRefreshUrl(true);
        page.showCopylinks(true);
        TranscultShareActivity activity = open(page);
        ShareListDialog dialog = (ShareListDialog) ShadowDialog.getLatestDialog();
        // The more-share, refresh and copy-link flags set above give the ShareWithMoreListDialog,
        // with refresh and report entries in its bottom row.
        assertTrue(dialog instanceof ShareWithMoreListDialog);
        assertNotNull(item(dialog, R.id.ll_bottom_share, ShareType.REFRESH_URL));
        assertNotNull(item(dialog, R.id.ll_bottom_share, ShareType.REPORT_URL));

        tap(item(dialog, R.id.ll_bottom_share, ShareType.COPY_URL));

        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy item puts the page's URL into the first clip item.
        assertEquals("https://example.org/w12", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The copy reports a single result.
        assertEquals("[{\"type\":7,\"success\":1}]", results.toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancellingTheDialogReportsACancelOnce() throws Exception {
        TranscultShareActivity activity = open(page());
        ShareListDialog dialog = (ShareListDialog) ShadowDialog.getLatestDialog();

        tap(dialog.findViewById(R.id.dialog_share_cancel));

        // Cancel reports one result with success 0 and closes the activity.
        assertEquals("[{\"type\":0,\"success\":0}]", results.toString());
        assertTrue(activity.isFinishing());
    }
}
