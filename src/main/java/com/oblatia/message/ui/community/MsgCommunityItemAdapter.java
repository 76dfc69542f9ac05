/*
 * Binds community item models to list rows. Each row shows a title, a full-width cover image sized
 * from its URL, a grid of the remaining sub items and a relative update time. Taps on the row or
 * on a grid cell open a stored link through UiInterpreter and report it to MessageTracker. A
 * single ImageOptions object is shared by all rows, and bindImage rewrites its height just before
 * each image request, so that write must stay ahead of displayImage.
 */
package com.oblatia.message.ui.community;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quavolix.pullrefresh.BaseViewHold;
import com.quavolix.pullrefresh.FooterListAdapter;
import com.quavolix.pullrefresh.ItemViewHolder;
import com.oblatia.app.common.util.DateFormatUtil;
import com.oblatia.app.common.util.UrlParamUtils;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.views.LinearGrid;
import com.oblatia.message.R;
import com.oblatia.message.helper.MessageTracker;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;

public class MsgCommunityItemAdapter extends FooterListAdapter<MsgCommunityItemModel, MsgCommunityItemAdapter.MsgCommunityItemViewHolder> {

    private ImageOptions imageOptions;
    private int contentWidth;
    private Context context;

    public MsgCommunityItemAdapter(Context context) {
        this.context = context;
        // Image width is the screen width minus 50dp. For example, a 1080px screen at density 3
        // gives 1080 - 150 = 930px.
        contentWidth = DensityUtil.getScreenWidth(context.getApplicationContext()) - DensityUtil.dip2px(context.getApplicationContext(), 50.0F);
        imageOptions = new ImageOptions();
        // The content width goes in width and a color id goes in errorResId.
        imageOptions.width = contentWidth;
        imageOptions.errorResId = R.color.black_f;
    }

    @Override
    protected void bindItem(MsgCommunityItemViewHolder holder, MsgCommunityItemModel model, int position) {
        bindTitle(model, holder);
        bindImage(model, holder.imageView);
        bindGrid(model, holder);
        // The stored updated_date text is parsed and then shown relative to now.
        holder.timeView.setText(DateFormatUtil.formatRelative(DateFormatUtil.parseDate(model.getUpdatedDate())));
    }

    @Override
    protected ItemViewHolder createItemViewHolder(ViewGroup parent, int viewTypr) {
        View view = SkinManager2.getInstance(parent.getContext())
                .getLayoutInflater()
                .inflate(R.layout.layout_msg_community_item, parent, false);
        return new MsgCommunityItemViewHolder(view, new BaseViewHold.ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Opens the row's main URI and tracks it together with the message sn.
                MsgCommunityItemModel model = (MsgCommunityItemModel) getItem(position);
                UiInterpreter.getInstance()
                        .open(model.getUri());
                MessageTracker.getInstance().track(model.getSn(), model.getUri());
            }

            // Long presses are ignored.
            @Override
            public void onItemLongClick(View v, int position) {

            }
        });
    }

    private void bindTitle(MsgCommunityItemModel model, MsgCommunityItemViewHolder holder) {
        holder.titleView.setText(model.getTitle());
    }

    private void bindImage(MsgCommunityItemModel model, LoaderImageView imageView) {
        try {
            // The cast assumes a FrameLayout parent. Any other parent throws, which is caught
            // below and leaves the image unloaded.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imageView.getLayoutParams();
            int[] size = UrlParamUtils.getImageSize(model.getIcon());
            // With a [width, height] pair from the URL, the image keeps its aspect ratio at
            // contentWidth. For example, 800x400 at 930 gives 930 * 400 / 800 = 465, with integer
            // math truncating.
            if (null != size && size.length == 2) {
                params.width = contentWidth;
                params.height = contentWidth * size[1] / size[0];
            } else {
                params.width = contentWidth;
                params.height = (int) (contentWidth / 2.0);
            }
            imageView.requestLayout();
            imageOptions.height = params.height;
            ImageLoader.getInstance().displayImage(context,imageView,model.getIcon(),imageOptions, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindGrid(final MsgCommunityItemModel model, MsgCommunityItemViewHolder holder) {
        // The sub adapter is cached in the grid's tag, so a recycled row reuses it instead of
        // building another.
        SubItemAdapter adapter = (SubItemAdapter) holder.gridView.getTag();
        if (null == adapter) {
            adapter = new SubItemAdapter(holder.gridView);
            holder.gridView.setAdapter(adapter);
            holder.gridView.setTag(adapter);
        }
        adapter.setItems(model.getSubItems());
        // The listener is replaced on every bind so it captures the current model, not the one a
        // recycled row showed before.
        holder.gridView.setOnItemClickListener(new LinearGrid.OnItemClickListener() {
            @Override
             public void onItemClick(View v, int position) {
                // position indexes getSubItems, which excludes the first JSON item held in the
                // model's own fields.
                CommunityItem item = model.getSubItems().get(position);
                UiInterpreter.getInstance()
                        .open(item.getSubtitle());
                MessageTracker.getInstance().track(item.getTime(), item.getSubtitle());
            }
        });
    }

    /**
     * Looks up the four row views once per inflated row, so binds reuse them.
     */
    class MsgCommunityItemViewHolder extends ItemViewHolder {

        private TextView timeView;
        private LoaderImageView imageView;
        private TextView titleView;
        private LinearGrid gridView;

        public MsgCommunityItemViewHolder(View convertView, BaseViewHold.ItemClickListener listener) {
            super(convertView, listener);
            timeView = (TextView) convertView.findViewById(R.id.tvTime);
            imageView = (LoaderImageView) convertView.findViewById(R.id.msg_community_item_imageIV);
            titleView = (TextView) convertView.findViewById(R.id.msg_community_item_titleTV);
            gridView = (LinearGrid) convertView.findViewById(R.id.msg_community_item_LG);
        }
    }
}
