/*
 * Binds product-comment rows in a multi-type list: the registered view type picks the layout, and
 * `convert` routes each item through `bindItem`. `bindUserInfo` runs for every type except the
 * 10001 footer, then a type-specific method loads one, two, or a nested grid of pictures. Pixel
 * sizes are computed once in the constructor. The static corner radius and scale type are shared
 * by every instance through `loadImage`.
 */
package com.oblatia.ecomain.adpter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.oblatia.ecobase.adapter.EcoMultiItemQuickAdapter;
import com.oblatia.ecobase.utils.ImageLoadUtils;
import com.oblatia.ecobase.utils.ViewUtils;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.model.ChannelItemCommentModel;
import com.oblatia.ecomain.model.CommentItemPicModel;
import com.oblatia.sdk.common.image.ImageLoadOptions;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class GoodCommentAdapter extends EcoMultiItemQuickAdapter {

    public static final int TYPE_SINGLE_PIC = 1;
    public static final int TYPE_DOUBLE_PIC = 2;
    /**
     * Shares the single-picture layout but gets no picture bound, and its picture area is hidden
     * in `bindUserInfo`.
     */
    public static final int TYPE_SINGLE_PIC_FALLBACK = -1;
    public static final int TYPE_MULTI_PIC = 10;//多于2张图

    /**
     * Target sizes in pixels, converted from dp with the constructor's context; they are used as
     * both width and height of the image request.
     */
    private int singlePicSize;
    private int doublePicSize;
    private final int avatarSize;

    /**
     * Public static and mutable, so a change affects every later image load in every instance of
     * this adapter.
     */
    public static int cornerRadius = 5;
    public static ImageView.ScaleType imageScaleType = ImageView.ScaleType.CENTER_CROP;

    private Context context;


    public GoodCommentAdapter(Context context) {
        // Starts with no data; items are supplied to the base adapter later.
        super(null);
        this.context = context;
        singlePicSize = DisplayUtils.dip2px(context, 205);
        avatarSize = DisplayUtils.dip2px(context, 32);
        doublePicSize = DisplayUtils.dip2px(context, 115);

        // Each view type must be registered here before items of that type are bound; the fallback
        // and single types map to the same layout.
        addItemType(TYPE_SINGLE_PIC_FALLBACK, R.layout.layout_comment_item_single_pic);
        addItemType(TYPE_SINGLE_PIC, R.layout.layout_comment_item_single_pic);
        addItemType(TYPE_DOUBLE_PIC, R.layout.layout_comment_item_double_pic);
        addItemType(TYPE_MULTI_PIC, R.layout.layout_comment_item_multi_pic2);
        // 10001: end-of-list footer item
        addItemType(10001, R.layout.layout_pomelo_item_end);
    }


    @Override
    protected LayoutInflater getLayoutInflate(Context context) {
        return ViewUtils.getLayoutInflater(context);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void convert(BaseViewHolder holder, Object item) {
        bindItem(holder, (ChannelItemCommentModel) item);
    }


    public void bindItem(BaseViewHolder helper, ChannelItemCommentModel entity) {
        if (entity == null) {
            return;
        }
        // The footer row carries only end text, so the avatar, nickname and comment views are not
        // looked up for it.
        if (helper.getItemViewType() != 10001) {
            bindUserInfo(helper, entity);
        }
        switch (helper.getItemViewType()) {
            case TYPE_DOUBLE_PIC://两张图
                bindDoublePics(helper, entity);
                break;
            case TYPE_MULTI_PIC://多图
                bindMultiPics(helper, entity);
                break;
            case TYPE_SINGLE_PIC://单张图
                bindSinglePic(helper, entity);
                break;
            case 10001:
                bindEndText(helper, entity);
                break;
            // Also reached by the fallback type, which shows user info and comment text only.
            default:
                break;
        }
    }

    /**
     * An empty or null `default_bottom_text` falls back to a fixed end-of-list message.
     */
    private void bindEndText(BaseViewHolder helper, ChannelItemCommentModel entity) {
        ((TextView) helper.getView(R.id.tv_item_end_text)).setText(TextUtils.isEmpty(entity.default_bottom_text) ? "到底啦~" : entity.default_bottom_text);
    }

    private void bindUserInfo(BaseViewHolder helper, ChannelItemCommentModel entity) {
        LoaderImageView ivAvatar = helper.getView(R.id.iv_avatar);
        TextView tvNickName = helper.getView(R.id.tv_nickname);
        TextView tvDate = helper.getView(R.id.tv_date);
        TextView tvComment = helper.getView(R.id.tv_comment_content);
        RelativeLayout picLayout=helper.getView(R.id.layout_pics);
        RelativeLayout.LayoutParams params= (RelativeLayout.LayoutParams) ivAvatar.getLayoutParams();
        // The first bind stores the layout's original top margin as a tag on the avatar. Recycled
        // holders can then restore it, so a view once used at position 0 does not keep the 15dp
        // margin at other positions.
        if (ivAvatar.getTag(R.id.iv_avatar) == null) {
            ivAvatar.setTag(R.id.iv_avatar, params.topMargin);
        }
        // `getAdapterPosition` returns `NO_POSITION` (-1) when the holder is detached, which takes
        // the restore branch.
        if(helper.getAdapterPosition()==0){
            params.topMargin=DisplayUtils.dip2px(context,15);
        } else {
            params.topMargin=(Integer) ivAvatar.getTag(R.id.iv_avatar);
        }
        ivAvatar.setLayoutParams(params);

        if (TextUtils.isEmpty(entity.head_pict_url)) {
            // With no avatar URL, the default header drawable is shown directly instead of
            // requesting a remote image.
            ImageLoader.getInstance().displayImage(context, ivAvatar, R.drawable.ic_deault_user_header, new ImageLoadOptions(), null);
        } else {
            ImageLoadUtils.loadImage(context, ivAvatar, entity.head_pict_url, avatarSize, avatarSize,R.drawable.ic_deault_user_header);
        }
        // A missing nickname is replaced by a fixed placeholder name; missing comment text and
        // date become empty strings so stale text from a recycled view is cleared.
        tvNickName.setText(TextUtils.isEmpty(entity.user_nick) ? "淘宝用户" : entity.user_nick);
        tvComment.setText(TextUtils.isEmpty(entity.feed_back) ? "" : entity.feed_back);
        tvDate.setText(TextUtils.isEmpty(entity.feed_date) ? "" : entity.feed_date);
        if (helper.getItemViewType() == TYPE_SINGLE_PIC_FALLBACK || entity.feed_pict_url_list == null || entity.feed_pict_url_list.size() <= 0) {
            picLayout.setVisibility(View.GONE);
        }

    }

    private void bindSinglePic(BaseViewHolder helper, ChannelItemCommentModel entity) {
        // With fewer than one URL, the view is left unbound, so the image it last showed when
        // recycled stays.
        if (entity != null && entity.feed_pict_url_list != null && entity.feed_pict_url_list.size() >= 1) {
            String url = entity.feed_pict_url_list.get(0);
            LoaderImageView iv = helper.getView(R.id.iv_single_pic);
            loadImage(iv, url, singlePicSize);
        }
    }

    /**
     * Requests a square image of the given size, rounded with `cornerRadius` and scaled with
     * `imageScaleType`.
     */
    private void loadImage(LoaderImageView iv, String url, int size) {
        ImageLoadUtils.loadRoundedImage(context, iv, url, imageScaleType, size, size, cornerRadius);
    }

    private void bindDoublePics(BaseViewHolder helper, ChannelItemCommentModel entity) {
        if (entity != null && entity.feed_pict_url_list != null && entity.feed_pict_url_list.size() >= 2) {
            LoaderImageView ivLeft = helper.getView(R.id.iv_double_left);
            LoaderImageView ivRight = helper.getView(R.id.iv_double_right);
            loadImage(ivLeft,entity.feed_pict_url_list.get(0),doublePicSize);
            loadImage(ivRight,entity.feed_pict_url_list.get(1),doublePicSize);
        }
    }

    private void bindMultiPics(BaseViewHolder helper, ChannelItemCommentModel entity) {
        // Each bind builds a new 3-column grid and child adapter. Nested scrolling is turned off
        // so the outer list handles scrolling.
        if (entity != null && entity.feed_pict_url_list != null && entity.feed_pict_url_list.size() >= 3) {
            RecyclerView recyclerView = helper.getView(R.id.recycler_pics);
            GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
            layoutManager.setAutoMeasureEnabled(true);
            CommentItemMultiPicsAdapter adapter = new CommentItemMultiPicsAdapter(context);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(layoutManager);
            adapter.setData(buildPicModels(entity.feed_pict_url_list));
        }
    }

    /**
     * Wraps each URL with its index, for example `["a","b","c"]` becomes models with positions 0,
     * 1 and 2 in list order.
     */
    private ArrayList<CommentItemPicModel> buildPicModels(List<String> feed_pict_url_list) {
        ArrayList<CommentItemPicModel> models = new ArrayList<>();
        for (int i = 0; i < feed_pict_url_list.size(); i++) {
            CommentItemPicModel model = new CommentItemPicModel();
            model.url = feed_pict_url_list.get(i);
            model.position = i;
            models.add(model);
        }
        return models;

    }
}
