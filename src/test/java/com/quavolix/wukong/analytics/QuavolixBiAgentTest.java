/*
 * Sets up a single view in a plain activity, tracks it with a page name, and checks where the
 * agent files it. The page's store is keyed by the activity's hash code. Inside it, the entity is
 * keyed by that page key joined to the event name with ';', holds a reference to the view and the
 * event name, and the same key is set on the view as a tag.
 */
package com.quavolix.wukong.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;

import com.oblatia.framework.app.AppContext;
import com.oblatia.seeyoubaby.host.OnMain;
import com.quavolix.wukong.R;
import com.quavolix.wukong.analytics.entity.QuavolixBiConfig;
import com.quavolix.wukong.analytics.entity.QuavolixBiEntity;
import com.quavolix.wukong.analytics.exposure.PageManager;
import com.quavolix.wukong.analytics.store.EntityStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QuavolixBiAgentTest {

    @Test
    public void trackedViewIsQueuedUnderItsPageKeyedByPageAndEvent() {
        // AppContext is given the application before init and tracking run.
        AppContext.setApplication(RuntimeEnvironment.getApplication());
        Activity page = OnMain.get(() -> Robolectric.buildActivity(Activity.class).setup().get());
        View card = OnMain.get(() -> {
            View view = new View(page);
            page.setContentView(view);
            return view;
        });
        QuavolixBiAgent.init();

        OnMain.run(() -> QuavolixBiAgent.trackEvent(card,
                new QuavolixBiConfig.Builder().pageName("card").activity(page).build()));

        // The page key is the activity's hashCode as a decimal string. For a hash of 12345 the
        // entity key would be "12345;card".
        String pageKey = String.valueOf(page.hashCode());
        EntityStore store = PageManager.getInstance().getPageExposures().get(pageKey);
        assertNotNull(store);
        QuavolixBiEntity entity = store.getEntities().get(pageKey + ";card");
        assertNotNull(entity);
        // assertSame checks the entity refers to this very view, not merely an equal one.
        assertSame(card, entity.viewRef.get());
        assertEquals("card", entity.eventName);
        assertEquals(pageKey + ";card", card.getTag(R.id.bi_viewkey));
    }
}
