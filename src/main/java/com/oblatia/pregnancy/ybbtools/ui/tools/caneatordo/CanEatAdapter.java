/*
 * Shows a list of food entries, each with an icon, an HTML title and four status badges, in one of
 * two row layouts chosen by `mode`. The constructors copy the entries into the adapter's own list
 * and load the shared badge drawables and image options. `getView` recycles rows through a
 * `ViewHolder`, fills them from the entry at that position, and, when a keyword is set, logs a
 * search-result statistic for each row it binds. When rows are clickable, each bound row gets a
 * `CanEatAdapterClickHelper`, which reads `context`, `mode`, `extraMap` and `callback` back from
 * this adapter.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.caneatordo;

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
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.views.ListViewEx;
import com.oblatia.pregnancy.data.CanEatListDO;
import com.oblatia.pregnancy.data.SerializableMap;
import com.oblatia.pregnancy.ybbtools.R;
import com.oblatia.pregnancy.ybbtools.base.ToolInjector;
import com.oblatia.pregnancy.ybbtools.controller.SearchKeywordStatisticController;
import com.oblatia.pregnancy.ybbtools.ui.VoteCallback;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CanEatAdapter extends BaseAdapter {
    /**
     * The adapter's own copy of the entries. Callers' lists are copied in by `addAll`, so later
     * changes to a caller's list are not seen until `setItems` is called.
     */
    private final List<CanEatListDO> items = new ArrayList<>();
    final Context context;
    /**
     * Only the second constructor sets this. While it is false, no row gets a click listener.
     */
    private boolean clickable;
    /**
     * These three badge drawables are shared by every row and every badge. Their bounds are set
     * once, in `initResources`.
     */
    private Drawable candDrawable;
    private Drawable forbidDrawable;
    private Drawable noticeDrawable;

    private ImageOptions imageOptions;

    VoteCallback callback;
    /**
     * `REVERSE_STYLE` picks the reverse row layout, the reverse image options and the extra click
     * tracking. Any other value, including the default 0 left by the first constructor, gives the
     * normal style.
     */
    int mode;

    public static final int REVERSE_STYLE = 1001;

    /**
     * The statistic fields are read only when `keyword` is non-empty. `extraMap` is passed on
     * unchanged to the detail screen when a row is clicked.
     */
    String statisticExtra;
    String statisticSource;
    String keyword;
    SerializableMap extraMap;

    /**
     * Used for search results. `mode` stays 0 and `clickable` stays false, so this adapter binds
     * normal rows without click listeners but logs statistics for the given keyword.
     */
    public CanEatAdapter(Context context, String keyword, List<CanEatListDO> items,
                         SerializableMap map) {
        this.keyword = keyword;
        if (items != null) {
            this.items.addAll(items);
        }
        this.context = context;
        this.extraMap = map;
        initResources();
    }

    /**
     * `mode` must be assigned before `initResources`, because that method reads it to choose the
     * image options. This constructor leaves `keyword` null, so no statistics are logged until
     * `setKeyword` is called.
     */
    public CanEatAdapter(Context context, List<CanEatListDO> items, boolean clickable, int mode,
                         VoteCallback callback) {
        if (items != null) {
            this.items.addAll(items);
        }
        this.context = context;
        this.mode = mode;
        this.callback = callback;
        initResources();
        this.clickable = clickable;
    }

    /**
     * Bounds are set on each drawable because `TextView.setCompoundDrawables` draws drawables with
     * the bounds they already have; without bounds the badges would not show.
     */
    private void initResources() {
        Resources resources = context.getResources();
        candDrawable = resources.getDrawable(R.drawable.ic_tool_candu);
        forbidDrawable = resources.getDrawable(R.drawable.ic_tool_forbit);
        noticeDrawable = resources.getDrawable(R.drawable.ic_tool_notice);
        candDrawable.setBounds(0, 0, candDrawable.getMinimumWidth(), candDrawable.getMinimumHeight());
        forbidDrawable.setBounds(0, 0, forbidDrawable.getMinimumWidth(), forbidDrawable.getMinimumHeight());
        noticeDrawable.setBounds(0, 0, noticeDrawable.getMinimumWidth(), noticeDrawable.getMinimumHeight());

        imageOptions = new ImageOptions();
        // This reads `mode` at construction time. Changing `mode` afterwards would switch the
        // layout in `getView` but not these options.
        if (mode != REVERSE_STYLE){
            imageOptions.width = imageOptions.height = R.color.black_f;
            imageOptions.errorResId = imageOptions.placeholderResId = DensityUtil.dip2px(context, 50f);
            imageOptions.fadeDuration = 4;
        } else {
            imageOptions.height = imageOptions.width = imageOptions.radius = R.color.black_f;
            imageOptions.errorResId = DensityUtil.dip2px(context, 113f);
            imageOptions.placeholderResId = DensityUtil.dip2px(context, 75f);
            imageOptions.progressive = false;
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Throws `IndexOutOfBoundsException` for a position outside 0 to `getCount() - 1`.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it does not stay with an entry when `setItems` reorders or
        // replaces the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its views looked up only when there is no recycled view. A
        // recycled view brings its holder back through its tag.
        if (convertView == null) {
            convertView = SkinManager2.from(ToolInjector.getContext()).getLayoutInflater().inflate(
                    mode == REVERSE_STYLE ? R.layout.ybb_can_eat_list_item_reverse
                            : R.layout.ybb_can_eat_list_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The list can ask to skip binding, e.g. while it is scrolling
        if(parent instanceof ListViewEx && ((ListViewEx)parent).isScrolling()){
            return convertView;
        }
        // Visibility is set in both branches because a recycled row may have been the last row
        // before. For example, with 3 items only position 2 hides its divider.
        if (position == items.size() - 1){
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }
        final CanEatListDO item = items.get(position);
        String iconUrl = item.getIcon();
        // A null or empty icon URL is passed to the loader unchanged; otherwise it is rebuilt with
        // a size value that depends on `mode`.
        if (!TextUtils.isEmpty(iconUrl)){
            if (mode != REVERSE_STYLE) {
                iconUrl = UrlParamUtils.buildImageUrl(context, iconUrl, imageOptions.placeholderResId, imageOptions.placeholderResId, imageOptions.placeholderResId);
            } else {
                iconUrl = UrlParamUtils.buildImageUrl(context, iconUrl, imageOptions.errorResId, imageOptions.errorResId, imageOptions.errorResId);
            }
        }
        // The normal style goes through `loadImage` and the reverse style through `displayImage`,
        // each with the options built in `initResources`.
        if (mode != REVERSE_STYLE) {
            ImageLoader.getInstance().loadImage(context, holder.iconView, iconUrl, imageOptions, null);
        } else {
            ImageLoader.getInstance().displayImage(context, holder.iconView, iconUrl, imageOptions, null);
        }
        // The title is parsed as HTML, so markup in the title text is rendered rather than shown.
        holder.titleView.setText(Html.fromHtml(item.getTitle()));
        bindNoticeViews(holder, item);
        // Each bind replaces the listener with one for the current entry, so a recycled row never
        // opens the entry it showed before.
        if (clickable) {
            convertView.setOnClickListener(new CanEatAdapterClickHelper(this, item));

        }

        // Runs on every bind, so scrolling a row back into view logs it again. `position + 1` is a
        // 1-based rank, so the first row is logged as 1.
        if (StringUtils.isNotEmpty(keyword)){
            SearchKeywordStatisticController.logResultStatistic(6, keyword, statisticSource, statisticExtra, 0, position + 1,String.valueOf(item.getId()), 2, -1);
        }
        return convertView;
    }

    /**
     * Maps each of the four notice codes to a badge: 0 hides the badge, 1, 2 and 3 show it with
     * the can-eat, forbid or notice drawable. Any other code leaves the badge as the recycled row
     * had it.
     */
    private void bindNoticeViews(ViewHolder holder, CanEatListDO item) {
        // 孕妇
        switch (item.getPregnant_notice()) {
            case 0:
                holder.pregnantNoticeView.setVisibility(View.GONE);
                break;
            case 1:
                holder.pregnantNoticeView.setVisibility(View.VISIBLE);
                holder.pregnantNoticeView.setCompoundDrawables(candDrawable, null, null, null);
                break;
            case 2:
                holder.pregnantNoticeView.setVisibility(View.VISIBLE);
                holder.pregnantNoticeView.setCompoundDrawables(forbidDrawable, null, null, null);
                break;
            case 3:
                holder.pregnantNoticeView.setVisibility(View.VISIBLE);
                holder.pregnantNoticeView.setCompoundDrawables(noticeDrawable, null, null, null);
                break;
        }

        // 产后
        switch (item.getPuerpera_notice()) {
            case 0:
                holder.puerperaNoticeView.setVisibility(View.GONE);
                break;
            case 1:
                holder.puerperaNoticeView.setVisibility(View.VISIBLE);
                holder.puerperaNoticeView.setCompoundDrawables(candDrawable, null, null, null);
                break;
            case 2:
                holder.puerperaNoticeView.setVisibility(View.VISIBLE);
                holder.puerperaNoticeView.setCompoundDrawables(forbidDrawable, null, null, null);
                break;
            case 3:
                holder.puerperaNoticeView.setVisibility(View.VISIBLE);
                holder.puerperaNoticeView.setCompoundDrawables(noticeDrawable, null, null, null);
                break;
        }

        // 宝宝
        holder.babyNoticeView.setText(context.getString(R.string.baobao));
        // The baby label was reset to the plain string just before this switch, because case 1 may
        // replace it with a month number and a recycled row would otherwise keep that number.
        switch (item.getBaby_notice()) {
            case 0:
                holder.babyNoticeView.setVisibility(View.GONE);
                break;
            case 1:
                holder.babyNoticeView.setVisibility(View.VISIBLE);
                holder.babyNoticeView.setCompoundDrawables(candDrawable, null, null, null);
                // A month of 0 keeps the plain label; for example, a month of 6 shows "6" next to
                // the can-eat badge.
                int month = item.getBaby_notice_month();
                if (month != 0){
                    holder.babyNoticeView.setText(month + "");
                }
                break;
            case 2:
                holder.babyNoticeView.setVisibility(View.VISIBLE);
                holder.babyNoticeView.setCompoundDrawables(forbidDrawable, null, null, null);
                break;
            case 3:
                holder.babyNoticeView.setVisibility(View.VISIBLE);
                holder.babyNoticeView.setCompoundDrawables(noticeDrawable, null, null, null);
                break;
        }

        // The lactation badge follows the same 0 to 3 mapping as the other three.
        switch (item.getLactation_notice()) {
            case 0:
                holder.lactationNoticeView.setVisibility(View.GONE);
                break;
            case 1:
                holder.lactationNoticeView.setVisibility(View.VISIBLE);
                holder.lactationNoticeView.setCompoundDrawables(candDrawable, null, null, null);
                break;
            case 2:
                holder.lactationNoticeView.setVisibility(View.VISIBLE);
                holder.lactationNoticeView.setCompoundDrawables(forbidDrawable, null, null, null);
                break;
            case 3:
                holder.lactationNoticeView.setVisibility(View.VISIBLE);
                holder.lactationNoticeView.setCompoundDrawables(noticeDrawable, null, null, null);
                break;
        }
    }

    /**
     * Affects rows bound after this call; a non-empty keyword turns on per-row statistics.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setStatisticExtra(String statisticExtra) {
        this.statisticExtra = statisticExtra;
    }

    public void setStatisticSource(String statisticSource) {
        this.statisticSource = statisticSource;
    }

    /**
     * Replaces the entries, and a null list empties them. It does not notify the list, so the
     * caller must call `notifyDataSetChanged` for the change to show.
     */
    public void setItems(List<CanEatListDO> items){
        this.items.clear();
        if (items != null){
            this.items.addAll(items);
        }
    }

    /**
     * Holds the row's views, looked up once when the row is inflated and reused on every rebind.
     */
    private class ViewHolder {
        LoaderImageView iconView;
        final TextView titleView;
        final TextView pregnantNoticeView;
        final TextView puerperaNoticeView;
        final TextView babyNoticeView;
        final TextView lactationNoticeView;
        View dividerView;

        private ViewHolder(View rootView) {
            iconView = (LoaderImageView) rootView.findViewById(R.id.icon);
            titleView = (TextView) rootView.findViewById(R.id.title);
            pregnantNoticeView = (TextView) rootView.findViewById(R.id.yunfu);
            puerperaNoticeView = (TextView) rootView.findViewById(R.id.zuoyuezi);
            babyNoticeView = (TextView) rootView.findViewById(R.id.baobao);
            lactationNoticeView = (TextView) rootView.findViewById(R.id.fulu);
            dividerView = rootView.findViewById(R.id.divider);
        }
    }
}
