package com.oblatia.message.test;

import static org.junit.Assert.assertNotNull;

import com.oblatia.message.R;
import com.oblatia.message.test.summertest.PushTestActivity;
import com.oblatia.message.test.summertest.YoumaTestActivity;
import com.oblatia.seeyoubaby.host.OnMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The message module's test menu (nothing in the app opens it): its buttons open the test screens,
 * the youma message test among them, each in a task of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageTestActivityTest {

    @Test
    public void theMenusButtonsOpenTheirTestScreens() throws Exception {
        MessageTestActivity menu = OnMain.get(() -> Robolectric.buildActivity(MessageTestActivity.class).setup().get());
        OnMain.tap(menu.findViewById(R.id.btn_youma));
        assertNotNull("the youma test screen opens", OnMain.started(YoumaTestActivity.class));
        OnMain.tap(menu.findViewById(R.id.btn_push));
        assertNotNull("the push test screen opens", OnMain.started(PushTestActivity.class));
    }
}
