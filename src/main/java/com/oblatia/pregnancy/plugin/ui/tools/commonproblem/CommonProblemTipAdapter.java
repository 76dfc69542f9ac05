/*
 * Shows a list of tip articles, each with a thumbnail, a title colored by read state, a summary
 * and a separator line. setData supplies the tips together with a parallel list of read flags
 * matched by index, and getView binds each row from both lists. The first time a tip object is
 * bound, getView also reports its exposure through the CommonProblemTipController given to the
 * constructor.
 */
package com.oblatia.pregnancy.plugin.ui.tools.commonproblem;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.app.common.util.UrlParamUtils;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.pregnancy.data.CommonProblemTipDO;
import com.oblatia.pregnancy.data.ReadableDO;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.plugin.controller.CommonProblemTipController;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;

import java.util.List;

/**
 * 常见问题文章Adapter
 */
public class CommonProblemTipAdapter extends BaseAdapter {
    private List<CommonProblemTipDO> tips; //tips文章列表
    /**
     * Must hold an entry at every index where tips has a titled tip, since getView reads it by the
     * same index.
     */
    private List<ReadableDO> readStates; //是否已读状态

    private Context context;
    private CommonProblemTipController controller;

    private ImageOptions imageOptions; //头图的ImageOption

    @Override
    public Object getItem(int position) {
        return getTip(position);
    }

    public CommonProblemTipAdapter(Context context, CommonProblemTipController controller) {
        this.context = context;
        this.controller = controller;

        // Placeholder and error images use the same color, and width and height are both 60dp
        // converted to pixels for the current screen density.
        imageOptions = new ImageOptions();
        imageOptions.placeholderResId = R.color.black_i;
        imageOptions.errorResId = R.color.black_i;
        int size = DensityUtil.dipToPx(context, 60f);

        imageOptions.width = imageOptions.height = size;
        imageOptions.fadeDuration = 4;
    }

    /**
     * 设置tips文章列表和其阅读标记
     *
     * @param tips
     * @param readStates
     */
    public void setData(List<CommonProblemTipDO> tips, List<ReadableDO> readStates) {
        this.tips = tips;
        this.readStates = readStates;
        notifyDataSetChanged();
    }

    /**
     * 获得阅读标记Bean
     *
     * @param index
     * @return
     */
    public ReadableDO getReadable(int index) {
        // index follows the position in tips; the two lists only line up if setData received
        // matching lists.
        return readStates.get(index);
    }

    @Override
    public int getCount() {
        // The row count comes from tips alone; readStates does not affect it.
        return tips == null ? 0 : tips.size();
    }

    public CommonProblemTipDO getTip(int position) {
        return tips.get(position);
    }

    @Override
    public View getView(final int index, View convertView, ViewGroup parent) {
        CommonProblemTipDO tip = tips.get(index);
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = SkinManager2.from(PregnancyToolApp.getContext()).getLayoutInflater().inflate(R.layout.common_problem_tip_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //图标
        viewHolder.icon.setScaleType(ImageView.ScaleType.CENTER);
        String iconUrl = tip.getThumbnails();
        if (!TextUtils.isEmpty(iconUrl)) {
            // The 60dp pixel size is passed for each of the three size arguments, so the requested
            // image matches the square image view.
            String replaceUrl = UrlParamUtils.buildImageUrl(context, iconUrl, imageOptions.width, imageOptions.width, imageOptions.width);
            ImageLoader.getInstance().displayImage(context, viewHolder.icon, replaceUrl, imageOptions, null);
        } else {
            // Without a thumbnail the placeholder color is set directly, which also replaces any
            // image left from a reused row.
            viewHolder.icon.setImageResource(imageOptions.placeholderResId);
        }
        //标题
        if (!TextUtils.isEmpty(tip.getTitle())) {
            // Read tips use black_b and unread tips black_a, so the color follows readStates at
            // the moment of binding.
            if (readStates.get(index).is_read()) {
                viewHolder.title.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
            } else {
                viewHolder.title.setTextColor(SkinManager.getInstance().getColor(R.color.black_a));
            }
            viewHolder.title.setText(tip.getTitle());
        }
        //内容摘要
        if (!TextUtils.isEmpty(tip.getIntroduction())) {
            viewHolder.content.setText(tip.getIntroduction());
        } else {
            // Cleared explicitly so a reused row never shows the previous tip's summary.
            viewHolder.content.setText("");
        }

        //线条分割，有点暴力，根据位置来显示不同的线条
        if (index == 0) {
            // Every row hides tipLine and bottomLine, and shortLine shows on all rows but the
            // last. For example, with three tips rows 0 and 1 show it and row 2 shows none. A
            // single tip is index 0, so it keeps its short line because the first branch is
            // checked first.
            viewHolder.tipLine.setVisibility(View.GONE);
            viewHolder.bottomLine.setVisibility(View.GONE);
            viewHolder.shortLine.setVisibility(View.VISIBLE);
        } else if (index == tips.size() - 1) {
            viewHolder.tipLine.setVisibility(View.GONE);
            viewHolder.bottomLine.setVisibility(View.GONE);
            viewHolder.shortLine.setVisibility(View.GONE);
        } else {
            viewHolder.tipLine.setVisibility(View.GONE);
            viewHolder.bottomLine.setVisibility(View.GONE);
            viewHolder.shortLine.setVisibility(View.VISIBLE);
        }

        //统计代码
        if (!tip.isExposure()) {
            // The flag is set on the tip object before reporting, so scrolling a row out and back
            // does not report it again; only tips whose flag is still false are reported.
            tip.setExposure(true);
            controller.reportTipExposure(PregnancyToolApp.getContext(), 1, index, tip.getId());
        }
        return convertView;

    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    private class ViewHolder {
        private View tipLine, shortLine, bottomLine;
        private LoaderImageView icon;
        private TextView title, content;

        public ViewHolder(View view) {
            tipLine = view.findViewById(R.id.vLineTip);
            shortLine = view.findViewById(R.id.vShortLine);
            bottomLine = view.findViewById(R.id.vBottomLine);
            icon = (LoaderImageView) view.findViewById(R.id.ivicon);
            title = (TextView) view.findViewById(R.id.tvtitle);
            content = (TextView) view.findViewById(R.id.tvcontent);
        }
    }
}
