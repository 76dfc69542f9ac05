package com.oblatia.pregnancy.plugin.ui.tools.chunyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.oblatia.framework.ui.photo.PhotoActivity;
import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;
import com.oblatia.pregnancy.plugin.ui.tools.ToolRoutes;
import com.oblatia.seeyoubaby.host.OnMain;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import de.greenrobot.event.EventBus;
import server.AppServerRule;

/**
 * The online doctor from the app's start, opened as the tools' jump opens it (the tool dock's
 * startChunYuMainActivity) and injected from the dock's graph: it signs the user in to the doctor
 * service (the backend stand-in), lists the user's questions newest first, and a tapped question
 * opens its conversation, whose photo button opens the album picker.
 */
@RunWith(RobolectricTestRunner.class)
public class ChunYuMainActivityTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    private final OnMain.DoorListener door = new OnMain.DoorListener();

    @After
    public void endTheProcess() throws Exception {
        EventBus.getDefault().unregister(door);
        OnMain.endProcess();
    }

    @Test
    public void theDoctorListsTheUsersQuestionsAndOpensOne() throws Exception {
        EventBus.getDefault().register(door);
        ToolRoutes.start();
        OnMain.run(() -> PregnancyToolDock.instance.startChunYuMainActivity(RuntimeEnvironment.getApplication(), "tools"));
        ActivityController<ChunYuMainActivity> main = OnMain.buildStarted(ChunYuMainActivity.class);
        ChunYuMainActivity screen = main.get();
        assertNotNull("the screen was injected from the dock's graph", screen.controller);

        OnMain.await(() -> screen.dataLayout.getVisibility() == View.VISIBLE && screen.adapter.getCount() == 3);
        assertEquals(102, (int) OnMain.get(() -> screen.problems.get(0).getId()));
        assertEquals(View.GONE, screen.noDataLayout.getVisibility());
        // the list's ask button shows with its text, the empty page's does not, and the list ends with the feedback row
        assertTrue(OnMain.get(() -> {
            View root = screen.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            View footer = screen.listView.getAdapter().getView(3, null, screen.listView);
            return screen.dataAskText.isShown() && screen.dataAskText.getHeight() > 0 && screen.dataAskText.length() > 0
                    && !screen.noDataAskText.isShown() && !screen.feedbackText.isShown()
                    && footer instanceof TextView && ((TextView) footer).length() > 0;
        }));

        OnMain.run(() -> screen.listView.performItemClick(
                screen.listView.getAdapter().getView(0, null, screen.listView), 0, 0));
        Intent chat = OnMain.started(ChunYuChatActivity.class);
        assertNotNull("a tapped question opens its conversation", chat);
        assertEquals("102", chat.getStringExtra("problem_id"));

        // the conversation shows its messages above the reply bar, which holds the message and its send button
        ActivityController<ChunYuChatActivity> talk = OnMain.get(() -> Robolectric.buildActivity(ChunYuChatActivity.class, chat).setup());
        ChunYuChatActivity page = talk.get();
        OnMain.await(() -> page.messageList.getVisibility() == View.VISIBLE && !page.chatItems.isEmpty());
        assertEquals(View.VISIBLE, page.replyContainer.getVisibility());
        assertTrue(OnMain.get(() -> {
            View root = page.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            float text = page.sendButton.getPaint().measureText(page.sendButton.getText().toString());
            return page.sendButton.getParent() == page.replyContainer && page.messageInput.getParent() == page.replyContainer
                    && page.sendButton.getHeight() > 0 && page.sendButton.getWidth() >= text;
        }));
        // with the phone's storage allowed, the photo button opens the album picker
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        OnMain.tap(page.photoButton);
        assertNotNull(OnMain.started(PhotoActivity.class));
        OnMain.closeAll(Collections.<ActivityController<?>>singletonList(talk));

        OnMain.closeAll(Collections.<ActivityController<?>>singletonList(main));
        OnMain.await(() -> door.events.get() > 0);
    }
}
