/*
 * Wraps a list of TaiDongRemoteItemDO entries as one serializable object, read and replaced
 * through its accessors.
 */
package com.oblatia.pregnancy.data;

import java.io.Serializable;
import java.util.List;

public class TaiDongRemoteDO implements Serializable {
    private List<TaiDongRemoteItemDO> list;

    public List<TaiDongRemoteItemDO> getList() {
        return list;
    }

    public void setList(List<TaiDongRemoteItemDO> list) {
        this.list = list;
    }
}
