/*
 * Shows a list of CanDoListDO entries as rows, each with an icon, an HTML title, a divider and
 * four status badges. Each constructor copies the given entries into the adapter's own list and
 * prepares the shared badge drawables and image options before any row is bound; setItems replaces
 * that list later. getView recycles rows through ItemHolder and skips binding while a ListViewEx
 * reports busy. It loads the icon through ImageLoader, sets the badges in bindNoticeIcons and,
 * when enabled, attaches a CanDoListAdapterClickListener that reads this adapter's context and
 * toolMode. A non-empty search keyword makes each bound row log a search-result statistic.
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
import com.oblatia.pregnancy.data.CanDoListDO;
import com.oblatia.pregnancy.ybbtools.R;
import com.oblatia.pregnancy.ybbtools.base.ToolInjector;
import com.oblatia.pregnancy.ybbtools.controller.SearchKeywordStatisticController;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 能不能做列表适配器
 */
public class CanDoListAdapter extends BaseAdapter {
    /**
     * Package-visible so CanDoListAdapterClickListener can start the detail screen from it.
     */
    final Context context;
    /**
     * The adapter's own copy of the entries, filled by the constructors and setItems; the list
     * reference itself never changes.
     */
    final private List<CanDoListDO> items = new ArrayList<CanDoListDO>();
    private final Resources resources;
    /**
     * Shared by all rows. Bounds are set once in initDrawables because setCompoundDrawables draws
     * a drawable with the bounds it already has.
     */
    private Drawable candoDrawable, noticeDrawable, forbitDrawable;

    /**
     * When toolMode equals this value, a click handled by CanDoListAdapterClickListener also loads
     * the CANEAT static tool.
     */
    public static final int MODE_TOOL_SWITCH = 1001;

    /**
     * Sets the icon size and placeholder for every row; its width also sizes the URL built for
     * each icon.
     */
    ImageOptions imageOptions;

    /**
     * Only when this is true does getView attach a click listener to each row.
     */
    private boolean showClick;
    /**
     * Set from enterMode by the first constructor and read by the click listener; the search
     * constructor leaves it at 0.
     */
    int toolMode;
    /**
     * A non-empty keyword turns on the per-row search statistics in getView, which also pass
     * searchSource and searchFrom.
     */
    private String searchKeyword;
    private String searchFrom;
    private String searchSource;

    /**
     * Listing constructor: copies data when it is non-null, prepares the drawables and image
     * options, and stores the click flag and entry mode.
     */
    public CanDoListAdapter(Context context, List<CanDoListDO> data, boolean showClick, int enterMode) {
        if (data != null) {
            items.addAll(data);
        }
        this.context = context;
        resources = context.getResources();
        initDrawables();
        this.showClick = showClick;
        toolMode = enterMode;
        initImageOptions();
    }

    /**
     * Search constructor: stores the keyword but leaves showClick false and toolMode 0, so its
     * rows get no click listener from getView.
     */
    public CanDoListAdapter(Context mContext, String searchKeyword, List<CanDoListDO> data) {
        if (data != null) {
            items.addAll(data);
        }
        this.context = mContext;
        this.searchKeyword = searchKeyword;
        resources = mContext.getResources();
        initDrawables();
        initImageOptions();
    }


    public void initImageOptions() {
        imageOptions = new ImageOptions();
        imageOptions.fadeDuration = 4;
        // The same colour resource serves as both the placeholder and the error image.
        imageOptions.placeholderResId = imageOptions.errorResId = R.color.black_f;
        // Icons are square, 50dp converted to pixels by DensityUtil.dip2px.
        imageOptions.width = imageOptions.height = DensityUtil.dip2px(context, 50.0F);
    }


    private void initDrawables() {
        candoDrawable = resources.getDrawable(R.drawable.ic_tool_candu);
        noticeDrawable = resources.getDrawable(R.drawable.ic_tool_notice);
        forbitDrawable = resources.getDrawable(R.drawable.ic_tool_forbit);
        // Drawable bounds start empty, and setCompoundDrawables, unlike the WithIntrinsicBounds
        // variant, uses them as they are, so without these calls the badges would draw at zero
        // size.
        candoDrawable.setBounds(0, 0, candoDrawable.getMinimumWidth(), candoDrawable.getMinimumHeight());
        noticeDrawable.setBounds(0, 0, noticeDrawable.getMinimumWidth(), noticeDrawable.getMinimumHeight());
        forbitDrawable.setBounds(0, 0, forbitDrawable.getMinimumWidth(), forbitDrawable.getMinimumHeight());
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Indexes the list directly, relying on callers to pass positions below getCount.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ItemHolder holder;
        if (convertView == null) {
            // Inflated with the ToolInjector context's skin inflater and no parent; the holder is
            // kept in the tag for reuse.
            convertView = SkinManager2.from(ToolInjector.getContext()).getLayoutInflater().inflate(R.layout.ybb_can_do_list_item, null);
            holder = new ItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }

        // 如果已经绑定数据，就不必刷新了
        if (parent instanceof ListViewEx && ((ListViewEx) parent).isBusy() == true) {
            // While a ListViewEx reports busy, the row is returned as it is, so a recycled row
            // keeps its previous icon, title, badges and listener until a later getView call binds
            // it.
            return convertView;
        }

        // Only the last row hides its divider. Visibility is set both ways on every bind because
        // rows are recycled between positions.
        if (position == items.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        CanDoListDO item = items.get(position);
        // Uses the small icon if present, falls back to the full icon, and otherwise leaves the
        // URL empty.
        String iconUrl = "";
        if (!TextUtils.isEmpty(item.getIcon_small())) {
            iconUrl = item.getIcon_small();
        } else if (!TextUtils.isEmpty(item.getIcon())) {
            iconUrl = item.getIcon();
        }

        if (!TextUtils.isEmpty(iconUrl))
            iconUrl = UrlParamUtils.buildImageUrl(context, iconUrl, imageOptions.width, imageOptions.width, imageOptions.width);

        // Called for every bound row, even when iconUrl is empty.
        ImageLoader.getInstance().displayImage(context, holder.icon, iconUrl, imageOptions, null);
        // The title is parsed as HTML so markup in it renders; a missing title becomes an empty
        // string.
        holder.title.setText(TextUtils.isEmpty(item.getTitle()) ? "" : Html.fromHtml(item.getTitle()));

        bindNoticeIcons(holder, item);

        if (showClick) {
            // Each bind creates a new listener tied to this row's item, replacing the one set when
            // the row showed another position.
            convertView.setOnClickListener(new CanDoListAdapterClickListener(this, item));
        }

        // With a keyword set, every bind of a row logs again, so scrolling back logs rows again.
        // The rank is one-based (position 0 is logged as 1), and the item id is passed as a
        // string.
        if (StringUtils.isNotEmpty(searchKeyword)) {
            // 搜索结果统计
            SearchKeywordStatisticController.logResultStatistic(
                    7,
                    searchKeyword,
                    searchSource,
                    searchFrom,
                    0,
                    position + 1,
                    item.getId() + "",
                    3,
                    -1);
        }
        return convertView;
    }

    /**
     * 绑定孕期、月子、宝宝、哺乳的提示图标
     */
    private void bindNoticeIcons(ItemHolder itemHolder, CanDoListDO item) {

        // All four badges follow the same mapping. Status 0 hides the badge, and 1, 2 and 3 show
        // it with the cando, notice or forbit drawable. Any other value leaves the badge as it
        // was.
        switch (item.getAct_notice()) {
            case 0:
                itemHolder.pregnancyNotice.setVisibility(View.GONE);
                break;
            case 1:
                itemHolder.pregnancyNotice.setVisibility(View.VISIBLE);
                itemHolder.pregnancyNotice.setCompoundDrawables(candoDrawable, null, null, null);
                break;
            case 2:
                itemHolder.pregnancyNotice.setVisibility(View.VISIBLE);
                itemHolder.pregnancyNotice.setCompoundDrawables(noticeDrawable, null, null, null);
                break;
            case 3:
                itemHolder.pregnancyNotice.setVisibility(View.VISIBLE);
                itemHolder.pregnancyNotice.setCompoundDrawables(forbitDrawable, null, null, null);
                break;
            default:
                break;
        }


        switch (item.getPuerpera_notice()) {
            case 0:
                itemHolder.postpartumNotice.setVisibility(View.GONE);
                break;
            case 1:
                itemHolder.postpartumNotice.setVisibility(View.VISIBLE);
                itemHolder.postpartumNotice.setCompoundDrawables(candoDrawable, null, null, null);
                break;
            case 2:
                itemHolder.postpartumNotice.setVisibility(View.VISIBLE);
                itemHolder.postpartumNotice.setCompoundDrawables(noticeDrawable, null, null, null);
                break;
            case 3:
                itemHolder.postpartumNotice.setVisibility(View.VISIBLE);
                itemHolder.postpartumNotice.setCompoundDrawables(forbitDrawable, null, null, null);
                break;
            default:
                break;
        }


        // Reset to the default label before the switch because a recycled row may still show a
        // month number from status 1.
        itemHolder.babyNotice.setText(context.getString(R.string.baobao));
        switch (item.getBaby_notice()) {
            case 0:
                itemHolder.babyNotice.setVisibility(View.GONE);
                break;
            case 1:
                itemHolder.babyNotice.setVisibility(View.VISIBLE);
                itemHolder.babyNotice.setCompoundDrawables(candoDrawable, null, null, null);
                int month = item.getBaby_notice_month();
                // A non-zero month replaces the label with just the number, so month 6 shows "6".
                // Month 0 keeps the default label.
                if (month != 0) {
                    itemHolder.babyNotice.setText(month + "");
                }
                break;
            case 2:
                itemHolder.babyNotice.setVisibility(View.VISIBLE);
                itemHolder.babyNotice.setCompoundDrawables(noticeDrawable, null, null, null);
                break;
            case 3:
                itemHolder.babyNotice.setVisibility(View.VISIBLE);
                itemHolder.babyNotice.setCompoundDrawables(forbitDrawable, null, null, null);
                break;
            default:
                break;
        }


        switch (item.getLactation_notice()) {
            case 0:
                itemHolder.lactationNotice.setVisibility(View.GONE);
                break;
            case 1:
                itemHolder.lactationNotice.setVisibility(View.VISIBLE);
                itemHolder.lactationNotice.setCompoundDrawables(candoDrawable, null, null, null);
                break;
            case 2:
                itemHolder.lactationNotice.setVisibility(View.VISIBLE);
                itemHolder.lactationNotice.setCompoundDrawables(noticeDrawable, null, null, null);
                break;
            case 3:
                itemHolder.lactationNotice.setVisibility(View.VISIBLE);
                itemHolder.lactationNotice.setCompoundDrawables(forbitDrawable, null, null, null);
                break;
            default:
                break;
        }
    }


    /**
     * The search setters take effect on the next row bound by getView.
     */
    public void setSearchKeyword(String searchKeyword) {
        this.searchKeyword = searchKeyword;
    }

    public void setSearchFrom(String searchFrom) {
        this.searchFrom = searchFrom;
    }

    public void setSearchSource(String searchSource) {
        this.searchSource = searchSource;
    }

    /**
     * Replaces the entries, and a null list leaves the adapter empty. It does not notify
     * observers, so the caller must call notifyDataSetChanged for the list to redraw.
     */
    public void setItems(List<CanDoListDO> newItems) {
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
    }

    /**
     * Looks up the image, title, divider and four badge views once per inflated row.
     */
    private class ItemHolder {
        final LoaderImageView icon;
        final TextView title;
        final View divider;
        final TextView pregnancyNotice;
        final TextView postpartumNotice;
        final TextView babyNotice;
        final TextView lactationNotice;

        private ItemHolder(View container) {
            this.icon = (LoaderImageView) container.findViewById(R.id.icon);
            this.title = (TextView) container.findViewById(R.id.title);
            divider = container.findViewById(R.id.divider);
            pregnancyNotice = (TextView) container.findViewById(R.id.yunfu);

            postpartumNotice = (TextView) container.findViewById(R.id.zuoyuezi);
            babyNotice = (TextView) container.findViewById(R.id.baobao);
            lactationNotice = (TextView) container.findViewById(R.id.fulu);
        }
    }
}
