/*
 * Shows a hot-topic row with an optional thumbnail, a reply count, and a title whose color marks
 * whether the topic was read. bind keeps the topic for onItemClick, which notifies the controller,
 * marks the topic read, opens its redirect URL and logs statistics.
 */
package com.oblatia.pregnancy.plugin.ui.home.items;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.oblatia.app.common.util.ImageSizeParser;
import com.oblatia.dilutions.DilutionsRouter;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.pregnancy.data.HomeDataTopicDO;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.controller.PregnancyHomeStatisticsController;
import com.oblatia.pregnancy.plugin.utils.StringUtils;
import com.oblatia.sdk.common.image.ImageLoadOptions;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DisplayUtils;

import java.util.HashMap;
import java.util.Map;

public class TopicItem extends BaseHomeItem {

    private HomeDataTopicDO topicData;
    private TextView titleText;
    private TextView contentText;
    private TextView viewsText;
    private LoaderImageView bigIcon;
    private View divider;
    private View topDivider;

    public TopicItem(View itemView) {
        super(itemView);
        initViews(itemView);
    }

    public static int getLayoutId(){
        return R.layout.cp_home_lv_item_topic_without_close;
    }

    private void initViews(View rootView) {
        topDivider = (View) rootView.findViewById(R.id.topDivider);
        titleText = (TextView) rootView.findViewById(R.id.tvtitle);
        contentText = (TextView) rootView.findViewById(R.id.tvcontent);
        viewsText = (TextView) rootView.findViewById(R.id.tv_topic_views);
        bigIcon = (LoaderImageView) rootView.findViewById(R.id.ivBigIcon);
        divider= (View) rootView.findViewById(R.id.divider);

    }

    /**
     * Null data returns early, leaving the previous topicData and view contents in place; non-null
     * data must be a HomeDataTopicDO.
     */
    public void bind(IHomeData iHomeData) {
        if (iHomeData == null) {
            return;
        }
        topicData = (HomeDataTopicDO)iHomeData;

        if(topicData != null){
            // A non-empty image shows the thumbnail at 80dp square, with black_f as the
            // placeholder for the loading, failed and empty states; otherwise the thumbnail is
            // hidden so an earlier image does not remain.
            if (!StringUtils.isEmpty(topicData.getImg())) {
                ImageLoadOptions options = new ImageLoadOptions();
                options.placeholder = options.failedPlaceholder = options.loadingPlaceholder = R.color.black_f;
                options.height = options.width = DisplayUtils.dp2px(context, 80f);
                bigIcon.setVisibility(View.VISIBLE);
                String url = topicData.getImg();
                if (!TextUtils.isEmpty(url)) {
                    // The URL is rewritten for the 80dp pixel size, with the same height value
                    // passed for all three size arguments.
                    url = ImageSizeParser.resizeUrl(context, url, options.height, options.height,options.height);
                }
                ImageLoader.getInstance().displayImage(context, bigIcon, url, options, null);
            }else
                bigIcon.setVisibility(View.GONE);
            // E.g. total_review 12 shows "12回复".
            viewsText.setText(StringUtils.concat(String.valueOf(topicData.getTotal_review()), "回复"));
            // Read topics use black_b and unread ones black_a; onItemClick sets the flag and
            // applies the same read color directly.
            if (topicData.is_read) {
                SkinManager.getInstance().setTextColor(titleText, R.color.black_b);
            } else {
                SkinManager.getInstance().setTextColor(titleText, R.color.black_a);
            }
        }
    }

    @Override
    protected void onItemClick() {
        if (topicData == null)
            return;
        // This class's bind does not set fragmentController, so it must already hold a controller
        // before a tap. The controller is notified before the read flag changes.
        fragmentController.onTopicClick(topicData);
        // The flag lives on the data object, so a later bind of the same object keeps the read
        // color.
        topicData.is_read = true;
        SkinManager.getInstance().setTextColor(titleText, R.color.black_b);
        DilutionsRouter.getInstance().navigate(topicData.getRedirect_url());
        Map<String, String> map = new HashMap<String, String>();
        // The first event records the role mode as a string under 身份, and the second records where
        // the topic was opened from.
        map.put("身份", StringUtils.concat(fragmentController.getRoleMode()));
        StatisticsManager.onEvent(context, "home-ryht", map);
        Map<String, String> mpTopic = new HashMap<String, String>();
        mpTopic.put("来源", "首页-热议话题");
        StatisticsManager.onEvent(context, "ckzt", mpTopic);
        PregnancyHomeStatisticsController.getInstance().onModuleClick(PregnancyHomeStatisticsController.HomeModule.HOME_TOPIC_HOT);
    }
}
