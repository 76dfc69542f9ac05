package com.oblatia.pregnancy.data;

import java.io.Serializable;
import java.util.List;

public class HomeDataAskAnswerDO extends IHomeData implements Serializable {
    private List list;

    public List getList() {
        return list;
    }
}
