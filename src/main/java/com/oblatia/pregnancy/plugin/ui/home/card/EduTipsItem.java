/*
 * Home card that holds a horizontal RecyclerView of education tips built on
 * ItemEducationRecyclerAdapter2. bind attaches a new adapter and a scroll listener. Each index up
 * to the one the layout manager reports is marked as seen in the caller's shownPositions map.
 * While scrolling, the "tjzs_hd" event is tracked once for each index that has not been seen yet,
 * provided a VisiableView inside the list is on screen.
 */
package com.oblatia.pregnancy.plugin.ui.home.card;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.plugin.controller.HomeFragmentController;
import com.oblatia.pregnancy.plugin.ui.home.ItemEducationRecyclerAdapter2;
import com.oblatia.pregnancy.plugin.ui.widget.VisiableView;
import com.oblatia.sdk.core.LogUtil;

import java.util.HashMap;
import java.util.List;

public class EduTipsItem extends BaseHomeItem
{
	private RecyclerView recyclerView;
	private ItemEducationRecyclerAdapter2 adapter;
	/**
	 * Owned by the caller and shared by reference; this card only adds true entries to it, so
	 * clearing it elsewhere allows the event to be tracked again.
	 */
	private HashMap<Integer,Boolean> shownPositions;
	private View divider3;
	private RecyclerView.OnScrollListener scrollListener;

	public EduTipsItem(View itemView) {
		super(itemView);
		bindViews(itemView);
	}

	protected void bindViews(View itemView) {
		divider3 = itemView.findViewById(R.id.divider);
		recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
	}

	/**
	 * Each call builds a new layout manager and adapter, and replaces the scroll listener attached
	 * by the previous call.
	 */
	public void bind(List<? extends IHomeData> list, HomeFragmentController homeController, HashMap<Integer, Boolean> shownPositions) {
		// The field is replaced, not merged, so later scrolls update the map from the latest bind.
		this.shownPositions = shownPositions;
		final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
		layoutManager.b(LinearLayoutManager.HORIZONTAL);
		recyclerView.setLayoutManager(layoutManager);
		adapter = new ItemEducationRecyclerAdapter2(context, list, homeController);
		recyclerView.setAdapter(adapter);
		int currPos = layoutManager.o();
		// Indexes below currPos are marked shown without tracking an event. If currPos is 3,
		// entries 0, 1 and 2 become true.
		if(currPos > 0){
			for(int i=0;i<currPos;i++){
				this.shownPositions.put(i, true);
				LogUtil.log("EduTipsItem ===> currPos isIn:"+i);
			}
		}
		if (scrollListener != null) {
			recyclerView.removeOnScrollListener(scrollListener);
		}
		scrollListener = new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// layoutManager is a final local that is never null here, so this branch always
				// runs.
				if(layoutManager != null){
					int index = layoutManager.o();
					boolean isIn = false;
					// A missing key and an explicit false both count as not yet shown.
					if(EduTipsItem.this.shownPositions.containsKey(index) && EduTipsItem.this.shownPositions.get(index)){
						isIn = true;
					}
					if(!isIn){
						// Looks up the first view with this id inside the inner list, not within
						// this card's own VisiableView.
						VisiableView visiableView = (VisiableView)recyclerView.findViewById(R.id.visiableView);
						if(visiableView != null && visiableView.isInScreen()){
							// Marking before tracking means later scroll calls for the same index
							// skip the event.
							EduTipsItem.this.shownPositions.put(index, true);
							EventTracker.trackWithBuilder(PregnancyHomeApp.getContext(), new EventTracker.UmEventBuilder("tjzs_hd"));
							LogUtil.log("EduTipsItem ===> isIn:"+isIn);
						}
					}


					LogUtil.log("EduTipsItem ===> lastVisiblePosition:"+index+" & isIn="+isIn);
				}
			}
		};
		recyclerView.addOnScrollListener(scrollListener);

	}

	@Override
	protected void onItemClick() {

	}

	public static int getLayoutRes() {
		return R.layout.item_pregnancy_home_recyclerview;
	}

	/**
	 * Does nothing before the first bind, since the adapter is created there.
	 */
	public void refreshAdapter() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	public void onTipUpdate(String tip) {
	}
}
