/*
 * Builds one banner page as a grid of two rows of three cells, then fills it from a list of goods.
 * createView must run before updateView, because updateView writes into the cells array that
 * createView made. Goods fill the cells in row-major order. Goods past the sixth are not shown,
 * and cells with no goods are hidden but keep their space. On a tap, the constructor's flag picks
 * the statistics event name and its item id goes into the event, before the goods' redirect link
 * opens.
 */
package com.oblatia.ecomain.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.oblatia.ecobase.model.ChannelBrandItemDo;
import com.oblatia.ecobase.router.UrlRouter;
import com.oblatia.ecobase.statistics.nodeevent.NodeEventStatistics;
import com.oblatia.ecomain.R;
import com.oblatia.sdk.common.image.ImageLoadOptions;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;

import java.util.List;
import java.util.Map;

/**
 * A page of the product page's recommended (or ranked) goods: up to six goods in two rows of three,
 * each with its picture, name and price; a tap counts "recommend" (or "rank") with the page's goods
 * id and the goods tapped, and opens the goods' link.
 */
public class RecommendGoodsPageFactory implements ConvenientBanner.Page<List<ChannelBrandItemDo>> {

    private static final int COLUMNS = 3;
    private static final int ROWS = 2;

    private final boolean recommend;
    private final String itemId;
    /**
     * Each createView replaces this array, so updateView fills the cells of the page created most
     * recently.
     */
    private View[] cells;

    public RecommendGoodsPageFactory(boolean recommend, String itemId) {
        this.recommend = recommend;
        this.itemId = itemId;
    }

    @Override
    public View createView(Context context) {
        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(context);
        // A cell's index is row * 3 + column; for example, row 1, column 2 is index 5.
        cells = new View[COLUMNS * ROWS];
        for (int row = 0; row < ROWS; row++) {
            LinearLayout line = new LinearLayout(context);
            page.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            for (int column = 0; column < COLUMNS; column++) {
                View cell = inflater.inflate(R.layout.item_recommend_goods_page, line, false);
                // Width 0 with weight 1 splits each line evenly among its three cells.
                line.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
                cells[row * COLUMNS + column] = cell;
            }
        }
        return page;
    }

    @Override
    public void updateView(final Context context, int position, List<ChannelBrandItemDo> goods) {
        for (int i = 0; i < cells.length; i++) {
            View cell = cells[i];
            // A null or short list leaves the extra cells empty; for example, with 4 goods, cells
            // 4 and 5 get no item.
            final ChannelBrandItemDo item = goods != null && i < goods.size() ? goods.get(i) : null;
            // INVISIBLE keeps an empty cell's weighted space, so the filled cells keep their width
            // instead of stretching.
            cell.setVisibility(item == null ? View.INVISIBLE : View.VISIBLE);
            if (item == null) {
                continue;
            }
            ((TextView) cell.findViewById(R.id.tv_recommend_goods_name)).setText(item.name);
            ((TextView) cell.findViewById(R.id.tv_recommend_goods_price)).setText("¥" + (item.vip_price == null ? "" : item.vip_price));
            ImageLoadOptions options = new ImageLoadOptions();
            // This colour shows in the cell until the picture has loaded.
            options.placeholder = R.color.black_f;
            ImageLoader.getInstance().displayImage(context, (LoaderImageView) cell.findViewById(R.id.iv_recommend_goods_pic),
                    item.picture, options, null);
            // The listener is set again on every update, so a reused cell opens the goods it now
            // shows.
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, Object> values = NodeEventStatistics.getInstance().getBaseParams();
                    values.put("tbid", itemId);
                    values.put("goods", item.item_id);
                    // "recommend" or "rank", as chosen at construction.
                    NodeEventStatistics.track(recommend ? "recommend" : "rank", values);
                    UrlRouter.open(context, item.redirect_url);
                }
            });
        }
    }
}
