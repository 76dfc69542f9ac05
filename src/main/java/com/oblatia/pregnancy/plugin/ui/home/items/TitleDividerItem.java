/*
 * Binds a home-list divider row made of an optional blank spacer and an optional title bar with
 * text, image and a "more" link, and routes taps on that link. bind stores the controller and
 * casts the data to HomeModuleTitleDO. It then sets view visibility from the data's flags and
 * installs a listener that later calls handleMoreClick. handleMoreClick reads moreType from that
 * stored data to pick a destination and the statistics to record. The chained setters let callers
 * set the same views directly, each returning this.
 */
package com.oblatia.pregnancy.plugin.ui.home.items;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.oblatia.pregnancy.data.HomeModuleTitleDO;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.ybbtools.base.ToolId;
import com.oblatia.pregnancy.plugin.controller.HomeFragmentController;
import com.oblatia.pregnancy.plugin.controller.PregnancyHomeStatisticsController;
import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;
import com.oblatia.pregnancy.plugin.proxy.PregnancyHome2SeeyouStub;
import com.oblatia.pregnancy.plugin.ui.home.mother.MotherStatisticsHelper;
import com.oblatia.pregnancy.plugin.ui.tools.EducationAssistantActivity;
import com.oblatia.dilutions.DilutionsRouter;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.sdk.common.image.ImageLoadOptions;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;

public class TitleDividerItem extends BaseHomeItem {

    private View blankView;
    private View titleLayout;
    private TextView typeText;
    private ImageButton topButton;
    private LoaderImageView titleImage;
    private TextView moreText;

    /**
     * Held so handleMoreClick can read moreType at tap time; only bind assigns it, and only for
     * non-null data.
     */
    HomeModuleTitleDO moduleData;


    public TitleDividerItem(View itemView) {
        super(itemView);
        initViews(itemView);
    }

    public static int getLayoutId(){
        return R.layout.pregnancy_home_title_divider;
    }

    private void initViews(View rootView) {
        blankView = rootView.findViewById(R.id.v_blank);
        titleLayout = rootView.findViewById(R.id.ll_title);
        typeText = (TextView) rootView.findViewById(R.id.type);
        topButton = (ImageButton) rootView.findViewById(R.id.ib_top);
        titleImage = (LoaderImageView) rootView.findViewById(R.id.ivtitle);
        moreText = (TextView) rootView.findViewById(R.id.tv_top_more);

        topButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Each setter returns this so calls can be chained; true maps to VISIBLE and false to GONE, so
     * a hidden view takes no layout space.
     */
    public TitleDividerItem setTitleVisible(boolean visible){
        titleLayout.setVisibility(visible?View.VISIBLE:View.GONE);
        return this;
    }

    public TitleDividerItem setBlankVisible(boolean visible){
        blankView.setVisibility(visible?View.VISIBLE:View.GONE);
        return this;
    }

    public TitleDividerItem setTypeText(String content){
        typeText.setText(content);
        return this;
    }

    public TitleDividerItem setTopButtonVisible(boolean visible){
        topButton.setVisibility(visible?View.VISIBLE:View.GONE);
        return this;
    }

    public TitleDividerItem setImageVisible(boolean visible){
        titleImage.setVisibility(visible?View.VISIBLE:View.GONE);
        return this;
    }

    /**
     * A null or empty URL skips loading, so the image view keeps whatever it showed before.
     */
    public TitleDividerItem loadImage(String imgUrl){
        if(!TextUtils.isEmpty(imgUrl)){
            ImageLoader.getInstance().displayImage(context,titleImage,imgUrl,new ImageLoadOptions(),null);
        }
        return this;
    }

    /**
     * The controller is stored even for null data, which then returns without touching any view.
     * Non-null data must be a HomeModuleTitleDO or the cast throws.
     */
    public void bind(IHomeData iHomeData, HomeFragmentController fragmentController){
        this.fragmentController = fragmentController;
        if (iHomeData == null) {
            return;
        }
        moduleData = (HomeModuleTitleDO) iHomeData;
        // A flag of 0 shows the view and any other value hides it; e.g. is_title 0 shows the title
        // bar while is_row 1 hides the spacer.
        titleLayout.setVisibility(iHomeData.getIs_title()==0?View.VISIBLE:View.GONE);
        blankView.setVisibility(iHomeData.getIs_row()==0?View.VISIBLE:View.GONE);

        typeText.setText(iHomeData.getName());

        // A negative moreType hides the link; zero or above shows it, even when no case in
        // handleMoreClick matches that value.
        moreText.setVisibility(moduleData.getMoreType()<0?View.GONE:View.VISIBLE);
        // Each bind sets a new listener that replaces the old one; it reads moduleData only when
        // tapped, so it follows the most recently bound data.
        moreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleMoreClick(v);
            }
        });
    }

    private void handleMoreClick(View v) {
        // Each case opens a screen and records module or tool click statistics; a moreType with no
        // matching case does nothing on tap.
        switch (moduleData.getMoreType()) {
            case 26://产检
                fragmentController.getToToolStub().goAntenatalCareActivity(context, -1, null, 0);
                PregnancyHomeStatisticsController.getInstance().onModuleClick(PregnancyHomeStatisticsController.HomeModule.HOME_PRENATAL_ASSISTANT);
                PregnancyToolDock.getInstance().onToolClick(ToolId.ANTENATAL_CARE.getToolId(), 1);
                break;
            case 2://社区热点
                DilutionsRouter.getInstance().navigate("oblatia:///circles");
                PregnancyHomeStatisticsController.getInstance().onCircleMoreClick();
                PregnancyHomeStatisticsController.getInstance().onModuleClick(PregnancyHomeStatisticsController.HomeModule.HOME_TOPIC_HOT);
                break;
            case 11://胎教
                StatisticsManager.onEvent(PregnancyHomeApp.getContext(), new StatisticsManager.StatisticsEvent("tjzs_ckgd"));
                PregnancyHome2SeeyouStub pregnancyHome2SeeyouStub = ProtocolInterpreter.getDefault().create(PregnancyHome2SeeyouStub.class);
                // Role mode 3 reports the ZAOJIAO tool id and any other mode the TAIJIAO id; here
                // the mode comes from the stub, while the check below reads it from
                // fragmentController.
                PregnancyToolDock.getInstance().onToolClick(pregnancyHome2SeeyouStub.getRoleMode() == 3? ToolId.ZAOJIAO.getToolId() :ToolId.TAIJIAO.getToolId(), 1);
                PregnancyHomeStatisticsController.getInstance().onModuleClick(PregnancyHomeStatisticsController.HomeModule.HOME_EDUCATION_ASSISTANT);
                EducationAssistantActivity.enterActivity(context, true);

                // This extra event needs a controller, so the null check skips it when bind
                // received none.
                if (fragmentController != null && fragmentController.getRoleMode() == 3) {
                    MotherStatisticsHelper.onEvent("click_early_education");
                }
                break;
            case 19: // 查看更多 常见问题
                fragmentController.getToToolStub().goCommonProblemActivity(context);
                StatisticsManager.onEvent(context, new StatisticsManager.StatisticsEvent("home-mmzd").withContext(context).addParam("type", "查看更多"));
                StatisticsManager.onEvent(context, new StatisticsManager.StatisticsEvent("mmzd-ckgd").withContext(context));
                break;
        }
    }

    @Override
    protected void onItemClick() {

    }
}
