package com.oblatia.pregnancy.plugin.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.oblatia.pregnancy.data.encyclopedia.EncyclopediaCategoryDO;
import com.oblatia.pregnancy.data.encyclopedia.EncyclopediaModeDO;
import com.oblatia.pregnancy.event.EncyclopediaListEvent;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.plugin.manager.EncyclopediaManager;
import com.oblatia.seeyoubaby.launch.WelcomeHelper;
import com.oblatia.seeyoubaby.prefs.AppPrefs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;
import server.AppServerRule;

/**
 * The encyclopedia's catalog: the controller asks the backend (the stand-in at the host setting)
 * for the encyclopedia of the user's mode and announces its modes, their categories in one list
 * (each mode's first category carrying the mode's name as its heading), which mode each category
 * belongs to, and the user's own mode as the one selected.
 */
@RunWith(RobolectricTestRunner.class)
public class EncyclopediaControllerTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    public static class Listener {
        private final CountDownLatch received = new CountDownLatch(1);
        private EncyclopediaListEvent event;

        public void onEvent(EncyclopediaListEvent event) {
            this.event = event;
            received.countDown();
        }
    }

    @Test
    public void theCatalogOfTheUsersModeComesFromTheBackend() throws Exception {
        // The user has agreed at the start screen, as WelcomeHelper records it: the app's requests
        // wait for that.
        AppPrefs.prefs.putInt(AppPrefs.KEY_AGREE_VERSION, WelcomeHelper.PRIVACY_POLICY_VERSION);
        new PregnancyToolApp().init(RuntimeEnvironment.getApplication(), null);
        EncyclopediaController controller = new EncyclopediaController();
        controller.encyclopediaManager = new EncyclopediaManager();
        Listener listener = new Listener();
        EventBus.getDefault().register(listener);
        try {
            controller.loadEncyclopediaList();
            assertTrue("the catalog was announced", listener.received.await(30, TimeUnit.SECONDS));
        } finally {
            EventBus.getDefault().unregister(listener);
        }
        EncyclopediaListEvent event = listener.event;
        assertNotNull("the backend's modes", event.modes);
        assertEquals(3, event.modes.size());
        int mother = -1;
        for (int i = 0; i < event.modes.size(); i++) {
            if (event.modes.get(i).getId() == controller.getRoleMode()) {
                mother = i;
            }
        }
        assertTrue("the user's mode is in the catalog", mother >= 0);
        assertEquals("the user's mode is selected", mother, event.selected);

        int count = 0;
        for (int i = 0; i < event.modes.size(); i++) {
            EncyclopediaModeDO mode = event.modes.get(i);
            EncyclopediaCategoryDO first = event.categories.get(count);
            assertEquals("a mode's first category is headed by the mode", mode.getName(), first.getCate_name());
            for (EncyclopediaCategoryDO category : mode.getCategoryList()) {
                assertEquals(Integer.valueOf(i), event.levelMap.get(category.getId()));
                assertEquals(category, event.categories.get(count++));
            }
        }
        assertEquals("every category in one list", count, event.categories.size());
        assertEquals(Arrays.asList("Food", "Check-ups", "Birth"), event.keywordLists.get(1));
    }
}
