/*
 * Summarises a knowledge section into its timestamp and two comma-joined id lists: tips ids (item
 * type 1) and knowledge column ids (type 2). Items of any other type are skipped. The snake_case
 * getter and setter pairs give the JSON property names, such as last_tips_ids, that fastjson uses
 * when NewsHomeBeiyunRequestInfoCache stores and reloads this model.
 */
package com.quavolix.news.ui.news_home.beiyun;

import com.oblatia.sdk.core.StringUtils;

import java.io.Serializable;
import java.util.List;

public class NewsHomeBeiyunRequestInfoModel implements Serializable {
    long lastTimestamp;
    String lastTipsIds;
    String lastKnowledgeColumnIds;

    public String getLast_tips_ids() {
        return lastTipsIds;
    }

    public void setLast_tips_ids(String last_tips_ids) {
        this.lastTipsIds = last_tips_ids;
    }

    public String getLast_knowledge_column_ids() {
        return lastKnowledgeColumnIds;
    }

    public void setLast_knowledge_column_ids(String last_knowledge_column_ids) {
        this.lastKnowledgeColumnIds = last_knowledge_column_ids;
    }

    public long getLast_timestamp() {
        return lastTimestamp;
    }

    public void setLast_timestamp(long last_timestamp) {
        this.lastTimestamp = last_timestamp;
    }

    /**
     * Returns null when the header or its knowledge section is missing. When the knowledge section
     * has no item list, the model carries only the timestamp and both id strings stay null.
     */
    public static NewsHomeBeiyunRequestInfoModel build(NewsHomeBeiyunHeaderModel headerModel) {
        if (headerModel == null) {
            return null;
        }

        NewsHomeBeiyunHeaderKonwledgeModel knowledgeModel = headerModel.getKnowledge();

        if (knowledgeModel == null) {
            return null;
        }

        NewsHomeBeiyunRequestInfoModel model = new NewsHomeBeiyunRequestInfoModel();
        model.setLast_timestamp(knowledgeModel.timestamp);

        if (knowledgeModel.getItems() == null) {
            return model;
        }

        List<NewsHomeBeiyunHeaderKnowledgeItemModel> items = knowledgeModel.getItems();

        int size = items.size();

        final StringBuilder tipsIds = new StringBuilder();
        final StringBuilder konwledgeColumnIds = new StringBuilder();

        // Each matching id is appended followed by a comma, and the trailing comma is cut off
        // afterwards.
        for (int i = 0; i < size; i++) {
            NewsHomeBeiyunHeaderKnowledgeItemModel item = items.get(i);

            if (item.getType() == 1) {
                tipsIds.append(item.getId());
                tipsIds.append(",");
            } else if (item.getType() == 2) {
                konwledgeColumnIds.append(item.getId());
                konwledgeColumnIds.append(",");
            }
        }

        String tipsIdsStr = tipsIds.toString();

        // The last character, the trailing comma, is dropped. For items (type 1, id 5), (type 2,
        // id 8) and (type 1, id 9), tips become "5,9" and columns become "8". A list with no
        // matches is stored as null, not as an empty string.
        if (!StringUtils.isEmpty(tipsIdsStr)) {
            int len = tipsIdsStr.length();

            if (len > 1) {
                tipsIdsStr = tipsIdsStr.substring(0, len - 1);
            } else {
                tipsIdsStr = null;
            }
        } else {
            tipsIdsStr = null;
        }

        model.setLast_tips_ids(tipsIdsStr);

        String konwledgeColumnIdsStr = konwledgeColumnIds.toString();

        // The column ids are trimmed in the same way as the tips ids above.
        if (!StringUtils.isEmpty(konwledgeColumnIdsStr)) {
            int len = konwledgeColumnIdsStr.length();

            if (len > 1) {
                konwledgeColumnIdsStr = konwledgeColumnIdsStr.substring(0, len - 1);
            } else {
                konwledgeColumnIdsStr = null;
            }
        } else {
            konwledgeColumnIdsStr = null;
        }

        model.setLast_knowledge_column_ids(konwledgeColumnIdsStr);

        return model;
    }
}
