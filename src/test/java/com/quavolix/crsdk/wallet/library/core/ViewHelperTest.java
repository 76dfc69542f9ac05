/*
 * ViewHelper picks the wallet named by a page's RequiresWallet annotation and forwards the page's
 * lifecycle calls to it. The wallet exists as soon as the helper is built. onCreate gives it the
 * activity, initView gives it the content view as root, onDestroyView clears the root and
 * onDestroy clears the activity. A page without the annotation gets no wallet, and its lifecycle
 * calls must not throw.
 */
package com.quavolix.crsdk.wallet.library.core;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import com.oblatia.seeyoubaby.host.OnMain;
import com.quavolix.crsdk.wallet.community.CommunityBlockActivityWallet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewHelperTest {

    /**
     * Only this page carries the annotation; the first test builds the subclass below, so a wallet
     * there shows the lookup reaches the parent.
     */
    @RequiresWallet(CommunityBlockActivityWallet.class)
    public static class BlockPage extends Activity {
    }

    /** Inherits its parent's wallet. */
    public static class BlockDetailPage extends BlockPage {
    }

    public static class PlainPage extends Activity {
    }

    @Test
    public void pageGetsTheWalletItsAnnotationNamesAndTheWalletFollowsThePage() {
        // setup() brings the activity to resumed, so its content view exists for initView.
        BlockDetailPage page = OnMain.get(() -> Robolectric.buildActivity(BlockDetailPage.class).setup().get());
        ViewHelper<ActivityWallet> helper = new ViewHelper<>(page);
        // The wallet is checked before any lifecycle call, so it is created when the helper is
        // constructed.
        assertTrue(helper.getWallet() instanceof CommunityBlockActivityWallet);

        OnMain.run(() -> helper.onCreate(new Bundle()));
        assertSame(page, helper.getWallet().getActivity());
        OnMain.run(helper::initView);
        // The root must be the activity's own android.R.id.content view.
        assertSame(OnMain.get(() -> page.findViewById(android.R.id.content)), helper.getWallet().getRootView());

        // Torn down in page order, view first and then activity, each clearing only its own
        // reference.
        OnMain.run(helper::onDestroyView);
        assertNull(helper.getWallet().getRootView());
        OnMain.run(helper::onDestroy);
        assertNull(helper.getWallet().getActivity());
    }

    @Test
    public void pageWithoutAnnotationHasNoWalletAndItsLifecycleCallsDoNothing() {
        PlainPage page = OnMain.get(() -> Robolectric.buildActivity(PlainPage.class).setup().get());
        ViewHelper<ActivityWallet> helper = new ViewHelper<>(page);
        assertNull(helper.getWallet());
        // The test has no assertion here; it passes as long as none of these calls throws on a
        // null wallet.
        OnMain.run(() -> {
            helper.onCreate(null);
            helper.initView();
            helper.onResume();
            helper.onPause();
            helper.onSave(new Bundle());
            helper.onDestroyView();
            helper.onDestroy();
        });
    }
}
