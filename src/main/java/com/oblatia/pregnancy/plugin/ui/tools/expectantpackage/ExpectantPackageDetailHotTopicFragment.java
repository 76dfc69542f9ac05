/*
 * Shows one section of the expectant-package detail screen: an optional goods block with an image
 * and description, and an optional list of hot topics. onAttach copies the package info, the
 * hot-topic list and the entry source out of the host ExpectantPackageDetailActivity's detail
 * object. initView then binds the views, fills them from those fields and attaches the click
 * listeners. The listener classes read the package-private fields hotTopicList and detailActivity
 * directly, so those fields are state shared between this fragment and its listeners.
 */
package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage;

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
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyFragment;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;

import java.util.List;

public class ExpectantPackageDetailHotTopicFragment extends PregnancyFragment {
    
    LoaderImageView goodsIcon;
    TextView description;
    ListViewEx listView;
    TextView moreButton;
    LinearLayout hotTopicLayout;
    LinearLayout goodsLayout;
    TextView goodsTitle;
    View topDivider;
    /**
     * Null until onAttach runs with a detail activity whose detail object is non-null; bindData
     * treats null the same as empty.
     */
    List<ExpectantPackageHotTopicDO> hotTopicList;
    ExpectantPackageInfoDO packageInfo;
    /**
     * Entry source taken from the host activity; the value add_package hides the goods title and
     * its divider.
     */
    String from;
    /**
     * Set only when attached to an ExpectantPackageDetailActivity; listeners $1 and $2 skip their
     * work while it is null.
     */
    ExpectantPackageDetailActivity detailActivity;
    
    @Override
    protected int getLayout() {
        return R.layout.expectant_package_detial_hot_topic;
    }
    
    @Override
    protected void initView(View contentView) {
        super.initView(contentView);
        titleBarCommon.setCustomTitleBar(-1);
        // Views must be bound before bindData writes into them, and bindData must run before
        // bindListeners so that the latter's list listener is the one kept.
        bindViews(contentView);
        bindData();
        bindListeners();
    }
    
    private void bindViews(View contentView) {
        goodsIcon = (LoaderImageView) contentView.findViewById(R.id.liGoodsIcon);
        description = (TextView) contentView.findViewById(R.id.tvGoodDetialDescrible);
        listView = (ListViewEx) contentView.findViewById(R.id.lvListView);
        moreButton = (TextView) contentView.findViewById(R.id.rlMore);
        hotTopicLayout = (LinearLayout) contentView.findViewById(R.id.llHotTopic);
        goodsLayout = (LinearLayout) contentView.findViewById(R.id.llGoods);
        goodsTitle = (TextView) contentView.findViewById(R.id.tvGoodsTitle);
        topDivider = contentView.findViewById(R.id.vTopDivider);
    }
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            if (activity instanceof ExpectantPackageDetailActivity) {
                // Cast from getActivity(), which after super.onAttach is the same activity the
                // instanceof check just tested.
                detailActivity = (ExpectantPackageDetailActivity) getActivity();
                ExpectantPackageDetailDO expectantPackageDetailDO = detailActivity.getExpectantPackageDetailDO();
                // A missing detail object leaves the list, package info and source null, so both
                // the goods and hot-topic sections end up hidden.
                if (expectantPackageDetailDO == null)
                    return;
                hotTopicList = expectantPackageDetailDO.getHot_topic_list();
                packageInfo = expectantPackageDetailDO.getPackage_info();
                from = detailActivity.getFrom();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }
    
    private void bindListeners() {
        moreButton.setOnClickListener(new ExpectantPackageDetailHotTopicFragment$1(this));
        // A ListView keeps only one item-click listener, so this replaces the $3 listener
        // installed earlier in bindData.
        listView.setOnItemClickListener(new ExpectantPackageDetailHotTopicFragment$2(this));
        
    }
    
    private void bindData() {
        // Calling equals on the constant keeps this false when from is null, so an unknown source
        // shows the title and divider.
        if ("add_package".equals(from)) {
            goodsTitle.setVisibility(View.GONE);//孕味孕物资料
            topDivider.setVisibility(View.GONE);//孕味孕物资料上方灰线
        } else {//孕味孕物资料
            goodsTitle.setVisibility(View.VISIBLE);
            topDivider.setVisibility(View.VISIBLE);//孕味孕物资料上方灰线
        }
        // The goods block appears when either the image URL or the content is non-empty. For
        // example, an empty image with text content shows the block with the icon hidden and the
        // description set.
        if (packageInfo != null && (!TextUtils.isEmpty(packageInfo.getImage()) || !TextUtils.isEmpty(packageInfo.getContent()))) {
            goodsLayout.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(packageInfo.getImage())) {
                goodsIcon.setVisibility(View.GONE);
            } else {
                goodsIcon.setVisibility(View.VISIBLE);
                ImageOptions options = new ImageOptions();
                options.placeholderColor = options.errorColor = SkinManager.getInstance().getColor(R.color.black_i);
                options.scaleType = ImageView.ScaleType.FIT_CENTER;
                // Target size is 192 dp converted to pixels for the height and the full screen
                // width for the width; black_i serves as both the placeholder and the error
                // colour.
                options.height = DensityUtil.dip2px(getContext(), 192.0F);
                options.width = DensityUtil.getScreenWidth(getContext());
                ImageLoader.getInstance().displayImage( getActivity(),goodsIcon, packageInfo.getImage(), options,null);
            }
            if (TextUtils.isEmpty(packageInfo.getContent())) {
                description.setVisibility(View.GONE);
            } else{
                description.setVisibility(View.VISIBLE);
                description.setText(packageInfo.getContent());
            }
        } else {
            goodsLayout.setVisibility(View.GONE);
        }
        
        // The adapter and click listener are attached only for a non-empty list. Otherwise the
        // whole hot-topic block is hidden and the list view gets no adapter.
        if (hotTopicList != null && hotTopicList.size() != 0) {
            hotTopicLayout.setVisibility(View.VISIBLE);
            HotTopicAdapter topAdapter = new HotTopicAdapter(getActivity(), hotTopicList);
            listView.setAdapter(topAdapter);
            listView.setOnItemClickListener(new ExpectantPackageDetailHotTopicFragment$3(this));
        } else {
            hotTopicLayout.setVisibility(View.GONE);
        }
    }
    
}
