/*
 * Binds a short-video card row. The layout is one of two variants, chosen by
 * DeviceUtil.isNewStyle. Each bind reuses the ShortVideoCardHelper stored in the holder view's
 * tag, or creates one, and binds the card through it with the tab name, scene type, model and
 * layout position. The helper's close callback is forwarded to onChildClick with the close button,
 * the model and the position.
 */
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
    public ShortVideoCardDelegate(NewsListBaseAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getLayoutRes() {
        // The layout choice depends on getContext(), so a context must be available when the
        // layout resource is requested.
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
        // Each row keeps its own helper, so its close listener targets this card's model and
        // position, and a rebind of the row replaces the list decoration that helper added.
        Object tag = viewHolder.view.getTag();
        // A tag of any other type, or no tag, is replaced by a new helper, which is then stored so
        // the next bind of this view reuses it.
        ShortVideoCardHelper cardHandler = tag instanceof ShortVideoCardHelper ? (ShortVideoCardHelper) tag : new ShortVideoCardHelper();
        viewHolder.view.setTag(cardHandler);
        cardHandler.bind(getFragment(), context, getTabName(), getSceneType(), viewHolder.view, model, position);

        // The listener is set again on each bind, after bind, so a reused helper reports the
        // current model and position rather than those from an earlier bind.
        cardHandler.setListener(new ShortVideoCardHelper.OnCloseListener() {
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
        return 16;
    }

    class VideoViewHolder extends RecordViewHolder {
        public VideoViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        ImageView closeButton;

        private void bindViews(View itemView) {
            // closeButton is the view passed to onChildClick when the helper reports a close.
            closeButton = (ImageView)itemView.findViewById(R.id.iv_close);
        }
    }
}
