/*
 * A home feed item carrying a read-only list of ExpertQAListItemDO answers, with no setter.
 */
package com.oblatia.pregnancy.data;

import java.io.Serializable;
import java.util.List;

public class HomeDataAskAnswerDO extends IHomeData implements Serializable {
    private List<ExpertQAListItemDO> list;

    public List<ExpertQAListItemDO> getList() {
        return list;
    }
}
