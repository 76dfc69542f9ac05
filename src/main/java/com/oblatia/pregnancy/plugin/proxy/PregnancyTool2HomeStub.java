package com.oblatia.pregnancy.plugin.proxy;

import android.content.Context;

import com.oblatia.framework.summer.ProtocolShadow;

/**
 * What the pregnancy tools ask of the pregnancy home (the search keyword of the knowledge column and
 * the home's statistics); the home's PregnancyTool2Home protocol answers it.
 */
@ProtocolShadow("PregnancyTool2Home")
public interface PregnancyTool2HomeStub {
    String getGlobalSearchKeywordConfigKnowledge();

    void doStartTestBiClick(String action);

    void postBIHomeExpertCard(int fromType, String floor, String position, String articleId, String fl,
                              String isFree, String isBuy);

    /** Opens the home's prenatal-education album (the tool jump: 1 the stories, 0 the music). */
    void enterAlbumActivity(Context context, int type);
}
