/*
 * Wraps a list of ExpectantPackageMyDataDO items together with a size given as text. The size is
 * set apart from the list, so nothing here makes it equal list.size().
 */
package com.oblatia.pregnancy.data;

import java.io.Serializable;
import java.util.List;

public class ExpectantPackageMyDataRemoteDO implements Serializable {
    private List<ExpectantPackageMyDataDO> list;
    private String size;

    public List<ExpectantPackageMyDataDO> getList() {
        return list;
    }

    public String getSize() {
        return size;
    }

    public void setList(List<ExpectantPackageMyDataDO> list) {
        this.list = list;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
