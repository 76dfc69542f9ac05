/*
 * Feeds a ListView of mother tips held as string maps, where each map's "type" entry picks one of
 * two row layouts. Plain tip rows show a title with a resource-id icon and content. Strategy rows
 * ("type" "1") show a title, a remote icon and zero to two pictures parsed from a JSON list. Each
 * bind of a strategy row reports an exposure to the optional ExposureListener. Data may be swapped
 * from any thread through updateData.
 */
package com.oblatia.seeyoubaby.ui.pregnancy.home.mother;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.views.CustomTextView;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.common.image.ImageLoadOptions;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DisplayUtils;
import com.oblatia.seeyoubaby.R;
import com.oblatia.seeyoubaby.ui.pregnancy.utils.BabyGrowHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 首页宝妈贴士 - 适配器（带曝光上报）
 */
public class HomeMotherTipAdapter extends BaseAdapter {
	/**
	 * Default mode is negative, so the mode > 0 compact spacing in getTipView is off and every
	 * titled tip keeps its top spacer.
	 */
	public static final int DEFAULT_MODE = -1;
	/**
	 * Matches the parsed "type" value; a map with "type" "1" is rendered by getStrategyView.
	 */
	public static final int TYPE_STRATEGY = 1;

	LayoutInflater inflater;
	private Activity activity;
	private List<Map<String, String>> items;
	private int mode;
	ExposureListener exposure;

	public interface ExposureListener {
		void onExposure(int actionType);
	}

	public HomeMotherTipAdapter(Activity activity, List<Map<String, String>> items) {
		super();
		init(activity, items, DEFAULT_MODE);
	}

	public HomeMotherTipAdapter(Activity activity, List<Map<String, String>> items, int mode) {
		super();
		init(activity, items, mode);
	}

	private void init(Activity activity, List<Map<String, String>> items, int mode) {
		this.activity = activity;
		this.items = items;
		this.mode = mode;
		inflater = ViewFactory.from(activity).getLayoutInflater();
	}

	void updateData(final List<Map<String, String>> items) {
		// notifyDataSetChanged must run on the UI thread, so the swap is posted there; the list
		// reference itself is kept, not copied.
		activity.runOnUiThread(() -> setData(items));
	}

	void setData(List items) {
		this.items = items;
		notifyDataSetChanged();
	}

	/**
	 * Removes only the first map whose "type" is "1", mutating the caller's list without notifying
	 * the view.
	 */
	private void removeStrategyItem() {
		if (this.items == null || this.items.isEmpty()) {
			return;
		}
		for (int i = 0; i < this.items.size(); i++) {
			Map<String, String> item = this.items.get(i);
			if ("1".equals(item.get("type"))) {
				this.items.remove(i);
				return;
			}
		}
	}

	/**
	 * Returns the first strategy index, 0 for a null or empty list, and the last index when no
	 * strategy exists (e.g. three tips, none strategy, gives 2).
	 */
	private int findStrategyIndex() {
		if (this.items == null || this.items.isEmpty()) {
			return 0;
		}
		for (int i = 0; i < this.items.size(); i++) {
			Map<String, String> item = this.items.get(i);
			if ("1".equals(item.get("type"))) {
				return i;
			}
		}
		return this.items.size() - 1;
	}

	@Override
	public int getViewTypeCount() {
		// getItemType must stay within 0..2 for ListView recycling; "type" values outside that
		// range would break view reuse.
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		return getItemType(position);
	}

	@Override
	public int getCount() {
		return this.items == null ? 0 : this.items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the map; callers needing the data read it by index
		// themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (getItemViewType(position) == TYPE_STRATEGY) {
			return getStrategyView(position, convertView, parent);
		}
		return getTipView(position, convertView, parent);
	}

	private View getTipView(int position, View convertView, ViewGroup parent) {
		TipViewHolder holder;
		View view = convertView;
		if (view == null) {
			view = inflater.inflate(R.layout.layout_home_mother_tips_item, null);
			holder = new TipViewHolder(view);
			view.setTag(holder);
		} else {
			// A recycled view from another layout carries a different holder; it is then returned
			// unbound.
			holder = view.getTag() instanceof TipViewHolder ? (TipViewHolder) view.getTag() : null;
		}
		if (holder == null) {
			return view;
		}

		Map<String,String> map = items.get(position);
		// Tips without a name show only content and hide the title; the spacer views are left as
		// the recycled row had them.
		if(StringUtils.isEmpty(map.get("name"))){
			holder.content.setText(map.get("content"));
			holder.title.setVisibility(View.GONE);
		}else{
			// In a positive mode rows sit flush: no top spacer, and a separator line only between
			// rows, never above the first.
			if (mode > 0) {
				holder.spaceTop.setVisibility(View.GONE);
				if(position == 0){
					holder.spaceLine.setVisibility(View.GONE);
				}else{
					holder.spaceLine.setVisibility(View.VISIBLE);
				}
			} else {
				holder.spaceTop.setVisibility(View.VISIBLE);
			}


			holder.title.setText(map.get("name"));
			holder.content.setText(map.get("content"));
			// "image" must be a decimal drawable resource id; a missing or non-numeric value
			// throws here, since nothing catches it.
			int imageRes = Integer.valueOf(map.get("image"));
			Drawable dw = activity.getResources().getDrawable(imageRes);
			// setCompoundDrawables draws using the drawable's bounds, so without this the icon
			// would have zero size.
			dw.setBounds(0, 0, dw.getMinimumWidth(), dw.getMinimumHeight());
			holder.title.setCompoundDrawables(dw,null,null,null);
			holder.title.setVisibility(View.VISIBLE);
		}

		return view;
	}

	private View getStrategyView(int position, View convertView, ViewGroup parent) {
		Log.e("HomeMother", "Adapter position:" + position);
		StrategyViewHolder holder = null;
		View view = convertView;
		if (view == null) {
			view = inflater.inflate(R.layout.item_home_mother_tips_strategy, null);
			holder = new StrategyViewHolder(view);
			view.setTag(holder);
		} else if (view.getTag() instanceof StrategyViewHolder) {
			holder = (StrategyViewHolder) view.getTag();
		}
		if (holder == null) {
			return view;
		}
		Map<String,String> item = items.get(position);
		// An empty map hides the row but still falls through to the exposure report below.
		if (item.isEmpty()) {
			view.setVisibility(View.GONE);
		} else {
			view.setVisibility(View.VISIBLE);
			bindStrategyItem(holder, item);
		}
		// 上报曝光
		notifyExposure(getItemType(position));
		return view;
	}

	private void bindStrategyItem(StrategyViewHolder holder, Map<String, String> item) {
		holder.title.setText(item.get("name"));
		holder.content.setText(item.get("content"));
		// 图片列表
		ArrayList<String> pictureList = parseImageList(item.get("imageList"));
		// 图标
		ImageLoadOptions options = new ImageLoadOptions();
		// Icon is loaded into a 20dp square, with the same colour shown while loading, on failure
		// and by default.
		options.width = options.height = DisplayUtils.dipToPx(activity,20.0F);
		options.scaleType = ImageView.ScaleType.CENTER_INSIDE;
		options.failureHolder = R.color.black_i;
		options.defaultHolder = R.color.black_i;
		options.loadingHolder = R.color.black_i;
		ImageLoader.getInstance().displayImage(activity, holder.icon, item.get("image"), options, null);
		// Only empty, one- and two-picture lists set visibility here; each branch hides the views
		// the other layouts use.
		if (pictureList == null || pictureList.size() == 0) {
			holder.singlePic.setVisibility(View.GONE);
			holder.leftPic.setVisibility(View.GONE);
			holder.rightPic.setVisibility(View.GONE);
			holder.picsContainer.setVisibility(View.GONE);
		} else if (pictureList.size() == 1) {
			holder.leftPic.setVisibility(View.GONE);
			holder.rightPic.setVisibility(View.GONE);
			holder.picsContainer.setVisibility(View.GONE);
			holder.singlePic.setVisibility(View.VISIBLE);
			BabyGrowHelper.loadSingleImage(activity, holder.singlePic, pictureList.get(0));
		} else if (pictureList.size() == 2) {
			holder.singlePic.setVisibility(View.GONE);
			holder.picsContainer.setVisibility(View.VISIBLE);
			holder.leftPic.setVisibility(View.VISIBLE);
			holder.rightPic.setVisibility(View.VISIBLE);
			BabyGrowHelper.loadDoubleImages(activity, holder.leftPic, holder.rightPic, pictureList.get(0), pictureList.get(1));
		}
	}

	/**
	 * A null map entry, a missing "type" or a non-numeric value all fall back to 0, the plain tip
	 * layout; e.g. "type" "1" gives 1, absent gives 0.
	 */
	private int getItemType(final int position) {
		int type = 0;
		try {
			if(items!=null&&items.get(position)!=null){
				int itemType = Integer.valueOf(items.get(position).get("type"));
				type = itemType;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return type;
	}

	private ArrayList<String> parseImageList(String content) {
		try {
			Gson gson = new Gson();
			// The TypeToken keeps the generic element type so Gson builds an ArrayList of strings
			// rather than raw objects.
			return gson.fromJson(content, new TypeToken<ArrayList<String>>() {}.getType());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Caches view lookups for the tip layout so recycled rows skip findViewById.
	 */
	class TipViewHolder {
		View spaceTop;
		View spaceLine;
		private TextView title,content;
		View space;
        public TipViewHolder(View v) {
             spaceTop = v.findViewById(R.id.space_top);
			spaceLine = v.findViewById(R.id.space_line);
			title = (TextView) v.findViewById(R.id.title);
			content = (TextView) v.findViewById(R.id.content);
			space = v.findViewById(R.id.space);
        }
    }

	/**
	 * Caches view lookups for the strategy layout, including the two-picture container toggled in
	 * bindStrategyItem.
	 */
	class StrategyViewHolder {
		private TextView title;
		private CustomTextView content;
		private LoaderImageView singlePic;
		private LoaderImageView leftPic;
		private LoaderImageView rightPic;
		private LoaderImageView icon;
		private LinearLayout picsContainer;

		public StrategyViewHolder(View v) {
			title = (TextView) v.findViewById(R.id.tv_strategy_title);
			content = (CustomTextView) v.findViewById(R.id.tv_strategy_content);
			singlePic = (LoaderImageView) v.findViewById(R.id.iv_strategy_single_pic);
			leftPic = (LoaderImageView) v.findViewById(R.id.iv_strategy_left_pic);
			rightPic = (LoaderImageView) v.findViewById(R.id.iv_strategy_right_pic);
			icon = (LoaderImageView) v.findViewById(R.id.iv_strategy_icon);
			picsContainer = (LinearLayout) v.findViewById(R.id.ll_strategy_pics);
		}
	}

	/**
	 * Optional; with null, notifyExposure silently does nothing.
	 */
	public void setExposureListener(ExposureListener exposure) {
		this.exposure = exposure;
	}

	private void notifyExposure(int actionType) {
		if (exposure != null) {
			exposure.onExposure(actionType);
		}
	}

}
