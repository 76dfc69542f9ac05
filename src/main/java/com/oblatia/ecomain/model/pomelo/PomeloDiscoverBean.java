package com.oblatia.ecomain.model.pomelo;

import java.util.List;

/**
 * The discover feed's channels (GET /you/channel_list): each channel's id, name and the link of its page.
 */
public class PomeloDiscoverBean {
    public List<ChannelBean> channel_list;

    public static class ChannelBean {
        public String channel_id;
        public String channel_name;
        public String redirect_url = "";
    }
}
