/*
 * Binds each cartoon entry into a list row. The cover loads with fixed 142×80 dp rounded options,
 * and the title gets a 1-based, two-digit number. The row whose index equals selectedPosition
 * shows the background view and has its cover and title disabled. Only setSelectedPosition changes
 * that index, so callers must refresh rows after setting it.
 */
package com.oblatia.pregnancy.ybbhome.ui.tools.eduMediaPlayer;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblatia.sdk.common.image.ImageLoadOptions;
import com.oblatia.pregnancy.data.EduMediaPlayDO;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbtools.base.ToolInjector;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;

import java.util.List;

/**
 * Description：播放页的视频列表adapter
 */
public class EduMediaPlayAdapter extends BaseQuickAdapter<EduMediaPlayDO.CartoonListBean, BaseViewHolder> {
    /**
     * Compared with the index from indexOf, which also returns -1 for an item not in the data, so
     * such an item would render as selected.
     */
    private int selectedPosition = -1;

    public EduMediaPlayAdapter(@Nullable List<EduMediaPlayDO.CartoonListBean> data) {
        super(R.layout.ybb_item_edu_media_play, data);
        // The options field is already set here, although it is declared below, because field
        // initializers run before the constructor body.
        imageLoadOptions.width = DensityUtil.dip2px(ToolInjector.getContext(), 142);//图片宽
        imageLoadOptions.height = DensityUtil.dip2px(ToolInjector.getContext(), 80);//图片高
        imageLoadOptions.radius = 9;
    }

    @Override
    public void convert(BaseViewHolder helper, EduMediaPlayDO.CartoonListBean item) {
        bindItem(helper, item);
    }

    private ImageLoadOptions imageLoadOptions = new ImageLoadOptions();

    public void bindItem(BaseViewHolder helper, EduMediaPlayDO.CartoonListBean playData) {
        ImageLoader.getInstance().loadImage(ToolInjector.getContext(), (LoaderImageView) helper.getView(R.id.image_cover), playData.getCover_url(), imageLoadOptions, null);
        int position = 0;
        try {
              // An equality search finds the row number, so duplicate items all get the first
              // match's number. If anything in this block throws, position stays 0 and the title
              // is numbered "01".
              position = getData().indexOf(playData);
              helper.setVisible(R.id.view_bg, selectedPosition == position);
              helper.getView(R.id.image_cover).setEnabled(selectedPosition != position);
              helper.getView(R.id.text_title).setEnabled(selectedPosition != position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String title = "";
        // Numbers are 1-based and padded to two digits below 10. For example, position 0 gives
        // "01 title" and position 9 gives "10 title".
        if (position<9){
            StringBuilder sb = new StringBuilder();
            sb.append(0);
            title = sb.append(position+1).append(" ").append(playData.getTitle()).toString();
        }else {
            title = (position+1)+" "+playData.getTitle();
        }
        helper.setText(R.id.text_title, title);
        // The cover is registered as a child-click target, so taps on it reach the adapter's
        // child-click listener rather than only the row click.
        helper.addOnClickListener(R.id.image_cover);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }
}
