/*
 * Binds the early-education player's track list, showing each cover and a numbered title. The row
 * whose index equals selectedPosition gets a background, and its cover and title views are
 * disabled. The cover is registered as a child-click target.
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
import com.oblatia.sdk.core.DisplayUtils;

import java.util.List;

/**
 * 早教音频播放器 音频列表adapter
 */
public class EduMediaPlayListAdapter extends BaseQuickAdapter<EduMediaPlayDO.CartoonListBean, BaseViewHolder> {
    /**
     * Starts at -1, so no row from index 0 upward is marked before a selection is set.
     */
    private int selectedPosition = -1;
    private ImageLoadOptions imageOptions;

    public EduMediaPlayListAdapter(@Nullable List<EduMediaPlayDO.CartoonListBean> data) {
        super(R.layout.ybb_item_edu_media_play, data);
        imageOptions = new ImageLoadOptions();
        // Covers load at 142×80 dp with corner radius 9.
        imageOptions.width = DisplayUtils.dpToPx(ToolInjector.getContext(), 142.0F);
        imageOptions.height = DisplayUtils.dpToPx(ToolInjector.getContext(), 80.0F);
        imageOptions.radius = 9;
    }

    @Override
    public void convert(BaseViewHolder helper, EduMediaPlayDO.CartoonListBean item) {
        bindItem(helper, item);
    }


    //绑定项
    public void bindItem(BaseViewHolder helper, EduMediaPlayDO.CartoonListBean item) {
        ImageLoader.getInstance().displayImage(ToolInjector.getContext(), (LoaderImageView) helper.getView(R.id.image_cover), item.getCover_url(), imageOptions, null);
        // pos stays 0 if the lookup or view updates throw, so the title still gets a number.
        int pos = 0;
        try {
            pos = getData().indexOf(item);
            // The selection is shown by the background and by setting enabled to false on the
            // selected row.
            helper.setVisible(R.id.view_bg, selectedPosition == pos);
            helper.getView(R.id.image_cover).setEnabled(selectedPosition != pos);
            helper.getView(R.id.text_title).setEnabled(selectedPosition != pos);
        } catch (Exception e) {
            e.printStackTrace();
        }

        StringBuilder sb = new StringBuilder();
        // Zero-pads to two digits: pos 0 gives "01", pos 8 gives "09", pos 9 gives "10".
        if (pos < 9) {
            sb.append(0);
        }
        sb.append(pos + 1).append(" ").append(item.getTitle());
        helper.setText(R.id.text_title, sb.toString());

        //绑定播放按钮事件
        helper.addOnClickListener(R.id.image_cover);
    }

    /**
     * 设置选中项
     */
    public void setSelectedPosition(int selectedPosition) {
        // Only stores the index; rows show it the next time they are bound.
        this.selectedPosition = selectedPosition;
    }

    /**
     * 选中项
     */
    public int getSelectedPosition() {
        return selectedPosition;
    }
}
