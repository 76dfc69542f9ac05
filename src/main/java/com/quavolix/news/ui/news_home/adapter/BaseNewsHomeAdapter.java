package com.quavolix.news.ui.news_home.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.crsdk.listener.OnListViewStatusListener;
import com.quavolix.news.R;
import com.quavolix.crsdk.view.CRVideoContainer;
import com.quavolix.news.ui.news_home.NewsHomePureFragment;
import com.quavolix.news.ui.news_home.PositionResolver;
import com.quavolix.news.ui.news_home.model.TalkModel;
import com.quavolix.news.ui.news_home.widget.NameAndIconView;
import com.quavolix.news.view.news_home.NewsHomeWebVideoView;
import com.oblatia.framework.ui.video2.BaseVideoView;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The ListView form of the news feed's adapter: one row a TalkModel, whose view a subclass inflates
 * (inflateItemLayout), holds (createViewHolder) and binds (bindViewHolder, then the extras and the
 * row's own work); rows that play video tell the list's scroll to the listeners they add.
 */
public abstract class BaseNewsHomeAdapter extends BaseAdapter {
    /** The video that a detail page was playing when it closed, and where, so the feed goes on with it. */
    public static String pendingVideoUrl = "";
    public static float lastPlayPosition;

    protected final Activity activity;
    protected final Fragment fragment;
    protected final LayoutInflater inflater;
    public final List<TalkModel> talkModels;
    public final ListView talkListView;
    protected String tabKey;
    protected final int categoryId;
    public String categoryName;
    protected final PositionResolver positionResolver;
    protected boolean visible;
    public int circleMode;
    public int screenWidth;
    public int videoHeight;
    protected int iconSize;
    private final Map<Integer, OnListViewStatusListener> listViewListeners = new TreeMap<Integer, OnListViewStatusListener>();

    public BaseNewsHomeAdapter(Activity activity, Fragment fragment, LayoutInflater inflater, List<TalkModel> talkModels,
                               ListView listView, String tabKey, int categoryId, String categoryName,
                               PositionResolver positionResolver) {
        this.activity = activity;
        this.fragment = fragment;
        this.inflater = inflater;
        this.talkModels = talkModels;
        this.talkListView = listView;
        this.tabKey = tabKey;
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.positionResolver = positionResolver;
        screenWidth = DeviceUtils.getScreenWidth(activity);
        videoHeight = screenWidth * 9 / 16;
        initConfig();
    }

    /** Reads the feed's display settings; a subclass that has none leaves it empty. */
    public void initConfig() {
    }

    public Context getContext() {
        return activity;
    }

    public int getCategoryId() {
        return categoryId;
    }

    /** The news home page this list is on, or null. */
    public NewsHomePureFragment getHomeFragment() {
        return fragment instanceof NewsHomePureFragment ? (NewsHomePureFragment) fragment : null;
    }

    public void setTabKey(String tabKey, boolean visible) {
        this.tabKey = tabKey;
        this.visible = visible;
    }

    /** Rows bind again, so the video rows start or stop by the tab's visibility. */
    public void refreshVideoPlayback() {
        notifyDataSetChanged();
    }

    public void addListViewListener(int key, OnListViewStatusListener listener) {
        listViewListeners.put(key, listener);
    }

    @Override
    public int getCount() {
        return talkModels == null ? 0 : talkModels.size();
    }

    @Override
    public Object getItem(int position) {
        return talkModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflateItemLayout(getItemViewType(position), parent);
            holder = createViewHolder(convertView, position);
            holder.bindViews(convertView, position);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindViewHolder(holder, talkModels.get(position), position, iconSize);
        return convertView;
    }

    /** The row's view: the plain row (title and source) unless a subclass has its own for the type. */
    protected View inflateItemLayout(int viewType, ViewGroup parent) {
        return inflater.inflate(R.layout.news_home_list_item, parent, false);
    }

    protected ViewHolder createViewHolder(View convertView, int pos) {
        return new ViewHolder();
    }

    public void bindViewHolder(ViewHolder viewHolder, TalkModel item, int pos, int iconSize) {
        bindItemView(pos, viewHolder, item, iconSize);
        onItemExtrasBound(viewHolder, item, pos);
        onItemBound(viewHolder, item, pos);
    }

    /** The row's title and source. */
    public void bindItemView(int pos, ViewHolder viewHolder, TalkModel item, int iconSize) {
        if (viewHolder.titleView != null) {
            viewHolder.titleView.setText(item.title);
        }
        if (viewHolder.sourceNameView != null && item.publisher != null) {
            viewHolder.sourceNameView.setText(item.publisher.screen_name);
        }
    }

    protected void onItemExtrasBound(ViewHolder holder, TalkModel item, int postion) {
    }

    public void onItemBound(ViewHolder holder, TalkModel item, int pos) {
    }

    /** A control of the row was used (the action code is the subclass's). */
    public void handleItemAction(ViewHolder holder, TalkModel item, int position, int action) {
    }

    /** The views of one row, found once when the row is made; a row lacks those its layout has not. */
    public static class ViewHolder {
        public View itemView;
        public TextView titleView;
        public TextView sourceNameView;
        public TextView reviewCountView;
        public ImageView reviewIcon;
        public com.oblatia.sdk.common.image.LoaderImageView recommendIcon;
        public View menuButton;
        public View dividerView;
        public View footerView;
        public View shareLayout;
        public View countDownLayout;
        public com.quavolix.news.view.NewsVideoView nativeVideoView;
        public NewsHomeWebVideoView webVideoView;
        public NameAndIconView nameIconView;
        public RecyclerView circleRecyclerView;
        public TextView specialTitleView;
        public View specialItemOne;
        public View specialItemTwo;
        public RelativeLayout specialBottomOne;
        public RelativeLayout specialBottomTwo;
        public TextView specialTitleOne;
        public TextView specialTitleTwo;
        public TextView specialNameOne;
        public TextView specialNameTwo;
        public TextView specialCommentCountOne;
        public TextView specialCommentCountTwo;
        public LoaderImageView specialImageOne;
        public LoaderImageView specialImageTwo;
        public CRVideoContainer adView;

        public void bindViews(View convertView, int pos) {
            itemView = convertView;
            titleView = (TextView) convertView.findViewById(R.id.news_item_title);
            sourceNameView = (TextView) convertView.findViewById(R.id.news_item_source);
        }
    }
}
