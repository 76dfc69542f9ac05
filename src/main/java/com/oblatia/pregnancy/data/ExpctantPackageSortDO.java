package com.oblatia.pregnancy.data;

import java.io.Serializable;

/** One goods of the hospital bag found by a search, with how well its name (name) and its alias (nickname) match the words: 2 equal, 1 contained. */
public class ExpctantPackageSortDO implements Serializable, Comparable<ExpctantPackageSortDO> {
    private int alreadyAdd;
    private long updateTime;
    private int sort;
    private int name;
    private int nickname;
    private ExpectantPackageGoodsDO expectantPackageGoodsDO;

    public int getAlreadyAdd() {
        return alreadyAdd;
    }

    public void setAlreadyAdd(int alreadyAdd) {
        this.alreadyAdd = alreadyAdd;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getName() {
        return name;
    }

    public void setName(int name) {
        this.name = name;
    }

    public int getNickname() {
        return nickname;
    }

    public void setNickname(int nickname) {
        this.nickname = nickname;
    }

    public ExpectantPackageGoodsDO getExpectantPackageGoodsDO() {
        return expectantPackageGoodsDO;
    }

    public void setExpectantPackageGoodsDO(ExpectantPackageGoodsDO expectantPackageGoodsDO) {
        this.expectantPackageGoodsDO = expectantPackageGoodsDO;
    }

    /**
     * The better name match first, then the better alias match, then by the list it came from
     * (alreadyAdd, ascending) and the goods' own sort order.
     */
    @Override
    public int compareTo(ExpctantPackageSortDO other) {
        if (name != other.name) {
            return other.name - name;
        }
        if (nickname != other.nickname) {
            return other.nickname - nickname;
        }
        if (alreadyAdd != other.alreadyAdd) {
            return alreadyAdd - other.alreadyAdd;
        }
        return sort - other.sort;
    }
}
