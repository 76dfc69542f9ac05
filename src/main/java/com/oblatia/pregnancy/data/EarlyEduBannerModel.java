/*
 * Uses EarlyEduRecommend.BannerBean, so the banner list from a full recommendation can be set here
 * as is; the getter returns that same list.
 */
package com.oblatia.pregnancy.data;

import java.io.Serializable;
import java.util.List;

/** The early-education home's banner: the recommendation's banner pictures. */
public class EarlyEduBannerModel implements Serializable {
    private List<EarlyEduRecommend.BannerBean> banner;

    public List<EarlyEduRecommend.BannerBean> getBanner() {
        return banner;
    }

    public void setBanner(List<EarlyEduRecommend.BannerBean> banner) {
        this.banner = banner;
    }
}
