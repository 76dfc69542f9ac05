/*
 * Adapter for the home commonly used tool grid, where an entry is either a regular tool with
 * title, icon and URL, or an ad carried as a CR model. getView fills title and icon from whichever
 * source applies and attaches a CommonlyUseItemClickListener, which later reaches bindItem through
 * the click aspect. It also wires the ad overlay with scroll listeners that record ad exposure
 * and, for position 0, a per-entry upload flag. bindItem either hands the click to the ad SDK or
 * opens the entry's URL and records statistics.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.view.ShapeRelativeLayout;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.viewcache.ViewFinder;
import com.oblatia.pregnancy.data.HomeMotherCommonlyUseDO;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.plugin.controller.HomeFragmentController;
import com.oblatia.pregnancy.plugin.controller.PregnancyHomeStatisticsController;
import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;
import com.oblatia.pregnancy.plugin.utils.StringUtils;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeMotherCommonlyUseAdapter extends HomeModuleBaseAdapter {
    private static int DEFAULT_PADDING = 44;
    private static int DEFAULT_ICON_SIZE = 44;
    /**
     * Refers to the same list passed to the base adapter, typed for direct access; the raw List
     * parameter must hold only HomeMotherCommonlyUseDO.
     */
    List<HomeMotherCommonlyUseDO> items2 = new ArrayList<HomeMotherCommonlyUseDO>();
    HomeFragmentController controller;
    ImageOptions imageOptions;
    private View.OnClickListener clickListener;

    public HomeMotherCommonlyUseAdapter(Context context, List items, HomeFragmentController controller) {
        super(context, items, controller);
        this.items2 = items;
        this.controller = controller;
        initImageOptions();
    }

    @Override
    protected void bindItem(View convertView, IHomeData item, int position) {
        HomeMotherCommonlyUseDO commonlyUse = (HomeMotherCommonlyUseDO) item;
        // An entry with a CR model is an ad. Its click goes to ViewUtil.clickAd, and none of the
        // routing, statistics or tip updates below run.
        if (commonlyUse.getCRModel() != null) {
            ViewUtil.clickAd(convertView.getContext(), commonlyUse.getCRModel(), true);
        } else {
            String url = commonlyUse.getUrl();
            // URLs containing tools/more are opened with a data map carrying type_from_home set to
            // true; any other URL is opened on its own.
            if (StringUtils.containsSafe(url, "tools/more")) {
                HashMap<String, Object> data = new HashMap<>();
                data.put("type_from_home", true);
                UiInterpreter.getInstance().open(url, data);
            } else {
                UiInterpreter.getInstance().open(url);
            }
            PregnancyHomeStatisticsController.getInstance().showModule(PregnancyHomeStatisticsController.HomeModule.HOME_SHORT_CUT);
            // String.valueOf converts the alias to text before it is passed to addStaticTip along
            // with 7.
            PregnancyToolDock.getInstance().addStaticTip(String.valueOf(commonlyUse.getAlias()), 7);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_mother_commonly_use_item;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup root) {
        // Rows are inflated without a parent, and their views are looked up through ViewFinder's
        // cache instead of a holder.
        if (convertView == null) {
            convertView = SkinManager2.from(PregnancyHomeApp.getContext()).getLayoutInflater().inflate(getLayoutId(), null);
        }
        TextView title = (TextView) ViewFinder.findViewCached(convertView, R.id.title);
        final ShapeRelativeLayout rShapeRelativeLayout = (ShapeRelativeLayout) ViewFinder.findViewCached(convertView, R.id.rShape);
        final HomeMotherCommonlyUseDO commonlyUse = items2.get(position);
        // Starts empty, so an ad without images passes an empty URL to the image loader.
        String url = "";
        if (commonlyUse.getCRModel() != null) {
            // Only an ad's first image is shown; for images [a, b], url becomes a.
            if (commonlyUse.getCRModel().getImages().size() > 0) {
                url = (String) commonlyUse.getCRModel().getImages().get(0);
            }
            title.setText(commonlyUse.getCRModel().title);
        } else {
            title.setText(commonlyUse.getTitle());
            url = commonlyUse.getIcon();
        }
        ImageLoader.getInstance().displayImage(context, (LoaderImageView) ViewFinder.findViewCached(convertView, R.id.icon), url, imageOptions, null);
        // A new listener on every bind replaces any listener left from the row's previous
        // position.
        convertView.setOnClickListener(new CommonlyUseItemClickListener(this, commonlyUse, position));
        bindAdLayout(rShapeRelativeLayout, position, commonlyUse);
        return convertView;
    }

    private void initImageOptions() {
        imageOptions = new ImageOptions();
        imageOptions.animated = true;
        imageOptions.width = R.color.black_i;
        imageOptions.height = R.color.black_i;
        imageOptions.scaleType = ImageView.ScaleType.FIT_XY;
    }

    /**
     * Shows the overlay only for CR-model entries and hides it otherwise. Returns early when the
     * row layout has no rShape view.
     */
    private void bindAdLayout(final ShapeRelativeLayout rShapeRelativeLayout, int position, final HomeMotherCommonlyUseDO commonlyUse) {
        if (rShapeRelativeLayout == null)
            return;
        if (commonlyUse.getCRModel() != null) {
            rShapeRelativeLayout.setVisibility(View.VISIBLE);
            rShapeRelativeLayout.setData(commonlyUse.getCRModel());
            // The model's isHadShow flag limits the SHOW statistic to one post per model. It fires
            // on the first scroll change where the parent is judged visible.
            rShapeRelativeLayout.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    if (commonlyUse.getCRModel() != null && !commonlyUse.getCRModel().isHadShow) {
                        ViewGroup parent = (ViewGroup) rShapeRelativeLayout.getParent();
                        if (ViewUtil.checkIsVisible(rShapeRelativeLayout.getContext(), parent)) {
                            commonlyUse.getCRModel().isHadShow = true;
                            CRController.getInstance().postStatics(commonlyUse.getCRModel(), ACTION.SHOW);
                        }
                    }
                }
            });
            // The listener from setOnItemClickListener is attached only to ad overlays, and only
            // if it was set before this bind.
            if (clickListener != null)
                rShapeRelativeLayout.setOnClickListener(clickListener);
        } else {
            rShapeRelativeLayout.setVisibility(View.GONE);
        }
        // Only for the first position, a scroll listener sets the entry's upload flag once the
        // parent passes the visible-rect check; the flag then stops further checks.
        if (position == 0) {
            rShapeRelativeLayout.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    if (!commonlyUse.isUploadKucun()) {
                        ViewGroup parent = (ViewGroup) rShapeRelativeLayout.getParent();
                        if (ViewUtil.checkVisibleRect(parent)) {
                            commonlyUse.setUploadKucun(true);
                        }
                    }
                }
            });
        }
    }

    /**
     * Takes effect only for rows bound after this call.
     */
    public void setOnItemClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override public void setRequestConfig(CRRequestConfig mConfig , HashMap mCounstomAdKV) {
        super.setRequestConfig(mConfig,mCounstomAdKV);
    }


}
