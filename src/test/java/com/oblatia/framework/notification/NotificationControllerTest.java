/*
 * Posts one notification through NotificationController and checks that the shadow
 * NotificationManager holds it under id 7. Before the test, reflection stores the private static
 * instance field and sets it to null. After the test, the stored controller is put back.
 * getInstance therefore hands the test its own controller, which initialize sets up with a small
 * icon and a channel.
 */
package com.oblatia.framework.notification;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class NotificationControllerTest {

    /**
     * The controller present before the test, possibly null, kept to restore afterwards.
     */
    private Object appController;

    /**
     * The controller is a process static: this test gets its own, as a fresh process would, and the
     * app's own one (which the app sets up once) comes back for the tests after it.
     */
    @Before
    public void freshController() throws Exception {
        appController = instance().get(null);
        // Once the field is null, getInstance cannot return the app's controller.
        instance().set(null, null);
    }

    @After
    public void appControllerBack() throws Exception {
        instance().set(null, appController);
    }

    /**
     * Looks up the private field named instance and makes it accessible; it is static, so get and
     * set take null as the target.
     */
    private static Field instance() throws Exception {
        Field instance = NotificationController.class.getDeclaredField("instance");
        instance.setAccessible(true);
        return instance;
    }

    @Test
    public void aNotificationWithoutADeleteIntentIsShown() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationController controller = NotificationController.getInstance();
        controller.initialize(app, NotificationSettings.newBuilder().setSmallIcon(android.R.drawable.ic_dialog_info)
                .setChannelId("c").setChannelName("c").build());
        // postNotification must report true for params that set no delete intent.
        assertTrue(controller.postNotification(NotificationParams.newBuilder().setId(7).setTitle("t").setText("x")
                .setIntent(new Intent(app, Application.class)).build()));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(manager).getNotification(7));
    }
}
