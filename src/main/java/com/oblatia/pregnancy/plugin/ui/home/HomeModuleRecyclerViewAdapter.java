package com.oblatia.pregnancy.plugin.ui.home;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblatia.pregnancy.data.HomeModuleMoreDO;
import com.oblatia.pregnancy.data.HomeModuleTitleDO;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.data.TodayBabyChangeBean;
import com.oblatia.pregnancy.event.MultiValueEvent;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.ui.home.card.BaseHomeItem;
import com.oblatia.pregnancy.plugin.ui.home.card.MoreHolder;
import com.oblatia.pregnancy.plugin.ui.home.card.TitleDividerItem;
import com.oblatia.pregnancy.plugin.ui.home.card.TodayBabyChangeItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a day's home modules: a module's title, the baby's change, a "more" row, and every other item as a
 * line of its name. It marks the cards that the user sees (selected) while the page is visible, and knows the row
 * where the answers begin (askHeaderPosition, -1 without answers).
 */
public class HomeModuleRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_TITLE = 1;
    private static final int TYPE_BABY_CHANGE = 2;
    private static final int TYPE_MORE = 3;
    private static final int TYPE_ITEM = 4;
    /** The data type of the answers, which later pages add to. */
    private static final int DATA_ANSWER = 48;

    private final Activity activity;
    private List<IHomeData> dataList;
    private final List<BaseHomeItem> cards = new ArrayList<>();
    private int position;
    private int tabPosition;
    private boolean visibleToUser;
    public int askHeaderPosition = -1;

    public HomeModuleRecyclerViewAdapter(Activity activity, List<IHomeData> dataList) {
        this.activity = activity;
        setData(dataList);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setTabPosition(int tabPosition) {
        this.tabPosition = tabPosition;
    }

    public void setData(List<IHomeData> dataList) {
        this.dataList = dataList;
        askHeaderPosition = -1;
        for (int i = 0; dataList != null && i < dataList.size(); i++) {
            if (dataList.get(i) != null && dataList.get(i).getDataType() == DATA_ANSWER) {
                askHeaderPosition = i;
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        IHomeData data = dataList.get(position);
        if (data instanceof HomeModuleTitleDO) {
            return TYPE_TITLE;
        }
        if (data instanceof TodayBabyChangeBean) {
            return TYPE_BABY_CHANGE;
        }
        if (data instanceof HomeModuleMoreDO) {
            return TYPE_MORE;
        }
        return TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        switch (viewType) {
            case TYPE_TITLE:
                return new TitleDividerItem(inflater.inflate(TitleDividerItem.getLayoutId(), parent, false));
            case TYPE_BABY_CHANGE:
                return new TodayBabyChangeItem(inflater.inflate(TodayBabyChangeItem.getLayoutId(), parent, false));
            case TYPE_MORE:
                return new MoreHolder(inflater.inflate(MoreHolder.getLayoutId(), parent, false));
            default:
                return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_home_module_line, parent, false)) {
                };
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        IHomeData data = dataList.get(position);
        if (holder instanceof TitleDividerItem) {
            ((TitleDividerItem) holder).bind(data, null);
        } else if (holder instanceof TodayBabyChangeItem) {
            ((TodayBabyChangeItem) holder).bind(null, data, this.position);
        } else if (holder instanceof MoreHolder) {
            ((MoreHolder) holder).bind(data, this.position, ((HomeModuleMoreDO) data).getMoreType());
        } else {
            ((TextView) holder.itemView.findViewById(R.id.tv_module_line)).setText(data.getName());
        }
        if (holder instanceof BaseHomeItem) {
            BaseHomeItem card = (BaseHomeItem) holder;
            card.setItemPosition(position);
            card.setSelected(false);
            if (!cards.contains(card)) {
                cards.add(card);
            }
        }
    }

    public void setVisibleToUser(boolean visibleToUser) {
        this.visibleToUser = visibleToUser;
    }

    /** The page is shown again: its cards count as not yet seen. */
    public void onShow() {
        for (BaseHomeItem card : cards) {
            card.setSelected(false);
        }
    }

    /** While the page is visible, the cards on the screen are marked seen. */
    public void checkVisibleItems() {
        if (!visibleToUser) {
            return;
        }
        for (BaseHomeItem card : cards) {
            View visiable = card.getVisiableView();
            if (visiable != null ? visiable.isShown() && card.getVisiableView().isVisibleOnScreen() : card.itemView.isShown()) {
                card.setSelected(true);
            }
        }
    }

    /** The cards scrolled out of the list count as not seen, so that coming back shows them again. */
    public void handleScroll(LinearLayoutManager layoutManager) {
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        for (BaseHomeItem card : cards) {
            if (card.getItemPosition() < first || card.getItemPosition() > last) {
                card.setSelected(false);
            }
        }
    }

    /** The page is gone: its cards are let go. */
    public void destroy() {
        cards.clear();
    }

    /** Whether the event is about a module that this list shows (event.number: the module's data type). */
    public boolean handleEvent(MultiValueEvent event) {
        for (int i = 0; dataList != null && i < dataList.size(); i++) {
            if (dataList.get(i) != null && dataList.get(i).getDataType() == event.number) {
                return true;
            }
        }
        return false;
    }
}
