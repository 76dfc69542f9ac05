/*
 * Hosts ChangeUsernameFragment in a bare FragmentActivity and enters names through its
 * BabyCommonInput. Whatever the fragment's listener passes out is collected in a list and checked.
 */
package com.oblatia.seeyoubaby.account.ui.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.velmefen.seeyou.AccountRun;
import com.oblatia.seeyoubaby.account.R;
import com.oblatia.seeyoubaby.common.ui.BabyCommonInput;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The user name sheet in a screen of the started app (nothing in the app opens it): a name with a space
 * is refused on the spot and the sheet stays; a good name closes it and is handed on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class ChangeUsernameFragmentTest {

    @Rule
    public final AccountRun app = new AccountRun();

    @Test
    public void aNameWithASpaceIsRefusedAndAGoodOneHandedOn() throws Exception {
        // The app is started first, even though the sheet is shown in a separately built host
        // activity.
        app.start();
        // A plain FragmentActivity, built and set up by Robolectric, serves as host; its fragment
        // manager shows the sheet.
        FragmentActivity host = OnMain.get(() -> Robolectric.buildActivity(FragmentActivity.class).setup().get());
        // Every name the listener receives is appended here, so an empty list means nothing was
        // handed on.
        List<String> names = new ArrayList<>();
        ChangeUsernameFragment sheet = OnMain.get(() -> {
            ChangeUsernameFragment fragment = new ChangeUsernameFragment();
            // setCurrentText and setListener are called before show, so both are in place when the
            // sheet's view is created.
            fragment.setCurrentText("Lily");
            fragment.setListener(names::add);
            // The AppCompat theme is set on the host before the sheet inflates its layout.
            host.setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
            fragment.show(host.getSupportFragmentManager(), "name");
            // executePendingTransactions commits the show at once, instead of on a later pass of
            // the main loop.
            host.getSupportFragmentManager().executePendingTransactions();
            return fragment;
        });
        // The view can still be null right after the commit, so the test waits for it.
        OnMain.await(() -> sheet.getView() != null);
        assertEquals("昵称", OnMain.get(() -> ((TextView) sheet.getView().findViewById(R.id.tv_common_titlebar_title)).getText().toString()));
        BabyCommonInput input = OnMain.get(() -> (BabyCommonInput) sheet.getView().findViewById(R.id.et_change_username_input));

        OnMain.run(() -> input.setText("Li ly"));
        OnMain.tap(sheet.getView().findViewById(R.id.btn_common_titlebar_save));
        // The toast is read either as plain text or from the tvToast label of its custom view.
        assertEquals("昵称不能含有空格哦~", OnMain.get(() -> ShadowToast.getLatestToast().getView() == null
                ? ShadowToast.getTextOfLatestToast() : ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(com.oblatia.framework.ui.R.id.tvToast)).getText().toString().trim()));
        // The refusal happens before the listener is called, which therefore received nothing.
        assertTrue(names.isEmpty());

        OnMain.run(() -> input.setText("LilyRose"));
        OnMain.tap(sheet.getView().findViewById(R.id.btn_common_titlebar_save));
        OnMain.await(() -> !names.isEmpty());
        // The handed-on name is exactly the input's text, and only the first entry is checked.
        assertEquals("LilyRose", names.get(0));
    }
}
