/*
 * Renders a hot-topic card. bind fills the image, the reply count and the title colour from a
 * HomeDataTopicDO. onItemClick marks the topic read, opens its redirect URL and logs events. The
 * read state is kept in the topic's own is_read field, so when the card is bound again after a
 * click, the title still shows the read colour. onItemClick uses the homeController inherited from
 * the base class, which has to be set before a tap.
 */
package com.oblatia.pregnancy.plugin.ui.home.card;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.oblatia.app.common.util.UrlParamUtils;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.data.HomeDataTopicDO;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.controller.PregnancyHomeStatisticsController;
import com.oblatia.pregnancy.plugin.controller.PregnancyHomeStatisticsController.HomeModule;
import com.oblatia.pregnancy.plugin.utils.StringUtils;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.dilutions.UiInterpreter;

import java.util.HashMap;
import java.util.Map;

public class TopicItem extends BaseHomeItem {

    private View topDivider;
    private TextView titleText;
    private TextView contentText;
    private LoaderImageView bigIcon;
    private View bottomDivider;
    private HomeDataTopicDO topic;
    private TextView viewsText;

    public TopicItem(View itemView) {
        super(itemView);

        topDivider = itemView.findViewById(R.id.topDivider);
        titleText = (TextView) itemView.findViewById(R.id.tvtitle);
        contentText = (TextView) itemView.findViewById(R.id.tvcontent);
        viewsText = (TextView) itemView.findViewById(R.id.tv_topic_views);
        bigIcon = (LoaderImageView) itemView.findViewById(R.id.ivBigIcon);
        bottomDivider = itemView.findViewById(R.id.divider);
    }

    public static int getLayoutId() {
        return R.layout.cp_home_lv_item_topic_without_close;
    }

    @Override
    protected void onItemClick() {
        // topic stays null until a successful bind, so taps before then are ignored.
        if (topic == null) {
            return;
        }

        // The controller is told first, then the local flag is set and the title is coloured at
        // once, without waiting for the card to be bound again.
        homeController.markTopicRead(topic);

        topic.is_read = true;
        SkinManager.getInstance().setTextColor(titleText, R.color.black_b);
        UiInterpreter.getInstance().open(this.topic.getRedirect_url());

        Map<String, String> eventKey = new HashMap<>();
        // The role mode number is turned into text for the event map.
        eventKey.put("身份", StringUtils.concat(new Object[]{homeController.getRoleMode()}));
        EventTracker.trackEventMap(context, "home-ryht", eventKey);

        Map<String, String> eventKey1 = new HashMap<>();
        eventKey1.put("来源", "首页-热议话题");
        EventTracker.trackEventMap(context, "ckzt",eventKey1);

        PregnancyHomeStatisticsController.getInstance().showModule(HomeModule.HOME_TOPIC_HOT);
    }

    public void bind(IHomeData item) {
        // A null item keeps the topic from the previous bind, so clicks still act on it.
        if (item == null) {
            return;
        }
        topic = (HomeDataTopicDO) item;

        if (topic != null) {
            // A blank image hides the big icon, so rows without a picture collapse.
            if (!StringUtils.isBlank(this.topic.getImg())) {
                ImageOptions options = new ImageOptions();
                options.width = R.color.black_f;
                options.height = R.color.black_f;
                options.radius = R.color.black_f;
                options.placeholderResId = DensityUtil.dip2px(context, 80.0F);
                options.errorResId = options.placeholderResId;

                bigIcon.setVisibility(View.VISIBLE);
                String url = topic.getImg();
                // errorResId holds the pixel size of 80dp worked out above, and that value is
                // passed as all three size arguments of buildImageUrl.
                if (!TextUtils.isEmpty(url)) {
                    url = UrlParamUtils.buildImageUrl(context, url, options.errorResId,
                            options.errorResId, options.errorResId);
                }
                ImageLoader.getInstance().displayImage(context, bigIcon, url, options, null);
            } else {
                bigIcon.setVisibility(View.GONE);
            }

            // For example, 42 reviews gives "42" followed by the reply label.
            viewsText.setText(StringUtils.concat(new Object[]{String.valueOf(topic.getTotal_review()), "回复"}));

            // Read topics get black_b, the same colour onItemClick sets; unread topics get
            // black_a.
            if (topic.is_read) {
                SkinManager.getInstance().setTextColor(titleText, R.color.black_b);
            } else {
                SkinManager.getInstance().setTextColor(titleText, R.color.black_a);
            }
        }
    }

}
