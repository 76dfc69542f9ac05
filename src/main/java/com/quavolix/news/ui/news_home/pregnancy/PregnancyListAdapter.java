/*
 * Adapts the pregnancy news list to a ListView on top of BaseNewsHomeAdapter. Most overrides
 * narrow the base ViewHolder to PregnancyListViewHolder and forward to the base class, leaving
 * bindExtras and onItemIdSelected as empty hooks. handleItemAction adds one case: for action 3 it
 * records a tap, scrolls the ListView to its top and notifies OnListReadHintListener, and then the
 * base handler runs. onItemBound passes the ids of certain item kinds to onItemIdSelected before
 * the base binding, and skips both when no activity is set.
 */
package com.quavolix.news.ui.news_home.pregnancy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.oblatia.framework.statistics.EventTracker;
import com.quavolix.news.ui.constants.NewsType;
import com.quavolix.news.ui.news_home.PositionResolver;
import com.quavolix.news.ui.news_home.adapter.BaseNewsHomeAdapter;
import com.quavolix.news.ui.news_home.controler.ExposureController;
import com.quavolix.news.ui.news_home.model.TalkModel;

import java.util.List;

/**
 * ListView 版资讯列表Adapter
 */
@SuppressLint("ResourceAsColor")
public class PregnancyListAdapter extends BaseNewsHomeAdapter {

    /**
     * Uses the fixed tab key NEWS_HOME_FEEDS_KEY_TAG; the other constructor takes tabKey from the
     * caller.
     */
    public PregnancyListAdapter(Activity context, Fragment fragment, LayoutInflater inflater, List<TalkModel> modelList, ListView listView, int returnModel, String sourceTag, PositionResolver positionResolver,OnListReadHintListener listener) {
        super(context, fragment, inflater, modelList, listView, "NEWS_HOME_FEEDS_KEY_TAG", returnModel, sourceTag, positionResolver);
        this.listReadHintListener = listener;
    }


    public PregnancyListAdapter(Activity context, Fragment fragment, LayoutInflater inflater, List<TalkModel> modelList, ListView listView, int returnModel, String sourceTag, PositionResolver positionResolver,OnListReadHintListener listener,String tabKey) {
        super(context, fragment, inflater, modelList, listView, tabKey, returnModel, sourceTag, positionResolver);
        this.listReadHintListener = listener;
    }


    @Override
    public void initConfig() {//该方法在父类中已经存在了，这里再重写之后，在父类中就不会去执行了.
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }


    public static class PregnancyListViewHolder extends ViewHolder {

        @Override
        public void bindViews(View convertView, int pos) {
            super.bindViews(convertView, pos);
        }
    }

    @Override
    protected ViewHolder createViewHolder(View convertView, int pos) {
        // convertView and pos are ignored, and every holder comes from createHolder, which is what
        // the casts in the bind and action methods rely on.
        return createHolder(convertView, pos);
    }


    /**
     * Subclasses may return their own holder here, as long as it is a PregnancyListViewHolder.
     */
    protected PregnancyListViewHolder createHolder(View convertView, int pos) {
        return new PregnancyListAdapter.PregnancyListViewHolder();
    }

    @Override
    public void bindItemView(int pos, ViewHolder viewHolder, TalkModel item, int iconSize) {
        bindItemView(pos, (PregnancyListViewHolder) viewHolder, item, iconSize);
    }

    public void bindItemView(int pos, PregnancyListViewHolder viewHolder, TalkModel item, int iconSize) {
        super.bindItemView(pos, viewHolder, item, iconSize);
    }

    @Override
    public void bindViewHolder(ViewHolder viewHolder, TalkModel item, int pos, int iconSize) {
        bindViewHolder((PregnancyListViewHolder) viewHolder, item, pos, iconSize);
    }

    public void bindViewHolder(PregnancyListViewHolder viewHolder, TalkModel item, int pos, int iconSize) {
        super.bindViewHolder(viewHolder, item, pos, iconSize);
    }

    @Override
    protected void onItemExtrasBound(ViewHolder holder, TalkModel item, int postion) {
        bindExtras((PregnancyListViewHolder) holder, item, postion);
    }

    /**
     * Empty hook, reached through onItemExtrasBound for each bound row.
     */
    protected void bindExtras(PregnancyListViewHolder holder, TalkModel item, int position) {
    }

    @Override
    protected View inflateItemLayout(int viewType, ViewGroup parent) {
        return super.inflateItemLayout(viewType, parent);
    }

    /**
     * Both constructors set this field, and it may be null, in which case only the callback is
     * skipped.
     */
    protected OnListReadHintListener listReadHintListener = null;
    public interface OnListReadHintListener {
        /**
         * 阅读提示被点击
         */
        void onReadHintClick();
    }


    @Override
    public void handleItemAction(ViewHolder holder, TalkModel item, int position, int action) {
        handleReadHintClick((PregnancyListViewHolder) holder, item, position, action);
    }

    public void handleReadHintClick(PregnancyListViewHolder holder, TalkModel item, int position, int action) {

        // Tracking, scrolling and the callback run only for action 3. An exception among them is
        // printed and does not stop super.handleItemAction, which runs for every action.
        if(action==3) {
            try {

                EventTracker.trackEvent(getContext(),"");
                ExposureController.getInstance().trackAction(categoryId,"点击上次阅读提示");

                // setSelectionFromTop(0, 0) puts row 0 flush with the top of the list. The step is
                // skipped when there is no ListView or the list is empty.
                if(talkListView!=null && talkListView.getCount() > 0) {
                    talkListView.setSelectionFromTop(0,0);
                }

                if (listReadHintListener != null) {
                    listReadHintListener.onReadHintClick();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        super.handleItemAction(holder,item,position,action);
    }


    @Override
    public void onItemBound(ViewHolder holder, TalkModel item, int pos) {
        onListItemBound((PregnancyListViewHolder) holder, item, pos);
    }

    public void onListItemBound(PregnancyListViewHolder holder, TalkModel item, int pos) {
        // Without an activity, neither the id hook nor the base binding runs.
        if (activity == null) {
            return;
        }
        // Items with attr_type 1, the video news type, or recomm_type 1, 6 or 12 go to the hook;
        // for example, a recomm_type 6 item with id 42 calls onItemIdSelected(42).
        if (item.attr_type == 1 || item.news_type == NewsType.NEWS_VIDEO.getNewsType() || item.recomm_type == 6||item.recomm_type == 1||item.recomm_type == 12) {
            onItemIdSelected(item.id);
        }
        super.onItemBound(holder, item, pos);
    }

    /**
     * Empty hook for subclasses.
     */
    protected void onItemIdSelected(int id) {
    }

}
