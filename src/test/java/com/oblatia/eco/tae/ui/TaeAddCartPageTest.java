package com.oblatia.eco.tae.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;

import com.oblatia.ecobase.model.NotificationDo;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;
import com.velmefen.seeyou.AccountRun;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The Taobao add-to-cart page of a goods (TaeAddCartPageActivity.getCartPagerIntent, opened by its
 * name: nothing in the tree opens it) after the start: it asks the trade SDK for the goods'
 * add-to-cart page in its own web view; with no Taobao client here (the stand-in) the SDK refuses,
 * and the page closes without posting the goods' notification, which only a cart result posts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class TaeAddCartPageTest {

    @Rule
    public final AccountRun app = new AccountRun();

    @Test
    public void theTradeSdksRefusalClosesThePageWithNoNotification() throws Exception {
        app.start();
        OnMain.passTime(2000);
        Context context = RuntimeEnvironment.getApplication();
        NotificationDo goods = new NotificationDo();
        goods.itemId = 1001;
        goods.name = "Glass baby bottle 240ml";
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        int shown = shadowOf(notifications).size();
        OnMain.run(() -> TaeAddCartPageActivity.getCartPagerIntent(context, goods));
        TaeAddCartPageActivity page = app.open(TaeAddCartPageActivity.class).get();

        assertTrue("the refused add-to-cart page closes", page.isFinishing());
        assertEquals("nothing was added to the cart, so no notification", shown, shadowOf(notifications).size());
    }
}
