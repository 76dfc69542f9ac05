/*
 * Opens LocalTipsDialogActivity through its static start overloads. Each time, it takes the Intent
 * the application recorded, builds the screen from that Intent and presses a dialog button. The
 * overload that takes a callback hands the user's answer back as a Boolean. The overload that
 * takes a tag such as "walk#1" posts a HashKeyEvent when OK is pressed. The second test opens a
 * callback tip and then a tagged tip, and checks that the later OK leaves the earlier caller's
 * answer unchanged.
 */
package com.oblatia.pregnancy.plugin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.oblatia.framework.ui.R;
import com.oblatia.pregnancy.event.HashKeyEvent;
import com.oblatia.seeyoubaby.host.OnMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

import de.greenrobot.event.EventBus;

/**
 * The plugin's local tips dialog: its screen shows the given title and text in a confirm dialog;
 * the user's answer goes back to the caller, a tagged tip reports its tag as seen, and the screen
 * closes with the dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalTipsDialogActivityTest {

    /**
     * Keeps the last HashKeyEvent seen; it stays null if none was posted.
     */
    public static class TagListener {
        HashKeyEvent seen;

        public void onEvent(HashKeyEvent event) {
            seen = event;
        }
    }

    /**
     * getNextStartedActivity takes the next recorded start off the queue, so each start call must
     * be followed by exactly one open. The class-name check catches a start of a different screen.
     * setup runs the screen through create, start and resume, so its dialog is showing on return.
     */
    private static ActivityController<LocalTipsDialogActivity> open(Application app) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(LocalTipsDialogActivity.class.getName(), intent.getComponent().getClassName());
        return OnMain.get(() -> Robolectric.buildActivity(LocalTipsDialogActivity.class, intent).setup());
    }

    @Test
    public void theAnswerReachesTheCallerAndATaggedTipReportsItsTag() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AtomicReference<Boolean> answer = new AtomicReference<>();
        LocalTipsDialogActivity.start(app, "Drink more water", "Tip", answer::set);
        ActivityController<LocalTipsDialogActivity> screen = open(app);
        // The latest dialog is the one this screen has just shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Tip", ((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("Drink more water", ((TextView) dialog.findViewById(R.id.tvContent)).getText().toString());
        // btnCancle is the dialog's cancel button; pressing it must hand the caller false.
        OnMain.tap(dialog.findViewById(R.id.btnCancle));
        OnMain.run(() -> { }); // the dialog's dismissal is handled on the main thread before this
        // FALSE rather than null shows that the callback really ran.
        assertEquals(Boolean.FALSE, answer.get());
        assertTrue("the screen closes with its dialog", screen.get().isFinishing());

        // Registered only around the tagged tip, so the first tip's events are not counted.
        TagListener listener = new TagListener();
        EventBus.getDefault().register(listener);
        try {
            LocalTipsDialogActivity.start(app, "Walk a little", "Tip", "walk#1");
            open(app);
            OnMain.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnOK));
            // The tag "walk#1" is expected to come back with the key "walk", the text before '#'.
            assertEquals("walk", listener.seen.key);
            assertEquals(HashKeyEvent.FLAG_ON, listener.seen.flag);
        } finally {
            EventBus.getDefault().unregister(listener);
        }
    }

    /**
     * The first caller's answer is set to FALSE by Cancel. If the later tagged tip's OK reached
     * this caller, the answer would turn TRUE and the check would fail.
     */
    @Test
    public void aLaterTaggedTipDoesNotAnswerAnEarlierCaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AtomicReference<Boolean> answer = new AtomicReference<>();
        LocalTipsDialogActivity.start(app, "Drink more water", "Tip", answer::set);
        open(app);
        OnMain.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnCancle));
        LocalTipsDialogActivity.start(app, "Walk a little", "Tip", "walk#1");
        open(app);
        OnMain.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnOK));
        assertEquals(Boolean.FALSE, answer.get());
    }
}
