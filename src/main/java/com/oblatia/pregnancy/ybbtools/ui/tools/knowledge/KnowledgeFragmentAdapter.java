/*
 * Shows pregnancy knowledge in a RecyclerView, grouped by category. buildItems flattens each
 * category that has tips into a head row, its tip rows and a footer row, and the row type picks
 * both the holder created and the bind method run. Bind methods attach HeadClickListener,
 * TipClickListener and MoreClickListener, which call back into collapseCategory, reportExposure
 * and the package-visible fields. The readables map and the exposureEnabled flag decide each tip's
 * title colour and whether binding it reports an exposure.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.knowledge;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.pregnancy.data.HomeTipsStaticDO;
import com.oblatia.pregnancy.data.KnowledgePregnancyDO;
import com.oblatia.pregnancy.data.KnowledgeTipDO;
import com.oblatia.pregnancy.data.ReadableDO;
import com.oblatia.pregnancy.ybbtools.R;
import com.oblatia.pregnancy.ybbtools.base.ToolInjector;
import com.oblatia.pregnancy.ybbtools.controller.KnowledgeController;
import com.oblatia.pregnancy.ybbtools.utils.KnowledgeItemList;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 孕知识adapter
 */
public class KnowledgeFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Flat row list; each head row is followed by its tips and then a footer row, so a tip row is
     * never the last row.
     */
    private List<KnowledgeItemList.ListItem> items;
    /**
     * Row type codes stored in each ListItem; they select the holder class in onCreateViewHolder
     * and the bind method in onBindViewHolder.
     */
    private final static int INDEX_PREGNANCY_HEAD = 1;
    private final static int INDEX_PREGNANCY_ITEM = 2;
    private final static int INDEX_PREGNANCY_BOTTOM= 3;
    int sourceType;
    Fragment fragment;
    String pageTag;
    KnowledgeController controller;
    /**
     * Read state keyed by tip URL; setReadables replaces its contents and TipClickListener marks
     * entries read in place.
     */
    Map<String,ReadableDO> readables = new HashMap<>();
    /**
     * While false, binding a tip neither reports nor sets its exposure flag, so the tip can still
     * report once this is enabled.
     */
    private boolean exposureEnabled;

    private ImageOptions headImageOptions;
    private ImageOptions tipImageOptions;

    public KnowledgeFragmentAdapter(Fragment fragment, List<KnowledgePregnancyDO> pregnancyDOs, int sourceType, KnowledgeController controller, String pageTag) {
        this.fragment = fragment;
        this.sourceType = sourceType;
        this.controller = controller;
        this.pageTag = pageTag;
        items = buildItems(pregnancyDOs);
        // Created after fragment is assigned, because both option builders read the fragment's
        // context.
        headImageOptions = createHeadImageOptions();
        tipImageOptions = createTipImageOptions();
    }

    /**
     * Returns the field itself, so the clear in setItems also empties a list obtained here
     * earlier.
     */
    public List<KnowledgeItemList.ListItem> getItems() {
        return items;
    }

    /**
     * Also sets each tip's category name, later sent as the click event type. A null argument, or
     * a category whose tip list is null or empty, adds no rows. Example: category A with two tips
     * and B with none give head A, tip, tip, footer A.
     */
    public List<KnowledgeItemList.ListItem> buildItems(List<KnowledgePregnancyDO> pregnancyDOs) {
        KnowledgeItemList itemList = new KnowledgeItemList();
        if (pregnancyDOs != null) {
            for (int i = 0, size = pregnancyDOs.size(); i < size; i++) {
                KnowledgePregnancyDO pregnancyItem = pregnancyDOs.get(i);
                List<KnowledgeTipDO> tips = pregnancyItem.getToptips();
                if (tips != null) {
                    int childCount = tips.size();
                    if (childCount > 0) {
                        itemList.addItem(INDEX_PREGNANCY_HEAD, pregnancyItem);
                        for (int tipIndex = 0; tipIndex < childCount; tipIndex++) {
                            tips.get(tipIndex).setTypeName(pregnancyItem.getName());
                            itemList.addItem(INDEX_PREGNANCY_ITEM, tips.get(tipIndex));
                        }
                        itemList.addItem(INDEX_PREGNANCY_BOTTOM, pregnancyItem);
                    }
                }
            }
        }
        return itemList.getItems();
    }

    public void setItems(List<KnowledgePregnancyDO> pregnancyDOs) {
        // No notify call happens here, so the caller must refresh the RecyclerView after the rows
        // are replaced.
        this.items.clear();
        this.items = buildItems(pregnancyDOs);
    }

    private ImageOptions createHeadImageOptions() {
        ImageOptions result = new ImageOptions();
        result.width=result.height = R.color.black_f;
        result.radius=R.color.black_f;
        result.errorResId=result.placeholderResId= DensityUtil.dip2px(fragment.getContext(), 18.0f);
        return result;
    }

    private ImageOptions createTipImageOptions() {
        ImageOptions result = new ImageOptions();
        result.width = result.height=R.color.black_f;
        result.radius=R.color.black_f;
        result.errorResId=DensityUtil.dip2px(fragment.getContext(), 113.0f);
        result.placeholderResId=DensityUtil.dip2px(fragment.getContext(), 75.0f);
        return result;
    }

    @Override
    public int getItemViewType(int position) {
        // An empty list gives 0, which matches none of the three row types.
        return items.size() > 0 ? items.get(position).getType() : 0;
    }

    /**
     * Copies into the existing map rather than swapping it, so every listener reaching it through
     * the adapter sees the same map; putAll throws on a null argument.
     */
    public void setReadables(Map<String,ReadableDO> readables) {
        this.readables.clear();
        this.readables.putAll(readables);
    }

    public void setExposureEnabled(boolean enabled) {
        this.exposureEnabled = enabled;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case INDEX_PREGNANCY_HEAD:
                View headView = SkinManager2.getInstance(ToolInjector.getContext()).getInflater().inflate(R.layout.ybb_knowledge_fragment_item_head,null,false);
                holder = new HeadViewHolder(headView);
                break;
            case INDEX_PREGNANCY_ITEM:
                View cateView = SkinManager2.getInstance(ToolInjector.getContext()).getInflater().inflate(R.layout.ybb_knowledge_fragment_cate_item,null,false);
                holder = new TipViewHolder(cateView);
                break;
            case INDEX_PREGNANCY_BOTTOM:
                View bottomView = SkinManager2.getInstance(ToolInjector.getContext()).getInflater().inflate(R.layout.ybb_knowledge_fragment_item_bottom,null,false);
                holder = new MoreViewHolder(bottomView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case INDEX_PREGNANCY_HEAD:
                bindHeadViewHolder((HeadViewHolder)holder, position);
                break;
            case INDEX_PREGNANCY_ITEM:
                bindTipViewHolder((TipViewHolder)holder, position);
                break;
            case INDEX_PREGNANCY_BOTTOM:
                bindMoreViewHolder((MoreViewHolder)holder, position);
                break;
        }
    }

    private void bindHeadViewHolder(HeadViewHolder holder, int position) {
        // Head and footer rows hold the category's KnowledgePregnancyDO; tip rows hold a
        // KnowledgeTipDO.
        KnowledgePregnancyDO pregnancyDO = (KnowledgePregnancyDO)items.get(position).getData();
        String url = pregnancyDO.getIcon2();
        String name = TextUtils.isEmpty(pregnancyDO.getName()) ? "":pregnancyDO.getName();
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().displayImage(fragment.getContext(), holder.icon, pregnancyDO.getIcon2(), headImageOptions, null);
        }
        holder.typeText.setText(name);
        // The first row hides its top bar, matching HeadClickListener ignoring position 0;
        // INVISIBLE still keeps the bar's space.
        if (position == 0) {
            holder.topBar.setVisibility(View.INVISIBLE);
        } else {
            holder.topBar.setVisibility(View.VISIBLE);
        }
        // The listener keeps the position from this bind, which is refreshed only when the row is
        // bound again.
        holder.topBar.setOnClickListener(new HeadClickListener(this,position));
    }

    // Moves the category starting at position, with its tips and footer, to the top of the list
    void collapseCategory(final int position) {
        List<KnowledgeItemList.ListItem> listItems = new ArrayList<>();
        int startIndex = position;
        // Takes the row at position whatever its type, then each following row up to the next head
        // row or the list end. Example: heads at 0, 4 and 7, tip at 5, footer at 6; position 4
        // collects rows 4, 5 and 6.
        while (startIndex < items.size()) {
            if (startIndex == position) {
                listItems.add(items.get(startIndex));
            } else if (items.get(startIndex).getType() != INDEX_PREGNANCY_HEAD) {
                listItems.add(items.get(startIndex));
            } else {
                break;
            }
            startIndex++;
        }
        int size = listItems.size();
        // size is at least 1 whenever position is in range; the fragment must be a
        // KnowledgeFragment for the scroll below.
        if (size > 0) {
            // Removing and reinserting at index 0 puts the group first; in the example the old
            // order becomes 4, 5, 6, 0, 1, 2, 3, 7.
            items.removeAll(listItems);
            items.addAll(0, listItems);
            // With position 4 and size 3, rows 0 to 6 are marked changed, moves 4 to 0, 5 to 1 and
            // 6 to 2 are reported, and the scroll goes to 4 minus 3 minus 1, row 0.
            notifyItemRangeChanged(0, position + size);
            for (startIndex = 0; startIndex < size; startIndex++) {
                notifyItemMoved(position + startIndex, startIndex);
            }
            ((KnowledgeFragment)fragment).scrollToPosition(position - size - 1);
        }
    }

    private void bindTipViewHolder(final TipViewHolder holder, int position) {
        KnowledgeTipDO tip = (KnowledgeTipDO)items.get(position).getData();
        String title = tip.getTitle();
        String url = tip.getUrl();
        String content = tip.getIntroduction();
        String image = tip.getThumbnails();
        final int id = tip.getId();
        // Posted so it runs after the title set below is laid out; a title of two or more lines
        // limits the introduction to one line, otherwise two.
        holder.titleText.post(new Runnable() {
            @Override
            public void run() {
                if (holder.titleText.getLineCount() >= 2) {
                    holder.contentText.setMaxLines(1);
                } else {
                    holder.contentText.setMaxLines(2);
                }
            }
        });
        holder.titleText.setText(TextUtils.isEmpty(title) ? "":title);
        // A null URL, a URL with no readable entry, or an unread entry all give black_a; only read
        // entries give black_b.
        if (url != null && readables.get(url) != null && readables.get(url).is_read()) {
            holder.titleText.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
        } else {
            holder.titleText.setTextColor(SkinManager.getInstance().getColor(R.color.black_a));
        }
        holder.contentText.setText(TextUtils.isEmpty(content) ? "":content);
        if (!TextUtils.isEmpty(image)) {
            ImageLoader.getInstance().displayImage(fragment.getContext(), holder.icon, image,tipImageOptions, null);
        }
        // The next row always exists, since buildItems ends every group with a footer; the last
        // tip of a group hides its divider.
        if (items.get(position + 1).getType() == INDEX_PREGNANCY_BOTTOM) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        // The flag is set before reporting, so each tip object reports at most one bind exposure
        // however often it is rebound.
        if (!tip.isExposure() && exposureEnabled) {
            tip.setExposure(true);
            reportExposure(tip, false);
        }
        // The position lets the listener rebind this row after marking it read.
        holder.itemView.setOnClickListener(new TipClickListener(this, tip, url, id, title, position));
    }

    /**
     * Used by binding with isClick false, giving action 1, and by TipClickListener with isClick
     * true, giving action 2; floor is the tip's exposure position and tips_id its id as text.
     */
    void reportExposure(KnowledgeTipDO tip, boolean isClick) {
        HomeTipsStaticDO statics = new HomeTipsStaticDO();
        statics.action =  isClick? 2:1;
        statics.from = "";
        statics.floor = tip.getExposurePosition();
        statics.tips_id = String.valueOf(tip.getId());
        controller.reportTipsExposure(fragment.getContext(),statics);
    }

    private void bindMoreViewHolder(MoreViewHolder holder, int position) {
        KnowledgePregnancyDO pregnancyDO = (KnowledgePregnancyDO)items.get(position).getData();
        String name = TextUtils.isEmpty(pregnancyDO.getName()) ? "":pregnancyDO.getName();
        String id = pregnancyDO.getId();
        holder.moreText.setText(fragment.getString(R.string.show_more_knowledge,TextUtils.isEmpty(name) ? "" : name));
        holder.moreLayout.setOnClickListener(new MoreClickListener(this,id,name));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class MoreViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout moreLayout;
        TextView moreText;
        public MoreViewHolder(View itemView) {
            super(itemView);
            moreLayout = (RelativeLayout)itemView.findViewById(R.id.moreLayout);
            moreText = (TextView)itemView.findViewById(R.id.tv_more);
        }
    }

    class TipViewHolder extends RecyclerView.ViewHolder {
        LoaderImageView icon;
        TextView titleText;
        TextView contentText;
        View divider;

        public TipViewHolder(View itemView) {
            super(itemView);
            icon = (LoaderImageView)itemView.findViewById(R.id.ivicon);
            titleText = (TextView)itemView.findViewById(R.id.tvtitle);
            contentText = (TextView)itemView.findViewById(R.id.tvcontent);
            divider = itemView.findViewById(R.id.drive);
        }
    }

    /**
     * 分类
     */
    class HeadViewHolder extends RecyclerView.ViewHolder {
        LoaderImageView icon;
        TextView typeText;
        LinearLayout topBar;
        public HeadViewHolder(View itemView) {
            super(itemView);
            icon = (LoaderImageView)itemView.findViewById(R.id.ivtitle);
            typeText = (TextView)itemView.findViewById(R.id.type);
            // Only this bar, not the whole row, gets the header click listener.
            topBar = (LinearLayout)itemView.findViewById(R.id.ib_top);
        }
    }
}
