/*
 * Scans the hospital bag's rows as ExpectantPackageUtils.arrangeGoods lays them out, recording
 * where the title and divider rows sit and counting the baby and mother goods.
 */
package com.oblatia.pregnancy.middleware.utils;

import com.oblatia.pregnancy.data.ExpectantPackageFragmentListInfo;
import com.oblatia.pregnancy.data.ExpectantPackageGoodsDO;

import java.util.List;

/**
 * Reads the hospital bag's list by its rows' view types (see ExpectantPackageGoodsDO).
 */
public class ExpectantPackageListUtils {

    public static ExpectantPackageFragmentListInfo getListInfo(List<ExpectantPackageGoodsDO> list) {
        ExpectantPackageFragmentListInfo info = new ExpectantPackageFragmentListInfo();
        if (list == null) {
            return info;
        }
        for (int i = 0; i < list.size(); i++) {
            // Types 1, 4 and 5 are the baby title, divider and mother title; 2/3 and 6/7 are baby
            // and mother goods. Rows 1,2,2,4,5,6 give positions 0, 3 and 4, and sizes 2 and 1.
            switch (list.get(i).getItemType()) {
                case 1:
                    info.babyTitlePosition = i;
                    break;
                case 4:
                    info.divisionPosition = i;
                    break;
                case 5:
                    info.matherTitlePosition = i;
                    break;
                case 2:
                case 3:
                    info.babySize++;
                    break;
                case 6:
                case 7:
                    info.matherSize++;
                    break;
                default:
                    break;
            }
        }
        return info;
    }
}
