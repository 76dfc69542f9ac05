/*
 * Lists the top tips of one knowledge category inside a row of KnowledgeFragmentAdapter, showing
 * each tip's title, introduction and thumbnail. Read state comes from readMap, keyed by tip URL
 * and held by reference from the outer adapter, so a title switches from black_a to black_b once
 * its ReadableDO is marked read and the list is refreshed. The first time a tip object is bound,
 * getView flags it as exposed and records an exposure statistic, so later rebinds of that object
 * send nothing.
 */
package com.oblatia.pregnancy.plugin.ui.tools.knowledge;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.pregnancy.data.HomeTipsStaticDO;
import com.oblatia.pregnancy.data.KnowledgeTipDO;
import com.oblatia.pregnancy.data.ReadableDO;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;

import java.util.List;
import java.util.Map;

public class CateAdapter extends BaseAdapter {

    Context context;
    /**
     * Backing list, held by reference; the count, item lookup and the last-row divider check all
     * read it directly.
     */
    private List<KnowledgeTipDO> tips;
    ImageOptions imageOptions;

    /**
     * Read state by tip URL, shared with the outer adapter; a URL with no entry is drawn as
     * unread.
     */
    Map<String, ReadableDO> readMap;

    public CateAdapter(Context context, List<KnowledgeTipDO> tips, Map<String, ReadableDO> readMap) {
        this.tips = tips;
        this.context = context;
        this.readMap = readMap;
        initImageOptions();
    }

    private void initImageOptions() {
        imageOptions = new ImageOptions();
        imageOptions.width = R.color.black_f;
        imageOptions.height = R.color.black_f;
        imageOptions.radius = R.color.black_f;
        imageOptions.errorResId = DensityUtil.dip2px(context, 113);
        imageOptions.placeholderResId = DensityUtil.dip2px(context, 75);
        imageOptions.fadeDuration = 0;
    }

    @Override
    public int getCount() {
        return tips.size();
    }

    @Override
    public Object getItem(int position) {
        return tips.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CateViewHolder viewHolder = null;
        // A recycled row already carries its holder in the tag; a new row is inflated through
        // SkinManager2's inflater so skinned resources apply, and its holder is stored in the tag
        // for reuse.
        if (convertView != null) {
            viewHolder = (CateViewHolder) convertView.getTag();
        } else {
            viewHolder = new CateViewHolder();
            convertView = SkinManager2.getInstance(PregnancyToolApp.getContext()).getLayoutInflater().inflate(R.layout.knowledge_fragment_cate_item, null);
            viewHolder.bindViews(convertView);
            convertView.setTag(viewHolder);
        }
        KnowledgeTipDO ktdo = tips.get(position);

        viewHolder.title.setText(ktdo.getTitle());

        // The color is chosen only for tips with a non-empty title; black_b needs both an entry
        // for the tip URL and that entry reporting read, and any other case gets black_a.
        if (!TextUtils.isEmpty(ktdo.getTitle())) {
            if(readMap.get(ktdo.getUrl())!=null&&readMap.get(ktdo.getUrl()).is_read()) {
                viewHolder.title.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
            }else{
                viewHolder.title.setTextColor(SkinManager.getInstance().getColor(R.color.black_a));
            }
            viewHolder.title.setText(ktdo.getTitle());
        }
        viewHolder.content.setText(ktdo.getIntroduction());
        ImageLoader.getInstance().loadImage(context, viewHolder.icon, tips.get(position).getThumbnails(), imageOptions, null);
        //分割线处理
        if (position == tips.size() - 1) {
            viewHolder.divider.setVisibility(View.GONE);
        } else {
            viewHolder.divider.setVisibility(View.VISIBLE);
        }
        // The exposure flag is stored on the tip object itself, so the statistic is sent once per
        // tip object rather than once per bind. Action 1 marks exposure, and floor is the row
        // position.
        if (!ktdo.isExposure()) {
            ktdo.setExposure(true);
            sendTipsStatistic(1, position, ktdo.getId());
        }
        return convertView;
    }

    /**
     * Packs the action type, floor and tip id (as a string) into a HomeTipsStaticDO tagged with
     * the knowledge tips label, and hands it to PregnancyToolDock to record.
     */
    private void sendTipsStatistic(int type, int floor, int tipsId) {
        HomeTipsStaticDO htsdo = new HomeTipsStaticDO();
        htsdo.floor = floor;
        htsdo.action = type;
        htsdo.tips_id = String.valueOf(tipsId);
        htsdo.from = PregnancyToolApp.getContext().getString(R.string.tips_tag_knowleage);
        PregnancyToolDock.getInstance().recordTips(PregnancyToolApp.getContext(), htsdo);
    }

    /**
     * Caches the four child views of a row so the lookups run once per inflated row, not on every
     * bind.
     */
    class CateViewHolder {
        LoaderImageView icon;
        TextView title;
        TextView content;
        View divider;

        public void bindViews(View convertView) {
            icon = (LoaderImageView) convertView.findViewById(R.id.ivicon);
            title = (TextView) convertView.findViewById(R.id.tvtitle);
            content = (TextView) convertView.findViewById(R.id.tvcontent);
            divider = convertView.findViewById(R.id.drive);
        }
    }

}
