/*
 * Mounts a CommentView as an activity's whole content, opens its bar and drives it by setting text
 * and tapping its send and face buttons. A callback logs show, send and hide events into one list,
 * and the order of that log is what the test checks. The second half reopens the bar and compares
 * the emoji panel's visibility before and after the face tap.
 */
package com.oblatia.seeyoubaby.common.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.oblatia.seeyoubaby.common.R;
import com.oblatia.seeyoubaby.host.OnMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The comment bar under a record: blank text is not sent, sent text goes to the callback trimmed
 * and the bar closes empty; the face button switches to the emoji board.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class CommentViewTest {

    @Test
    public void sendsTrimmedTextAndSwitchesToTheEmojiBoard() throws Exception {
        List<String> events = new ArrayList<>();
        CommentView.CommentViewCallback callback = new CommentView.CommentViewCallback() {
            @Override
            public void onSendCommentClick(String comment) {
                events.add("send " + comment);
            }

            // Height reports are not logged, so layout passes add nothing to the event order
            // checked below.
            @Override
            public void onCommentViewHeightAvailable(View commentBar, int panelHeight) {
            }

            @Override
            public void onCommentViewShow() {
                events.add("show");
            }

            @Override
            public void onCommentViewHide() {
                events.add("hide");
            }
        };
        Activity activity = OnMain.get(() -> Robolectric.buildActivity(Activity.class).setup().get());
        CommentView bar = OnMain.get(() -> {
            CommentView view = new CommentView(activity);
            activity.setContentView(view);
            // The callback is handed over in show, before showCommentBar opens the bar, so the
            // first logged event is "show".
            view.show(activity, callback);
            view.showCommentBar();
            return view;
        });
        EditText input = OnMain.get(() -> bar.findViewById(R.id.et_circle_input));
        View send = OnMain.get(() -> bar.findViewById(R.id.iv_circle_send));

        // Three spaces alone must add no send entry. The next text keeps its inner space but loses
        // the outer ones.
        OnMain.run(() -> input.setText("   "));
        OnMain.tap(send);
        OnMain.run(() -> input.setText("  So cute!  "));
        OnMain.tap(send);
        assertEquals("show, send So cute!, hide", String.join(", ", events));
        assertEquals("", OnMain.get(() -> input.getText().toString()));
        assertEquals(View.GONE, (int) OnMain.get(bar::getVisibility));

        OnMain.run(bar::showCommentBar);
        // Half a second passes after reopening before the panel's visibility is read.
        OnMain.passTime(500);
        View panel = OnMain.get(() -> bar.findViewById(R.id.emojiPanel));
        assertEquals(View.GONE, (int) OnMain.get(panel::getVisibility));
        OnMain.tap(OnMain.get(() -> bar.findViewById(R.id.commentFace)));
        assertEquals(View.VISIBLE, (int) OnMain.get(panel::getVisibility));
    }
}
