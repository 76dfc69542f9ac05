/*
 * List adapter that shows feedback records as rows holding an author label, a time, linkified text
 * and an image grid. getView reuses each row and its FeedBackItemHolder through the view tag and
 * sets the label and colour by record type. For types 1 and 2 it binds images at a cell size
 * computed once in the constructor from the screen width. The list is stored as passed, not
 * copied, so changes to it appear once the owner refreshes the adapter.
 */
package com.velmefen.seeyou.ui.activity.my.feedback;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velmefen.seeyou.account.R;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.views.CustomUrlTextView;
import com.oblatia.period.base.widget.FigureImageView;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 反馈问题的适配器
 */
@SuppressLint("ResourceAsColor")
public class FeedBackAdapter extends BaseAdapter {
	private List<FeedBackModel> models; // 反馈记录
	private Context context;
	private float imageWidth;

	public FeedBackAdapter(Context context,
						   List<FeedBackModel> feedBackModels) {
		super();
		this.models = feedBackModels;
		this.context = context;
		// One grid cell's width in pixels: screen width minus 30dp and 6dp, divided by 3. For
		// example, at density 2 on a 1080 px screen this is (1080 - 60 - 12) / 3 = 336.
		imageWidth = (DensityUtil.getScreenWidth(context) - DensityUtil.dip2px(context, 30) - DensityUtil
				.dip2px(context, 6)) / 3;

	}

	@Override
	public int getCount() {
		return models.size();
	}

	@Override
	public Object getItem(int position) {
		return models.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		View layout = convertView;
		final FeedBackItemHolder holder;

		// Only new rows are inflated and tagged. A recycled row must carry a FeedBackItemHolder
		// tag from this adapter, or the cast fails.
		if (convertView == null) {
			holder = new FeedBackItemHolder();
			layout = SkinManager2.getInstance(context).getLayoutInflater()
					.inflate(R.layout.feedback_new_item, parent, false);
			holder.bindViews(layout);
			layout.setTag(holder);
		} else {
			holder = (FeedBackItemHolder) layout.getTag();
		}
		FeedBackModel firstModel = models.get(position);
		holder.time.setText(firstModel.created_at);
		if (firstModel.type == 1) {
			// 我的反馈
			holder.who.setText("我的反馈");
			holder.who.setTextColor(context.getResources().getColor(
					R.color.black_b));
			bindImages(holder, firstModel);

		}
		if (firstModel.type == 2) {
			// 客服回复
			holder.who.setText("客服回复");
			holder.who.setTextColor(context.getResources().getColor(
					R.color.red_a));
			bindImages(holder, firstModel);
		}
		// Visibility is set on both branches because rows are recycled. A record without text
		// hides the view, so an image-only record takes no text space.
		if (StringUtils.isEmpty(firstModel.content)) {
			holder.content.setVisibility(View.GONE);
		} else {
			holder.content.setVisibility(View.VISIBLE);
			holder.content.setLinkColor(R.color.colour_a);
			holder.content.setUrlText(firstModel.content);
		}
		return layout;
	}

	/**
	 * 绑定图片
	 */
	private void bindImages(FeedBackItemHolder holder, FeedBackModel firstModel) {
		if (firstModel.images.size() > 0) {
			holder.images.setVisibility(View.VISIBLE);
			ImageOptions options = new ImageOptions();
			options.animated = true;
			options.placeholderResId = R.color.black_f;
			options.tag = context.hashCode();
            // Height is two thirds of the width; for example, 336 px wide gives 224 px high.
            options.height = (int) (imageWidth / 1.5);
            options.width = (int) imageWidth;
			List<FigureImageView.ImageItem> imageItems = toImageItems(firstModel.images);
			holder.images.setImages(imageItems, options.width, options.height, 3, options);
		} else {
			holder.images.setVisibility(View.GONE);
		}
	}

	/**
	 * Wraps each URL in an ImageItem in the same order. An empty list yields an empty result.
	 */
	private List<FigureImageView.ImageItem> toImageItems(List<String> images){
		List<FigureImageView.ImageItem> items = new ArrayList<>();
		for (String url:images){
			FigureImageView.ImageItem item = new FigureImageView.ImageItem();
			item.url = url;
			items.add(item);
		}
		return items;
	}

	public class FeedBackItemHolder {
		public View line;
		public CustomUrlTextView content;
		public TextView time;
		public TextView who;
		public FigureImageView images;

		public void bindViews(View parent) {
			// Looked up once per inflated row, so recycled rows skip findViewById.
			line = parent.findViewById(R.id.line1);
			content = (CustomUrlTextView) parent.findViewById(R.id.tvContent);
			time = (TextView) parent.findViewById(R.id.tvTime);
			who = (TextView) parent.findViewById(R.id.tvWho);
			images = (FigureImageView) parent.findViewById(R.id.gvImage);
		}
	}
}
