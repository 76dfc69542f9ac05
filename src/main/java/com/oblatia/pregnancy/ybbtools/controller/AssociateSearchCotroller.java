/*
 * Looks up suggested words for a partial search term off the calling thread and delivers them over
 * the default EventBus instead of through a return value.
 */
package com.oblatia.pregnancy.ybbtools.controller;

import com.oblatia.pregnancy.data.AssociateWordDO;
import com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController;
import com.oblatia.pregnancy.ybbtools.event.AssociateWordsHolder;
import com.oblatia.pregnancy.ybbtools.manager.AssociateSearchManager;
import com.oblatia.sdk.wrapper.http.HttpTaskBase;

import de.greenrobot.event.EventBus;

import java.util.List;

import javax.inject.Inject;

public class AssociateSearchCotroller extends PregnancyToolBaseController {

    @Inject
    AssociateSearchManager associateSearchManager;

    @Inject
    public AssociateSearchCotroller() {
    }

    public void searchAssociateWords(final String word, final int type) {
        // 搜索联想词
        submitNetworkTask("getAssociateWords", new HttpTaskBase() {
            @Override
            public void run() {
                // The type and word pass through unchanged, with a fixed -1 last argument. The
                // posted holder carries the original word so subscribers can match each result
                // list to the query that produced it.
                List<AssociateWordDO> list = associateSearchManager.searchWords(getHttpHelper(),type, word, -1);
                // 发送联想词结果
                EventBus.getDefault().post(new AssociateWordsHolder(word, list));
            }
        });
    }
}
