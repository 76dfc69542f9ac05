/*
 * Bundles today's knowledge content in one of two forms: the page data (head items, knowledge
 * items, title, media, position info and tags) or a set of global search words.
 */
package com.oblatia.pregnancy.ybbtools.event;

import com.oblatia.pregnancy.data.GlobalSearchWords;
import com.oblatia.pregnancy.data.TodayKnowledgeDO;
import com.oblatia.pregnancy.data.TodayKnowledgeHeadDO;
import com.oblatia.pregnancy.data.TodayKnowledgeMediaDO;
import com.oblatia.pregnancy.data.TodayKnowledgePositionDO;

import java.util.List;

public class KnowledgeBundle {
    /** 头部数据 */
    public List<TodayKnowledgeHeadDO> headList;
    /** 内容集合 */
    public List<TodayKnowledgeDO> knowledgeList;
    /**
     * Title passed with the page data; it stays null in the search-words form.
     */
    public String title;
    /** 媒体数据集合 */
    public List<TodayKnowledgeMediaDO> mediaList;
    /** 位置信息 */
    public TodayKnowledgePositionDO positionInfo;
    /** 标签 */
    public List<String> tags;

    public GlobalSearchWords searchWords;

    /**
     * Fills every page field but leaves searchWords null.
     */
    public KnowledgeBundle(List<TodayKnowledgeHeadDO> headList,
                           List<TodayKnowledgeDO> knowledgeList, String title,
                           List<TodayKnowledgeMediaDO> mediaList,
                           TodayKnowledgePositionDO positionInfo,
                           List<String> tags) {
        this.headList = headList;
        this.knowledgeList = knowledgeList;
        this.title = title;
        this.mediaList = mediaList;
        this.positionInfo = positionInfo;
        this.tags = tags;
    }

    /**
     * Sets only searchWords, so every list, the title and positionInfo stay null for this form.
     */
    public KnowledgeBundle(GlobalSearchWords searchWords) {
        this.searchWords = searchWords;

    }


}
