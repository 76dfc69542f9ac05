package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage_new.add;

import com.oblatia.pregnancy.data.ExpctantPackageSortDO;

/**
 * One goods found by the add page's search, with the list it came from (type: 1 the user's own goods,
 * 2 the goods on sale, 3 the tips). It sorts as ExpctantPackageSortDO does, with the list it came from
 * in place of alreadyAdd.
 */
public class NewExpctantPackageSortDO extends ExpctantPackageSortDO {
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int compareTo(ExpctantPackageSortDO other) {
        if (getName() != other.getName()) {
            return other.getName() - getName();
        }
        if (getNickname() != other.getNickname()) {
            return other.getNickname() - getNickname();
        }
        if (other instanceof NewExpctantPackageSortDO && type != ((NewExpctantPackageSortDO) other).type) {
            return type - ((NewExpctantPackageSortDO) other).type;
        }
        return getSort() - other.getSort();
    }
}
