/*
 * Backs a list of recently used media entries, turning each MediaHomeListItemYbbDO into a row
 * whose label text, label colour and border depend on the item's numeric type. setItems swaps in a
 * new list and refreshes the list view. getView then reads the item at the requested position and
 * fills a RecentViewHolder built from a freshly inflated layout. Types 1 to 3 show the media name
 * over the title, while types 4 and 5 show only the title.
 */
package com.oblatia.pregnancy.music;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.pregnancy.data.MediaHomeListItemYbbDO;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeApp;
import com.oblatia.sdk.core.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class RecentAdapter extends BaseAdapter {

    /**
     * Starts empty so getCount returns 0 before setItems is called; setItems keeps the caller's
     * list itself, so later changes to it show after the next refresh.
     */
    private List<MediaHomeListItemYbbDO> items = new ArrayList<>();
    private Context context;

    public void setItems(List<MediaHomeListItemYbbDO> items) {
        this.items = items;
        notifyDataSetChanged();
    }


    public RecentAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a new row and holder through the skin manager's inflater, so the row
        // follows the current skin.
        View view = SkinManager2.getInstance(context).getLayoutInflater().inflate(R.layout.ybb_item_recent, null);
        RecentViewHolder viewHolder = new RecentViewHolder(view);
        int type = items.get(position).getType();
        // Type selects label text and colours: 1 music, 2 story, 3 cartoon, 4 card, 5 picture
        // book; any other value leaves the inflated layout's defaults.
        switch (type) {
            case 1:
                viewHolder.typeView.setText("音乐");
                viewHolder.songTitleView.setText(items.get(position).getMediaName());
                viewHolder.albumTitleView.setText(items.get(position).getTitle());
                viewHolder.coverView.setImageURI(Uri.parse(items.get(position).getCover_url()));
                viewHolder.typeView.setTextColor(context.getResources().getColor(R.color.blue_75c7ff));
                viewHolder.typeView.setBackgroundResource(R.drawable.shape_stroke_blue_75c7ff_corner_8);
                break;
            case 2:
                viewHolder.typeView.setText("故事");
                viewHolder.songTitleView.setText(items.get(position).getMediaName());
                viewHolder.albumTitleView.setText(items.get(position).getTitle());
                viewHolder.coverView.setImageURI(Uri.parse(items.get(position).getCover_url()));
                viewHolder.typeView.setTextColor(context.getResources().getColor(R.color.yq_orange_b));

                viewHolder.typeView.setBackgroundResource(R.drawable.shape_stroke_yq_orange_b_corner_8);
                break;
            case 3:
                viewHolder.typeView.setText("卡通");
                viewHolder.songTitleView.setText(items.get(position).getMediaName());
                viewHolder.albumTitleView.setText(items.get(position).getTitle());
                viewHolder.coverView.setImageURI(Uri.parse(items.get(position).getCover_url()));
                viewHolder.typeView.setTextColor(context.getResources().getColor(R.color.orange_ffc465));
                viewHolder.typeView.setBackgroundResource(R.drawable.shape_stroke_orange_ffc465_corner_8);
                break;
            case 4:
                viewHolder.typeView.setText("卡片");
                // Card rows put the title on the main line and blank the album line.
                viewHolder.songTitleView.setText(items.get(position).getTitle());
                // The card background plus 11 dp padding on every side frames the cover image
                // inside it; dp2px converts each value to pixels for the screen density.
                viewHolder.coverView.setBackgroundResource(R.drawable.tools_card_bg);
                viewHolder.albumTitleView.setText("");
                viewHolder.coverView.setImageURI(Uri.parse(items.get(position).getCover_url()));
                viewHolder.coverView.setPadding(DensityUtil.dp2px(PregnancyHomeApp.getContext(), 11), DensityUtil.dp2px(PregnancyHomeApp.getContext(), 11), DensityUtil.dp2px(PregnancyHomeApp.getContext(), 11), DensityUtil.dp2px(PregnancyHomeApp.getContext(), 11));
                viewHolder.typeView.setTextColor(context.getResources().getColor(R.color.red_b2ffb9d1));
                viewHolder.typeView.setBackgroundResource(R.drawable.shape_stroke_red_b_2ffb9d1_corner_8);
                break;
            case 5:
                viewHolder.typeView.setText("绘本");
                // Picture-book rows also show only the title, but their cover gets no card
                // background or padding.
                viewHolder.songTitleView.setText(items.get(position).getTitle());
                viewHolder.albumTitleView.setText("");
                viewHolder.coverView.setImageURI(Uri.parse(items.get(position).getCover_url()));
                viewHolder.typeView.setTextColor(context.getResources().getColor(R.color.red_ff9b85));
                viewHolder.typeView.setBackgroundResource(R.drawable.shape_stroke_red_ff9b85_corner_8);
                break;
        }

        return view;
    }

    /**
     * Holds the child views of one row, looked up once right after the row is inflated.
     */
    class RecentViewHolder extends RecyclerView.ViewHolder {
        TextView albumTitleView;
        TextView songTitleView;
        TextView typeView;
        RelativeLayout layoutRecent;
        SimpleDraweeView coverView;

        RecentViewHolder(View itemView) {
            super(itemView);
            layoutRecent = (RelativeLayout) itemView.findViewById(R.id.layout_recent);
            coverView = (SimpleDraweeView) itemView.findViewById(R.id.iv_cover);
            songTitleView = (TextView) itemView.findViewById(R.id.tv_song_title);
            typeView = (TextView) itemView.findViewById(R.id.tv_type);
            albumTitleView = (TextView) itemView.findViewById(R.id.tv_album_title);
        }
    }
}
