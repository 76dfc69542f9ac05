/*
 * Shows the home page's shortcut entries as rows, each with a title, an icon loaded through
 * ImageLoader, and a click that opens the entry's link and records statistics. createHolder builds
 * a ShortcutViewHolder for a row view, and bindHolder fills it for one position. On each bind,
 * bindHolder also attaches a fresh ShortcutItemClickListener and ShortcutRefreshListener. Those
 * listeners call back into onItemClick, reportAliasStatistic and notifyDataSetChanged. Every row
 * shares one ImageOptions instance, which is rewritten on each bind just before the image request.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.view.ShapeRelativeLayout;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.dilutions.uri.UriParams;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.data.HomeShortcutEntryDO;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbhome.controller.HomeFragmentController;
import com.oblatia.pregnancy.ybbtools.controller.PregnancyHomeStatisticsController;
import com.oblatia.pregnancy.ybbtools.outside.YbbPregnancyToolDock;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShortcutAdapter extends TaggedHolderAdapter<HomeShortcutEntryDO> {

    private View.OnClickListener clickListener;
    private static int largeIconSize = 44;
    private static int smallIconSize = 44;
    /**
     * Set once in the constructor; getLayoutId reads it to choose between the two row layouts.
     */
    private final boolean immersive;
    /**
     * While true, the scroll listener on the first row leaves the entry's upload flag untouched.
     */
    private boolean suppressUpload = false;
    /**
     * Shared by all rows, so its error and placeholder fields always hold whatever the latest bind
     * wrote.
     */
    ImageOptions imageOptions;

    public ShortcutAdapter(Context context, List<HomeShortcutEntryDO> items, HomeFragmentController homeFragmentController, boolean immersive) {
        super(context, items, homeFragmentController);
        this.immersive = immersive;
        imageOptions = new ImageOptions();
        imageOptions.animated = true;
        imageOptions.width = R.color.black_i;
        imageOptions.height = R.color.black_i;

        // A null list is skipped. Otherwise each entry is reported once here with its alias as a
        // string; a null alias becomes the text "null" through String.valueOf. Entries given later
        // through setItems are not reported by this loop.
        if (items != null){
            for (HomeShortcutEntryDO hsedo : items){
                YbbPregnancyToolDock.getInstance().loadStaticTool(
                        String.valueOf(hsedo.getAlias()),
                        7, 1);
            }
        }
    }

    @Override
    public BaseViewHolder createHolder(View v) {
        return new ShortcutViewHolder(v);
    }

    @Override
    public void setItems(List<HomeShortcutEntryDO> items) {
        super.setItems(items);
    }

    @Override
    public void bindHolder(int position, View v, BaseViewHolder holder) {
        final ShortcutViewHolder shortcutViewHolder = (ShortcutViewHolder) holder;
        // position must lie between 0 and getCount() - 1, since items.get throws outside that
        // range.
        HomeShortcutEntryDO hsedo = items.get(position);
        shortcutViewHolder.titleView.setText(hsedo.getTitle());

        String icon = hsedo.getIcon();
        if (getCount() >= 5) {
            imageOptions.errorResId = DensityUtil.dp2px(context, largeIconSize);
        }else{
            imageOptions.errorResId = DensityUtil.dp2px(context, smallIconSize);
        }
        imageOptions.placeholderResId = imageOptions.errorResId;
        // The request uses the options as they stand after the two assignments above, so the
        // placeholder always equals the error value.
        ImageLoader.getInstance().displayImage(context, shortcutViewHolder.iconView, icon, imageOptions, null);

        // Runs on every bind, so it also resets shapeLayout to GONE even when this view last
        // showed another position.
        bindScrollListener(shortcutViewHolder, position, hsedo);
        // A new listener is created on each bind and captures this entry and position. A recycled
        // view therefore opens the entry it was most recently bound to.
        v.setOnClickListener(new ShortcutItemClickListener(this, hsedo, position));
        // Tapping the shape layout makes the adapter rebind every row.
        shortcutViewHolder.shapeLayout.setOnClickListener(new ShortcutRefreshListener(this));
    }

    public void setOnShortcutClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Hides the row's shape layout. Only for position 0, it also registers a scroll listener on
     * the row's view tree observer. Nothing here removes a listener, so each bind of position 0
     * registers one more.
     */
    private void bindScrollListener(final ShortcutViewHolder holder, int position, final HomeShortcutEntryDO entry) {
        holder.shapeLayout.setVisibility(View.GONE);
        if (position == 0) {
            holder.itemView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    // The checks run in order: not yet flagged, not suppressed, then visible on
                    // screen. Once the flag is set, later scrolls stop at the first check and do
                    // nothing.
                    if (!entry.isUploadKucun() && !suppressUpload && ViewUtil.checkIsVisible(holder.itemView.getContext(), holder.itemView)) {
                        entry.setUploadKucun(true);
                    }
                }
            });
        }

    }

    /**
     * Looks up the title, shape layout and icon views once, when the holder is constructed, so
     * binds reuse them. Both row layouts must contain tvContent, rShape and loaderIcon; otherwise
     * the matching field is null.
     */
    public class ShortcutViewHolder extends BaseViewHolder {

        TextView titleView;
        LoaderImageView iconView;
        ShapeRelativeLayout shapeLayout;

        public ShortcutViewHolder(View itemView) {
            super(itemView);
            bindViews();
        }

        public void bindViews() {
            titleView = (TextView) itemView.findViewById(R.id.tvContent);
            shapeLayout = (ShapeRelativeLayout) itemView.findViewById(R.id.rShape);
            iconView = (LoaderImageView) itemView.findViewById(R.id.loaderIcon);
        }
    }

    @Override
    public int getCount() {
        // Returns 0 for a null list, so the constructor's null check and this count agree.
        return items == null ? 0 : items.size();
    }

    /**
     * Parses the entry's url into a parameter object, falling back to an empty one if parsing
     * throws or yields null. It then adds a position value and opens the url's scheme and path
     * with those parameters. Afterwards it records the home-shortcut module statistic and reports
     * the tool alias with the second argument set to 2.
     */
    protected void onItemClick(View view, IHomeData data, int position) {
        HomeShortcutEntryDO hsedo = (HomeShortcutEntryDO) data;
        JSONObject params = null;
        try {
            params = UriParams.parseParams(hsedo.getUrl());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (params == null) {
            params = new JSONObject();
        }
        // Added after parsing, so it replaces any position parameter already carried in the url.
        params.put("position", String.valueOf(2));
        // Only the scheme and path go to open; the query values travel in params instead.
        Uri uri = Uri.parse(hsedo.getUrl());
        UiInterpreter.getInstance().open(uri.getScheme(), uri.getPath(), params);
        PregnancyHomeStatisticsController.getInstance().showModule(PregnancyHomeStatisticsController.HomeModule.HOME_SHORT_CUT);

        YbbPregnancyToolDock.getInstance().loadStaticTool(
                String.valueOf(hsedo.getAlias()),
                7, 2);
    }

    /**
     * 上报Alias点击事件
     */
    void reportAliasStatistic(HomeShortcutEntryDO hsedo){
        // Switching on a null alias throws NullPointerException. Only alias "15" sends an event;
        // every other alias does nothing.
        String alias = hsedo.getAlias();
        switch (alias){
            case "15":
                Map<String, String> aliasParams = new HashMap<>();
                aliasParams.put("source", "");
                EventTracker.trackEventMap(context, "", aliasParams);
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        // Each layout must provide the ids that ShortcutViewHolder looks up.
        return immersive ? R.layout.ybb_cp_home_lv_item_shortcut_entry_immersive : R.layout.ybb_cp_home_lv_item_shortcut_entry;
    }

}
