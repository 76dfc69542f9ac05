/*
 * Renders a home-feed section header made of a title row, a spacer, an optional image and a "more"
 * link, where tapping the link does something different for each module more-type code. Callers
 * can set up the header through the chainable setters, or call bind to fill it from an IHomeData
 * that must be a HomeModuleTitleDO. bind also stores the controller. The more-link click later
 * reads that controller for the role mode and tool navigation, so bind has to run before the link
 * can be tapped.
 */
package com.oblatia.pregnancy.plugin.ui.home.card;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.pregnancy.data.HomeModuleTitleDO;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.ybbtools.base.ToolId;
import com.oblatia.pregnancy.plugin.controller.HomeFragmentController;
import com.oblatia.pregnancy.plugin.controller.PregnancyHomeStatisticsController;
import com.oblatia.pregnancy.plugin.controller.PregnancyHomeStatisticsController.HomeModule;
import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;
import com.oblatia.pregnancy.plugin.proxy.PregnancyHome2SeeyouStub;
import com.oblatia.pregnancy.plugin.ui.home.mother.HomeMotherTracker;
import com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduRecommend.EducationAssistantActivity;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;

public class TitleDividerItem extends BaseHomeItem {
    public static int getLayoutId() {
        return R.layout.pregnancy_home_title_divider;
    }

    /**
     * Set by bind and read again on every more-link tap, so a tap always follows the module bound
     * most recently.
     */
    HomeModuleTitleDO moduleData;
    private View blankView;
    private View titleLayout;
    private TextView titleText;
    private ImageButton topButton;
    private LoaderImageView titleImage;
    private TextView moreText;

    public TitleDividerItem(View itemView) {
        super(itemView);
        initViews(itemView);
    }

    private void initViews(View itemView) {
        blankView = itemView.findViewById(R.id.v_blank);
        titleLayout = itemView.findViewById(R.id.ll_title);
        titleText = (TextView) itemView.findViewById(R.id.type);
        topButton = (ImageButton) itemView.findViewById(R.id.ib_top);
        titleImage = (LoaderImageView) itemView.findViewById(R.id.ivtitle);
        moreText = (TextView) itemView.findViewById(R.id.tv_top_more);
        // The listener is empty, but setting it makes the button clickable, so a tap on it is
        // taken here and does not reach the row.
        topButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Each setter returns this so calls can be chained; GONE also removes the view from layout,
     * not just from sight.
     */
    public TitleDividerItem setTitleLayoutVisible(boolean visible) {
        titleLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public TitleDividerItem setBlankVisible(boolean visible) {
        blankView.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public TitleDividerItem setTitle(String title) {
        titleText.setText(title);
        return this;
    }

    public TitleDividerItem setTopButtonVisible(boolean visible) {
        topButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public TitleDividerItem setTitleImageVisible(boolean visible) {
        titleImage.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * A null or empty URL leaves the image view as it was; whether it shows is controlled
     * separately by setTitleImageVisible.
     */
    public TitleDividerItem loadTitleImage(String imageUrl) {
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageOptions options = new ImageOptions();
            ImageLoader.getInstance().displayImage(context, titleImage, imageUrl, options, null);
        }
        return this;
    }

    @Override
    protected void onItemClick() {

    }

    /**
     * The controller is stored before the null check, so even a call with null data replaces the
     * controller that later clicks use.
     */
    public void bind(IHomeData data, HomeFragmentController controller) {
        homeController = controller;
        if (data == null) {
            return;
        }
        // The cast throws ClassCastException if the data is any other IHomeData type.
        moduleData = (HomeModuleTitleDO) data;

        // A flag value of 0 shows the view and any other value hides it. For example,
        // getIs_title() returning 1 hides the title row, and getIs_row() controls the spacer the
        // same way.
        titleLayout.setVisibility(data.getIs_title() == 0 ? View.VISIBLE : View.GONE);
        blankView.setVisibility(data.getIs_row() == 0 ? View.VISIBLE : View.GONE);
        titleText.setText(data.getName());

        // Only a negative more-type hides the link. Any value of 0 or above shows it, even one the
        // switch below has no case for, and tapping such a link does nothing.
        moreText.setVisibility(moduleData.getMoreType() < 0 ? View.GONE : View.VISIBLE);
        moreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type is read when the link is tapped, not when bind runs, so rebinding to
                // another module changes where the link goes.
                int moreType = moduleData.getMoreType();
                switch (moreType) {
                    // Type 2 opens the circles route, reports the tab as hidden and records the
                    // hot-topic module as shown.
                    case 2: {
                        UiInterpreter.getInstance().open("oblatia:///circles");
                        PregnancyHomeStatisticsController.getInstance().postTabInvisible();
                        PregnancyHomeStatisticsController.getInstance().showModule(HomeModule.HOME_TOPIC_HOT);
                        break;
                    }
                    case 11:
                        EventTracker.trackWithBuilder(PregnancyHomeApp.getContext(), new EventTracker.UmEventBuilder("tjzs_ckgd"));
                        // Role mode 3 chooses the early-education tool id for the dock tip and any
                        // other mode the prenatal-education id; the same value 3 decides the
                        // mother-tracker event below.
                        int mode = ProtocolInterpreter.getDefault().create(PregnancyHome2SeeyouStub.class).getRoleMode();
                        PregnancyToolDock.getInstance().addStaticTip(mode == 3 ? ToolId.ZAOJIAO.getToolId() : ToolId.TAIJIAO.getToolId(), 1);
                        PregnancyHomeStatisticsController.getInstance().showModule(HomeModule.HOME_EDUCATION_ASSISTANT);
                        EducationAssistantActivity.enterActivity(context);
                        if (homeController != null) {
                            int roleMode = homeController.getRoleMode();
                            if (roleMode == 3) {
                                HomeMotherTracker.track("click_early_education");
                            }
                        }
                        break;
                    // Type 19 opens the common-problem screen through the controller's tool stub
                    // and logs two events.
                    case 19:
                        homeController.getToToolStub().goCommonProblemActivity(context);
                        EventTracker.trackWithBuilder(context, new EventTracker.UmEventBuilder("home-mmzd").addMode(context)
                                .addAttribute("type", "查看更多"));
                        EventTracker.trackWithBuilder(context, new EventTracker.UmEventBuilder("mmzd-ckgd").addMode(context));
                        break;
                    // Type 26 opens antenatal care with the arguments -1, null and 0, records the
                    // prenatal module and adds a dock tip for that tool.
                    case 26:
                        homeController.getToToolStub().goAntenatalCareActivity(context, -1, null, 0);
                        PregnancyHomeStatisticsController.getInstance().showModule(HomeModule.HOME_PRENATAL_ASSISTANT);
                        PregnancyToolDock.getInstance().addStaticTip(ToolId.ANTENATAL_CARE.getToolId(), 1);
                        break;
                }
            }
        });

    }

}
