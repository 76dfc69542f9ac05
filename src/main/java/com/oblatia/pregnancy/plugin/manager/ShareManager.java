package com.oblatia.pregnancy.plugin.manager;

import android.content.Context;
import android.text.TextUtils;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.pregnancy.data.HomeBaby3DDetailDO;
import com.oblatia.pregnancy.data.MotherTipsDO;
import com.oblatia.pregnancy.plugin.app.ShareConfig;
import com.oblatia.pregnancy.tools.R;

import javax.inject.Inject;

/**
 * The shares of the pregnancy home's week cards: the mother's changes of a week and the baby's
 * growth of a week, each with the week's title, its text, the share link and its picture (the
 * default picture when it has none).
 */
public class ShareManager extends BaseShareManager {

    @Inject
    public ShareManager() {
    }

    public BaseShareInfo createShareInfo(MotherTipsDO mtdo) {
        Context context = AppContext.getContext();
        BaseShareInfo info = new BaseShareInfo();
        info.setTitle(context.getString(R.string.share_mother_tip_title, mtdo.getWeek()));
        info.setContent(mtdo.getContent());
        info.setFrom(context.getString(R.string.app_name));
        info.setUrl(ShareConfig.getInstance().getShareLink());
        info.setShareMediaInfo(TextUtils.isEmpty(mtdo.getVideo_image()) ? getShareImageDefault() : getShareImage(mtdo.getVideo_image()));
        return info;
    }

    public BaseShareInfo createShareInfo(HomeBaby3DDetailDO detail) {
        Context context = AppContext.getContext();
        BaseShareInfo info = new BaseShareInfo();
        info.setTitle(context.getString(R.string.share_baby_3d_title, detail.getWeek_of_gestation()));
        info.setContent(detail.getGrowth_descirbe());
        info.setFrom(context.getString(R.string.app_name));
        info.setUrl(ShareConfig.getInstance().getShareLink());
        info.setShareMediaInfo(TextUtils.isEmpty(detail.getImg()) ? getShareImageDefault() : getShareImage(detail.getImg()));
        return info;
    }
}
