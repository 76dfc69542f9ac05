package com.oblatia.pregnancy.middleware.utils;

import com.oblatia.pregnancy.data.ExpectantPackageGoodsDO;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays out one tab of the hospital bag (prep 0: still to prepare, 1: prepared) as its list shows it.
 */
public class ExpectantPackageUtils {

    /**
     * The baby's goods (item_type 2) under the baby title, a dividing line when both groups have
     * goods, then the mother's goods (item_type 1) under the mother title; an empty list when there
     * are none.
     */
    public static List<ExpectantPackageGoodsDO> arrangeGoods(List<ExpectantPackageGoodsDO> goods, int prep) {
        List<ExpectantPackageGoodsDO> baby = new ArrayList<>();
        List<ExpectantPackageGoodsDO> mother = new ArrayList<>();
        if (goods != null) {
            for (ExpectantPackageGoodsDO item : goods) {
                if (item.getItem_type() == 2) {
                    item.setItemType(prep == 1 ? 3 : 2);
                    baby.add(item);
                } else if (item.getItem_type() == 1) {
                    item.setItemType(prep == 1 ? 7 : 6);
                    mother.add(item);
                }
            }
        }
        List<ExpectantPackageGoodsDO> rows = new ArrayList<>();
        if (!baby.isEmpty()) {
            rows.add(row(1));
            rows.addAll(baby);
        }
        if (!mother.isEmpty()) {
            if (!baby.isEmpty()) {
                rows.add(row(4));
            }
            rows.add(row(5));
            rows.addAll(mother);
        }
        return rows;
    }

    private static ExpectantPackageGoodsDO row(int itemType) {
        ExpectantPackageGoodsDO row = new ExpectantPackageGoodsDO();
        row.setItemType(itemType);
        return row;
    }
}
