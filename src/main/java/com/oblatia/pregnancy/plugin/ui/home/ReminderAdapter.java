/*
 * Adapter for the daily reminder module of the home list, built on HomeItemAdapter's shared row
 * layout and holder. getView lets the parent bind the row, then shows the status badge as done or
 * unread from the item's finish flag. A row tap records statistics that depend on the controller's
 * role mode and opens the reminder detail screen. bindIcon loads the item icon at a fixed size.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.data.HomeDataReminderDO;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.data.IHomeDataListItem;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.controller.HomeFragmentController;
import com.oblatia.pregnancy.plugin.controller.PregnancyHomeStatisticsController;
import com.oblatia.pregnancy.plugin.utils.StringUtils;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.core.DensityUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 每日提醒
 */
public class ReminderAdapter extends HomeItemAdapter {


	public ReminderAdapter(Context context,List<? extends IHomeData> homeDatas, HomeFragmentController homeFragmentController) {
		super(context, homeDatas, homeFragmentController);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.cp_home_lv_item_remind;
	}

	@Override
	protected void bindItem(View parent, IHomeData data,int position) {
		HomeDataReminderDO remindData = (HomeDataReminderDO) data;
		// The category goes into the event map only when it is non-blank, so a blank category
		// sends an empty map.
		Map<String, String> param = new HashMap<String, String>();
		if (!StringUtils.isBlank(remindData.getCategory())) {
			param.put("", remindData.getCategory());
		}
		// Role modes 1 and 3 each report their own module; any other mode skips both the event and
		// the module report but still opens the detail screen.
		if(fragmentController.getRoleMode() == 1){
			EventTracker.trackEventMap(context, "",param);
			PregnancyHomeStatisticsController.getInstance().showModule(PregnancyHomeStatisticsController.HomeModule.HOME_REMINDER_MOTHER);
		} else if(fragmentController.getRoleMode() == 3){
			EventTracker.trackEventMap(context, "",param);
			PregnancyHomeStatisticsController.getInstance().showModule(PregnancyHomeStatisticsController.HomeModule.HOME_REMINDER_BABY);
		}
		// labels[0] must parse as an integer, or Integer.valueOf throws NumberFormatException
		// before the detail screen opens.
		HomeRemindDetailActivity.enterActivity(context, remindData, Integer.valueOf(labels[0]));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View convertView1 = super.getView(position, convertView, parent);
		// Uses the holder the parent stored as the row's tag, so the parent must have created or
		// reused it first.
		ViewHolder holder = (ViewHolder) convertView1.getTag();
		HomeDataReminderDO remindData = (HomeDataReminderDO) items.get(position);
		// A finished item shows the check drawable with no text; an unfinished one clears the
		// background and shows the unread string.
		if(remindData.getIs_finish()){
			holder.gestationStatus.setBackgroundResource(R.drawable.apk_mine_chose);
			holder.gestationStatus.setText("");
		}else{
			holder.gestationStatus.setBackgroundDrawable(null);
			holder.gestationStatus.setText(R.string.reminder_un_read);
		}
		return convertView1;
	}

	@Override
	void bindIcon(ViewHolder holder, IHomeDataListItem iHomeDataListItem) {
		ImageOptions options = new ImageOptions();
		// Placeholder, default and error images share one colour, and width and height are both 50
		// dp converted to pixels for the device.
		options.placeholderResId = options.defaultRes = options.errorResId = R.color.black_f;
		options.width = options.height = DensityUtil.dipToPx(context, 50.0F);
		ImageLoader.getInstance().display(context, holder.icon, iHomeDataListItem.getItemIcon(), options, null);
	}
}
