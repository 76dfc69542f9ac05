/*
 * Binds community message cards in a pull-to-refresh list, where each card shows a title, a banner
 * image sized to the screen, a grid of sub-items and a formatted time. The constructor computes
 * the image width once and stores it in shared load options, and each bind then sets the height
 * for its item before loading. Clicking a card or a grid cell opens that entry's URL through the
 * router, then reports its id and URL to the community message controller.
 */
package com.oblatia.message.ui.community;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quavolix.pullrefresh.BasePtrAdapter;
import com.quavolix.pullrefresh.BasePtrViewHold;
import com.quavolix.pullrefresh.BaseViewHold;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.app.common.util.ImageSizeParser;
import com.oblatia.dilutions.DilutionsRouter;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.views.LinearGrid;
import com.oblatia.message.R;
import com.oblatia.message.controller.CommunityMessageController;
import com.oblatia.sdk.common.image.ImageLoadOptions;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DisplayUtils;

public class MsgCommunityDetailAdapter extends BasePtrAdapter {
    private Context context;
    /**
     * One options object is shared by every bound item, and its height is overwritten on each bind
     * just before the load call.
     */
    private ImageLoadOptions imageOptions;
    private int imageWidth;


    @Override
    protected void onPtrBindViewHolder(BasePtrViewHold holder, Object obj, int position) {
        // The casts assume the holder came from onPtrCreateViewHolder and the item is a
        // CommunityDetailModel; anything else throws ClassCastException.
        bindItem((DetailItemHolder) holder, (CommunityDetailModel) obj, position);
    }

    public MsgCommunityDetailAdapter(Context context) {
        this.context = context;
        // The image width is the screen width minus 50dp. For example, a 1080px screen at density
        // 3 gives 1080 - 150 = 930px.
        imageWidth = DisplayUtils.getScreenWidth(context.getApplicationContext()) - DisplayUtils.dip2px(context.getApplicationContext(), 50.0F);
        imageOptions = new ImageLoadOptions();
        imageOptions.width = imageWidth;
        imageOptions.defaultHolder = R.color.black_f;
    }

    protected void bindItem(DetailItemHolder holder,CommunityDetailModel model, int position){
        // 填充主题标题
        bindItemTitle(model, holder);
        // 填充主题图片
        bindItemImage(model, holder.imageView);
        // 填充文章列表
        bindItemGrid(model,holder);

        // 填充日期
        holder.timeView.setText(StringUtil.formatDate(StringUtil.toCalendar(StringUtil.parseTime(model.getTime()))));
    }


    @Override
    protected BasePtrViewHold onPtrCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ViewFactory.from(parent.getContext()).getLayoutInflater().inflate(R.layout.layout_msg_community_item, parent, false);
        return new DetailItemHolder(view, new BaseViewHold.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The clicked position is looked up in this adapter's items; the URL is opened
                // first and the click is reported afterwards.
                CommunityDetailModel model = (CommunityDetailModel)getItem(position);
                DilutionsRouter.getInstance().open(model.getUrl());
                CommunityMessageController.getInstance().onItemClick(model.getId(), model.getUrl());
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }

    class DetailItemHolder extends BasePtrViewHold {
        private TextView titleView;
        private TextView timeView;
        private LoaderImageView imageView;
        private LinearGrid gridView;

        public DetailItemHolder(View view, BaseViewHold.OnRecyclerViewItemClickListener listener) {
            super(view, listener);
            timeView = (TextView) view.findViewById(R.id.tvTime);
            imageView = (LoaderImageView) view.findViewById(R.id.msg_community_item_imageIV);
            titleView = (TextView) view.findViewById(R.id.msg_community_item_titleTV);
            gridView = (LinearGrid)view.findViewById(R.id.msg_community_item_LG);
        }
    }

    private void bindItemTitle(CommunityDetailModel model, DetailItemHolder holder) {
        holder.titleView.setText(model.getTitle());
    }

    private void bindItemImage(CommunityDetailModel model, LoaderImageView imageView) {
        try {
            // The cast assumes the image's parent is a FrameLayout; otherwise the exception is
            // caught below and no image is loaded.
            FrameLayout.LayoutParams imageParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
            int[] size = ImageSizeParser.parseSize(model.getImageUrl());
            if (size != null && size.length == 2) {
                imageParams.width = imageWidth;
                // Keeps the parsed aspect ratio. For a 600x400 size and a width of 930, the height
                // is 930 * 400 / 600 = 620, and integer division truncates. A zero width throws
                // ArithmeticException, which is caught below.
                imageParams.height = imageWidth * size[1] / size[0];
            } else {
                imageParams.width = imageWidth;
                // When no size can be parsed, a 2:1 ratio is used, so a width of 930 gives a
                // height of 465.
                imageParams.height = (int) (imageWidth / 2.0);
            }
            imageView.requestLayout();
            // The computed height is copied into the shared options so the loader requests an
            // image of the size just laid out.
            imageOptions.height = imageParams.height;
            ImageLoader.getInstance().displayImage(context, imageView, model.getImageUrl(), imageOptions, null);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindItemGrid(final CommunityDetailModel model, final DetailItemHolder holder) {
        // The grid adapter is cached in the view's tag, so a recycled holder reuses its adapter
        // and only receives new data.
        CommunityGridAdapter gridAdapter = (CommunityGridAdapter) holder.gridView.getTag();
        if (gridAdapter == null) {
            gridAdapter = new CommunityGridAdapter(holder.gridView);
            holder.gridView.setAdapter(gridAdapter);
            holder.gridView.setTag(gridAdapter);
        }
        gridAdapter.setData(model.getItems());
        // The listener is replaced on every bind so it captures the current model; its position
        // indexes into that model's item list.
        holder.gridView.setOnLinearGridItemClickListener(new LinearGrid.OnLinearGridItemClickListener_L() {
            @Override
            public void onItemClick(View view, int position) {
                CommunityGridItem item = (CommunityGridItem) model.getItems().get(position);
                DilutionsRouter.getInstance().open(item.getUrl());
                CommunityMessageController.getInstance().onItemClick(item.getId(), item.getUrl());
            }
        });

    }

}
