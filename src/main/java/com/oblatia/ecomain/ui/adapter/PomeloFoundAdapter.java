/*
 * Binds a multi-type feed list: picture or video post rows, an end-of-list row and a refresh row.
 * convert casts each item to PomeloItemModel, and dispatchBind routes it by view type. Video rows
 * are filled by helpers that show or hide views from model strings and attach click handlers. Each
 * handler drops repeat taps, records a trace through the shared PomeloActionHandler, and then
 * opens a URL with UrlRouter. The trace is a footprint trace when the context is a
 * PomeloFootprintActivity and a found trace otherwise. The disId, showDisId and tabId setters also
 * pass their values to the handler, so click traces carry the same values as the exposure maps
 * built in trackExposure.
 */
package com.oblatia.ecomain.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.quavolix.wukong.TraceTagUtils;
import com.oblatia.ecobase.adapter.EcoMultiItemQuickAdapter;
import com.oblatia.ecobase.manager.ExposureManager;
import com.oblatia.ecobase.router.UrlRouter;
import com.oblatia.ecobase.statistics.nodeevent.NodeEventStatistics;
import com.oblatia.ecobase.ui.EcoBaseFragment;
import com.oblatia.ecobase.ui.EcoVideoView;
import com.oblatia.ecobase.utils.UrlUtils;
import com.oblatia.ecobase.utils.ViewUtils;
import com.oblatia.ecobase.utils.ImageLoadUtils;
import com.oblatia.ecobase.widget.swipetoloadlayout.OnRefreshListener;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.model.pomelo.PomeloItemModel;
import com.oblatia.ecomain.ui.pomelo.PomeloActionHandler;
import com.oblatia.ecomain.ui.pomelo.PomeloFootprintActivity;
import com.oblatia.ecomain.view.CommentDialog;
import com.oblatia.framework.context.AppContextHolder;
import com.oblatia.sdk.common.image.ImageLoadOptions;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DisplayUtils;
import com.oblatia.sdk.core.LogUtils;

import java.util.HashMap;

public class PomeloFoundAdapter extends EcoMultiItemQuickAdapter {
    /**
     * These values are registered with layouts in the constructor, and dispatchBind switches on
     * the same values.
     */
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_REFRESH = 2;

    private static final String TAG = "PomeloFoundAdapter";
    private Context context;
    private OnRefreshListener refreshListener;
    private int imageHeight;
    private int imageWidth;
    private int avatarHeight;
    private int avatarWidth;
    private int[] cornerRadii;
    private String endText;
    private PomeloActionHandler actionHandler;
    private ExposureManager statisticsManager;
    /**
     * When true, the URL-encoded disId is added to refresh events and to exposure maps.
     */
    private boolean showDisId;
    private String disId;
    private EcoBaseFragment fragment;
    private String tabId;

    /**
     * Every item is cast to PomeloItemModel, so data of any other type fails here with a
     * ClassCastException.
     */
    @Override
    public void convert(BaseViewHolder helper, Object item) {
        dispatchBind(helper, (PomeloItemModel) item);
    }

    public PomeloFoundAdapter(Context context) {
        // The adapter starts with no data list, which is why hasData and getDataCount check
        // getData for null.
        super(null);
        this.context = context;
        actionHandler = new PomeloActionHandler(context);
        // Goods icons are square, with both sides taken from dp_value_48.
        imageHeight = imageWidth = context.getResources().getDimensionPixelOffset(R.dimen.dp_value_48);
        avatarHeight = context.getResources().getDimensionPixelOffset(R.dimen.dp_value_40);
        avatarWidth = avatarHeight;
        cornerRadii = new int[]{5, 0, 0, 5};
        addItemType(TYPE_VIDEO, R.layout.layout_pomelo_video_item);
        // View type 10001 is the end-of-list row, bound by bindEndItem.
        addItemType(10001, R.layout.layout_pomelo_item_end);
        addItemType(TYPE_REFRESH, R.layout.layout_pomelo_refresh_item);
    }

    public void setRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setEndText(String endText) {
        this.endText = endText;
    }

    /**
     * The raw value is stored here, and getDisId encodes it on every read, so callers should pass
     * it unencoded.
     */
    public void setDisId(String disId) {
        this.disId = disId;
        if (actionHandler != null) {
            actionHandler.setDisId(disId);
        }
    }

    public void setShowDisId(boolean showDisId) {
        this.showDisId = showDisId;
        if (actionHandler != null) {
            actionHandler.setShowDisId(showDisId);
        }
    }

    public void setTabId(String tabId) {
        this.tabId = tabId;
        if (actionHandler != null) {
            actionHandler.setTabId(tabId);
        }
    }

    public String getDisId() {
        return UrlUtils.encode(disId);
    }

    public boolean hasData() {
        return getData() != null && getData().size() > 0;
    }

    /**
     * Creates the handler if it is absent, then passes the id and type to it.
     */
    public void recordItem(long id, String type) {
        if (actionHandler == null) {
            actionHandler = new PomeloActionHandler(context);
        }
        actionHandler.recordItem(id, type);
    }


    /**
     * A view type other than the three registered ones leaves the holder as it is.
     */
    public void dispatchBind(BaseViewHolder helper, PomeloItemModel model) {
        switch (helper.getItemViewType()) {
            case TYPE_VIDEO:
                bindVideoItem(helper, model);
                break;
            case 10001:
                bindEndItem(helper);
                break;
            case TYPE_REFRESH:
                bindRefreshItem(helper, model);
                break;
        }
    }

    /**
     * Only the row at adapter position 0 shows the red background, and never on the footprint
     * screen; other rows set it to GONE explicitly because holders are recycled.
     */
    private void updateRedBg(BaseViewHolder helper) {
        if (context instanceof PomeloFootprintActivity) {
            helper.getView(R.id.v_red_bg).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.v_red_bg).setVisibility(helper.getAdapterPosition() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    private void updateTopMargin(BaseViewHolder helper) {
        View rootView = helper.getView(R.id.ll_pomelo_root_layout);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) rootView.getLayoutParams();
        params.topMargin = helper.getAdapterPosition() == 0 ? DisplayUtils.dipToPx(AppContextHolder.getContext(), 12.0f) : 0;
        rootView.requestLayout();
    }

    public int getDataCount() {
        if (getData() != null) {
            return getData().size();
        }
        return 0;
    }

    private void bindEndItem(BaseViewHolder helper) {
        TextView tv = helper.getView(R.id.tv_item_end_text);
        if (TextUtils.isEmpty(endText)) {
            tv.setText(context.getResources().getString(R.string.eco_search_load_end));
        } else {
            tv.setText(endText);
        }
    }

    private void bindRefreshItem(BaseViewHolder helper, PomeloItemModel model) {
        RelativeLayout rootView = helper.getView(R.id.rl_refresh_item);
        TextView refreshView = helper.getView(R.id.tv_item_refresh);
        String refreshText = model.refreshItemStr;
        // An empty refreshItemStr keeps the text the layout or a recycled holder already shows.
        if (!TextUtils.isEmpty(refreshText)) {
            refreshView.setText(refreshText);
        }
        rootView.setOnClickListener(v -> onRefreshClick(v));
    }

    /**
     * The dis_id param is put before onEvent fires; the listener runs after both, and only if one
     * was set.
     */
    private void onRefreshClick(View v) {
        if (showDisId) {
            NodeEventStatistics.getInstance().putParam("dis_id", getDisId());
        }
        NodeEventStatistics.onEvent("refresh");
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    /**
     * bindVideoContent writes model.position, which the click handlers read later when they trace.
     * trackExposure works out its own 1-based position from the holder.
     */
    private void bindVideoItem(BaseViewHolder helper, PomeloItemModel model) {
        updateRedBg(helper);
        updateMargins(helper, model);
        bindAvatar(helper, model);
        bindVideoContent(helper, model);
        bindStats(helper, model);
        helper.getView(R.id.ll_pomelo_root_layout).setOnClickListener(v -> onItemClick(model, v));
        trackExposure(helper.itemView, helper, model);
    }

    private void onItemClick(PomeloItemModel model, View v) {
        // Taps on the same view within 1000 ms are ignored, using the item_click_tag slot on the
        // view.
        if (ViewUtils.isFastClick(v, R.id.item_click_tag, 1000)) {
            return;
        }
        if (actionHandler != null) {
            if (context instanceof PomeloFootprintActivity) {
                actionHandler.traceFootprintClick(model, model.position, "enter");
            } else {
                actionHandler.traceFoundClick(model, model.position, "other");
            }
        }
        String url = model.item_redirect_url;
        UrlRouter.open(context, url);
    }

    /**
     * The bottom margin is 0 when isAlignRefreshItem is set and dp_10 otherwise. The top margin is
     * 12 dp only at position 0; a holder with no position (-1) gets 0. Any exception, such as
     * layout params that are not MarginLayoutParams, is printed and leaves the margins unchanged.
     */
    private void updateMargins(BaseViewHolder helper, PomeloItemModel pomeloItemModel) {
        try {
            Log.i(TAG, "handleMargen:position = " + helper.getAdapterPosition() + ",pomeloItemModel.isAlignRefreshItem = " + pomeloItemModel.isAlignRefreshItem);
            LinearLayout rootLayout = helper.getView(R.id.ll_pomelo_root_layout);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) rootLayout.getLayoutParams();
            Log.i(TAG, "handleMargen::position = " + helper.getAdapterPosition() + ", before layoutParams.bottomMargin = " + params.bottomMargin);
            params.bottomMargin = pomeloItemModel.isAlignRefreshItem ? 0 : (int) AppContextHolder.getContext().getResources().getDimension(R.dimen.dp_10);
            Log.i(TAG, "handleMargen::position = " + helper.getAdapterPosition() + ", after layoutParams.bottomMargin = " + params.bottomMargin);
            params.topMargin = helper.getAdapterPosition() == 0 ? DisplayUtils.dipToPx(AppContextHolder.getContext(), 12.0f) : 0;
            rootLayout.setLayoutParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindAvatar(BaseViewHolder helper, PomeloItemModel model) {
        LoaderImageView avatar = helper.getView(R.id.iv_avatar);
        TextView name = helper.getView(R.id.tv_title);
        TextView browseNum = helper.getView(R.id.tv_browse_num);
        String url = model.avatar_pict_url;
        // An empty avatar URL shows the default header drawable instead of loading from the
        // network.
        if (TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().displayResource(context, avatar, R.drawable.ic_deault_user_header, new ImageLoadOptions(), null);
        } else {
            ImageLoadUtils.display(context, avatar, url, avatarWidth, avatarHeight);
        }

        avatar.setOnClickListener(v -> onAvatarClick(model, v));
        String nameString = model.recommend_str;
        // Both text views are set back to VISIBLE when they have text, because a recycled holder
        // may have left them GONE.
        if (TextUtils.isEmpty(nameString)) {
            name.setVisibility(View.GONE);
        } else {
            name.setVisibility(View.VISIBLE);
            name.setText(nameString);
        }
        String browserNumString = model.right_str;

        if (TextUtils.isEmpty(browserNumString)) {
            browseNum.setVisibility(View.GONE);
        } else {
            browseNum.setVisibility(View.VISIBLE);
            browseNum.setText(browserNumString);
        }
    }

    /**
     * This handler traces like onItemClick, but it opens avatar_redirect_url instead of
     * item_redirect_url.
     */
    private void onAvatarClick(PomeloItemModel model, View v) {
        if (ViewUtils.isFastClick(v, R.id.item_click_tag, 1000)) {
            return;
        }
        if (context instanceof PomeloFootprintActivity) {
            actionHandler.traceFootprintClick(model, model.position, "enter");
        } else {
            actionHandler.traceFoundClick(model, model.position, "other");
        }
        String url = model.avatar_redirect_url;
        UrlRouter.open(context, url);
    }

    private void bindVideoContent(BaseViewHolder helper, PomeloItemModel model) {
        RelativeLayout contentLayout = helper.getView(R.id.rl_video_content_layout);
        EcoVideoView videoView = helper.getView(R.id.good_video_view);
        LinearLayout picLayout = helper.getView(R.id.ll_pics_layout);
        // This stores the binding position on the model, so click traces report the position from
        // the last bind.
        model.position = helper.getAdapterPosition();
        videoView.setTag(model);
        // The content block is shown only when pict_list is non-empty, even for a video post.
        // Inside it, type 1 shows the picture layout and type 2 shows the video view.
        boolean
                hasData = model.pict_list != null && model.pict_list.size() > 0;
        if (hasData) {
            contentLayout.setVisibility(View.VISIBLE);
            if (model.type == 1) {
                videoView.setVisibility(View.GONE);
                picLayout.setVisibility(View.VISIBLE);
                if (actionHandler != null) {
                    actionHandler.bindPictures(picLayout, model);
                }
            } else if (model.type == 2) {
                videoView.setVisibility(View.VISIBLE);
                picLayout.setVisibility(View.GONE);
                if (actionHandler != null) {
                    actionHandler.bindVideo(videoView, model);
                }
            }
        } else {
            contentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Lets callers outside binding refresh a video view through the handler; it does nothing if
     * the view or the model is null.
     */
    public void bindVideoView(EcoVideoView ecoVideoView, PomeloItemModel model) {
        if (model == null || ecoVideoView == null) {
            return;
        }
        if (actionHandler != null) {
            actionHandler.refreshVideo(ecoVideoView, model);
        }
    }

    private void bindGoodInfo(BaseViewHolder helper, PomeloItemModel model) {
        RelativeLayout goodLayout = helper.getView(R.id.rl_good_layout);
        LoaderImageView icon = helper.getView(R.id.iv_good_item_icon);
        TextView title = helper.getView(R.id.tv_good_item_title);
        TextView price = helper.getView(R.id.tv_good_item_price);
        String url = model.item_pict_url;
        String titleString = model.item_title;
        String priceString = model.item_price;
        if (!TextUtils.isEmpty(url)) {
            ImageLoadUtils.display(context, icon, url, imageWidth, imageHeight);
        } else {
            ImageLoadOptions options = new ImageLoadOptions();
            options.placeholder = options.failureHolder = R.color.black_f;
            options.backgroundColor = R.color.bg_transparent;
            options.scaleType = ImageView.ScaleType.CENTER_CROP;
            options.width = imageWidth;
            options.height = imageHeight;
            options.cornerRadii = cornerRadii;
            ImageLoader.getInstance().displayResource(context, icon, R.drawable.ic_default_goods, options, null);
        }
        if (!TextUtils.isEmpty(titleString)) {
            title.setVisibility(View.VISIBLE);
            title.setText(titleString);
        } else {
            title.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(priceString)) {
            price.setVisibility(View.VISIBLE);
            price.setText(String.format("¥%s", priceString));
        } else {
            price.setVisibility(View.GONE);
        }
    }


    /**
     * Creates the manager on first use. While the manager has no fragment, each call tries to
     * attach the current one, so a late setFragment still takes effect.
     */
    public ExposureManager getStatisticsManager() {
        if (statisticsManager == null) {
            statisticsManager = new ExposureManager();
        }
        if (statisticsManager.getFragment() == null) {
            statisticsManager.setFragment(getFragment());
        }
        return statisticsManager;
    }

    /**
     * The position is 1-based: adapter position 0 gives 1, and a holder with no position gives 0.
     * The key from is "goods_" plus item_id, so item_id 42 gives "goods_42". The map starts with
     * the params parsed from the redirect URL, and the fixed keys put afterwards overwrite any
     * parsed keys of the same name. The page key is footmark or discover, and any type other than
     * 1 is reported as video. Exceptions are logged and the exposure is skipped.
     */
    private void trackExposure(View parentView, BaseViewHolder helper, PomeloItemModel model) {
        try {
            int position = helper.getAdapterPosition() + 1;
            String from = "goods_" + model.item_id;
            HashMap<String, Object> map = new HashMap<>();
            map.putAll(TraceTagUtils.parseParams(model.item_redirect_url));
            map.put("tb_id", model.num_iid);
            if (showDisId) {
                map.put("dis_id", getDisId());
            }
            if (!TextUtils.isEmpty(tabId)) {
                map.put("tab_id", tabId);
            }
            map.put("position", NodeEventStatistics.getPosition(position));
            map.put("page", context instanceof PomeloFootprintActivity ? "footmark" : "discover");
            map.put("type", model.type == 1 ? "pic" : "video");

            TraceTagUtils.setTraceData(parentView, from, map);
            parentView.setTag(R.id.trace_data_pos, position);
            getStatisticsManager().addExposure(parentView, position, from, map);
        } catch (Exception e) {
            LogUtils.logException(getClass().getSimpleName(), e);
        }

    }

    private void bindStats(BaseViewHolder helper, PomeloItemModel model) {
        TextView starNumView = helper.getView(R.id.tv_star_num);
        TextView commentNumView = helper.getView(R.id.tv_comments_num);
        TextView commentTextView = helper.getView(R.id.tv_comment);
        // A null or empty count becomes an empty string, so a recycled view's old count is
        // cleared.
        String starNum = TextUtils.isEmpty(model.zan_count) ? "" : model.zan_count;
        String commentNum = TextUtils.isEmpty(model.comment_count) ? "" : model.comment_count;
        starNumView.setText(starNum);
        commentNumView.setText(commentNum);
        boolean hasComment = true;
        String commentAuthor = model.comment_nick_name == null ? "" : model.comment_nick_name;
        String commentText = model.comment_content == null ? "" : model.comment_content;

        // A comment line appears only when both the nickname and the content are non-empty. The
        // nickname plus a full-width colon is colored, so "Amy：hi" colors its first 4 characters.
        if (TextUtils.isEmpty(commentAuthor) || TextUtils.isEmpty(commentText)) {
            hasComment = false;
        }
        if (hasComment) {
            String str = commentAuthor + "：";
            String commentString = str + commentText;
            SpannableString commentSpan = new SpannableString(commentString);
            try {
                commentSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#4f7cae")), 0, str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            commentTextView.setText(commentSpan);
            commentTextView.setVisibility(View.VISIBLE);
        } else {
            // The text is cleared as well as hidden, so a recycled holder keeps no stale comment.
            commentTextView.setText("");
            commentTextView.setVisibility(View.GONE);
        }
        helper.getView(R.id.ll_star).setOnClickListener(v -> onStarClick(helper, starNumView, model, v));
        ImageView selectImageView = helper.getView(R.id.iv_star_solid);
        ImageView normalImageView = helper.getView(R.id.iv_star_normal);
        boolean zan = false;
        // Only the exact string "1" counts as liked; null or any other value shows the unliked
        // state.
        if ("1".equals(model.is_zan)) {
            zan = true;
        }
        helper.getView(R.id.ll_star).setSelected(zan);
        // The two icons swap using INVISIBLE rather than GONE, so the star keeps its space in the
        // layout.
        if (zan) {
            selectImageView.setVisibility(View.VISIBLE);
            normalImageView.setVisibility(View.INVISIBLE);
        } else {
            selectImageView.setVisibility(View.INVISIBLE);
            normalImageView.setVisibility(View.VISIBLE);
        }
        starNumView.setTextColor(zan ? ContextCompat.getColor(context, R.color.eco_red_b) : ContextCompat.getColor(context, R.color.black_a));
        helper.getView(R.id.ll_comments).setOnClickListener(v -> onCommentClick(model, v));
        commentTextView.setOnClickListener(v -> onContentClick(model, v));
    }

    /**
     * This handler uses a shorter 500 ms window than the other taps. toggleStar receives the star
     * container, both icons and the count view so it can update them in place.
     */
    private void onStarClick(BaseViewHolder helper, TextView starNumView, PomeloItemModel model, View v) {
        if (ViewUtils.isFastClick(v, R.id.item_click_tag, 500)) {
            return;
        }
        actionHandler.toggleStar(context, helper.getView(R.id.ll_star), (ImageView) helper.getView(R.id.iv_star_normal), (ImageView) helper.getView(R.id.iv_star_solid), starNumView, model);
    }

    private void onCommentClick(PomeloItemModel model, View v) {
        if (ViewUtils.isFastClick(v, R.id.item_click_tag, 1000)) {
            return;
        }
        // The dialog is keyed by item_id as a string. The trace is sent after the dialog is shown
        // and is labelled "comment" on both screens.
        CommentDialog dialog = new CommentDialog(context, String.valueOf(model.item_id));
        dialog.show();
        if (actionHandler != null) {
            if (context instanceof PomeloFootprintActivity) {
                actionHandler.traceFootprintClick(model, model.position, "comment");
            } else {
                actionHandler.traceFoundClick(model, model.position, "comment");
            }
        }
    }

    private void onContentClick(PomeloItemModel model, View v) {
        if (ViewUtils.isFastClick(v, R.id.item_click_tag, 1000)) {
            return;
        }
        // Tapping the comment text is traced as "comment" on the footprint screen and as "other"
        // elsewhere, and then opens the item's redirect URL.
        if (actionHandler != null) {
            if (context instanceof PomeloFootprintActivity) {
                actionHandler.traceFootprintClick(model, model.position, "comment");
            } else {
                actionHandler.traceFoundClick(model, model.position, "other");
            }
        }
        String url = model.item_redirect_url;
        UrlRouter.open(context, url);
    }


    public void setFragment(EcoBaseFragment fragment) {
        this.fragment = fragment;
    }

    private EcoBaseFragment getFragment() {
        return fragment;
    }
}
