/*
 * Binds the non-goods rows of a channel list, one row kind per type. Type 1 looks up the slogan,
 * title, brand tag and recommend views; type 2 the footer with its close and change buttons; type
 * 3 a text line for history_descript; type 4 treats the whole item as a FooterView. The type given
 * at construction picks which child views prepare looks up and which method bindData calls, so
 * prepare must run before bindData and onClick. Clicks on the recommend, close and change views go
 * to the listener with the clicked id and the position stored by the last prepare or bind.
 */
package com.oblatia.ecomain.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.ecobase.model.ChannelBrandItemDo;
import com.oblatia.ecobase.widget.recycle.BaseRecyclerAdapter;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.presenter.view.ISectionView;
import com.oblatia.ecomain.view.FooterView;
import com.oblatia.sdk.common.image.LoaderImageView;

/**
 * 频道页section
 */
public class ChannelSectionHolder extends ChannelViewHolder<BaseRecyclerAdapter> implements View.OnClickListener,
        ISectionView {

    private LoaderImageView sloganImage;
    private TextView newTitleText;
    private TextView brandTagText;
    private ImageView recommendImage;

    private RelativeLayout footerLayout;
    private RelativeLayout closeLayout;
    private LinearLayout changeLayout;
    private TextView closeText;
    private TextView changeText;
    private TextView sectionBrandTagText;
    private TextView missText;
    private FooterView footerView;


    /**
     * Receives forwarded child clicks; while it is null, clicks are ignored.
     */
    BaseRecyclerAdapter.OnRecyclerViewListener listener;

    private RelativeLayout newGoodsBar;

    /**
     * Selects the row kind; the single-argument constructor leaves it at 0, which matches no
     * branch, so nothing is looked up or bound.
     */
    private int type;
    /**
     * Last adapter position from prepare or bindData, passed on by onClick.
     */
    private int position;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ChannelSectionHolder(View view) {
        super(view);
        // Marks this holder with view type 10 through the base class.
        setViewType(10);
    }

    /**
     * type is set only after this(view) returns, so every lookup that depends on it is done in
     * prepare rather than during construction.
     */
    public ChannelSectionHolder(View view, int type) {
        this(view);
        setType(type);
    }

    public BaseRecyclerAdapter.OnRecyclerViewListener getListener() {
        return listener;
    }

    public void setListener(BaseRecyclerAdapter.OnRecyclerViewListener listener) {
        this.listener = listener;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
    }

    /**
     * 按类型查找各部分视图
     */
    @Override
    public void prepare(BaseRecyclerAdapter adapter, int position) {
        setShown(true);
        setAdapter(adapter);
        this.position = position;
        if (getType() == 1) {
            newGoodsBar = (RelativeLayout) itemView.findViewById(R.id.sale_channel_new_goods_bar);
            sloganImage = (LoaderImageView) itemView.findViewById(R.id.sale_channel_slogan);
            newTitleText = (TextView) itemView.findViewById(R.id.sale_channel_new_title);
            brandTagText = (TextView) itemView.findViewById(R.id.sale_channel_brand_item_tag);
            recommendImage = (ImageView) itemView.findViewById(R.id.sale_channel_good_recommend);
            // Type 1 registers this holder as the click listener of the recommend image.
            recommendImage.setOnClickListener(this);
        }
        else if(getType() == 2){
            footerLayout = (RelativeLayout) itemView.findViewById(R.id.sale_channel_goods_footer);
            closeLayout = (RelativeLayout) itemView.findViewById(R.id.sale_channel_goods_close);
            changeLayout = (LinearLayout) itemView.findViewById(R.id.sale_channel_goods_change);
            closeText = (TextView) itemView.findViewById(R.id.sale_channel_goods_close_text);
            changeText = (TextView) itemView.findViewById(R.id.sale_channel_goods_change_text);
            // Reads the same view id as brandTagText does for type 1, this time from the type 2
            // layout.
            sectionBrandTagText = (TextView) itemView.findViewById(R.id.sale_channel_brand_item_tag);
            closeLayout.setOnClickListener(this);
            changeLayout.setOnClickListener(this);
        }else if(getType() == 3){
            missText = (TextView) itemView.findViewById(R.id.sale_channel_new_miss_text);
        }else if(getType() == 4){
            // For type 4 the whole item view must be a FooterView; the cast fails otherwise.
            footerView =  (FooterView) itemView;
        }
    }

    @Override
    public void bindData(BaseRecyclerAdapter adapter, int position) {
        this.position = position;
        // Dispatches on the same type that prepare used for its lookups.
        ChannelBrandItemDo model = (ChannelBrandItemDo) adapter.getItem(position);
        if(getType() == 1){
            bindGoods(model , position);
        }else if(getType() == 2){
            bindOther(model , position);
        }else if(getType() == 3){
            showMissText(model,position);
        }else if(getType() == 4){
            showFooter(model,position);
        }
    }

    /**
     * 显示 history_descript 文案
     */
    @Override
    public void showMissText(ChannelBrandItemDo model,int position){
        // The lookup is repeated here so this method also works when bindView did not run with
        // type 3. An empty history_descript clears the previous text.
        if(missText == null){
            missText = (TextView) itemView.findViewById(R.id.sale_channel_new_miss_text);
        }
        if(missText != null){
            missText.setText(model.history_descript);
        }
    }


    /**
     * 底部更多
     */
    @Override
    public void showFooter(ChannelBrandItemDo model,int position){
        // footerView is set only by prepare for type 4, so calling this before that prepare fails
        // on a null footerView.
        footerView.onComplete();
        footerView.updateListViewFooter(model.footerStr);
        footerView.showImgFooter(model.footerUrl);
    }

    @Override
    public void bindGoods(ChannelBrandItemDo model, int position){

    }

    @Override
    public void bindOther(ChannelBrandItemDo model, int position){
    }

    @Override
    public void onClick(View view) {
            // Only the three registered ids are forwarded, each with its own id as the child id
            // and with the stored position; clicks on other views are ignored.
            if (getListener() != null) {
                int i = view.getId();
                if (i == R.id.sale_channel_good_recommend) {
                    getListener().onItemChildClick(getAdapter(), view, R.id.sale_channel_good_recommend, position);
                } else if (i == R.id.sale_channel_goods_close) {
                    getListener().onItemChildClick(getAdapter(), view, R.id.sale_channel_goods_close, position);
                } else if (i == R.id.sale_channel_goods_change) {
                    getListener().onItemChildClick(getAdapter(), view, R.id.sale_channel_goods_change, position);
                }
            }
        }
}
