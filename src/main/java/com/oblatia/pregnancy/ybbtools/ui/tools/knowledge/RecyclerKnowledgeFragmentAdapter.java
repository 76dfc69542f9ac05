/*
 * Shows knowledge tips grouped by category in a RecyclerView. It flattens each group with at least
 * one tip into a header row, one row per tip and a footer row, typed 1, 2 and 3, and creates and
 * binds a holder per type. The binders attach separate click listener classes, which read the
 * package-private fields fragment, tipType, controller, readableMap and fromTag and call back
 * through the static call methods. readableMap holds read state keyed by tip url and picks each
 * tip title's colour. When enabled, each tip is reported as exposed once, on its first bind.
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
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.pregnancy.data.HomeTipsStaticDO;
import com.oblatia.pregnancy.data.KnowledgePregnancyDO;
import com.oblatia.pregnancy.data.KnowledgeTipDO;
import com.oblatia.pregnancy.data.ReadableDO;
import com.oblatia.pregnancy.ybbtools.R;
import com.oblatia.pregnancy.ybbtools.base.ToolInjector;
import com.oblatia.pregnancy.ybbtools.controller.KnowledgeController;
import com.oblatia.pregnancy.ybbtools.utils.KnowledgeItemBuilder;
import com.oblatia.sdk.common.image.ImageLoadOptions;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DisplayUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecyclerKnowledgeFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Flat row list in which every header is followed by its tips and then its footer;
     * moveGroupToTop and bindTipViewHolder depend on this order.
     */
    private List<KnowledgeItemBuilder.KnowledgeItem> items;
    Fragment fragment;
    /**
     * Passed into statistics and page intents; 1 makes the footer open the by-week page.
     */
    int tipType;
    KnowledgeController controller;
    /**
     * Read state keyed by tip url, replaced whole by updateReadables and changed in place when a
     * tip is tapped.
     */
    Map<String, ReadableDO> readableMap = new HashMap<>();
    private ImageLoadOptions headOptions;
    private ImageLoadOptions tipOptions;
    String fromTag;
    /**
     * 是否上报曝光埋点
     */
    private boolean exposureEnabled;

    // Entry points for the click listeners, which are separate classes
    static void callMoveGroupToTop(RecyclerKnowledgeFragmentAdapter adapter, int index) {
        adapter.moveGroupToTop(index);
    }

    /**
     * isClick selects the exposure action reported for the tip.
     */
    static void callReportExposure(RecyclerKnowledgeFragmentAdapter adapter, KnowledgeTipDO tip, boolean isClick) {
        adapter.reportExposure(tip, isClick);
    }

    public RecyclerKnowledgeFragmentAdapter(Fragment fragment, List<KnowledgePregnancyDO> items, int tipType,
                                            KnowledgeController controller, String fromTag) {
        this.fragment = fragment;
        this.tipType = tipType;
        this.controller = controller;
        this.fromTag = fromTag;
        // fragment is assigned before this point because both image option builders call
        // fragment.getContext().
        this.items = buildItems(items);
        headOptions = createHeadOptions();
        tipOptions = createTipOptions();
    }

    public List<KnowledgeItemBuilder.KnowledgeItem> getItems() {
        return items;
    }

    /**
     * Example: groups A with 2 tips, B with none and C with 1 give 7 rows, namely head A, tip,
     * tip, foot A, head C, tip and foot C. B is skipped because it has no tips, and a null list
     * adds no rows.
     */
    public List<KnowledgeItemBuilder.KnowledgeItem> buildItems(List<KnowledgePregnancyDO> pregnancys) {
        KnowledgeItemBuilder builder = new KnowledgeItemBuilder();
        if (pregnancys != null) {
            int pregncnt = pregnancys.size();
            for (int i = 0; i < pregncnt; i++) {
                KnowledgePregnancyDO item = pregnancys.get(i);
                List<KnowledgeTipDO> tips = item.getToptips();
                if (tips != null) {
                    int tipcnt = tips.size();
                    if (tipcnt > 0) {
                        // 1 = head, 2 = tip, 3 = bottom
                        builder.add(1, item);
                        for (int j = 0; j < tipcnt; j++) {
                            // Writes the group name onto each tip object of the input, so a tip
                            // click can report its group.
                            tips.get(j).setTypeName(item.getName());
                            builder.add(2, tips.get(j));
                        }
                        builder.add(3, item);
                    }
                }
            }
        }
        return builder.build();
    }

    public void refreshItems(List<KnowledgePregnancyDO> pregnancys) {
        // The old list object is emptied before a new one replaces it, so a list taken earlier
        // from getItems() ends up empty; the RecyclerView is not notified here.
        this.items.clear();
        items = buildItems(pregnancys);
    }

    private ImageLoadOptions createHeadOptions() {
        ImageLoadOptions options = new ImageLoadOptions();
        // Header icons load at 18 dp square, while tip thumbnails below load at 113 by 75 dp.
        options.width = options.height = DisplayUtils.dp2px(fragment.getContext(), 18f);
        // All three fields receive the same colour resource id.
        options.placeholderColor = options.failColor = options.backgroundColor = R.color.black_f;
        return options;
    }

    private ImageLoadOptions createTipOptions() {
        ImageLoadOptions options = new ImageLoadOptions();
        options.width = DisplayUtils.dp2px(fragment.getContext(), 113f);
        options.height = DisplayUtils.dp2px(fragment.getContext(), 75f);
        options.placeholderColor = options.failColor = options.backgroundColor = R.color.black_f;
        return options;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 0 for an empty list, and onCreateViewHolder makes no holder for that type.
        if (items.size() > 0) {
            return items.get(position).getType();
        } else {
            return 0;
        }
    }

    public void updateReadables(Map<String, ReadableDO> map) {
        // Replaces the entries instead of merging them: urls missing from the new map fall back to
        // unread, and no redraw is requested.
        readableMap.clear();
        readableMap.putAll(map);
    }

    public void setExposureEnabled(boolean enabled) {
        // Off by default. Tips already flagged as exposed are not reported again after it is
        // turned on.
        this.exposureEnabled = enabled;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View contentView = null;
        switch (viewType) {
            case 1:
                // Each row layout is inflated through the skin ViewFactory using the tool context.
                contentView = ViewFactory.from(ToolInjector.getContext()).getLayoutInflater().inflate(R.layout.ybb_knowledge_fragment_item_head, null, false);
                holder = new HeadViewHolder(contentView);
                break;
            case 2:
                contentView = ViewFactory.from(ToolInjector.getContext()).getLayoutInflater().inflate(R.layout.ybb_knowledge_fragment_cate_item, null, false);
                holder = new TipViewHolder(contentView);
                break;
            case 3:
                contentView = ViewFactory.from(ToolInjector.getContext()).getLayoutInflater().inflate(R.layout.ybb_knowledge_fragment_item_bottom, null, false);
                holder = new BottomViewHolder(contentView);
                break;
            // Any type other than 1, 2 or 3 leaves the holder null.
            default:
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The casts rely on onCreateViewHolder having made the holder class that matches each
        // type.
        switch (getItemViewType(position)) {
            case 1:
                bindHeadViewHolder((HeadViewHolder) holder, position);
                break;
            case 2:
                bindTipViewHolder((TipViewHolder) holder, position);
                break;
            case 3:
                bindBottomViewHolder((BottomViewHolder) holder, position);
                break;
            default:
                break;
        }
    }

    class HeadViewHolder extends RecyclerView.ViewHolder {
        TextView typeText;
        LinearLayout topLayout;
        LoaderImageView iconImage;

        public HeadViewHolder(View itemView) {
            super(itemView);
            iconImage = (LoaderImageView) itemView.findViewById(R.id.ivtitle);
            typeText = (TextView) itemView.findViewById(R.id.type);
            topLayout = (LinearLayout) itemView.findViewById(R.id.ib_top);
        }
    }

    class TipViewHolder extends RecyclerView.ViewHolder {
        LoaderImageView thumbImage;
        TextView titleText;
        TextView contentText;
        View divider;

        public TipViewHolder(View itemView) {
            super(itemView);
            thumbImage = (LoaderImageView) itemView.findViewById(R.id.ivicon);
            titleText = (TextView) itemView.findViewById(R.id.tvtitle);
            contentText = (TextView) itemView.findViewById(R.id.tvcontent);
            divider = itemView.findViewById(R.id.drive);
        }

    }

    class BottomViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout moreLayout;
        TextView moreText;

        public BottomViewHolder(View itemView) {
            super(itemView);
            moreLayout = (RelativeLayout) itemView.findViewById(R.id.moreLayout);
            moreText = (TextView) itemView.findViewById(R.id.tv_more);
        }
    }

    /**
     * head
     */
    private void bindHeadViewHolder(final HeadViewHolder holder, final int position) {
        // A header row's data is its whole group.
        KnowledgeItemBuilder.KnowledgeItem item = items.get(position);
        KnowledgePregnancyDO preg = (KnowledgePregnancyDO) item.getData();
        String pic = preg.getIcon2();
        String label;
        if (TextUtils.isEmpty(preg.getName())) {
            label = "";
        } else {
            label = preg.getName();
        }
        if (!TextUtils.isEmpty(pic)) {
            ImageLoader.getInstance().display(fragment.getContext(), holder.iconImage, preg.getIcon2(), headOptions, null);
        }
        holder.typeText.setText(label);
        // The first row is already at the top, so its move-to-top control is hidden but still
        // takes up space.
        if (position == 0) {
            holder.topLayout.setVisibility(View.INVISIBLE);
        } else {
            holder.topLayout.setVisibility(View.VISIBLE);
        }
        // A new listener is created on each bind and keeps this bind's position.
        holder.topLayout.setOnClickListener(new RecyclerKnowledgeFragmentAdapter$1(this, position));
    }

    /**
     * Example: with rows H0,T,T,F,H4,T,F and index 4, the loop collects H4, T and F and stops at
     * the next header or the end of the list. Those 3 rows then go to the front, giving
     * H4,T,F,H0,T,T,F.
     */
    private void moveGroupToTop(int index) {
        List<KnowledgeItemBuilder.KnowledgeItem> group = new ArrayList<>();
        int count = 0;
        for (int i = index; i < items.size(); i++) {
            if (i == index) {
                group.add(items.get(i));
            } else {
                if (items.get(i).getType() != 1) {
                    group.add(items.get(i));
                } else {
                    break;
                }
            }
        }

        count = group.size();
        if (count > 0) {
            items.removeAll(group);
            items.addAll(0, group);
            // Marks rows 0 through index+count-1 changed, 7 in the example. It then signals each
            // row moving from index+i to i, and finally scrolls to index-count-1, 0 in the
            // example.
            notifyItemRangeChanged(0, index + count);
            for (int i = 0; i < count; i++) {
                notifyItemMoved(index + i, i);
            }
            ((KnowledgeFragment) fragment).scrollToPos(index - count - 1);
        }
    }

    private void bindTipViewHolder(final TipViewHolder holder, int position) {
        KnowledgeItemBuilder.KnowledgeItem item = items.get(position);
        final KnowledgeTipDO tip = (KnowledgeTipDO) item.getData();
        final String title = tip.getTitle();
        final String url = tip.getUrl();
        String introduction = tip.getIntroduction();
        String thumbnails = tip.getThumbnails();
        final int id = tip.getId();
        // Runs after layout so getLineCount sees the title set below. A title of two or more lines
        // limits the introduction to 1 line, otherwise it gets 2.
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
        holder.titleText.setText(TextUtils.isEmpty(title) ? "" : title);
        // A null url or a missing map entry counts as unread; read titles use black_b and unread
        // ones black_a.
        if (url != null && readableMap.get(url) != null && readableMap.get(url).is_read()) {
            holder.titleText.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
        } else {
            holder.titleText.setTextColor(SkinManager.getInstance().getColor(R.color.black_a));
        }
        holder.contentText.setText(TextUtils.isEmpty(introduction) ? "" : introduction);
        if (!TextUtils.isEmpty(thumbnails)) {
            ImageLoader.getInstance().display(fragment.getContext(), holder.thumbImage, thumbnails, tipOptions, null);
        }
        // position+1 always exists because a footer follows every tip. The divider is hidden under
        // the last tip of a group.
        if (items.get(position + 1).getType() == 3) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        // The exposed flag is stored on the tip object, so later rebinds of the same tip do not
        // report it again.
        if (!tip.isExposure() && exposureEnabled) {
            tip.setExposure(true);
            reportExposure(tip, false);
        }

        holder.itemView.setOnClickListener(new RecyclerKnowledgeFragmentAdapter$3(this, tip, url, id, title, position));
    }

    /**
     * action is 1 when the tip is shown and 2 when it is tapped; floor comes from the tip's
     * exposure position and the tip id is sent as a string.
     */
    private void reportExposure(KnowledgeTipDO tip, boolean isClick) {
        HomeTipsStaticDO static_do = new HomeTipsStaticDO();
        // For example, the click listener passes isClick true, so action is 2.
        static_do.action = isClick ? 2 : 1;
        static_do.from = "";
        static_do.floor = tip.getExposurePosition();
        static_do.tips_id = String.valueOf(tip.getId());
        controller.sendStatic(fragment.getContext(), static_do);
    }

    private void bindBottomViewHolder(final BottomViewHolder holder, final int position) {
        KnowledgeItemBuilder.KnowledgeItem item = items.get(position);
        // A footer row's data is its group, the same object as its header's.
        KnowledgePregnancyDO tip = (KnowledgePregnancyDO) item.getData();
        final String label;
        if (TextUtils.isEmpty(tip.getName())) {
            label = "";
        } else {
            label = tip.getName();
        }
        final String tipId = tip.getId();
        // Fills the show-more string resource with the group label, which may be empty.
        holder.moreText.setText(fragment.getString(R.string.show_more_knowledge, TextUtils.isEmpty(label) ? "" : label));
        // The listener gets the group id and label; tipType and fromTag are read from the adapter
        // at click time.
        holder.moreLayout.setOnClickListener(new RecyclerKnowledgeFragmentAdapter$4(this, tipId, label));
    }

    @Override
    public int getItemCount() {
        // Counts every header, tip and footer row in the flat list.
        return items.size();
    }

}
