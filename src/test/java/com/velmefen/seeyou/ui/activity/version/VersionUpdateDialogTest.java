/*
 * Two different classes share the name VersionUpdateDialog. One comes from the dialog package and
 * is written with its full name; the other is in this test's own package. Each is built on a bare
 * Robolectric Activity after the app starts, given a listener that appends to the shared heard
 * list, and shown in its one-button form. Joining heard at the end checks which callbacks fired,
 * in what order, and that no cancel callback was recorded.
 */
package com.velmefen.seeyou.ui.activity.version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.velmefen.seeyou.AccountRun;
import com.oblatia.framework.ui.R;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Both version update dialogs on a screen of the started app (nothing in the app shows them): each
 * shows its title and notes, its one-button form hides cancel, and OK closes it and tells its listener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class VersionUpdateDialogTest {

    @Rule
    public final AccountRun app = new AccountRun();

    /**
     * Reads a dialog TextView by id on the main thread; the ids come from the framework UI R,
     * whose views both dialogs are looked up by.
     */
    private static String text(android.app.Dialog dialog, int id) {
        return OnMain.get(() -> ((TextView) dialog.findViewById(id)).getText().toString());
    }

    @Test
    public void okClosesEachDialogAndTellsItsListener() throws Exception {
        app.start();
        // A plain Activity is enough to host the dialogs' windows; setup() takes it through to
        // resumed, so a dialog can attach to it.
        Activity host = OnMain.get(() -> Robolectric.buildActivity(Activity.class).setup().get());
        List<String> heard = new ArrayList<>();

        com.velmefen.seeyou.ui.activity.dialog.VersionUpdateDialog first = OnMain.get(() ->
                new com.velmefen.seeyou.ui.activity.dialog.VersionUpdateDialog(host, "Version 8.2", "Faster records")
                        .setListener(new com.velmefen.seeyou.ui.activity.dialog.VersionUpdateDialog.ButtonClickListener() {
                            @Override public void onOkClick() { heard.add("ok"); }
                            @Override public void onCancelClick() { heard.add("cancel"); }
                        }).showCompact());
        assertTrue(OnMain.get(first::isShowing));
        assertEquals("Version 8.2", text(first, R.id.tvTitle));
        assertEquals("Faster records", text(first, R.id.tvContent));
        // In the compact form only OK is left: the cancel button is GONE, so it takes no space,
        // rather than just invisible.
        assertEquals(View.GONE, (int) OnMain.get(() -> first.findViewById(R.id.btnCancle).getVisibility()));
        OnMain.tap(first.findViewById(R.id.btnOK));
        assertFalse(OnMain.get(first::isShowing));

        // This is the same-package class, with its own listener interface and its own one-button
        // method, showWithoutCancel.
        VersionUpdateDialog second = OnMain.get(() ->
                new VersionUpdateDialog(host, "Version 8.3", "New albums")
                        .setClickListener(new VersionUpdateDialog.onDialogClickListener() {
                            @Override public void onConfirm() { heard.add("confirm"); }
                            @Override public void onCancel() { heard.add("cancel"); }
                        }).showWithoutCancel());
        assertEquals("New albums", text(second, R.id.tvContent));
        assertEquals(View.GONE, (int) OnMain.get(() -> second.findViewById(R.id.btnCancle).getVisibility()));
        OnMain.tap(second.findViewById(R.id.btnOK));
        assertFalse(OnMain.get(second::isShowing));
        // "ok, confirm" shows that each OK tap reached only its own dialog's OK callback, in
        // order, and that neither cancel callback ran.
        assertEquals("ok, confirm", String.join(", ", heard));
    }
}
