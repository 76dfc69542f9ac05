/*
 * Backs a RecyclerView of knowledge categories for one page mode. Each row shows the category
 * icon, name and a "show more" link, plus a nested list of its top tips driven by a new
 * CateAdapter. All rows share one readMap, which updateReadMap refills in place so nested adapters
 * holding that map see the new read state. The click listeners created on each bind keep this
 * adapter and read its fragment, mode, controller, knowledgeList and readMap fields directly, so
 * those fields are part of their contract.
 */
package com.oblatia.pregnancy.plugin.ui.tools.knowledge;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.views.ListViewEx;
import com.oblatia.pregnancy.data.HomeTipsStaticDO;
import com.oblatia.pregnancy.data.KnowledgePregnancyDO;
import com.oblatia.pregnancy.data.ReadableDO;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.plugin.controller.KnowledgeController;
import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KnowledgeFragmentAdapter extends RecyclerView.Adapter {

    ImageOptions imageOptions;

    /**
     * Held by reference; MoveToTopClickListener reorders this list in place and then notifies this
     * adapter.
     */
    List<KnowledgePregnancyDO> knowledgeList;
    Fragment fragment;
    /**
     * Page mode of this list; MoreClickListener branches on mode 1, and the tracking events
     * include the mode.
     */
    int mode;
    KnowledgeController controller;
    /**
     * Created once and not reassigned here, so every CateAdapter built from it keeps seeing the
     * current contents.
     */
    Map<String, ReadableDO> readMap = new HashMap<>();

    public KnowledgeFragmentAdapter(Fragment f, List<KnowledgePregnancyDO> knowledge, int mode, KnowledgeController controller) {
        this.fragment = f;
        this.knowledgeList = knowledge;
        this.mode = mode;
        this.controller = controller;
        imageOptions = new ImageOptions();
        imageOptions.width = R.color.black_f;
        imageOptions.height = R.color.black_f;
        imageOptions.radius = R.color.black_f;
        imageOptions.errorResId = imageOptions.placeholderResId = DensityUtil.dip2px(f.getContext(), 18f);
    }

    /**
     * Copies the entries instead of swapping the reference, because CateAdapters already built
     * hold this same map. No notification is sent, so rows show the new read state only when they
     * are rebound or refreshed.
     */
    public void updateReadMap(Map<String, ReadableDO> readMap) {
        this.readMap.clear();
        this.readMap.putAll(readMap);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        bindViewHolder((KnowledgeViewHolder) vh, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public KnowledgeViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // 加载skinview
        View view = SkinManager2.getInstance(PregnancyToolApp.getContext()).getLayoutInflater().inflate(R.layout.knowledge_fragment_item, null, false);
        return new KnowledgeViewHolder(view);
    }

    /**
     * Every bind creates new listeners and a new CateAdapter for the row. MoveToTopClickListener
     * keeps the position from bind time, so a row whose position changes must be rebound to get a
     * correct listener.
     */
    public void bindViewHolder(KnowledgeViewHolder viewHolder, int position) {
        KnowledgePregnancyDO kpdo = knowledgeList.get(position);
        //设置相关属性
        ImageLoader.getInstance().displayImage(fragment.getContext(), viewHolder.icon, kpdo.getIcon2(), imageOptions, null);
        viewHolder.title.setText(kpdo.getName());
        // The more label is a format string filled with the category name.
        viewHolder.more.setText(fragment.getString(R.string.show_more_knowledge, kpdo.getName()));
        viewHolder.moreLayout.setOnClickListener(new MoreClickListener(this, kpdo));
        viewHolder.topButton.setOnClickListener(new MoveToTopClickListener(this, position));
        //cate
        final CateAdapter cateAdapter = new CateAdapter(fragment.getContext(), kpdo.getToptips(), readMap);
        viewHolder.cateList.setAdapter(cateAdapter);
        viewHolder.cateList.setOnItemClickListener(new CateItemClickListener(this, kpdo, cateAdapter));

        // The top button is hidden on the first row, where a move would do nothing. INVISIBLE
        // keeps the button's space, so the row layout does not shift.
        if (position == 0) {
            viewHolder.topButton.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.topButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Looks up the row's views once per inflated row.
     */
    class KnowledgeViewHolder extends RecyclerView.ViewHolder {
        LoaderImageView icon;
        TextView title;
        TextView more;
        LinearLayout topButton;
        ListViewEx cateList;
        RelativeLayout moreLayout;

        public KnowledgeViewHolder(View itemView) {
            super(itemView);
            icon = (LoaderImageView) itemView.findViewById(R.id.ivtitle);
            title = (TextView) itemView.findViewById(R.id.type);
            more = (TextView) itemView.findViewById(R.id.tv_more);
            topButton = (LinearLayout) itemView.findViewById(R.id.ib_top);
            cateList = (ListViewEx) itemView.findViewById(R.id.lv_knowledge_cate);
            moreLayout = (RelativeLayout) itemView.findViewById(R.id.moreLayout);
        }
    }

    private void sendTipsStatistic(int type, int floor, int tipsId) {
        HomeTipsStaticDO htsdo = new HomeTipsStaticDO();
        htsdo.floor = floor;
        htsdo.action = type;
        htsdo.tips_id = String.valueOf(tipsId);
        htsdo.from = PregnancyToolApp.getContext().getString(R.string.tips_tag_knowleage);
        PregnancyToolDock.getInstance().recordTips(PregnancyToolApp.getContext(), htsdo);
    }

    @Override
    public int getItemCount() {
        return knowledgeList.size();
    }
}
