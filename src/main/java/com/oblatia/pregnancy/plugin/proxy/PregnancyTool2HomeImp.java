package com.oblatia.pregnancy.plugin.proxy;

import android.content.Context;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.plugin.home.GlobalHomePrefs;
import com.oblatia.pregnancy.plugin.utils.BiHelper;

/**
 * The home's PregnancyTool2Home protocol: what the pregnancy tools ask of the pregnancy home
 * (framework's method/PregnancyTool2Home routes to it; the tools call it through {@link PregnancyTool2HomeStub}).
 */
public class PregnancyTool2HomeImp {

    /** The search word the home last took from the backend's search words (the knowledge column shows it). */
    public String getGlobalSearchKeywordConfigKnowledge() {
        return GlobalHomePrefs.getInstance().getGlobalSearchKeyword();
    }

    public void doStartTestBiClick(String action) {
        EventTracker.onEvent(PregnancyHomeApp.getContext(), action);
    }

    /** The expert card's click or exposure, as the home's expert cards record theirs. */
    public void postBIHomeExpertCard(int action, String entranceId, String floor, String articleId, String fl,
                                     String isFree, String isBuy) {
        BiHelper.getInstance().recordEntranceClick(PregnancyHomeApp.getContext(), action, entranceId, floor, articleId, fl,
                isFree, isBuy);
    }

    /** The prenatal-education album: 1 the stories, 0 the music (their route rows /tools/story and /tools/music). */
    public void enterAlbumActivity(Context context, int type) {
        UiInterpreter.getInstance().open(type == 1 ? "oblatia:///tools/story" : "oblatia:///tools/music");
    }

    /**
     * The app has no global search page (its own PregnancyTool2Seeyou answer, jumpToGlobalSearch, opens nothing), and no
     * tool asks for it.
     */
    public void enterGlobalSearch(String keyword, int from) {
    }
}
