/*
 * Adapter for the suggestion module, which hands layout, icon loading, click handling and view
 * building to a DailyTipsRenderer. At construction it gives each item a ReadableDO whose read flag
 * comes from the controller's ReaderManager, before the renderer receives the list. The renderer
 * calls back through SuggestionViewProvider. getView2 gives it the parent's standard row, and
 * getDayCount gives the day parsed from the first label.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblatia.pregnancy.data.HomeDataSuggestionDO;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.data.IHomeDataListItem;
import com.oblatia.pregnancy.data.ReadableDO;
import com.oblatia.pregnancy.plugin.controller.HomeFragmentController;
import com.oblatia.pregnancy.plugin.manager.ReaderManager;
import com.oblatia.pregnancy.plugin.ui.home.suggestion.DailyTipsRenderer;
import com.oblatia.pregnancy.plugin.ui.home.suggestion.SuggestionViewProvider;

import java.util.List;

/**
 * 建议
 */
public class SuggestionAdapter extends HomeItemAdapter implements SuggestionViewProvider {

	/**
	 * Parsed from the first label in setLabels; it starts at 0 and keeps its last value when a
	 * label is not a number.
	 */
	private int selectedId;
	/**
	 * Prefix of the key each item's read state is stored under in ReaderManager.
	 */
	private String readStateKeyPrefix = "home_suggestion_read_state_";
	private DailyTipsRenderer delegate;

	public SuggestionAdapter(Context context, List<? extends IHomeData> homeDatas, HomeFragmentController homeFragmentController) {
		super(context, homeDatas, homeFragmentController);
		// Read state is attached to every item before the renderer gets the list; each item must
		// be a HomeDataSuggestionDO or the cast throws ClassCastException.
		markReadState(items);

		delegate = new DailyTipsRenderer(context, fragmentController, this, items);
	}

	private void markReadState(List<? extends IHomeData> items) {
		ReaderManager readerManager = fragmentController.getReaderManager();
		for (IHomeData item : items) {
			HomeDataSuggestionDO suggestionDO = (HomeDataSuggestionDO)item;

			ReadableDO readableDO = new ReadableDO();
			// The key is the prefix plus the item id, e.g. id 42 gives
			// home_suggestion_read_state_42.
			readableDO.setReadableKey(readStateKeyPrefix + String.valueOf(suggestionDO.getId()));
			readableDO.setIs_read(readerManager.isRead(readableDO));
			suggestionDO.setReadableDO(readableDO);
		}

	}

	@Override
	void bindIcon(ViewHolder holder, IHomeDataListItem iHomeDataListItem) {
		delegate.loadIcon(holder, iHomeDataListItem);
	}

	@Override
	protected void bindItem(View parent, IHomeData data, int position) {
		delegate.onItemClick(parent, data, position);
	}

	@Override
	protected int getLayoutId() {
		return delegate.getLayoutId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HomeDataSuggestionDO suggestionDO = (HomeDataSuggestionDO)items.get(position);

		int itemType = suggestionDO.getItemType();

		return delegate.getView(position, convertView, parent); 
	}

	@Override
	public int getItemViewType(int position) {
		// The row type is each item's own itemType value.
		HomeDataSuggestionDO suggestionDO = (HomeDataSuggestionDO)items.get(position);
		return suggestionDO.getItemType();
	}

	@Override
	public View getView2(int position, View convertView, ViewGroup parent) {
		// Calls the parent getView directly, skipping the override here that forwards to the
		// renderer.
		return super.getView(position, convertView, parent);
	}

	@Override
	protected void bindText(TextView view, String text) {
		//do nothing currently
	}

	@Override
	public void setLabels(String... labels) {
		super.setLabels(labels);
		try {
			// this.labels is read after super.setLabels has stored the new values, so the day
			// always comes from the labels just set.
			selectedId = Integer.valueOf(this.labels[0]);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getDayCount() {
		return selectedId;
	}
}
