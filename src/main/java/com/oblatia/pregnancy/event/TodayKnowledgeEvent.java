/*
 * Carries the content for a today-knowledge view in one of two forms: head, knowledge and media
 * lists with a text, a position record and tags, or a single PageDataConfig. Each constructor
 * fills only its own set of fields and leaves the rest null, so a receiver can check config for
 * null to learn which form arrived.
 */
package com.oblatia.pregnancy.event;

import com.oblatia.pregnancy.data.TodayKnowledgeDO;
import com.oblatia.pregnancy.data.TodayKnowledgeHeadDO;
import com.oblatia.pregnancy.data.TodayKnowledgeMediaDO;
import com.oblatia.pregnancy.data.TodayKnowledgePositionDO;

import java.util.List;

public class TodayKnowledgeEvent {
    public PageDataConfig config = null;
    public List<TodayKnowledgeHeadDO> headList = null;
    public List<TodayKnowledgeDO> knowledgeList = null;
    public String text;
    public List<TodayKnowledgeMediaDO> mediaList = null;
    public TodayKnowledgePositionDO position = null;
    public List<String> tags = null;

    public TodayKnowledgeEvent(List<TodayKnowledgeHeadDO> headList, List<TodayKnowledgeDO> knowledgeList, String text, List<TodayKnowledgeMediaDO> mediaList, TodayKnowledgePositionDO todayKnowledgePositionDO, List<String> tags) {
        this.headList = headList;
        this.knowledgeList = knowledgeList;
        this.text = text;
        this.mediaList = mediaList;
        this.position = todayKnowledgePositionDO;
        this.tags = tags;
    }

    public TodayKnowledgeEvent(PageDataConfig pageDataConfig) {
        this.config = pageDataConfig;
    }
}
