package com.oblatia.pregnancy.data;

import java.io.Serializable;
import java.util.List;

public class TaiDongRemoteDO implements Serializable {
    private List list;

    public List getList() {
        return list;
    }
}
