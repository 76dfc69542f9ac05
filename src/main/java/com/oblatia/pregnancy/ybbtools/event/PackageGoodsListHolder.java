/*
 * Event payload carrying a list of expectant-package goods, stored by reference as given.
 */
package com.oblatia.pregnancy.ybbtools.event;

import com.oblatia.pregnancy.data.ExpectantPackageGoodsDO;

import java.util.List;

public class PackageGoodsListHolder {
    public List<ExpectantPackageGoodsDO> goodsList;
    public PackageGoodsListHolder(List<ExpectantPackageGoodsDO> goodsList) {
        this.goodsList = goodsList;
    }
}
