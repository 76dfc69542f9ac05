package com.oblatia.pregnancy.ybbhome.proxy;

import static org.junit.Assert.assertEquals;

import android.util.Base64;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.pregnancy.data.MediaHomeListItemYbbDO;
import com.oblatia.pregnancy.ybbhome.manager.EducationAssistantManager;
import com.oblatia.seeyoubaby.host.OnMain;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.List;

import server.AppServerRule;

/**
 * A web page's "/web/media_play_record" call (the route table's row for the pregnancy home's
 * ProtocolWebViewImp): after the app's start, each played card goes first in the recently played
 * list with the page that opens it again, and a card played again leaves no older record of itself.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaPlayRecordProtocolTest {
    @Rule
    public final AppServerRule backend = new AppServerRule();

    @After
    public void endTheProcess() throws Exception {
        OnMain.endProcess();
    }

    @Test
    public void aPlayedCardGoesFirstOnceWithItsPage() throws Exception {
        OnMain.startFromLauncher();
        OnMain.await(() -> UiInterpreter.getInstance() != null);

        EducationAssistantManager store = new EducationAssistantManager();
        play(store, 9001, "Stars");
        play(store, 9002, "Clouds");
        play(store, 9001, "Moon");

        List<MediaHomeListItemYbbDO> recent = store.queryRecentRecords();
        MediaHomeListItemYbbDO first = recent.get(0);
        assertEquals(4, first.getType());
        assertEquals(9001, first.getId());
        assertEquals("Bedtime cards", first.getMediaName());
        assertEquals("https://edu.app.example/card/9001", first.getJump_url());
        assertEquals(9002, recent.get(1).getId());
        int records = 0;
        for (MediaHomeListItemYbbDO item : recent) {
            records += item.getType() == 4 && item.getId() == 9001 ? 1 : 0;
        }
        assertEquals(1, records);
    }

    /** The call a web page makes when its card (type 4) of album "Bedtime cards" plays; waits for its record. */
    private static void play(EducationAssistantManager store, int albumId, String mediaName) throws InterruptedException {
        String json = "{\"type\":4,\"album_id\":" + albumId + ",\"cover_url\":\"https://edu.app.example/card/" + albumId
                + ".png\",\"album_name\":\"Bedtime cards\",\"media_name\":\"" + mediaName
                + "\",\"jump_url\":\"https://edu.app.example/card/" + albumId + "\"}";
        String params = Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        // The router answers false until the start's pregnancy init has built the graph the call is injected from.
        OnMain.await(() -> UiInterpreter.getInstance().open("oblatia:///web/media_play_record?params=" + params));
        OnMain.await(() -> {
            List<MediaHomeListItemYbbDO> recent = store.queryRecentRecords();
            return !recent.isEmpty() && mediaName.equals(recent.get(0).getTitle());
        });
    }
}
