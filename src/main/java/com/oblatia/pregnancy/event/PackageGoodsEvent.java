/*
 * Carries either one goods record or a list of goods, together with an index, a kind and a flags
 * int. The constructor chosen decides which of goods and goodsList is set, and the other stays
 * null. Both constructors take their ints in the order index, kind, flags.
 */
package com.oblatia.pregnancy.event;

import com.oblatia.pregnancy.data.ExpectantPackageGoodsDO;

import java.util.List;

public class PackageGoodsEvent {
    public static final int TYPE_0 = 0;
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;

    public ExpectantPackageGoodsDO goods = null;
    public List<ExpectantPackageGoodsDO> goodsList = null;
    public int index = 0;
    public int kind = 0;
    public int flags = 0;

    public PackageGoodsEvent(ExpectantPackageGoodsDO expectantPackageGoodsDO, int index, int kind, int flags) {
        this.goods = expectantPackageGoodsDO;
        this.kind = kind;
        this.index = index;
        this.flags = flags;
    }

    public PackageGoodsEvent(List<ExpectantPackageGoodsDO> goodsList, int index, int kind, int flags) {
        this.goodsList = goodsList;
        this.kind = kind;
        this.index = index;
        this.flags = flags;
    }
}
