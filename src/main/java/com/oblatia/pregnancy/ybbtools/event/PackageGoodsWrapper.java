/*
 * Event payload holding either one goods item or a list of goods, plus a mode and a flag. The
 * constructor used decides which goods field is set; the other stays null.
 */
package com.oblatia.pregnancy.ybbtools.event;

import com.oblatia.pregnancy.data.ExpectantPackageGoodsDO;

import java.util.List;

public class PackageGoodsWrapper {
    public static final int TYPE_NONE = 0;
    public static final int TYPE_SINGLE = 1;
    public static final int TYPE_MULTI = 2;

    public ExpectantPackageGoodsDO goods;
    public List<ExpectantPackageGoodsDO> goodsList;
    public int mode;
    /**
     * Both constructors overwrite this TYPE_NONE default with their flag argument.
     */
    public int flag = TYPE_NONE;

    public PackageGoodsWrapper(ExpectantPackageGoodsDO goods, int mode, int flag) {
        this.goods = goods;
        this.flag = flag;
        this.mode = mode;
    }

    public PackageGoodsWrapper(List<ExpectantPackageGoodsDO> goods, int mode, int flag) {
        this.goodsList = goods;
        this.flag = flag;
        this.mode = mode;
    }

}
