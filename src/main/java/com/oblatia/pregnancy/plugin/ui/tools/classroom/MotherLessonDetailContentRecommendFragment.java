/*
 * Renders one mother-classroom lesson's text part and its series list inside a host fragment's
 * content area. initView binds views first, then reads the lesson and series list from the
 * arguments, which fills the content and builds the list, then wires the collapse button. Content
 * is shown either as the first image URL parsed from the lesson content or as HTML text. For type
 * 1 lessons longer than four lines, addLayoutListener and togglePack collapse the text to four
 * lines behind a shade. Tapping another item in the horizontal series list opens the detail screen
 * for that item's id.
 */
package com.oblatia.pregnancy.plugin.ui.tools.classroom;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.data.classroom.MotherClassRoomInfoDO;
import com.oblatia.pregnancy.data.classroom.MotherClassRoomSeriesDO;
import com.oblatia.pregnancy.middleware.utils.CollectionUtils;
import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyFragment;
import com.oblatia.pregnancy.plugin.widget.CustHorizontalListView;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;

import java.util.List;

public class MotherLessonDetailContentRecommendFragment extends PregnancyFragment {
    /**
     * Argument keys; MotherLessonDetailVideoFragment builds this fragment's Bundle under the same
     * strings.
     */
    public static final String ARG_DATA = "data";
    public static final String ARG_SERIES_LIST = "seriesList";

	LinearLayout recommendContainer;
    TextView seriesNameView;
	CustHorizontalListView seriesListView;

	LinearLayout contentContainer;

	TextView titleView;
	TextView productView;
	TextView contentView;
	View shadeView;
	RelativeLayout packContainer;
	TextView packTextView;
	ImageView arrowImageView;
	LinearLayout packButton;

    LoaderImageView contentImageView;

	MotherLessonSeriesAdapter seriesAdapter;

	/**
	 * Lesson shown here; when it is null, refreshContent hides both the text and the image
	 * content.
	 */
	MotherClassRoomInfoDO classRoomInfo = null;
	List<MotherClassRoomSeriesDO> seriesList;

	@Override
    protected void registerEventBus() {
    }

	@Override
	protected int getLayout() {
		return R.layout.mother_lesson_detail_content_recommend;
	}

	@Override
	public void initView(View view) {
        titleBarCommon.setCustomTitleBar(-1);
        // Order matters: initArguments ends by calling refreshContent and setupSeriesList, which
        // write to the views found by bindViews, so binding must come first.
        bindViews(view);
		initArguments();
		bindListeners();
	}

	ImageOptions imageOptions;
	private void bindViews(View view) {
		recommendContainer = (LinearLayout)view.findViewById(R.id.recommendContain);
        seriesNameView = (TextView)view.findViewById(R.id.tvSeriesName);
		seriesListView = (CustHorizontalListView)view.findViewById(R.id.horizontalListView);

		contentContainer = (LinearLayout)view.findViewById(R.id.contentContain);

		titleView = (TextView)view.findViewById(R.id.tvTitle);
		productView = (TextView)view.findViewById(R.id.tvProduct);
		contentView = (TextView)view.findViewById(R.id.tvContent);
		arrowImageView = (ImageView)view.findViewById(R.id.ivArrow);
		packTextView = (TextView)view.findViewById(R.id.tvPack);
		packButton = (LinearLayout)view.findViewById(R.id.btnPack);
        packContainer = (RelativeLayout)view.findViewById(R.id.rlPackContain);
	    shadeView = view.findViewById(R.id.shadeView);

        contentImageView = (LoaderImageView)view.findViewById(R.id.lvImageContent);
	}

	private void initArguments() {
		// Arguments must be set before the view is created; without a Bundle, the getSerializable
		// call fails with a NullPointerException.
		Bundle bd = getArguments();
		classRoomInfo = (MotherClassRoomInfoDO)bd.getSerializable(ARG_DATA);
		seriesList =(List<MotherClassRoomSeriesDO>)bd.getSerializable(ARG_SERIES_LIST);

        imageOptions = new ImageOptions();
        imageOptions.width = R.color.black_f;
        imageOptions.height = R.color.black_f;
        imageOptions.radius = R.color.black_f;
        imageOptions.errorResId = DensityUtil.getScreenWidth(getContext());
        // Height for the content image at 360/640 of the screen width stored in errorResId; a 1080
        // px wide screen gives 360*1080/640 = 607 px after integer division.
        imageOptions.placeholderResId = 360 * imageOptions.errorResId / 640;

        refreshContent();
        setupSeriesList();
	}

    private void bindListeners(){
	    packButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing true marks this as a user tap, so togglePack also reports the collapse,
                // not only the expand.
                togglePack(true);
            }
        });
    }

    /**
     * Chooses among three layouts from the lesson content: the first parsed image, HTML text with
     * collapse handling, or neither one visible.
     */
    public void refreshContent() {
	    if (classRoomInfo == null) {
			contentContainer.setVisibility(View.GONE);
            contentImageView.setVisibility(View.GONE);
	    } else {
			titleView.setText(classRoomInfo.getTitle());

		    String produce = classRoomInfo.getProduce();
		    if (!TextUtils.isEmpty(produce)) {
				productView.setText(classRoomInfo.getProduce());
				productView.setVisibility(View.VISIBLE);
            } else {
	            productView.setVisibility(View.GONE);
		    }

			// Resets to unlimited lines before the new text goes in. The line count measured by
			// addLayoutListener then covers the full text, and togglePack, which reads
			// getMaxLines, starts from the expanded state.
			contentView.setMaxLines(Integer.MAX_VALUE);// 全部显示

		    // 处理内容
            List<String> contentImagesList = CollectionUtils.parseImageUrls(classRoomInfo.getContent());
		    // Only the first parsed URL is displayed; whenever any image is found, the text
		    // container is hidden even if the content also holds text.
		    if (contentImagesList != null && contentImagesList.size() > 0) {
                contentContainer.setVisibility(View.GONE);
                contentImageView.setVisibility(View.VISIBLE);

				ViewGroup.LayoutParams params = contentImageView.getLayoutParams();
				// Fixes the image view's height to the 360:640 value from initArguments before
				// loading starts.
				params.height = imageOptions.placeholderResId;
                contentImageView.setLayoutParams(params);
                ImageLoader.getInstance().displayImage(getContext(),contentImageView,contentImagesList.get(0),imageOptions,null);
	        } else if (!TextUtils.isEmpty(classRoomInfo.getContent())) {
                contentView.setText(Html.fromHtml(classRoomInfo.getContent()));

                // Must follow setText, because the listener measures the line count of this text
                // on the next layout pass.
                addLayoutListener();

                contentContainer.setVisibility(View.VISIBLE);
                contentImageView.setVisibility(View.GONE);
            } else {
                contentContainer.setVisibility(View.GONE);
                contentImageView.setVisibility(View.GONE);
            }
	    }
    }

	/**
	 * Shows the series list only when it has entries; in that case classRoomInfo is also read for
	 * the series name, so it must be non-null.
	 */
	private void setupSeriesList(){
	    // 处理推荐列表
        if (seriesList != null && !seriesList.isEmpty()) {
            recommendContainer.setVisibility(View.VISIBLE);
            seriesNameView.setText(classRoomInfo.getSeries());
            // Also marks the matching series item as selected, before the adapter is built from
            // the list.
            final int selectedIndex = findSelectedIndex();
            seriesAdapter = new MotherLessonSeriesAdapter(getContext(), seriesList);
            seriesListView.setAdapter(seriesAdapter);
            seriesListView.adjustHeightToContent();

            // 定位到当前选中项
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    seriesListView.setSelection(selectedIndex);
                }
            }, 350);

            seriesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    // 如果当前已经选中了则不处理
                    if (seriesAdapter.getSeriesItem(arg2) != null &&
                            seriesAdapter.getSeriesItem(arg2).getId() == classRoomInfo.getId()) {
                        return ;
                    }
                    // 重新设置当前显示的状态
                    seriesAdapter.setSelectedPosition(arg2);
				PregnancyToolDock.instance.startMotherClassRoomDetailActivity(getContext(),seriesAdapter.getSeriesItem(arg2).getId());

				EventTracker.trackEvent(getContext(),"");
                }
            });
        } else {
            recommendContainer.setVisibility(View.GONE);
        }
	}

	

	/**
	 * Runs its check once per call: the listener removes itself on the first layout callback, then
	 * posts the work so it runs after that layout pass has set the line count.
	 */
	private void addLayoutListener() {
		contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				contentView.post(new Runnable() {
					@Override
					public void run() {
						// Type 1 text over four lines shows the collapse bar and collapses through
						// togglePack(false); any other type, or four lines or fewer, hides both
						// bar and shade. Example: a type 1 lesson of 7 lines passes 7 > 4, and
						// togglePack sees unlimited max lines, so it cuts the text to 4.
						if (classRoomInfo.getType() == 1) {// 视频
                            if (contentView.getLineCount() > 4) {
                                packContainer.setVisibility(View.VISIBLE);
								togglePack(false);
                            } else {
                                shadeView.setVisibility(View.GONE);
                                packContainer.setVisibility(View.GONE);
                            }
						} else {// 音频
                            shadeView.setVisibility(View.GONE);
                            packContainer.setVisibility(View.GONE);
                        }
					}
				});
			}
		});
	}

	/**
	 *  切换
	 * @param isClick
     */
	public void togglePack(boolean isClick) {
		// Any max line count above 5 counts as expanded; getMaxLines exists only from API 16, so
		// older devices always take the expand branch. Example: after refreshContent the limit is
		// Integer.MAX_VALUE, so the call collapses to 4; the next tap sees 4, which is not above
		// 5, and expands again.
		boolean isPackUp = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ?  contentView.getMaxLines() > 5 : false;
        if (isPackUp) {
            packTextView.setText(R.string.mother_class_room_pack_down);
            arrowImageView.setBackgroundResource(R.drawable.ic_tata_arrow_d);
            contentView.setMaxLines(4);
            shadeView.setVisibility(View.VISIBLE);
			// Only user taps report the collapse; the automatic collapse from addLayoutListener
			// passes false.
			if (isClick) {
				EventTracker.trackEvent(getContext(),"");
			}
        } else {
            packTextView.setText(R.string.mother_class_room_pack_up);
            arrowImageView.setBackgroundResource(R.drawable.ic_tata_arrow_u);
            contentView.setMaxLines(Integer.MAX_VALUE);
            shadeView.setVisibility(View.GONE);
			// The expand branch reports without checking isClick.
			EventTracker.trackEvent(getContext(),"");
        }
    }

    /**找到当前的被选中的，并且设置状态*/
    public int findSelectedIndex(){
        // Defaults to 0 when no item's id matches the current lesson, and in that case no item is
        // marked selected.
        int selectedIndex = 0;
        for (int i = 0; i < seriesList.size(); i++) {
            if (seriesList.get(i).getId() == classRoomInfo.getId()) {
                selectedIndex = i;
                // Stops at the first match, so only one item is marked even if ids repeat.
                seriesList.get(i).setSelected(true);
                break;
            }
        }
		return selectedIndex;
    }
}
