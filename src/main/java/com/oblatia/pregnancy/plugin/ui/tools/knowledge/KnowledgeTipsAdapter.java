/*
 * Binds a list of knowledge tips to list rows, showing each tip's thumbnail, HTML title and
 * introduction, and greying the title once the tip has been read. Read state comes from
 * ReaderManager. loadReadableStates turns the tips' URLs into readable records at construction,
 * and markRead flips one record, saves it through the manager and then redraws the list. The first
 * time a tip is bound, getView either notifies the exposure listener or, when no listener is set,
 * reports a statistics event tagged by the source tab. The tip's own exposure flag keeps this to
 * once per tip object.
 */
package com.oblatia.pregnancy.plugin.ui.tools.knowledge;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.pregnancy.data.HomeTipsStaticDO;
import com.oblatia.pregnancy.data.KnowledgeTipDO;
import com.oblatia.pregnancy.data.ReadableDO;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.plugin.manager.ReaderManager;
import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 知识小贴士列表的adapter
 */
public class KnowledgeTipsAdapter extends BaseAdapter {
    private Context context;
    private OnExposureListener exposureListener;
    /**
     * The caller's list is kept by reference, so later changes to it show up after
     * notifyDataSetChanged, but read states only follow after loadReadableStates runs again.
     */
    private List<KnowledgeTipDO> tipList;
    private ReaderManager readerManager;

    // 产品中显示的已读
    private List<ReadableDO> readableList = new ArrayList<ReadableDO>();
    /**
     * Built once by initImageOptions and shared by every thumbnail load in getView.
     */
    private ImageOptions imageOptions;

    // 统计需要
    private int source;

    /**
     * Read states are loaded before the image options are built. With a null readerManager they
     * stay empty and every title shows as unread, and source stays 0, so no statistics are
     * reported.
     */
    public KnowledgeTipsAdapter(Context context, List<KnowledgeTipDO> tipList, ReaderManager readerManager) {
        this.context = context;
        this.tipList = tipList;
        this.readerManager = readerManager;
        loadReadableStates();
        initImageOptions();
    }
    /**
     * 数据来源
     * @param context
     * @param tipList
     * @param readerManager
     * @param source 0:无来源；1:孕期知识tab；2:知识tab；3:知识搜索
     */
    public KnowledgeTipsAdapter(Context context, List<KnowledgeTipDO> tipList, ReaderManager readerManager, int source) {
        // Chains to the three-argument constructor so read states and image options are ready
        // first; source is only read later, in reportStatistics.
        this(context, tipList, readerManager);
        this.source = source;
    }

    public void setExposureListener(OnExposureListener exposureListener) {
        this.exposureListener = exposureListener;
    }

    private void initImageOptions() {
        imageOptions = new ImageOptions();
        imageOptions.width = R.color.black_f;
        imageOptions.height = R.color.black_f;
        imageOptions.fadeDuration = 0;
        imageOptions.errorResId = DensityUtil.dip2px(context, 113.0F);
        imageOptions.placeholderResId = DensityUtil.dip2px(context, 75.0F);
    }

    /**
     * Rebuilds readableList from scratch. URLs are collected in tip order, so getView and markRead
     * look up readable i for tip i, and a null or empty tip list sends an empty URL list. A null
     * manager returns early and leaves the previous states in place.
     */
    public void loadReadableStates() {
        if (readerManager == null) {
            return;
        }
        List<String> urlList = new ArrayList<String>();
        if (tipList != null && tipList.size() > 0) {
            for (KnowledgeTipDO tipDo : tipList) {
                urlList.add(tipDo.getUrl());
            }
        }
        readableList.clear();
        readableList.addAll(readerManager.buildReadables(urlList));
    }

    /**
     * 将对应位置的文章标记为已阅读
     *
     * @param position
     */
    public void markRead(int position) {
        // Positions past the end of readableList are ignored, as are all positions when it is
        // empty; for example, with 3 readables, markRead(3) returns without touching anything.
        if (readableList.size() <= 0 || position >= readableList.size()) {
            return;
        }
        ReadableDO readable = readableList.get(position);
        if (readable == null || readerManager == null) {
            return;
        }
        // The in-memory flag is set before saving, so the redraw below greys the title without
        // reloading states.
        readable.setIs_read(true);
        readerManager.markAsRead(readable);

        // 更新UI
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tipList == null ? 0 : tipList.size();
    }

    @Override
    public Object getItem(int position) {
        return getTip(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public KnowledgeTipDO getTip(int position) {
        return tipList.get(position);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        KnowledgeTipDO tip = tipList.get(position);

        ViewHolder viewHolder = null;
        // A recycled view whose tag is not a ViewHolder is handled like a missing view, and a
        // fresh row is inflated.
        if (view == null || !(view.getTag() instanceof ViewHolder)) {
            view = SkinManager2.getInstance(PregnancyToolApp.getContext()).getLayoutInflater().inflate(
                    R.layout.knowledge_tip_item, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.icon.setScaleType(ImageView.ScaleType.CENTER);
        if (!TextUtils.isEmpty(tip.getThumbnails())) {
            ImageLoader.getInstance().displayImage(context, viewHolder.icon, tip.getThumbnails(), imageOptions, null);
        }
        if (!TextUtils.isEmpty(tip.getTitle())) {
            // Rows with no matching readable entry, such as tips added after the last
            // loadReadableStates, fall back to the unread colour.
            if (readableList != null && position < readableList.size() && readableList.get(position).is_read()) {
                viewHolder.title.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
            } else {
                viewHolder.title.setTextColor(SkinManager.getInstance().getColor(R.color.black_a));
            }
            viewHolder.title.setText(Html.fromHtml(tip.getTitle()));
        }
        if (!TextUtils.isEmpty(tip.getIntroduction())) {
            viewHolder.content.setText(Html.fromHtml(tip.getIntroduction()));
        }

        // 最后一项的底部不显示线
        if (position == tipList.size() - 1) {
            // Visibility is set in both branches because rows are reused; a row that was last
            // before would otherwise keep its line hidden.
            viewHolder.bottomLine.setVisibility(View.GONE);
        } else {
            viewHolder.bottomLine.setVisibility(View.VISIBLE);
        }

        // The flag is set right after the callback, so later binds of the same tip skip it.
        if (exposureListener != null && !tip.isExposure()) {
            exposureListener.onExposure(tip);
            tip.setExposure(true);
        }
		// The block above sets the flag whenever a listener exists, so this path runs only when no
		// listener is set. For a first-time tip at position 4, it reports action 1 with floor 4.
		if (!tip.isExposure()) {
			// 没有看过，一次性
			tip.setExposure(true);
			reportStatistics(1, position, tip.getId());
		}

        return view;
    }
	/**
	 * 上报统计
	 * @param action
	 * @param floor
	 * @param id
	 */
	private void reportStatistics(int action, int floor, int id){
		// Sources 0 and -1 report nothing. A source outside 1 to 3 builds the record but sends
		// nothing either.
		if (source == 0 || source == -1) {
			return;
		}
		// 统计
		HomeTipsStaticDO htsdo = new HomeTipsStaticDO();
		htsdo.floor = floor;
		htsdo.action = action;
		htsdo.tips_id = String.valueOf(id);
		// The label, taken from a string resource, records which tab the tip was seen in.
		if(source == 1){// 孕期知识
			htsdo.from = PregnancyToolApp.getContext().getString(R.string.tips_tag_mothor_know);
			PregnancyToolDock.getInstance().recordTips(context, htsdo);
		}else if(source == 2){//知识
			htsdo.from = PregnancyToolApp.getContext().getString(R.string.tips_tag_knowleage);
			PregnancyToolDock.getInstance().recordTips(context, htsdo);
		}else if(source == 3){//搜索
			htsdo.from = PregnancyToolApp.getContext().getString(R.string.tips_tag_search);
			PregnancyToolDock.getInstance().recordTips(context, htsdo);
		}
	}
    /**
     * Caches the four child views, looked up once per inflated row, so getView does not search the
     * layout on every bind.
     */
    class ViewHolder {
        private LoaderImageView icon;
        private TextView title;
        private TextView content;
        private View bottomLine;

        public ViewHolder(View view) {
            this.bottomLine = view.findViewById(R.id.vBottomLine);
            this.icon = (LoaderImageView) view.findViewById(R.id.ivicon);
            this.title = (TextView) view.findViewById(R.id.tvtitle);
            this.content = (TextView) view.findViewById(R.id.tvcontent);
        }
    }

    /**
     * Called from getView the first time a tip is bound, just before its exposure flag is set.
     */
    public interface OnExposureListener {
        public void onExposure(KnowledgeTipDO knowledgeTipDO);
    }
}
