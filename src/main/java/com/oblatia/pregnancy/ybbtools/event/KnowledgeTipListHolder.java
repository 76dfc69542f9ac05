package com.oblatia.pregnancy.ybbtools.event;

import com.oblatia.pregnancy.data.KnowledgeTipDO;

import java.util.List;

/**
 * Package: com.oblatia.pregnancy.ybbtools.event
 * <p/>
 * Description: list of knowledge tips
 */
public class KnowledgeTipListHolder {
    /**
     * Public list, stored by reference. It may be null or empty.
     */
    public List<KnowledgeTipDO> tips;
    public KnowledgeTipListHolder(List<KnowledgeTipDO> tips) {
        this.tips = tips;
    }
}
