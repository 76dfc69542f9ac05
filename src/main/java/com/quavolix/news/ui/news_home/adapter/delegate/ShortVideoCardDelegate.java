package com.quavolix.news.ui.news_home.adapter.delegate;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.quavolix.news.R;
import com.quavolix.news.ui.news_home.adapter.NewsListBaseAdapter;
import com.quavolix.news.ui.news_home.adapter.base.NewsHomeBaseDelegate;
import com.quavolix.news.ui.news_home.adapter.base.RecordViewHolder;
import com.quavolix.news.ui.news_home.shortvideo.ShortVideoCardHelper;
import com.quavolix.news.ui.news_home.model.TalkModel;
import com.quavolix.news.util.DeviceUtil;

public class ShortVideoCardDelegate extends NewsHomeBaseDelegate {
    ShortVideoCardHelper clickHandler = new ShortVideoCardHelper();

    public ShortVideoCardDelegate(NewsListBaseAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getLayoutRes() {
        // The layout is picked per call from the device style. Both layouts are expected to
        // contain R.id.iv_close.
        if (DeviceUtil.isNewStyle(getContext())) {
            return R.layout.layout_news_short_video_card2_b;
        }
        return R.layout.layout_news_short_video_card2;
    }

    @Override
    public void convert(BaseViewHolder helper, TalkModel item) {
        bindVideoCard(new VideoViewHolder(helper.itemView), item, helper.getLayoutPosition());
    }

    private void bindVideoCard(final VideoViewHolder viewHolder, final TalkModel model, final int position) {
        clickHandler.bind(getFragment(), context, getTabName(), getSceneType(), viewHolder.view, model, position);

        // The close listener is replaced on every bind, so it always targets the latest model and
        // position bound through the shared helper.
        clickHandler.setListener(new ShortVideoCardHelper.OnCloseListener() {
            @Override
            public void onClose() {
                onChildClick(viewHolder.closeButton, model, position);
            }
        });
    }

    @Override
    public void onItemEvent(BaseViewHolder helper, int position) {

    }

    @Override
    public int getItemType() {
        // Type 16 must stay unique among the home feed delegates.
        return 16;
    }

    class VideoViewHolder extends RecordViewHolder {
        public VideoViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        ImageView closeButton;

        private void bindViews(View itemView) {
            closeButton = (ImageView)itemView.findViewById(R.id.iv_close);
        }
    }
}
