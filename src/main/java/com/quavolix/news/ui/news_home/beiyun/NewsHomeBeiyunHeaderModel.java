/*
 * Holds the two sections of the header response, tools and knowledge, either of which may be null;
 * the header helper shows only the sections that are present, and
 * NewsHomeBeiyunRequestInfoModel.build reads only the knowledge section.
 */
package com.quavolix.news.ui.news_home.beiyun;

import java.io.Serializable;

public class NewsHomeBeiyunHeaderModel implements Serializable {
    NewsHomeBeiyunHeaderToolModel tools;
    NewsHomeBeiyunHeaderKonwledgeModel knowledge;

    public NewsHomeBeiyunHeaderToolModel getTools() {
        return tools;
    }

    public void setTools(NewsHomeBeiyunHeaderToolModel tools) {
        this.tools = tools;
    }

    public NewsHomeBeiyunHeaderKonwledgeModel getKnowledge() {
        return knowledge;
    }

    public void setKnowledge(NewsHomeBeiyunHeaderKonwledgeModel knowledge) {
        this.knowledge = knowledge;
    }
}
