package com.oblatia.pregnancy.data;

import java.io.Serializable;
import java.util.List;

public class TodayKnowledgePositionDO implements Serializable {
    private int tool;
    private List knowledge;
    private int keyword;

    public int getKeyword() {
        return keyword;
    }

    public List getKnowledge() {
        return knowledge;
    }

    public int getTool() {
        return tool;
    }
}
