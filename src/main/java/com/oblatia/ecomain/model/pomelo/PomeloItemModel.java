package com.oblatia.ecomain.model.pomelo;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * A goods of the discover feed: its id, title, price, sales text and link, the text of its video
 * page's button, and its pictures (the first one's video is its video); its post (type 1 pictures,
 * 2 a video), author, likes and first comment. itemType picks its row: 1 a post, 2 the refresh row,
 * 10001 the end row.
 */
public class PomeloItemModel implements Serializable, MultiItemEntity {
    public long item_id;
    public int type;
    public int itemType = 1;
    public String item_pict_url;
    public String avatar_pict_url;
    public String avatar_redirect_url;
    public String recommend_str;
    public String right_str;
    public String zan_count;
    public String comment_count;
    public String is_zan;
    public String comment_nick_name;
    public String comment_content;
    public transient boolean custom_should_playing;
    public transient int position;
    public transient int exposureTimes;
    public transient boolean isAlignRefreshItem;
    public transient String refreshItemStr;
    public long num_iid;
    public String item_title;
    public String item_price;
    public String volume;
    public String default_video_text;
    public String item_redirect_url;
    public List<PictItemModel> pict_list;

    @Override
    public int getItemType() {
        return itemType;
    }
}
