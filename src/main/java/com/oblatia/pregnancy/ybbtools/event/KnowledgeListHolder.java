/*
 * Event payload carrying a list of knowledge items; the list reference is stored as given, not
 * copied.
 */
package com.oblatia.pregnancy.ybbtools.event;

import com.oblatia.pregnancy.data.KnowledgeDO;

import java.util.List;

/**
 * Package: com.oblatia.pregnancy.ybbtools.event
 * <p/>
 * Description: knowledge list event
 */
public class KnowledgeListHolder {
    public List<KnowledgeDO> knowledge;

    public KnowledgeListHolder(List<KnowledgeDO> knowledge) {
        this.knowledge = knowledge;
    }
}
