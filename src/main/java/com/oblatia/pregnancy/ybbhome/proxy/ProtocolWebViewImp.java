package com.oblatia.pregnancy.ybbhome.proxy;

import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeApp;
import com.oblatia.pregnancy.ybbhome.controller.EducationAssistantController;

import javax.inject.Inject;

/**
 * The pregnancy home's calls from web pages, as the route table (DilutionsInjectMetas) names them.
 * "/web/media_play_record": a web page's medium (a card of the education assistant, its album and
 * the page that opens it again) was played, and goes first in the recently played list.
 */
public class ProtocolWebViewImp {
    @Inject
    EducationAssistantController educationAssistantController;

    public ProtocolWebViewImp() {
        PregnancyHomeApp.inject(this);
    }

    public void recordH5MediaPlay(int type, int albumId, String coverUrl, String albumName, String mediaName,
                                  String jumpUrl) {
        educationAssistantController.recordPlay(type, albumId, 0, 0, mediaName, jumpUrl, albumName, coverUrl);
    }
}
