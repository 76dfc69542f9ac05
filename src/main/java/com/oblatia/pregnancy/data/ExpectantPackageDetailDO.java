/*
 * Bundles the page's id, name, forum_id and is_more with package_info, buy_info and the hot and
 * share topic lists. buy_info reuses ExpectantPackageGoodsDO, so the buying data comes with that
 * class's brand, source, price and image fields. All members are plain get/set values, with lists
 * stored by reference and null until set.
 */
package com.oblatia.pregnancy.data;

import java.io.Serializable;
import java.util.List;

/** One hospital-bag package's detail page: the package, where to buy its goods and the community's topics on it. */
public class ExpectantPackageDetailDO implements Serializable {
    private int id;
    private String name;
    private int forum_id;
    private int is_more;
    private ExpectantPackageInfoDO package_info;
    /**
     * Typed as a goods object, not ExpectantPackageBuyDO, so its fields are read through
     * ExpectantPackageGoodsDO getters.
     */
    private ExpectantPackageGoodsDO buy_info;
    /**
     * Null when unset, like share_topic_list; check before iterating either list.
     */
    private List<ExpectantPackageHotTopicDO> hot_topic_list;
    private List<ExpectantPackageShareTopicListDO> share_topic_list;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getForum_id() {
        return forum_id;
    }

    public void setForum_id(int forum_id) {
        this.forum_id = forum_id;
    }

    public int getIs_more() {
        return is_more;
    }

    public void setIs_more(int is_more) {
        this.is_more = is_more;
    }

    public ExpectantPackageInfoDO getPackage_info() {
        return package_info;
    }

    public void setPackage_info(ExpectantPackageInfoDO package_info) {
        this.package_info = package_info;
    }

    public ExpectantPackageGoodsDO getBuy_info() {
        return buy_info;
    }

    public void setBuy_info(ExpectantPackageGoodsDO buy_info) {
        this.buy_info = buy_info;
    }

    public List<ExpectantPackageHotTopicDO> getHot_topic_list() {
        return hot_topic_list;
    }

    public void setHot_topic_list(List<ExpectantPackageHotTopicDO> hot_topic_list) {
        this.hot_topic_list = hot_topic_list;
    }

    public List<ExpectantPackageShareTopicListDO> getShare_topic_list() {
        return share_topic_list;
    }

    public void setShare_topic_list(List<ExpectantPackageShareTopicListDO> share_topic_list) {
        this.share_topic_list = share_topic_list;
    }
}
