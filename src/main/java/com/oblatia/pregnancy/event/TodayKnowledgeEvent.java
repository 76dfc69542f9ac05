package com.oblatia.pregnancy.event;

import com.oblatia.pregnancy.data.TodayKnowledgeDO;
import com.oblatia.pregnancy.data.TodayKnowledgeHeadDO;
import com.oblatia.pregnancy.data.TodayKnowledgeMediaDO;
import com.oblatia.pregnancy.data.TodayKnowledgePositionDO;

import java.util.List;

/**
 * Built either from a content set or from a page config. Fields the chosen constructor does not
 * set stay null.
 */
public class TodayKnowledgeEvent {
    public PageDataConfig config = null;
    public List<TodayKnowledgeHeadDO> headList = null;
    public List<TodayKnowledgeDO> knowledgeList = null;
    public String text;
    public List<TodayKnowledgeMediaDO> mediaList = null;
    public TodayKnowledgePositionDO position = null;
    public List<String> tags = null;

    /**
     * The six arguments are assigned in parameter order to headList, knowledgeList, text,
     * mediaList, position and tags.
     */
    public TodayKnowledgeEvent(List<TodayKnowledgeHeadDO> list, List<TodayKnowledgeDO> list2, String str, List<TodayKnowledgeMediaDO> list3, TodayKnowledgePositionDO todayKnowledgePositionDO, List<String> list4) {
        this.headList = list;
        this.knowledgeList = list2;
        this.text = str;
        this.mediaList = list3;
        this.position = todayKnowledgePositionDO;
        this.tags = list4;
    }

    /**
     * Sets only config; every list, text and position stay null.
     */
    public TodayKnowledgeEvent(PageDataConfig pageDataConfig) {
        this.config = pageDataConfig;
    }
}
