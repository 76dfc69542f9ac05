/*
 * Holds one serializable content or ad item for a list, with its display settings, tracking URL
 * lists, animation and hot-zone data, and helpers that read them. getItemType picks a single view
 * type from the closed flag, video, RN parameters, hot zones and image_style, in that order of
 * priority. Hot zones store fractions of the view size, and HotZone turns them into pixel
 * rectangles for hit tests. checkReportDisplayArea keeps the exposure_ratio list as shared state:
 * it sorts the list, removes each threshold once it is reported, and posts one statistic through
 * CRController for each threshold crossed.
 */
package com.quavolix.crsdk.model;

import android.graphics.Rect;
import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.quavolix.crsdk.CRController;
import com.oblatia.sdk.common.database.annotation.Id;
import com.oblatia.sdk.common.database.annotation.Transient;
import com.oblatia.sdk.core.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * getItemType provides the adapter view type through MultiItemEntity. Serializable lets whole
 * items, including the nested models, be written by Java serialization.
 */
public class CRModel implements MultiItemEntity, Serializable {

    /**
     * Java serialization reads this value whatever its access modifier. Changing it makes items
     * that were serialized before unreadable.
     */
    static final long serialVersionUID = 362541548309156170L;
    /**
     * The view type codes returned by getItemType must stay distinct from each other, because the
     * adapter tells layouts apart only by these integers.
     */
    public static final int PIC_TEXT_VIEW_TYPE = 1017;//图文混杂
    public static final int LIVE_VIEW_TYPE = 1018;// 直播
    public static final int PARALLAXIMAGE_VIEW_TYPE = 1019;// 视差
    public static final int ROATE_VIEW_TYPE = 1020;// 倾斜
    public static final int BIG_PIC_VIEW_TYPE = 1021;//大图
    public static final int THREE_PIC_VIEW_TYPE = 1016;// 三图模板
    public static final int HOT_ZONE_VIEW_TYPE = 1015;// 热区
    public static final int RN_VIEW_TYPE = 1014;//RN 视图
    public static final int AUTO_VIDEO_VIEW_TYPE = 1013;// 自动播放视频
    public static final int CLOSE_VIEW_TYPE = 1012;// 已关闭
    public String id;
    public String planid;
    public int material_id;
    public String lead_title;
    public String btn_txt;
    public int position;
    public List<String> icon_click_unfold_ping;
    public int stay_seconds;
    public boolean is_disappeared;
    /**
     * The lists marked with this annotation start empty rather than null, so callers can iterate
     * them on a new item without a null check.
     */
    @Transient
    public List<String> images = new ArrayList<>();
    public String title;// 标题
    public String sub_title;
    public String telephone;
    public String tag_title;
    public UserModel user;// 用户信息
    public Integer ordinal;
    public Integer sub_ordinal;
    public String recommed_icon;
    public int image_style;
    public String content;
    public int type;
    public int forum_id;
    public int topic_id;
    /**
     * news_id and cat_id start at -1, not 0, and are reached only through their getters and
     * setters.
     */
    private int news_id = -1;
    private int cat_id = -1;
    public String attr_id;
    public String attr_text;
    public String deeplink;
    public String extraparam;
    public int has_shut_action;// 是否有关闭
    public int trigger_type;
    public String btn_name;
    public int show_times;
    public String lastIds;
    public String iconpos;
    @Transient
    public List<CrsModel> ads = new ArrayList<>();
    public int is_download;
    public String download_scheme_uri;
    public String source;
    public int source_type;
    public String image;
    public String price;
    public boolean isnotad;
    public int login_out_time;
    public String video;//视频链接地址
    public String video_finish_title;
    public String video_duration;
    public int start_point_seconds;
    public String mini_img;
    public int auto_play;
    public String share_title;
    public String share_content;
    public String share_url;
    public String share_picture;
    public int is_share;
    public long expires; // 广告缓存时间
    public String request_time;
    public int iswake;
    public int content_type;
    public int action_sub;
    public String call_down_title;
    public String cando_ad_tag;
    public String file_size;
    public String hotspot_picture;
    public int step_ordinal;
    public int times_type;
    public float sdk_timeout;//加载的最长时间
    public CRFloatModel float_img;
    public String cancel_btn;

    public String download_url;

    public int padding_type;

    /**
     * Leaves every field at its declared default, such as news_id and cat_id of -1 and empty ping
     * lists.
     */
    public CRModel() {
    }

    /**
     * Makes a field-by-field shallow copy. Lists and nested objects such as images, ads, the ping
     * lists, user, animates and exposure_ratio are shared by reference, so changing one in the
     * copy also changes it in the source. isClosed, columnId and bSendToServer are not assigned
     * here, so the copy starts with false, 0 and false.
     */
    public CRModel(CRModel model) {
        id = model.id;
        wifi_auto_play = model.wifi_auto_play;
        planid = model.planid;
        material_id = model.material_id;
        lead_title = model.lead_title;
        btn_txt = model.btn_txt;
        position = model.position;
        icon_click_unfold_ping = model.icon_click_unfold_ping;
        stay_seconds = model.stay_seconds;
        is_disappeared = model.is_disappeared;
        images = model.images;
        title = model.title;
        sub_title = model.sub_title;
        telephone = model.telephone;
        tag_title = model.tag_title;
        user = model.user;
        ordinal = model.ordinal;
        sub_ordinal = model.sub_ordinal;
        recommed_icon = model.recommed_icon;
        image_style = model.image_style;
        content = model.content;
        type = model.type;
        forum_id = model.forum_id;
        topic_id = model.topic_id;
        news_id = model.news_id;
        cat_id = model.cat_id;
        attr_id = model.attr_id;
        attr_text = model.attr_text;
        deeplink = model.deeplink;
        extraparam = model.extraparam;
        has_shut_action = model.has_shut_action;
        trigger_type = model.trigger_type;
        btn_name = model.btn_name;
        show_times = model.show_times;
        lastIds = model.lastIds;
        iconpos = model.iconpos;
        ads = model.ads;
        is_download = model.is_download;
        download_scheme_uri = model.download_scheme_uri;
        source = model.source;
        source_type = model.source_type;
        image = model.image;
        price = model.price;
        isnotad = model.isnotad;
        login_out_time = model.login_out_time;
        tag_backpic_on = model.tag_backpic_on;
        video = model.video;
        video_finish_title = model.video_finish_title;
        video_duration = model.video_duration;
        start_point_seconds = model.start_point_seconds;
        mini_img = model.mini_img;
        auto_play = model.auto_play;
        share_title = model.share_title;
        share_content = model.share_content;
        share_url = model.share_url;
        share_picture = model.share_picture;
        is_share = model.is_share;
        expires = model.expires;
        request_time = model.request_time;
        iswake = model.iswake;
        content_type = model.content_type;
        action_sub = model.action_sub;
        call_down_title = model.call_down_title;
        cando_ad_tag = model.cando_ad_tag;
        file_size = model.file_size;
        hotspot_picture = model.hotspot_picture;
        step_ordinal = model.step_ordinal;
        times_type = model.times_type;
        sdk_timeout = model.sdk_timeout;
        float_img = model.float_img;
        cancel_btn = model.cancel_btn;
        download_url = model.download_url;
        isSkipFilter = model.isSkipFilter;
        view_tracking_url = model.view_tracking_url;
        monitor_url = model.monitor_url;
        padding_type = model.padding_type;
        is_follow = model.is_follow;
        is_full_screen = model.is_full_screen;
        tips_position = model.tips_position;
        show_ping = model.show_ping;
        click_ping = model.click_ping;
        load_ping = model.load_ping;
        start_ping = model.start_ping;
        complete_ping = model.complete_ping;
        pause_ping = model.pause_ping;
        resume_ping = model.resume_ping;
        firstQuartile_ping = model.firstQuartile_ping;
        midPoint_ping = model.midPoint_ping;
        thirdQuartile_ping = model.thirdQuartile_ping;
        switchAdOpenSreen = model.switchAdOpenSreen;
        is_collect = model.is_collect;
        styleType = model.styleType;
        news_cid = model.news_cid;
        news_ordinal = model.news_ordinal;
        isClicked = model.isClicked;
        isHadShow = model.isHadShow;
        reportStartOver = model.reportStartOver;
        reportCompleteOver = model.reportCompleteOver;
        showTopDivider = model.showTopDivider;
        showBottomDivider = model.showBottomDivider;
        dialog_action = model.dialog_action;
        select_action = model.select_action;
        pid = model.pid;
        pid_type = model.pid_type;
        oldOrdinal = model.oldOrdinal;
        is_mute = model.is_mute;
        logo = model.logo;
        logo_pos = model.logo_pos;
        is_cool = model.is_cool;
        scheme_uri = model.scheme_uri;
        record_degree = model.record_degree;
        pic_max_size = model.pic_max_size;
        pic_size = model.pic_size;
        rn_param = model.rn_param;
        live_params = model.live_params;
        custom = model.custom;
        showAd = model.showAd;
        animate_config = model.animate_config;
        animates = model.animates;
        animate_fps = model.animate_fps;
        f2_active_height = model.f2_active_height;
        picture_hot_zone = model.picture_hot_zone;
        is_clickable_force = model.is_clickable_force;
        rn_direct_load = model.rn_direct_load;
        red_spot_init = model.red_spot_init;
        fit_notch = model.fit_notch;
        push_msg = model.push_msg;
        real_ordinal = model.real_ordinal;
        forum_tab_name = model.forum_tab_name;
        // The copy shares this list, so exposure thresholds reported through either object are
        // removed for both.
        exposure_ratio = model.exposure_ratio;
        intercept_x5 = model.intercept_x5;
        icon_style = model.icon_style;
        zip_file = model.zip_file;
    }

    /**
     * Only id is set, and every other field keeps its declared default.
     */
    public CRModel(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Returns the live list, so changes the caller makes go straight into this item.
     */
    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }


    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getType() {
        return type;
    }


    public int getForum_id() {
        return forum_id;
    }

    public void setForum_id(int forum_id) {
        this.forum_id = forum_id;
    }

    public int getIswake() {
        return iswake;
    }

    public void setIswake(int iswake) {
        this.iswake = iswake;
    }


    public float getSdkTimeout() {
        return sdk_timeout;
    }

    public void setSdkTimeout(float sdkTimeout) {
        this.sdk_timeout = sdkTimeout;
    }

    public int getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(int topic_id) {
        this.topic_id = topic_id;
    }

    public int getNews_id() {
        return news_id;
    }

    public void setNews_id(int news_id) {
        this.news_id = news_id;
    }

    public int getCat_id() {
        return cat_id;
    }

    public void setCat_id(int cat_id) {
        this.cat_id = cat_id;
    }

    public String getAttr_text() {
        return attr_text;
    }

    public List<CrsModel> getAds() {
        return ads;
    }

    public void setAds(List<CrsModel> ads) {
        this.ads = ads;
    }

    public CRFloatModel getFloat_img() {
        return float_img;
    }

    public String getMini_img() {
        return mini_img;
    }

    public int getTimes_type() {
        return times_type;
    }

    public String getVideo() {
        return video;
    }

    public String getShare_picture() {
        return share_picture;
    }

    public String getShare_title() {
        return share_title;
    }

    public String getShare_content() {
        return share_content;
    }

    /**
     * Resolves the share link in two steps. A non-empty share_url wins. Otherwise Java precedence
     * groups the test as (attr_text non-empty and containing "imy_share=1") or is_share != 0, and
     * in that case attr_text is returned. For example, share_url empty, attr_text "a?imy_share=1"
     * and is_share 0 gives attr_text. If neither branch holds, the empty or null share_url is
     * returned unchanged.
     */
    public String getShare_url() {
        if(!StringUtils.isEmpty(share_url)){
            return share_url;
        }
        if(!StringUtils.isEmpty(attr_text) && attr_text.contains("imy_share=1")||is_share!=0){
            return attr_text;
        }
        return share_url;
    }

    public int getPadding_type() {
        return padding_type;
    }

    /**
     * The mapping from the integer tips_position to a TagPosition is left to
     * TagPosition.getTagPosition.
     */
    public TagPosition getTagPosition() {
        return TagPosition.getTagPosition(tips_position);
    }

    @Override
    public String toString() {
        // Writes a subset of the fields for logging. Lists and nested objects are written through
        // their own toString.
        final StringBuilder sb = new StringBuilder("CRModel{");
        sb.append("id='").append(id).append('\'');
        sb.append(", planid='").append(planid).append('\'');
        sb.append(", material_id='").append(material_id).append('\'');
        sb.append(", position=").append(position);
        sb.append(", source='").append(source).append('\'');
        sb.append(", source_type=").append(source_type);
        sb.append(", ordinal=").append(ordinal);
        sb.append(", sub_ordinal=").append(sub_ordinal);
        sb.append(", isnotad=").append(isnotad);
        sb.append(", images=").append(images);
        sb.append(", mini_img='").append(mini_img).append('\'');
        sb.append(", title='").append(title).append('\'');
        sb.append(", sub_title='").append(sub_title).append('\'');
        sb.append(", content='").append(content).append('\'');
        sb.append(", tag_title='").append(tag_title).append('\'');
        sb.append(", user=").append(user);
        sb.append(", float_img=").append(float_img);
        sb.append(", image_style=").append(image_style);
        sb.append(", content_type=").append(content_type);
        sb.append(", has_shut_action=").append(has_shut_action);
        sb.append(", iconpos='").append(iconpos).append('\'');
        sb.append(", recommed_icon='").append(recommed_icon).append('\'');
        sb.append(", tips_position=").append(tips_position);
        sb.append(", padding_type=").append(padding_type);
        sb.append(", stay_seconds=").append(stay_seconds);
        sb.append(", is_disappeared=").append(is_disappeared);
        sb.append(", tag_backpic_on=").append(tag_backpic_on);
        sb.append(", is_follow=").append(is_follow);
        sb.append(", is_download=").append(is_download);
        sb.append(", is_full_screen=").append(is_full_screen);
        sb.append(", iswake=").append(iswake);
        sb.append(", expires=").append(expires);
        sb.append(", sdk_timeout=").append(sdk_timeout);
        sb.append(", request_time='").append(request_time).append('\'');
        sb.append(", login_out_time=").append(login_out_time);
        sb.append(", is_mute=").append(is_mute);
        sb.append(", video='").append(video).append('\'');
        sb.append(", video_finish_title='").append(video_finish_title).append('\'');
        sb.append(", auto_play=").append(auto_play);
        sb.append(", trigger_type=").append(trigger_type);
        sb.append(", btn_name='").append(btn_name).append('\'');
        sb.append(", cancel_btn='").append(cancel_btn).append('\'');
        sb.append(", times_type=").append(times_type);
        sb.append(", show_times=").append(show_times);
        sb.append(", type=").append(type);
        sb.append(", attr_id='").append(attr_id).append('\'');
        sb.append(", attr_text='").append(attr_text).append('\'');
        sb.append(", deeplink='").append(deeplink).append('\'');
        sb.append(", download_url='").append(download_url).append('\'');
        sb.append(", show_ping=").append(show_ping);
        sb.append(", click_ping=").append(click_ping);
        sb.append(", load_ping=").append(load_ping);
        sb.append(", start_ping=").append(start_ping);
        sb.append(", complete_ping=").append(complete_ping);
        sb.append(", pause_ping=").append(pause_ping);
        sb.append(", resume_ping=").append(resume_ping);
        sb.append(", firstQuartile_ping=").append(firstQuartile_ping);
        sb.append(", midPoint_ping=").append(midPoint_ping);
        sb.append(", thirdQuartile_ping=").append(thirdQuartile_ping);
        sb.append(", view_tracking_url='").append(view_tracking_url).append('\'');
        sb.append(", monitor_url='").append(monitor_url).append('\'');
        sb.append(", is_collect=").append(is_collect);
        sb.append(", extraparam='").append(extraparam).append('\'');
        sb.append(", is_cool=").append(is_cool);
        sb.append(", is_share=").append(is_share);
        sb.append(", share_title='").append(share_title).append('\'');
        sb.append(", share_content='").append(share_content).append('\'');
        sb.append(", share_url='").append(share_url).append('\'');
        sb.append(", share_picture='").append(share_picture).append('\'');
        sb.append(", columnId=").append(columnId);
        sb.append(", action_sub=").append(action_sub);
        sb.append(", lastIds='").append(lastIds).append('\'');
        sb.append(", isSkipFilter=").append(isSkipFilter);
        sb.append(", bSendToServer=").append(bSendToServer);
        sb.append(", isClicked=").append(isClicked);
        sb.append(", isHadShow=").append(isHadShow);
        sb.append(", reportStartOver=").append(reportStartOver);
        sb.append(", reportCompleteOver=").append(reportCompleteOver);
        sb.append(", oldOrdinal=").append(oldOrdinal);
        sb.append(", forum_id=").append(forum_id);
        sb.append(", topic_id=").append(topic_id);
        sb.append(", news_id=").append(news_id);
        sb.append(", cat_id=").append(cat_id);
        sb.append(", ads=").append(ads);
        sb.append(", image='").append(image).append('\'');
        sb.append(", price='").append(price).append('\'');
        sb.append(", styleType=").append(styleType);
        sb.append(", news_cid=").append(news_cid);
        sb.append(", news_ordinal=").append(news_ordinal);
        sb.append(", dialog_action=").append(dialog_action);
        sb.append(", select_action=").append(select_action);
        sb.append(", pid='").append(pid).append('\'');
        sb.append(", pid_type='").append(pid_type).append('\'');
        sb.append(", logo='").append(logo).append('\'');
        sb.append(", logo_pos=").append(logo_pos);
        sb.append(", scheme_uri=").append(scheme_uri);
        sb.append('}');
        return sb.toString();
    }

    /**
     * As a non-static inner class, each UserModel holds a reference to its enclosing CRModel, and
     * Java serialization writes that object along with it.
     */
    public class UserModel implements Serializable {
        public static final long serialVersionUID = 1245232155307L;

        public int id;
        public String screen_name;
        public String avatar;

    }

    /**
     * Both conditions are needed. An image_style of 10 without rn_param is not treated as RN, and
     * getItemType then falls through to the image_style mapping.
     */
    public boolean isRNAd() {
        return image_style == 10 && rn_param != null;
    }

    /**
     * One clickable region of a picture, with its own deeplink, scheme_uri and click pings.
     * getHotZoneByID finds it by zone_id.
     */
    public static class HotZone {
        public Hotspot hotspot;
        public int zone_id;
        public String deeplink;
        public String scheme_uri;
        public List<String> click_ping;
        // 原始位置相对坐标
        public double left;
        public double top;
        public double height;
        public double width;
        public boolean intercept_x5;

        /**
         * 获取真实显示的位置
         *
         * @param width
         * @param height
         * @return
         */
        private Rect getRealArea(int width, int height) {
            // Scales each fraction by the view size and truncates toward zero. For a view of
            // 1000x500 with left 0.1, top 0.2, width 0.5 and height 0.4, this gives left 100 and
            // top 100. Right is 500 + 100 = 600 and bottom is 200 + 100 = 300. Width and height
            // are truncated separately from left and top before they are added.
            int left = (int) (this.left * width);
            int top = (int) (this.top * height);
            int right = (int) (this.width * width) + left;
            int bottom = (int) (this.height * height) + top;
            return new Rect(left, top, right, bottom);
        }


        /**
         * 判断位置是否是热区
         *
         * @param width
         * @param height
         * @param x
         * @param y
         * @return
         */
        public boolean inHotZone(int width, int height, int x, int y) {
            // Rect.contains includes the left and top edges and excludes the right and bottom
            // ones. With the 100,100,600,300 example, (100,100) is inside and (600,200) is
            // outside. An area with zero width or height contains no point.
            return getRealArea(width, height).contains(x, y);
        }
    }


    /**
     * A null list and an empty list both mean this item has no hot zones.
     */
    public boolean isHotZoneType() {
        return picture_hot_zone != null && !picture_hot_zone.isEmpty();
    }

    /**
     * Uses the same fractional layout as HotZone, but exposes its pixel rectangle publicly.
     */
    public static class Hotspot {
        public double left;
        public double top;
        public double width;
        public double height;

        /**
         * Uses the same arithmetic as HotZone.getRealArea, truncating the scaled size and offset
         * separately.
         */
        public Rect getHotspotArea(int width, int height) {
            int left = (int) (this.left * width);
            int top = (int) (this.top * height);
            int right = (int) (this.width * width) + left;
            int bottom = (int) (this.height * height) + top;
            return new Rect(left, top, right, bottom);
        }
    }

    /**
     * 按热区ID获取热区信息
     *
     * @param zoneId
     * @return
     */
    public HotZone getHotZoneByID(int zoneId) {
        // Returns null when the item has no hot zones, and also when no entry matches. Null
        // entries in the list are skipped. If two zones share an id, the first one in list order
        // is returned.
        if (!isHotZoneType()) {
            return null;
        }

        int size = picture_hot_zone.size();
        HotZone hotZone;
        for (int i = 0; i < size; ++i) {
            hotZone = picture_hot_zone.get(i);
            if (hotZone != null && hotZone.zone_id == zoneId)
                return hotZone;
        }

        return null;
    }

    /**
     * Returns "" instead of null when user is missing or its screen_name is empty, so the result
     * can be shown directly.
     */
    public String screenName() {
        if (user != null && !TextUtils.isEmpty(user.screen_name))
            return user.screen_name;
        return "";
    }

    public String screenAvatar() {
        if (user != null && !TextUtils.isEmpty(user.avatar))
            return user.avatar;
        return "";
    }

    /**
     * True only when telephone is non-null and non-empty.
     */
    public boolean tellPhone() {
        return !TextUtils.isEmpty(telephone);
    }

    /**
     * Tests download_scheme_uri only. download_url and is_download play no part here.
     */
    public boolean downLoad() {
        return !TextUtils.isEmpty(download_scheme_uri);
    }

    /**
     * Either a lead title or a button text is enough to count as a lead.
     */
    public boolean hasLead() {
        return !TextUtils.isEmpty(lead_title) || !TextUtils.isEmpty(btn_txt);
    }

    /*
     * 告知是否预加载RN视图
     *
     * @return
     */
    public boolean directLoadRN() {
        // Only the value 1 enables preloading, and any other value, including the default 0, turns
        // it off.
        return rn_direct_load == 1;
    }

    /**
     * getItemType checks this flag first, so a closed item is shown with the closed layout
     * whatever its other fields hold.
     */
    public boolean isClosed; //是否已关闭


    public boolean showTopDivider = false;
    public boolean showBottomDivider = false;


    /**
     * Only a has_shut_action of exactly 1 shows the close button.
     */
    public boolean showCloseBtn() {
        return has_shut_action == 1;
    }

    /**
     * With no pic_max_size, both the width and the height limit are 0.
     */
    public int getBigImageMaxWidth() {
        return pic_max_size == null ? 0 : pic_max_size.w;
    }

    public int getBigImageMaxHeight() {
        return pic_max_size == null ? 0 : pic_max_size.h;
    }

    /**
     * Needs a pic_size object whose width and height are both positive. A zero in either one
     * counts as having no size.
     */
    public boolean hasHalfScreenSize() {
        return pic_size != null && pic_size.w > 0 && pic_size.h > 0;
    }

    /**
     * These three checks each need a match on position and on image_style, so the same image_style
     * value means a different thing for other positions.
     */
    public boolean isMineGridAd() {
        return position == CR_ID.MY_TAB_ITEM.value() && image_style == 7;
    }

    public boolean isMineGridBigAd() {
        return position == CR_ID.MY_TAB_ITEM.value() && image_style == 8;
    }

    public boolean isMineCategoryAd() {
        return position == CR_ID.MY_TAB_CATEGORY_ITEM.value() && (image_style == 5 || image_style == 1);
    }

    /**
     * The checks run in a fixed priority order, and the first match wins. For example, image_style
     * 3 with a non-empty picture_hot_zone gives HOT_ZONE_VIEW_TYPE, not THREE_PIC_VIEW_TYPE. A
     * closed video item gives CLOSE_VIEW_TYPE.
     */
    @Override
    public int getItemType() {
        if (isClosed) {
            return CLOSE_VIEW_TYPE;
        }
        if (isVideoType()) {
            return AUTO_VIDEO_VIEW_TYPE;
        }
        if (isRNAd()) {
            return RN_VIEW_TYPE;
        }
        if (isHotZoneType()) {
            return HOT_ZONE_VIEW_TYPE;
        }

        // image_style values not listed here, such as 7, 8 or 10 without rn_param, reach the
        // default below.
        if (image_style == 1) {
            return BIG_PIC_VIEW_TYPE;
        } else if (image_style == 3) {
            return THREE_PIC_VIEW_TYPE;
        } else if (image_style == 5) {
            return PIC_TEXT_VIEW_TYPE;
        }else if (image_style == 11){
            return LIVE_VIEW_TYPE;
        }else if (image_style == 12){
            return PARALLAXIMAGE_VIEW_TYPE;
        }else if (image_style == 13){
            return ROATE_VIEW_TYPE;
        }

        // 其余样式默认按大图处理
        return BIG_PIC_VIEW_TYPE;
    }

    //////// 动画广告以下接口 ////////

    public boolean isBlockEvent() {
        // Each animation accessor checks its config object for null and returns a neutral value:
        // false, an empty list, -1, AnimState.UNKNOWN or "".
        return animate_config != null && animate_config.isBlockEvent();
    }

    /**
     * When animate_config is null, a new empty list is returned on each call. Adding to that list
     * has no effect on this item.
     */
    public List<Integer> getCloseAreaAlpha() {
        return animate_config == null ? new ArrayList<Integer>() : animate_config.getCloseAreaAlpha();
    }

    /**
     * Returns -1 when there is no animate_config. This reads the config's FPS, not the animate_fps
     * field.
     */
    public int getFPS() {
        return animate_config == null ? -1 : animate_config.getFPS();
    }

    /**
     * The animation state for a given frame number comes from animates. Without animates, every
     * frame is UNKNOWN.
     */
    public AnimState getAnimState(int frame) {
        return animates == null ? AnimState.UNKNOWN : animates.getAnimState(frame);
    }

    public String getJumpUri(AnimState animState) {
        // The LOOP state always jumps to this item's own scheme_uri, even when animates is null.
        // Other states take their URI from animates.
        if (animState == AnimState.LOOP) {
            return scheme_uri;
        }
        return animates != null ? animates.getJumpUri(animState) : "";
    }

    public List<String> getShowPings(AnimState animState) {
        return animates == null ? new ArrayList<String>() : animates.getShowPings(animState);
    }

    public List<String> getClickPings(AnimState animState) {
        return animates == null ? new ArrayList<String>() : animates.getClickPings(animState);
    }

    /**
     * Returns -1 when there is no animates data, so callers can tell that no loop frame is known.
     */
    public int getLoopStartFrame() {
        return animates == null ? -1 : animates.getLoopStartFrame();
    }

    /**
     * Returns the path stored in the config as is. No unzipping happens here.
     */
    public String getAnimADUnzipLocation() {
        return animate_config == null ? "" : animate_config.animateZipPath;
    }


    /**
     * The fields from here down are declared after the methods, but they are copied and printed
     * like the fields above.
     */
    public int is_follow;
    public boolean is_full_screen;
    /**
     * These event URL lists are shared by reference with any copy made through the copy
     * constructor.
     */
    @Transient
    public List<String> show_ping = new ArrayList<>();//展示上报
    @Transient
    public List<String> click_ping = new ArrayList<>();//点击上报
    @Transient
    public List<String> load_ping = new ArrayList<>();//成功加载上报
    @Transient
    public List<String> start_ping = new ArrayList<>();//视频开始播放
    @Transient
    public List<String> complete_ping = new ArrayList<>();//视频播放完成
    @Transient
    public List<String> pause_ping = new ArrayList<>();//视频播放暂停
    @Transient
    public List<String> resume_ping = new ArrayList<>();//视频播放继续
    @Transient
    public List<String> firstQuartile_ping = new ArrayList<>();//视频播放到1/4
    @Transient
    public List<String> midPoint_ping = new ArrayList<>();//视频播放到中点
    @Transient
    public List<String> thirdQuartile_ping = new ArrayList<>();//视频播放到3/4
    public String view_tracking_url;//监控第三方统计广告的上报
    public String monitor_url;//监控第三方统计广告的上报
    public int tips_position;//标签的位置
    public boolean isSkipFilter;
    /**
     * columnId is the id column, and the copy constructor does not carry it over, so a copy starts
     * with 0.
     */
    @Id(column = "columnId")
    public int columnId = 0;
    /**
     * bSendToServer and isClickedor not; isHadShow, reportStartOver and reportCompleteOver are
     * per-item state flags that start as false.
     */
    public boolean bSendToServer = false;

    public boolean isClicked;//是否已经点击

    public boolean isHadShow;//是否已展示

    public boolean reportStartOver;
    public boolean reportCompleteOver;
    public boolean intercept_x5 = false;
    public int tag_backpic_on;// 广告标签背景是否显示
    public boolean is_mute;
    // 上次请求时候的位置
    public int oldOrdinal;

    public int is_collect; //是否收集过此广告
    public int styleType;
    public int news_cid;
    public int news_ordinal;
    public List<String> dialog_action;
    /**
     * select_action starts at -1, while red_spot_init, wifi_auto_play and fit_notch start at 1.
     * msgADShowPrompt is true by default because red_spot_init is 1.
     */
    public int select_action = -1;

    public String pid;
    public String pid_type;
    public int switchAdOpenSreen = 0;
    public int red_spot_init = 1;//是否显示红点提示, 0:不显示1:显示

    public String logo;
    public int is_cool;//是否设置炫酷开屏
    public int logo_pos;
    /**
     * 跳转
     */
    public String scheme_uri;
    public int record_degree;

    /**
     * 大图样式卡片设置
     */
    public SizeControl pic_max_size;
    /**
     * hasHalfScreenSize reads pic_size, and getBigImageMaxWidth and getBigImageMaxHeight read
     * pic_max_size.
     */
    public HalfScreenSize pic_size;

    /**
     * RN参数
     */
    public RNModel rn_param;

    public LiveInfo live_params;

    public CustomConfig custom;

    public boolean showAd;

    /**
     * The animation accessors above read animate_config and animates, and a null value in either
     * one switches them to defaults.
     */
    public DSDAnimatorConfig animate_config;// 动画配置
    public DSDAnimates animates;// 存储动画广告的关键信息

    public int animate_fps;
    public int f2_active_height;

    /**
     * isHotZoneType, getItemType and getHotZoneByID all read this list.
     */
    public List<HotZone> picture_hot_zone;// 用于存储热区信息
    public int is_clickable_force;// 是否支持闪屏结束后的点击跳转
    public int rn_direct_load;// 是否需要预加载RN 1:预加载
    public int wifi_auto_play = 1;
    public int fit_notch = 1;//针对刘海屏适配
    /**
     * real_ordinal starts at -1, unlike ordinal, which starts as null.
     */
    public int real_ordinal = -1;
    public PushMsg push_msg;
    public String forum_tab_name;
    /**
     * 数组，当有其中任意数字的曝光位置出现时上报，举例 [0.22, 0.47, 0.75]，当曝光上报检测到当前广告曝光位置 >= 0.22 时上报曝光，<0.47 之前不再上报，>=0.47 时再次发送曝光上报，<0.75 之前不再上报。
     */
    public List<Double> exposure_ratio;

    /**
     * Reports at most one threshold per call, and that threshold is the highest one reached. With
     * thresholds [0.22, 0.47, 0.75] and a ratio of 0.5, the mark is 0.47. Both 0.22 and 0.47 are
     * then removed, leaving [0.75], and one DISPLAY_AREA_SHOW statistic is posted with
     * exposure_ratio_mark 0.47. A later call at 0.6 finds no threshold and posts nothing. A call
     * at 0.9 reports 0.75 and empties the list.
     */
    public void checkReportDisplayArea(double curDisplayRatio) {
        double markRatio = getMaxDisplayAreaToReport(curDisplayRatio);
        if (!needReportDisplayArea(markRatio)) {
            return;
        }

        // Removal happens before posting, so a later call, or a copy sharing this list, cannot
        // report the same threshold again.
        removeDisplayReportArea(markRatio);
        Map<String, Object> params = new HashMap<>();
        params.put("exposure_ratio_mark", markRatio);
        // The statistic goes through the CRController singleton with this item and the mark as
        // parameters.
        CRController.getInstance().postStatics(this, ACTION.DISPLAY_AREA_SHOW, params);
    }


    /**
     * Returns -1 when the list is null or empty, or when the ratio is below every threshold. A
     * threshold equal to the ratio counts as reached.
     */
    private double getMaxDisplayAreaToReport(double ratio) {
        if (exposure_ratio == null) {
            return -1;
        }
        double curRatio = -1;
        // Sorts the list in place, so its order changes for every holder of the same list. Sorting
        // is what lets the loop stop at the first threshold above the ratio.
        Collections.sort(exposure_ratio);
        for (double r : exposure_ratio) {
            if (Double.compare(r, ratio) > 0) {
                break;
            }
            curRatio = r;
        }

        return curRatio;
    }

    /**
     * Any mark of 0 or more is reported. The -1 that means no threshold was found fails this test.
     */
    private boolean needReportDisplayArea(double ratio) {
        return Double.compare(ratio, 0) >= 0;
    }

    private void removeDisplayReportArea(double ratio) {
        if (exposure_ratio == null) {
            return;
        }
        // The list is changed through the iterator, so callers must not iterate it at the same
        // time.
        for (Iterator<Double> it = exposure_ratio.iterator(); it.hasNext(); ) {
            if (Double.compare(it.next(), ratio) <= 0) {
                it.remove();
            }
        }
    }

    /**
     * Turns false once every threshold has been reported, and is also false when no thresholds
     * were provided.
     */
    public boolean hasMoreAreaToReport() {
        return this.exposure_ratio != null && !exposure_ratio.isEmpty();
    }

    public boolean msgADShowPrompt() {
        return red_spot_init == 1;
    }

    public int icon_style;//icon样式

    public String zip_file;


    /**
     * Needs both an API source, as judged by CRSource, and a non-empty video URL. Items from other
     * sources with a video are not video items.
     */
    public boolean isVideoType() {
        return CRSource.isAPISource(this) && !StringUtils.isEmpty(video);
    }


    /**
     * Returns "" instead of null, so the tag can be shown without a null check.
     */
    public String getTag() {
        return tag_title == null ? "" : tag_title;
    }

    /**
     * Only the value 1 allows a click after the splash ends.
     */
    public boolean isSplashAdClickableAfterFinish() {
        return is_clickable_force == 1;
    }

    /**
     * True only when source equals "myad" exactly. Null, empty or any other source gives false.
     */
    public boolean isMyAd(){
        if(TextUtils.isEmpty(source)){
            return false;
        }else if("myad".equals(source)){
            return true;
        }else {
            return false;
        }
    }

    /**
     * Decided by position alone, whatever the image_style.
     */
    public boolean isCarousel(){
        return position==CR_ID.PREGNANCY_HOME_CAROUSEL.value();
    }
}
