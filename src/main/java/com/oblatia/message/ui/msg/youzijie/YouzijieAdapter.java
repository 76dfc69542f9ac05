/*
 * Binds the flat rows that YouzijieController builds to recycled list views and picks the visible
 * layout for each row from its uitype. getView reuses a ViewHolder stored in the view's tag. It
 * then loads the avatar, binds the row, shows the trailing space only on the last row and attaches
 * a new click listener for the row's item. Large images take a width of screen width minus 96 dp,
 * with a height taken from the image size encoded in the icon URL.
 */
package com.oblatia.message.ui.msg.youzijie;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.app.common.util.DateFormatUtil;
import com.oblatia.app.common.util.ListIconSizes;
import com.oblatia.app.common.util.UrlParamUtils;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.message.R;
import com.oblatia.message.model.MessageYouzijieItem;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.StringUtils;

import java.util.List;

public class YouzijieAdapter extends BaseAdapter {

	/**
	 * The same list object the activity changes; it is not copied, so notifyDataSetChanged shows
	 * its changes.
	 */
	private List<MessageYouzijieItem> items;
	private Context context;
	private int imageWidth;

	public YouzijieAdapter(Context context, List<MessageYouzijieItem> items) {
		this.context = context;
		this.items = items;
		// Pixel width for large images, computed once per adapter.
		this.imageWidth = DensityUtil.getScreenWidth(context) - DensityUtil.dp2px(context,96);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift when older rows are prepended.
		return position;
	}

	static class ViewHolder {
		private LinearLayout contentLayout;
		public LoaderImageView avatarView;
		private View normalDivider;
		private TextView timeView;
		private RelativeLayout bigImageLayout;
		private RelativeLayout normalLayout;

		private LoaderImageView bigPicView;
		private LoaderImageView normalPicView;
		private TextView bigTitleView;
		private TextView normalTitleView;
		private View spaceView;

		private ViewHolder() {
		}

		public void findViews(View view) {
			contentLayout = (LinearLayout) view.findViewById(R.id.ll_content);
			avatarView =  view.findViewById(R.id.ivLeftHeadPic);
			normalDivider = view.findViewById(R.id.view_nomal);
			timeView = (TextView) view.findViewById(R.id.tvTime);
			bigImageLayout = (RelativeLayout) view.findViewById(R.id.rlBigImage);
			normalLayout = (RelativeLayout) view.findViewById(R.id.rlNomal);
			bigPicView = (LoaderImageView) view.findViewById(R.id.ivBigPic);
			normalPicView = (LoaderImageView) view.findViewById(R.id.ivNomalPic);
			bigTitleView = (TextView) view.findViewById(R.id.tvBigTitle);
			normalTitleView = (TextView) view.findViewById(R.id.tvNomalTitle);
			spaceView = view.findViewById(R.id.view_space);
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		ViewHolder holder = null;
		// New rows inflate the item layout and keep their ViewHolder in the tag. Recycled rows
		// read it back, so each bind must reset every view state it changes.
		if (convertView == null) {
			holder = new ViewHolder();
			view = SkinManager2.getInstance(context).getInflater().inflate(R.layout.adapter_youzijie_message_item, parent, false);
			holder.findViews(view);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		MessageYouzijieItem item = items.get(position);
		loadAvatar(item, holder);
		bindItem(holder, item);
		// Only the final row shows the extra space; the else branch clears it on recycled rows.
		if (position == getCount() - 1) {
			holder.spaceView.setVisibility(View.VISIBLE);
		} else {
			holder.spaceView.setVisibility(View.GONE);
		}
		bindClick(holder, item);
		return view;
	}


	private void loadAvatar(MessageYouzijieItem item, ViewHolder holder) {
		try {
            if (StringUtils.isEmpty(item.getAvatar())) {
                // An empty avatar is replaced, on the item itself, by a fixed non-empty string
                // before display is called.
                item.setAvatar("\u00A0");
            }
            ImageOptions imageOption = new ImageOptions();
            // The avatar is square, with both sides from getListIconHeight40.
            imageOption.width = ListIconSizes.getListIconHeight40(context.getApplicationContext());
            imageOption.height = ListIconSizes.getListIconHeight40(context.getApplicationContext());
            imageOption.radius = 0;
            imageOption.borderWidth = 0;
            imageOption.progressive = true;
            imageOption.errorResId = R.drawable.apk_quavolix_three;
            imageOption.placeholderResId = R.drawable.apk_quavolix_three;
            ImageLoader.getInstance().display(context.getApplicationContext(), holder.avatarView, item.getAvatar(), imageOption, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	private void bindItem(ViewHolder holder, MessageYouzijieItem item) {
		try {
			// Views are recycled, so each case sets every visibility it relies on. A uitype
			// without a case changes no view.
			switch (item.getUitype()) {
				case 1://时间
					holder.timeView.setVisibility(View.VISIBLE);
					holder.contentLayout.setVisibility(View.GONE);
					holder.avatarView.setVisibility(View.GONE);
					// The stored date is normalized, parsed and reformatted. Any failure is caught
					// below and leaves the old text.
					holder.timeView.setText(DateFormatUtil.formatDate(DateFormatUtil.parseDate(DateFormatUtil.normalizeDate(item.getUpdated_date()))));
					break;
				case 2://首条，大图
					holder.timeView.setVisibility(View.GONE);
					holder.contentLayout.setVisibility(View.VISIBLE);
					holder.bigImageLayout.setVisibility(View.VISIBLE);
					holder.avatarView.setVisibility(View.VISIBLE);
					holder.normalLayout.setVisibility(View.GONE);
					SkinManager.getInstance().setSkinBackground(holder.bigImageLayout, R.drawable.apk_all_kuang_top_selector);
					loadIcon(holder.bigPicView, item);
					holder.bigTitleView.setText(item.getTitle());
					break;
				case 3://中间条目
				case 4://最后一条
					holder.timeView.setVisibility(View.GONE);
					holder.contentLayout.setVisibility(View.VISIBLE);
					// INVISIBLE keeps the avatar's space in the layout, unlike GONE.
					holder.avatarView.setVisibility(View.INVISIBLE);
					holder.bigImageLayout.setVisibility(View.GONE);
					holder.normalLayout.setVisibility(View.VISIBLE);
					ImageOptions imageOption = new ImageOptions();
					// Small rows use a fixed 50 dp square thumbnail.
					imageOption.width = DensityUtil.dp2px(context,50);
					imageOption.height = DensityUtil.dp2px(context,50);
					imageOption.radius = 0;
					imageOption.borderWidth = 0;
					imageOption.progressive = false;
					imageOption.errorResId = R.color.black_f;
					imageOption.placeholderResId = R.color.black_f;
					ImageLoader.getInstance().display(context.getApplicationContext(), holder.normalPicView, item.getIcon(), imageOption, null);
					holder.normalTitleView.setText(item.getTitle());
					if (item.getUitype() == 3) {
						holder.normalDivider.setVisibility(View.VISIBLE);
						SkinManager.getInstance().setSkinBackground(holder.normalLayout, R.drawable.apk_all_white_middle_space_selector);
					} else {
						holder.normalDivider.setVisibility(View.VISIBLE);
						SkinManager.getInstance().setSkinBackground(holder.normalLayout, R.drawable.apk_all_kuang_down_selector);
					}
					break;
				case 5://仅一条
					holder.timeView.setVisibility(View.GONE);
					holder.contentLayout.setVisibility(View.VISIBLE);
					holder.avatarView.setVisibility(View.VISIBLE);
					holder.bigImageLayout.setVisibility(View.VISIBLE);
					holder.normalLayout.setVisibility(View.GONE);
					loadIcon(holder.bigPicView, item);
					holder.bigTitleView.setText(item.getTitle());
					SkinManager.getInstance().setSkinBackground(holder.bigImageLayout, R.drawable.apk_msg_kuang_selector);
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void bindClick(ViewHolder holder, MessageYouzijieItem item) {
		// A new listener is made on each bind with the current item, so a recycled row opens what
		// it now shows.
		View.OnClickListener listener = new YouzijieItemClickListener(this, item);
		holder.bigImageLayout.setOnClickListener(listener);
		holder.normalLayout.setOnClickListener(listener);
	}

	//按图片比例调整尺寸后加载
	private void loadIcon(LoaderImageView v, MessageYouzijieItem item) {
		try {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v.getLayoutParams();
			// getImageSize reads width and height from the icon URL. When both are present the
			// height keeps that ratio: with imageWidth 984 and a 640 x 320 image, 984 * 320 / 640
			// = 492. Otherwise the height is imageWidth / 2.2, truncated, so 984 gives 447.
			int[] imgSize = UrlParamUtils.getImageSize(item.getIcon());
			if (imgSize != null && imgSize.length == 2) {
				params.width = imageWidth;
				params.height = imageWidth * imgSize[1] / imgSize[0];
			} else {
				params.width = imageWidth;
				params.height = (int) (imageWidth / 2.2);
			}
			// Applies the new size to the view; the loader is given the same size.
			v.requestLayout();
			ImageOptions imageOption = new ImageOptions();
			imageOption.width = params.width;
			imageOption.height = params.height;
			imageOption.radius = 0;
			imageOption.borderWidth = 0;
			imageOption.progressive = false;
			imageOption.errorResId = R.color.black_f;
			imageOption.placeholderResId = R.color.black_f;
			// A URL containing .gif anywhere turns on animated display.
			if (item.getIcon().contains(".gif")){
				imageOption.animated = true;
			}
			ImageLoader.getInstance().display(context.getApplicationContext(), v, item.getIcon(), imageOption, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
