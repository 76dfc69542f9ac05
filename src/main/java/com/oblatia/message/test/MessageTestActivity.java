/*
 * A menu screen that inflates activity_message_test and offers one handler per test screen. Each
 * handler ignores the tapped view and passes this activity plus a target activity class to
 * MiscUtils.startActivityInNewTask. No state is shared between handlers, so they can be tapped in
 * any order and any number of times.
 */
package com.oblatia.message.test;

import android.os.Bundle;
import android.view.View;

import com.oblatia.app.common.util.MiscUtils;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.message.R;
import com.oblatia.message.test.summertest.ChatTestActivity;
import com.oblatia.message.test.summertest.DilutionTestActivity;
import com.oblatia.message.test.summertest.FollowTestActivity;
import com.oblatia.message.test.summertest.FuliTestActivity;
import com.oblatia.message.test.summertest.PushTestActivity;
import com.oblatia.message.test.summertest.SummerTestActivity;
import com.oblatia.message.test.summertest.TopicTestActivity;
import com.oblatia.message.test.summertest.XiaoyouziTestActivity;
import com.oblatia.message.test.summertest.YoumaTestActivity;

public class MessageTestActivity extends VelmefenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_test);
    }

    /**
     * Every handler below has the public void name(View) shape that a layout onClick attribute
     * requires. The View argument is never read, so adding a screen means adding one more method
     * of this shape.
     */
    public void onSummer(View view) {
        MiscUtils.startActivityInNewTask(this, SummerTestActivity.class);
    }

    public void onYouma(View view) {
        MiscUtils.startActivityInNewTask(this, YoumaTestActivity.class);
    }

    public void onFollow(View view) {
        MiscUtils.startActivityInNewTask(this, FollowTestActivity.class);
    }

    public void onTopic(View view) {
        MiscUtils.startActivityInNewTask(this, TopicTestActivity.class);
    }

    public void onXiaoyouzi(View view) {
        MiscUtils.startActivityInNewTask(this, XiaoyouziTestActivity.class);
    }

    public void onFuli(View view) {
        MiscUtils.startActivityInNewTask(this, FuliTestActivity.class);
    }

    public void onChat(View view) {
        MiscUtils.startActivityInNewTask(this, ChatTestActivity.class);
    }

    /**
     * onJump opens DilutionTestActivity, the URI-routing test screen, rather than a class named
     * after the handler.
     */
    public void onJump(View view) {
        MiscUtils.startActivityInNewTask(this, DilutionTestActivity.class);
    }

    public void onPush(View view) {
        MiscUtils.startActivityInNewTask(this, PushTestActivity.class);
    }
}
