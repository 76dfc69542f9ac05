package com.oblatia.pregnancy.data;

import java.io.Serializable;
import java.util.List;

/**
 * The rows (from 1) of today's knowledge header, media and keywords (position_list). Its fields are public:
 * fastjson sets no private field that has no setter.
 */
public class TodayKnowledgePositionDO implements Serializable {
    public int tool;
    public List knowledge;
    public int keyword;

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
