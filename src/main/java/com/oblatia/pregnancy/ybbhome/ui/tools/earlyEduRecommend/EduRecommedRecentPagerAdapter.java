/*
 * ViewPager adapter that shows recently used media items two per page, with at most three pages.
 * getCount and instantiateItem slice the same list with the static page size. Each page inflates
 * one layout with a first and a second slot, and bindItem fills each slot's cover, names and a
 * type tag. A tap on a slot logs an event and routes by the item's getIs_xima value and content
 * type to a player, a jump, or a detail screen, then always calls openToolByType. updateData works
 * with getItemPosition so that a data change rebuilds the existing pages instead of leaving them
 * stale.
 */
package com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduRecommend;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblatia.sdk.common.image.ImageLoadOptions;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.pregnancy.data.MediaHomeListItemYbbDO;
import com.oblatia.pregnancy.music.MusicPlayerManager;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeApp;
import com.oblatia.pregnancy.ybbhome.ui.tools.MusicPlayerActivity;
import com.oblatia.pregnancy.ybbhome.ui.tools.eduMediaPlayer.EarlyEduMediaPlayerActivity;
import com.oblatia.pregnancy.ybbhome.utils.ToolDockUtils;
import com.oblatia.pregnancy.ybbtools.base.ToolInjector;
import com.oblatia.pregnancy.ybbtools.outside.OutsideLauncher;
import com.oblatia.pregnancy.ybbtools.outside.YbbPregnancyToolDock;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EduRecommedRecentPagerAdapter extends PagerAdapter {
	private List<MediaHomeListItemYbbDO> items;

	/**
	 * Items per page. Because the field is public static, changing it affects every instance, and
	 * it must match the two slots in the page layout.
	 */
	public static int pageSize = 2;
	/**
	 * Caps the page count, so at most pageSize*maxPageCount items (6 with the defaults) are shown;
	 * later items are ignored.
	 */
	private static int maxPageCount = 3;

	private ImageLoadOptions imageOptions;
	private ImageLoadOptions cardImageOptions;

	Context context;

	/**
	 * How many upcoming getItemPosition calls must still return POSITION_NONE; updateData sets it.
	 */
	private int pendingRefreshCount = 0;

	public EduRecommedRecentPagerAdapter(Context context, List<MediaHomeListItemYbbDO> items) {
		this.context = context;
		this.imageOptions = new ImageLoadOptions();
		imageOptions.radius = 4;
		this.cardImageOptions = new ImageLoadOptions();
		cardImageOptions.failHolder = R.drawable.tools_card_bg;
		cardImageOptions.emptyHolder = R.drawable.tools_card_bg;
		cardImageOptions.defaultHolder = R.drawable.tools_card_bg;
		cardImageOptions.radius = 4;
		this.items = items;
	}

	@Override
	public int getCount() {
		if (items==null || items.size()==0){
			return 0;
		}

		// Ceiling division. For example, 5 items give 5/2 = 2 with yushu 1, so 3 pages; 8 items
		// give 4 pages, which is capped to 3.
		int yushu = items.size()%pageSize;
		int pageCount = items.size()/pageSize;
		if (yushu != 0){
			pageCount += 1;
		}
		return  pageCount <= maxPageCount ? pageCount : maxPageCount;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A page covers indices [position*pageSize, min((position+1)*pageSize, size)); with 5
		// items, page 2 holds only index 4.
		int endIndex = (position+1)*pageSize;
		List<MediaHomeListItemYbbDO> itemsSub = items.subList(position*pageSize,endIndex>=items.size()?items.size():endIndex);
		View pageView = createPageView(itemsSub);
		container.addView(pageView);
		return pageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	/**
	 * 更新列表数据
	 */
	public void updateData(List<MediaHomeListItemYbbDO> items) {
		this.items = items;
		// By default ViewPager keeps its existing pages on notifyDataSetChanged. Setting this
		// count first makes the getItemPosition calls that the notify triggers return
		// POSITION_NONE, so those pages are destroyed and rebuilt from the new list.
		pendingRefreshCount = getCount();
		super.notifyDataSetChanged();
	}

	@Override
	public int getItemPosition(Object object) {
		// Each call uses up one count; once the count is zero, the default answer applies and
		// pages are kept.
		if (pendingRefreshCount > 0) {
			pendingRefreshCount--;
			return POSITION_NONE;
		}

		return super.getItemPosition(object);
	}


	private View createPageView(List<MediaHomeListItemYbbDO> itemsSub) {

		View pageView = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.ybb_item_edu_recommend_item_recent, null);

		// If the slice is empty, the first slot stays as it was inflated.
		if(itemsSub.size()>0){
			View contrainer = pageView.findViewById(R.id.rl_recent_container_first);
			LoaderImageView imageCover = (LoaderImageView) pageView.findViewById(R.id.image_recent_first);
			TextView tagText = (TextView) pageView.findViewById(R.id.text_tag_first);
			TextView titleText = (TextView) pageView.findViewById(R.id.text_name_first);
			TextView mediaNameText = (TextView) pageView.findViewById(R.id.text_album_name_first);
			LoaderImageView cardImageCover = (LoaderImageView) pageView.findViewById(R.id.image_recent_card_first);
			bindItem(itemsSub.get(0), contrainer, imageCover, mediaNameText, titleText, tagText, cardImageCover);
		}

		// The second slot shows only when the slice has two items, so the last page of an
		// odd-length list shows one item.
		if (itemsSub.size()>1) {
			pageView.findViewById(R.id.rl_recent_container_second).setVisibility(View.VISIBLE);
			View contrainer = pageView.findViewById(R.id.rl_recent_container_second);
			LoaderImageView imageCover = (LoaderImageView) pageView.findViewById(R.id.image_recent_second);
			TextView tagText = (TextView) pageView.findViewById(R.id.text_tag_second);
			TextView titleText = (TextView) pageView.findViewById(R.id.text_name_second);
			TextView mediaNameText = (TextView) pageView.findViewById(R.id.text_album_name_second);
			LoaderImageView cardImageCover = (LoaderImageView) pageView.findViewById(R.id.image_recent_card_second);
			bindItem(itemsSub.get(1), contrainer, imageCover, mediaNameText, titleText, tagText, cardImageCover);
		} else {
			pageView.findViewById(R.id.rl_recent_container_second).setVisibility(View.GONE);
		}
		return pageView;
	}

	private void bindItem(final MediaHomeListItemYbbDO itemDO, View contrainer, LoaderImageView imageCover, TextView mediaNameText, TextView titleText, TextView tagText, LoaderImageView cardImageCover) {
		ImageLoader.getInstance().loadImage(context, imageCover, itemDO.getCover_url(), imageOptions, null);

		String title = itemDO.getTitle();
		String mediaName = itemDO.getMediaName();
		// With a media name "A" and a title "B", the main line shows A and the title line shows B.
		// With no media name, the title moves to the main line and the title line is blank.
		mediaNameText.setText(TextUtils.isEmpty(mediaName)? title : mediaName);
		titleText.setText(TextUtils.isEmpty(mediaName)? "" : title);

		final int infoType = itemDO.getType();
		// The regular cover is shown by default; only type 4 switches to the card cover.
		imageCover.setVisibility(View.VISIBLE);
        cardImageCover.setVisibility(View.GONE);
		switch (infoType) {
			case 1:   // 音乐
				tagText.setText(PregnancyHomeApp.getContext().getResources().getString(R.string.music));
                tagText.setBackgroundResource(R.drawable.shape_stroke_blue_75c7ff_corner_8);
                tagText.setTextColor(PregnancyHomeApp.getContext().getResources().getColor(R.color.blue_75c7ff));
                break;
			case 2:   // 故事
				tagText.setText(PregnancyHomeApp.getContext().getResources().getString(R.string.story));
                tagText.setBackgroundResource(R.drawable.shape_stroke_yq_orange_b_corner_8);
                tagText.setTextColor(PregnancyHomeApp.getContext().getResources().getColor(R.color.yq_orange_b));
                break;
			case 3:   // 动画
				tagText.setText(PregnancyHomeApp.getContext().getResources().getString(R.string.cartoon));
                tagText.setBackgroundResource(R.drawable.shape_stroke_orange_ffc465_corner_8);
                tagText.setTextColor(PregnancyHomeApp.getContext().getResources().getColor(R.color.orange_ffc465));
                break;
			case 4:   // 卡片
                // INVISIBLE rather than GONE, so the regular cover still takes up its space in the
                // layout.
                imageCover.setVisibility(View.INVISIBLE);
                cardImageCover.setVisibility(View.VISIBLE);
                // Loaded with the card options, whose placeholders are the card background
                // drawable.
                ImageLoader.getInstance().loadImage(ToolInjector.getContext(), cardImageCover, itemDO.getCover_url(), cardImageOptions, null);
				tagText.setText(PregnancyHomeApp.getContext().getResources().getString(R.string.card));
                tagText.setBackgroundResource(R.drawable.shape_stroke_red_b_2ffb9d1_corner_8);
                tagText.setTextColor(PregnancyHomeApp.getContext().getResources().getColor(R.color.red_b2ffb9d1));
                break;
			case 5:   // 绘本
				tagText.setText(PregnancyHomeApp.getContext().getResources().getString(R.string.edu_picture_book));
                tagText.setBackgroundResource(R.drawable.shape_stroke_red_ff9b85_corner_8);
                tagText.setTextColor(PregnancyHomeApp.getContext().getResources().getColor(R.color.red_ff9b85));
				break;
			// For unknown types the tag keeps the text and style it was inflated with.
			default:
				break;
		}

		contrainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StatisticsManager.onEvent(PregnancyHomeApp.getContext(), "");
                // getIs_xima 0 dispatches on the content type, 1 always opens the music player
                // whatever the type, and any other value opens nothing here.
                switch (itemDO.getIs_xima()) {
                    case 0:
                        switch (infoType) {
                            case 1:   // 音乐
                            case 2:   // 故事
                                MusicPlayerActivity.enterActivity(PregnancyHomeApp.getContext(), itemDO.getId(), infoType,
                                        itemDO.getIs_xima(), itemDO.getContentType(), "");
                                break;
                            case 3:
                                //动画
                                EarlyEduMediaPlayerActivity.enterActivity(context,String.valueOf(itemDO.getId()));
                                break;
                            case 4:   // 卡片
                                String jumpUrl = itemDO.getJump_url();
                                if (MusicPlayerManager.getInstance().getPlayType() == 3 && !TextUtils.isEmpty(jumpUrl)) {//播放类型为 3 且有跳转地址时不停止当前播放
                                    MusicPlayerManager.getInstance().setAutoStop(false);
                                }
                                // The jump runs whether or not the auto-stop check above passed,
                                // including when the URL is empty.
                                OutsideLauncher.jump(jumpUrl);
                                break;
                            case 5:   // 绘本
                                Map<String, String> params = new HashMap<>();
                                params.put("source","");
                                StatisticsManager.onEvent(context, "", params);
                                // The item's id and direction are passed straight to the detail
                                // screen.
                                PictureBookDetailActivity.enterActivity(context, itemDO.getId(), itemDO.getDirection());
                                break;
                            default:
                                break;
                        }
                        break;
                    case 1:   // 喜马拉雅品牌音频
                        MusicPlayerActivity.enterActivity(PregnancyHomeApp.getContext(), itemDO.getId(), infoType,
                                itemDO.getIs_xima(), itemDO.getContentType(), "");
                        break;
                    default:
                        break;
                }

				// Runs after every click, whichever branch above ran, including unknown types and
				// getIs_xima values.
				openToolByType(infoType);
			}
		});
	}

	/**
	 * 按内容类型打开对应的工具页
	 * @param showType
	 */
	private void openToolByType(int showType) {
		// ToolDockUtils maps the content type to a tab name, and the tool dock opens that tab with
		// its own context; the 2 is passed as it is.
		String tab = ToolDockUtils.getTabByType(showType);
		YbbPregnancyToolDock.getInstance().openTool(tab, YbbPregnancyToolDock.getInstance().getContext(), 2);
	}
}
