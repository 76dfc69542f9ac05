package com.oblatia.ecomain.model.pomelo;

import java.util.List;

/**
 * The discover feed's head (GET /you/channel_common): its title, its banners, and whether it shows
 * the footprints button ("1") with the footprints' link.
 */
public class YouChannelCommonBean {
    public String title;
    public String is_record;
    public String record_redirect_url;
    public List<BannerBean> you_find_banner_vos;

    public static class BannerBean {
        public String picture_url;
        public String redirect_url = "";
    }
}
