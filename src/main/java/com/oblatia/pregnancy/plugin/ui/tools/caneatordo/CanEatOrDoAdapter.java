/*
 * Fills a list of can-eat-or-do entries, one row per CanDoListDO, each with an icon, an
 * HTML-formatted title and a notice icon chosen from the item's act_notice value. Rows come from a
 * recycled view holder. Filling is skipped while a ListViewEx parent reports busy. Depending on
 * the constructor, rows may get a click listener that opens the detail screen, and the adapter may
 * report each item's first exposure to a search controller. Exposure reporting needs the
 * controller, list type MODE_EXPOSURE and a non-empty keyword set through setSearchKeyword.
 */
package com.oblatia.pregnancy.plugin.ui.tools.caneatordo;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblatia.app.common.util.UrlParamUtils;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.views.ListViewEx;
import com.oblatia.pregnancy.data.CanDoListDO;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.plugin.controller.CanEatOrDoSearchController;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;

import java.util.List;

/**
 * 能不能吃/做 列表adapter
 */
public class CanEatOrDoAdapter extends BaseAdapter {

    /**
     * List modes passed as listType; MODE_TOOL_DOCK is read by the row click listener and
     * MODE_EXPOSURE by getView.
     */
    public static final int MODE_TOOL_DOCK = 1001;
    public static final int MODE_CHOOSE = 1002;
    public static final int MODE_MARK = 1003;
    public static final int MODE_EXPOSURE = 1004;
    /**
     * Loaded from the current skin in initColors when the adapter is built.
     */
    int darkColor;
    int greenColor;
    int redColor;
    /**
     * 是否支持点击进入详情
     */
    private boolean clickEnabled;

    /**
     * Package-private because the row click listener opens the detail screen with it.
     */
    final Context context;
    /**
     * Held as given, not copied, so changes the caller makes to this list show up after the next
     * refresh; it may be null, which getCount treats as empty.
     */
    private final List<CanDoListDO> items;
    private final Resources resources;
    private Drawable okIcon;
    private Drawable cautionIcon;
    private Drawable forbidIcon;
    ImageOptions imageOptions;
    /**
     * Set only by the four-argument controller constructor; while it is null, getView sends no
     * exposure reports.
     */
    CanEatOrDoSearchController controller;
    private String searchKeyword;
    private String searchSource;
    /**
     * Stays 0 with the two-argument constructor, which matches none of the MODE constants.
     */
    int listType;
    private boolean showEmptyTip;

    public void setSearchSource(String searchSource) {
        this.searchSource = searchSource;
    }

    /**
     * Leaves clickEnabled false, so rows get no click listener, and listType 0.
     */
    public CanEatOrDoAdapter(Context context, List<CanDoListDO> items) {
        this.items = items;
        this.context = context;

        this.resources = context.getResources();
        initDrawables();
        initColors();
        initImageOptions();
    }

    /**
     * Also leaves clickEnabled false, so this adapter can report exposures but rows cannot be
     * clicked.
     */
    public CanEatOrDoAdapter(Context context, List<CanDoListDO> items, CanEatOrDoSearchController controller, int listType) {
        this.items = items;
        this.context = context;
        this.controller = controller;
        this.resources = context.getResources();
        this.listType = listType;
        initDrawables();
        initColors();
        initImageOptions();
    }

    /**
     * 可设置是否支持点击事件。
     */
    public CanEatOrDoAdapter(Context context, List<CanDoListDO> items, boolean clickEnabled, int listType) {
        this.items = items;
        this.context = context;
        this.resources = context.getResources();
        initDrawables();
        initColors();
        this.clickEnabled = clickEnabled;
        this.listType = listType;
        initImageOptions();
    }

    /**
     * fadeDuration 0 shows loaded images with no fade. The errorResId value, 50dp converted to
     * pixels, is also what getView passes three times to buildImageUrl.
     */
    public void initImageOptions() {
        imageOptions = new ImageOptions();
        imageOptions.fadeDuration = 0;
        imageOptions.width = imageOptions.height = R.color.black_f;
        imageOptions.errorResId = imageOptions.placeholderResId = DensityUtil.dip2px(context, 50.0F);
    }

    private void initColors() {
        greenColor = SkinManager.getInstance().getColor(R.color.colour_g);
        darkColor = SkinManager.getInstance().getColor(R.color.colour_d);
        redColor = SkinManager.getInstance().getColor(R.color.colour_r);
    }

    /**
     * Bounds must be set because setCompoundDrawables, used in bindNoticeIcon, draws a drawable at
     * its own bounds; each icon gets its minimum size.
     */
    private void initDrawables() {
        okIcon = resources.getDrawable(R.drawable.tools_nengbunengzuo_icon_keyi);
        cautionIcon = resources.getDrawable(R.drawable.tools_nengbunengzuo_icon_shenzhong);
        forbidIcon = resources.getDrawable(R.drawable.tools_nengbunengzuo_icon_jinzhi);
        okIcon.setBounds(0, 0, okIcon.getMinimumWidth(), okIcon.getMinimumHeight());
        cautionIcon.setBounds(0, 0, cautionIcon.getMinimumWidth(), cautionIcon.getMinimumHeight());
        forbidIcon.setBounds(0, 0, forbidIcon.getMinimumWidth(), forbidIcon.getMinimumHeight());
    }


    @Override
    public int getCount() {
        // A null list gives 0 rows, but getItem and getView index the list directly and need it
        // non-null.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so ids are not stable when the list changes.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row inflates the layout once and keeps its views in a ViewHolder tag; a recycled
        // row takes the holder from the tag.
        ViewHolder holder;
        if (null == convertView) {
            convertView = SkinManager2.getInstance(PregnancyToolApp.getContext()).getLayoutInflater().inflate(R.layout.can_do_list_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //列表繁忙时直接返回，避免重复刷UI
        if (parent instanceof ListViewEx) {
            ListViewEx wrapper = (ListViewEx) parent;
            if (wrapper.isBusy()) {
                return convertView;
            }
        }
        // Only the last row hides its divider; with 5 items, position 4 hides it and positions 0
        // to 3 show it.
        if (position == items.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        // The small icon comes first, then the full icon. If both are empty the URL stays empty,
        // is not passed to buildImageUrl, and the empty URL still goes to displayImage.
        String imageUrl = "";
        final CanDoListDO item = items.get(position);
        if (!TextUtils.isEmpty(item.getIcon_small())) {
            imageUrl = item.getIcon_small();
        } else if (!TextUtils.isEmpty(item.getIcon())) {
            imageUrl = item.getIcon();
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            imageUrl = UrlParamUtils.buildImageUrl(context, imageUrl, imageOptions.errorResId, imageOptions.errorResId, imageOptions.errorResId);
        }
        ImageLoader.getInstance().displayImage(context, holder.icon, imageUrl, imageOptions, null);
        holder.title.setText(Html.fromHtml(item.getTitle()));
        bindNoticeIcon(holder, item);
        // A new listener is built on every bind, so a click always acts on the item the row
        // currently shows.
        if (clickEnabled) {
            convertView.setOnClickListener(new CanEatOrDoAdapter$1(this, item));
        }
        // Each item is reported once: its exposure flag is set before the upload, and the flag
        // lives on the item object, so rebinding the same item sends nothing more.
        if (controller != null && listType == MODE_EXPOSURE && !TextUtils.isEmpty(searchKeyword)) {
            if (!item.isExposure()) {
                item.setExposure(true);
                controller.uploadSearchItem(21, item, position, searchKeyword, searchSource);
            }
        }
        return convertView;
    }

    /**
     * act_notice 1, 2 and 3 choose the ok, caution and forbid icons; any other value leaves the
     * titleDes drawable as the recycled row last had it.
     */
    private void bindNoticeIcon(ViewHolder holder, CanDoListDO item) {
        switch (item.getAct_notice()) {
            case 1:
                holder.titleDes.setCompoundDrawables(okIcon, null, null, null);
                break;
            case 2:
                holder.titleDes.setCompoundDrawables(cautionIcon, null, null, null);
                break;
            case 3:
                holder.titleDes.setCompoundDrawables(forbidIcon, null, null, null);
                break;
        }
    }

    public void setSearchKeyword(String searchKeyword) {
        this.searchKeyword = searchKeyword;
    }

    public void setShowEmptyTip(boolean showEmptyTip) {
        this.showEmptyTip = showEmptyTip;
    }

    /**
     * Holds the row's views, found once at inflation, so binding needs no findViewById calls.
     */
    private class ViewHolder {
        final LoaderImageView icon;
        final TextView title;
        final TextView titleDes;
        final View divider;

        private ViewHolder(View convertView) {
            icon = (LoaderImageView) convertView.findViewById(R.id.icon);
            title = (TextView) convertView.findViewById(R.id.title);
            titleDes = (TextView) convertView.findViewById(R.id.titleDes);
            divider = convertView.findViewById(R.id.divider);
        }
    }
}
