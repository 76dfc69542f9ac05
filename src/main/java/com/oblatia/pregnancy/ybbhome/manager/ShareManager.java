/*
 * Builds what a pregnancy week's baby-development page or mother-change page shares: a title with
 * the week number, text and image from the model, and a page address. The last build also leaves
 * state behind, namely whether the share has a video and which video it is. So isVideoShare and
 * getShareVideo must be read after the build they refer to. A baby build always clears that state.
 * createShareListener gives a listener that records only finished shares.
 */
package com.oblatia.pregnancy.ybbhome.manager;

import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.controller.ShareListener;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.share.data.ShareVideo;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.data.WeekChangeModel;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeAPI;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeApp;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * What the week-change pages share: the baby's or the mother's change of a week, with its page
 * address, and the mother's week video when there is one.
 */
public class ShareManager {
    /**
     * Holds the video state of the latest build only. Each of the two builders overwrites it.
     */
    private boolean videoShare;
    private ShareVideo shareVideo;

    @Inject
    public ShareManager() {
    }

    public BaseShareInfo getBabyShareInfo(WeekChangeModel model) {
        // Reset here so a baby share never reports a video left over from an earlier mother share.
        videoShare = false;
        shareVideo = null;
        BaseShareInfo info = new BaseShareInfo();
        info.setTitle("孕" + model.week + "周胎宝宝发育");
        // With no baby data the content and image stay unset, but the title and address still
        // carry the week.
        if (model.baby != null) {
            info.setContent(model.baby.growth_descirbe);
            info.setImageUrl(model.baby.img);
        }
        // Type 2 is the baby page. Week 12, for example, gives the share address followed by
        // "?week=12&type=2".
        info.setUrl(detailUrl(model.week, 2));
        return info;
    }

    public BaseShareInfo getMotherShareInfo(WeekChangeModel model) {
        BaseShareInfo info = new BaseShareInfo();
        info.setTitle("孕" + model.week + "周妈妈变化");
        String video = null;
        if (model.mother != null) {
            info.setContent(model.mother.content);
            // The sd url is used when it is non-empty; otherwise the nd url is taken, which may
            // itself be null or empty.
            video = model.mother.sd_url != null && !model.mother.sd_url.isEmpty() ? model.mother.sd_url : model.mother.nd_url;
        }
        // An empty address counts as no video, the same as null.
        videoShare = video != null && !video.isEmpty();
        shareVideo = null;
        if (videoShare) {
            shareVideo = new ShareVideo();
            shareVideo.setVideoUrl(video);
        }
        // Type 1 is the mother page.
        info.setUrl(detailUrl(model.week, 1));
        return info;
    }

    /** Whether the last mother share has a video. */
    public boolean isVideoShare() {
        return videoShare;
    }

    public ShareVideo getShareVideo() {
        return shareVideo;
    }

    /** Counts each finished share under the event, with the page's title as its source. */
    public ShareListener createShareListener(final String event, final String from) {
        return new ShareListener() {
            @Override
            public void onStart(ShareType shareType) {
            }

            @Override
            public void onFailed(ShareType shareType, int errorCode, String message) {
            }

            @Override
            public void onSuccess(ShareType shareType) {
                Map<String, String> params = new HashMap<>();
                params.put("from", from);
                // The share type is logged in its string form.
                params.put("type", String.valueOf(shareType));
                EventTracker.onEvent(PregnancyHomeApp.getContext(), event, params);
            }

            @Override
            public void onEditViewDisappear(ShareType shareType) {
            }
        };
    }

    private static String detailUrl(int week, int type) {
        return PregnancyHomeAPI.BABY_CHANGE_DETAIL_SHARE.getUrl() + "?week=" + week + "&type=" + type;
    }
}
