/*
 * Feeds CommunityItem entries to a LinearGrid as rows showing each entry's title and its image
 * loaded through ImageLoader. setItems copies the given list into the adapter's own list and tells
 * the grid to rebuild, after which the grid asks getCount and then getView for each position. The
 * final row is styled apart so the list ends with a rounded bottom and no divider.
 */
package com.oblatia.message.ui.community;

import android.view.View;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.views.LinearGrid;
import com.oblatia.message.R;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class SubItemAdapter implements LinearGrid.GridAdapter {

    private LinearGrid gridView;
    private List<CommunityItem> items = new ArrayList<>();
    private ImageOptions imageOptions;

    public SubItemAdapter(LinearGrid gridView) {
        this.gridView = gridView;
        int sizeLimit = DensityUtil.dip2px(gridView.getContext().getApplicationContext(), 40.0F);
        this.imageOptions = new ImageOptions();
        this.imageOptions.errorResId = sizeLimit;
        this.imageOptions.placeholderResId = sizeLimit;
        this.imageOptions.width = R.color.black_f;
    }

    /**
     * Clearing first means a null argument empties the grid rather than keeping old rows; later
     * changes to the caller's list are not seen until setItems is called again.
     */
    public void setItems(List<CommunityItem> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        gridView.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(int position, View contentView) {
        // A fresh row is inflated on every call and contentView supplies only the Context, so it
        // must not be null.
        View view = SkinManager2.from(contentView.getContext()).getLayoutInflater().inflate(R.layout.layout_msg_community_item_sub, null);

        TextView titleTV = (TextView) view.findViewById(R.id.msg_community_item_sub_TV);
        LoaderImageView pictureIV = (LoaderImageView) view.findViewById(R.id.msg_community_item_sub_IV);
        View line = view.findViewById(R.id.msg_community_item_sub_line_v);

        // With three items only position 2 takes the rounded bottom background and hides its
        // divider; positions 0 and 1 keep the plain selector and a visible line.
        boolean isLast = position == getCount() - 1;
        if (isLast) {
            SkinManager.getInstance().setDrawable(view, R.drawable.apk_bottom_white_round_selector);
            line.setVisibility(View.GONE);
        } else {
            SkinManager.getInstance().setDrawable(view, R.drawable.apk_white_selector);
            line.setVisibility(View.VISIBLE);
        }

        CommunityItem item = items.get(position);
        titleTV.setText(item.getTitle());

        ImageLoader.getInstance().displayImage(contentView.getContext(), pictureIV, item.getImageUrl(), imageOptions, null);

        return view;
    }
}
