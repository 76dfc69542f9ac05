package com.oblatia.pregnancy.ybbtools.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.pregnancy.data.ExpertQASearchHistoryDO;
import com.oblatia.pregnancy.data.QADetailBean;
import com.oblatia.pregnancy.ybbtools.event.FlagCountHolder;
import com.oblatia.pregnancy.ybbtools.event.KeywordSuggestionHolder;
import com.oblatia.pregnancy.ybbtools.event.QADetailHolder;
import com.oblatia.pregnancy.ybbtools.event.QAPayHolder;
import com.oblatia.pregnancy.ybbtools.event.SearchHistoryHolder;
import com.oblatia.pregnancy.ybbtools.ui.tools.expertquestionanswer.expertqaaudioplay.QAAudioPlayerManager;
import com.oblatia.seeyoubaby.host.OnMain;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import de.greenrobot.event.EventBus;
import server.AppServer;
import server.AppServerRule;

/**
 * The expert Q&A controller's rules, on the controller the app's graph gives the Q&A player (its one built host) after
 * the app's start, against the stand-in's Q&A (stubs/server/ybbtools/expert_qa.json): the search history, the
 * favourite, a question's detail, the reward payment, and the detail's share sheet with its
 * copy-link item.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpertQuestionAnswerControllerTest {
    @Rule
    public final AppServerRule backend = new AppServerRule();

    private final List<Object> told = new CopyOnWriteArrayList<>();
    private ExpertQuestionAnswerController controller;

    public void onEvent(SearchHistoryHolder holder) {
        told.add(holder);
    }

    public void onEvent(QADetailHolder holder) {
        told.add(holder);
    }

    public void onEvent(QAPayHolder holder) {
        told.add(holder);
    }

    public void onEvent(FlagCountHolder holder) {
        told.add(holder);
    }

    public void onEvent(KeywordSuggestionHolder holder) {
        told.add(holder);
    }

    @Before
    public void start() throws Exception {
        OnMain.startFromLauncher();
        OnMain.await(() -> UiInterpreter.getInstance() != null);
        Field field = QAAudioPlayerManager.class.getDeclaredField("controller");
        field.setAccessible(true);
        controller = OnMain.get(() -> {
            try {
                return (ExpertQuestionAnswerController) field.get(QAAudioPlayerManager.getInstance());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        });
        EventBus.getDefault().register(this);
    }

    @After
    public void endTheProcess() throws Exception {
        EventBus.getDefault().unregister(this);
        OnMain.endProcess();
    }

    /** An empty keyword is not kept; a keyword searched again comes first, once; clearing tells an empty history. */
    @Test
    public void theSearchHistoryKeepsEachKeywordOnceNewestFirst() throws Exception {
        for (String keyword : new String[]{"sleep", "", "water", "sleep"}) {
            ExpertQASearchHistoryDO history = new ExpertQASearchHistoryDO();
            history.keyword = keyword;
            controller.saveSearchHistory(history);
            // Each save is kept before the next is made (they run on the app's task threads).
            while (!keyword.isEmpty() && !history().stream().findFirst().orElse("").equals(keyword)) {
                Thread.sleep(50);
            }
        }
        assertEquals("[sleep, water]", history().toString());

        told.clear();
        controller.clearSearchHistory();
        OnMain.await(() -> !told.isEmpty());
        assertTrue(((SearchHistoryHolder) told.get(0)).getHistories().isEmpty());
    }

    /** The user's search history as the controller loads it now. */
    private List<String> history() throws InterruptedException {
        told.clear();
        controller.loadSearchHistory();
        OnMain.await(() -> !told.isEmpty());
        List<String> keywords = new ArrayList<>();
        for (ExpertQASearchHistoryDO history : ((SearchHistoryHolder) told.get(0)).getHistories()) {
            keywords.add(history.keyword);
        }
        return keywords;
    }

    /** With the backend gone the keyword suggestions still answer, with no keywords. */
    @Test
    public void failedKeywordSuggestionsAreToldWithoutKeywords() throws Exception {
        AppServer.stop();
        controller.loadRelativeKeywords("sleep", 0);
        OnMain.await(() -> !told.isEmpty());
        assertNull(((KeywordSuggestionHolder) told.get(0)).getKeywords());
    }

    /** The app's user is signed in (its tools' protocol says so): the favourite turns over, told as a flag each time. */
    @Test
    public void theFavouriteTurnsOverAndIsToldAsAFlag() throws Exception {
        OnMain.run(() -> controller.favoriteQa(RuntimeEnvironment.getApplication(), 3001));
        OnMain.await(() -> told.size() == 1);
        OnMain.run(() -> controller.favoriteQa(RuntimeEnvironment.getApplication(), 3001));
        OnMain.await(() -> told.size() == 2);
        assertTrue(((FlagCountHolder) told.get(0)).isFlag());
        assertEquals(3001, ((FlagCountHolder) told.get(0)).getCount());
        assertFalse(((FlagCountHolder) told.get(1)).isFlag());
    }

    /** A known question's detail comes with its share link; an unknown one tells a detail of null. */
    @Test
    public void aQuestionsDetailOrNullForAnUnknownOne() throws Exception {
        controller.loadQaDetail(3001);
        OnMain.await(() -> told.size() == 1);
        QADetailBean detail = ((QADetailHolder) told.get(0)).getDetail();
        assertEquals("Is light exercise safe in the third trimester?", detail.title);
        assertEquals("https://www.app-share.example/expert_qa/3001", detail.share_url);

        controller.loadQaDetail(9999);
        OnMain.await(() -> told.size() == 2);
        assertNull(((QADetailHolder) told.get(1)).getDetail());
    }

    /** The reward's order is told with the server's code and the WeChat package value; an unknown question's has none. */
    @Test
    public void theRewardPaymentTellsItsOrderOrTheServersRefusal() throws Exception {
        controller.payPraise(3001, 0, 1, 100);
        OnMain.await(() -> told.size() == 1);
        QAPayHolder order = (QAPayHolder) told.get(0);
        assertEquals(0, order.getType());
        assertEquals("Sign=WXPay", order.getPay().packageValue);

        controller.payPraise(9999, 0, 1, 100);
        OnMain.await(() -> told.size() == 2);
        assertEquals(404, ((QAPayHolder) told.get(1)).getType());
        assertNull(((QAPayHolder) told.get(1)).getPay());
    }

    /** The detail's share sheet ends with a copy-link item, which copies the detail's link and closes the sheet. */
    @Test
    public void theShareSheetsCopyLinkItemCopiesTheDetailsLink() throws Exception {
        ActivityController<Activity> screen = OnMain.get(() -> Robolectric.buildActivity(Activity.class).setup());
        QADetailBean detail = new QADetailBean();
        detail.title = "How much water a day?";
        detail.share_url = "https://www.app-share.example/expert_qa/3002";
        OnMain.run(() -> controller.shareQaDetail(screen.get(), detail));
        assertNotNull(OnMain.get(ShadowDialog::getLatestDialog));
        assertTrue(OnMain.get(() -> controller.shareDialog.isShowing()));

        LinearLayout bottom = OnMain.get(() -> (LinearLayout) controller.shareDialog.findViewById(
                com.oblatia.framework.share.R.id.ll_bottom_share));
        View copy = OnMain.get(() -> bottom.getChildAt(bottom.getChildCount() - 1));
        OnMain.tap(copy);
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(detail.share_url, OnMain.get(() -> clipboard.getPrimaryClip().getItemAt(0).getText().toString()));
        assertEquals("已复制", OnMain.get(() -> ((TextView) ShadowToast.getLatestToast().getView()).getText().toString()));
        OnMain.await(() -> !controller.shareDialog.isShowing());
        OnMain.run(() -> screen.pause().stop().destroy());
    }
}
