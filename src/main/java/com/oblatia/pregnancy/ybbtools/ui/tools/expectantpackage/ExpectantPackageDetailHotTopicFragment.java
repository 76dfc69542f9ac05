/*
 * Shows the hot-topic tab of the expectant-package detail screen: a recommended-goods block built
 * from the package info and a list of hot topics, both read from the host detail activity.
 * onAttach copies the data from the activity before the view exists. initView then finds the
 * views, fills them with updateContent and attaches the click listeners. Each block hides itself
 * when its data is missing, so the fragment still works with empty or absent data.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.expectantpackage;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.views.ListViewEx;
import com.oblatia.pregnancy.data.ExpectantPackageDetailDO;
import com.oblatia.pregnancy.data.ExpectantPackageHotTopicDO;
import com.oblatia.pregnancy.data.ExpectantPackageInfoDO;
import com.oblatia.pregnancy.ybbtools.R;
import com.oblatia.pregnancy.base.PregnancyToolsBaseFragment;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.List;

/**
 * 待产包详情的话题页
 */

public class ExpectantPackageDetailHotTopicFragment extends PregnancyToolsBaseFragment {

    LinearLayout hotTopicLayout;
    TextView goodsTitle;
    LinearLayout goodsLayout;
    TextView moreView;
    ListViewEx topicList;

    LoaderImageView goodsImage;
    TextView goodsDescription;

    /**
     * Set only in onAttach, and only when the host is an ExpectantPackageDetailActivity; the click
     * listeners check it before navigating.
     */
    ExpectantPackageDetailActivity activity;

    /**
     * hotTopics, packageInfo and fromPage stay null if the host is another activity, the detail
     * object is null, or reading it throws.
     */
    List<ExpectantPackageHotTopicDO> hotTopics;
    ExpectantPackageInfoDO packageInfo;
    String fromPage;

    View topDivider;

    @Override
    protected int getLayout() {
        return R.layout.ybb_expectant_package_detial_hot_topic;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        titleBarCommon.setCustomTitleBar(-1);
        // Views must be found before updateContent uses them. Listeners are bound last, so the
        // item listener set in bindListeners replaces the one that updateContent set on topicList.
        bindViews(view);
        updateContent();
        bindListeners();
    }

    private void bindViews(View view) {
        goodsImage = (LoaderImageView) view.findViewById(R.id.liGoodsIcon);
        goodsDescription = (TextView) view.findViewById(R.id.tvGoodDetialDescrible);
        topicList = (ListViewEx) view.findViewById(R.id.lvListView);
        moreView = (TextView) view.findViewById(R.id.rlMore);
        hotTopicLayout = (LinearLayout) view.findViewById(R.id.llHotTopic);
        goodsLayout = (LinearLayout) view.findViewById(R.id.llGoods);
        goodsTitle = (TextView) view.findViewById(R.id.tvGoodsTitle);
        topDivider = view.findViewById(R.id.vTopDivider);
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        try {
            if (context instanceof ExpectantPackageDetailActivity) {
                activity = (ExpectantPackageDetailActivity) getActivity();
                ExpectantPackageDetailDO expectantPackageDetailDO = activity.getExpectantPackageDetailDO();
                if(expectantPackageDetailDO != null) {
                    hotTopics = expectantPackageDetailDO.getHot_topic_list();
                    packageInfo = expectantPackageDetailDO.getPackage_info();
                    fromPage = activity.getFrom();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindListeners() {
        moreView.setOnClickListener(new ExpectantPackageDetailHotTopicFragment$1(this));
        topicList.setOnItemClickListener(new ExpectantPackageDetailHotTopicFragment$2(this));
    }

    private void updateContent() {
        // Comparing from the constant side means a null fromPage counts as any other page, so the
        // title and divider stay visible unless the value is exactly add_package.
        if ("add_package".equals(fromPage)) {
            goodsTitle.setVisibility(View.GONE);
            topDivider.setVisibility(View.GONE);
        } else {
            goodsTitle.setVisibility(View.VISIBLE);
            topDivider.setVisibility(View.VISIBLE);
        }

        // 商品推荐
        if (packageInfo != null && (!TextUtils.isEmpty(packageInfo.getImage()) || !TextUtils.isEmpty(packageInfo.getContent()))) {
            goodsLayout.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(packageInfo.getImage())) {
                goodsImage.setVisibility(View.GONE);
            } else {
                goodsImage.setVisibility(View.VISIBLE);
                ImageOptions imageOptions = new ImageOptions();
                imageOptions.placeholderColor =  imageOptions.failureColor = SkinManager.getInstance().getColor(R.color.black_i);
                imageOptions.scaleType = ImageView.ScaleType.FIT_CENTER;
                // The image is fitted into a box 192 dp tall, converted to pixels, and the full
                // screen width, with one skin colour used both while loading and on failure.
                imageOptions.height = DeviceUtils.dpToPx(getContext(), 192.0F);
                imageOptions.width = DeviceUtils.getScreenWidth(getContext());
                ImageLoader.getInstance().displayImage(getActivity(), goodsImage, packageInfo.getImage(),
                        imageOptions, null);
            }
            if (TextUtils.isEmpty(packageInfo.getContent())) {
                goodsDescription.setVisibility(View.GONE);
            } else {
                goodsDescription.setVisibility(View.VISIBLE);
                goodsDescription.setText(packageInfo.getContent());
            }
        } else {
            goodsLayout.setVisibility(View.GONE);
        }

        // 热门话题
        if (hotTopics == null || hotTopics.size() == 0) {
            hotTopicLayout.setVisibility(View.GONE);
        } else {
            hotTopicLayout.setVisibility(View.VISIBLE);
            ExpectantPackageHotTopicAdapter hotTopicAdapter = new ExpectantPackageHotTopicAdapter(getActivity(), hotTopics);
            topicList.setAdapter(hotTopicAdapter);
            topicList.setOnItemClickListener(new ExpectantPackageDetailHotTopicFragment$3(this));
        }
    }
}
