/*
 * Shows a lesson's detail text or image together with a horizontal list of the other lessons in
 * its series. The lesson and series list arrive as serialized fragment arguments. loadArguments
 * stores them, sizes the image options and then fills both the content area and the series list.
 * For text content, a one-shot layout listener checks the rendered line count and decides whether
 * the expand/collapse control appears. togglePack then flips the text between four lines and
 * unlimited lines, reading the current max-lines value as its state.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.classroom;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.data.classroom.MotherClassRoomInfoDO;
import com.oblatia.pregnancy.data.classroom.MotherClassRoomSeriesDO;
import com.oblatia.pregnancy.middleware.utils.CollectionUtils;
import com.oblatia.pregnancy.ybbtools.R;
import com.oblatia.pregnancy.base.PregnancyToolsBaseFragment;
import com.oblatia.pregnancy.plugin.widget.CustHorizontalListView;
import com.oblatia.pregnancy.plugin.ui.tools.classroom.MotherLessonSeriesAdapter;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;

import java.util.List;

/**
 * description：课堂推荐页Fragment
 */
public class MotherLessonDetailContentRecommendFragment extends PregnancyToolsBaseFragment {
    public static final String ARG_DATA = "data";
    public static final String ARG_SERIES_LIST = "seriesList";
    LinearLayout recommendContainer;
    TextView seriesNameText;
    CustHorizontalListView seriesListView;
    LinearLayout contentContainer;
    TextView titleText;
    TextView productText;
    TextView contentText;
    RelativeLayout packContainer;
    TextView packText;
    ImageView arrowImage;
    LinearLayout packButton;
    View shadeView;
    LoaderImageView contentImage;

    MotherLessonSeriesAdapter seriesAdapter;
    List<MotherClassRoomSeriesDO> seriesList;
    ImageOptions imageOptions;

    MotherClassRoomInfoDO lessonInfo = null;

    @Override
    protected int getLayout() {
        return R.layout.ybb_mother_lesson_detail_content_recommend;
    }

    @Override
    protected void initComponent() {

    }

    @Override
    public void initView(View rootView) {
        titleBarCommon.setTitleBarLayout(-1);
        bindViews(rootView);
        // Views must already be bound here, because loadArguments immediately calls refreshContent
        // and setupSeriesList, which write into them.
        loadArguments();
        bindListeners();
    }

    private void bindViews(View rootView) {
        recommendContainer = (LinearLayout) rootView.findViewById(R.id.recommendContain);
        seriesNameText = (TextView) rootView.findViewById(R.id.tvSeriesName);
        seriesListView = (CustHorizontalListView) rootView.findViewById(R.id.horizontalListView);
        contentContainer = (LinearLayout) rootView.findViewById(R.id.contentContain);
        titleText = (TextView) rootView.findViewById(R.id.tvTitle);
        productText = (TextView) rootView.findViewById(R.id.tvProduct);
        contentText = (TextView) rootView.findViewById(R.id.tvContent);
        arrowImage = (ImageView) rootView.findViewById(R.id.ivArrow);
        packText = (TextView) rootView.findViewById(R.id.tvPack);
        packButton = (LinearLayout) rootView.findViewById(R.id.btnPack);
        packContainer = (RelativeLayout) rootView.findViewById(R.id.rlPackContain);
        shadeView = rootView.findViewById(R.id.shadeView);
        contentImage = (LoaderImageView) rootView.findViewById(R.id.lvImageContent);
    }

    private void loadArguments() {
        Bundle args = getArguments();
        lessonInfo = (MotherClassRoomInfoDO) args.getSerializable(ARG_DATA);
        seriesList = (List<MotherClassRoomSeriesDO>) args.getSerializable(ARG_SERIES_LIST);
        imageOptions = new ImageOptions();
        // The chained assignment gives the placeholder, error and background colors the same
        // resource.
        imageOptions.placeholderColor = imageOptions.errorColor = imageOptions.backgroundColor = R.color.black_f;
        imageOptions.width = DensityUtil.getScreenWidth(getContext());
        // The image height keeps a 640:360 ratio to the screen width; for example, a width of 1080
        // gives 388800 / 640 = 607 after integer division.
        imageOptions.height = (360 * imageOptions.width / 640);
        refreshContent();
        setupSeriesList();
    }

    private void bindListeners() {
        packButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                togglePack(true);
            }
        });
    }

    /**
     * Chooses one of three displays: the first image found in the content, the content rendered as
     * HTML text, or nothing. A null lesson hides both the text container and the image.
     */
    public void refreshContent() {
        if (lessonInfo == null) {
            contentContainer.setVisibility(View.GONE);
            contentImage.setVisibility(View.GONE);
            return;
        }
        titleText.setText(lessonInfo.getTitle());
        if (!TextUtils.isEmpty(lessonInfo.getProduce())) {
            productText.setText(lessonInfo.getProduce());
            productText.setVisibility(View.VISIBLE);
        } else {
            productText.setVisibility(View.GONE);
        }
        // Resetting to unlimited lines lets the later line count measure the full text, and
        // togglePack reads this large value as "expanded", so its first call collapses the text.
        contentText.setMaxLines(Integer.MAX_VALUE);
        List<String> images = CollectionUtils.extractImageUrls(lessonInfo.getContent());
        // When the content holds any image URL, the image replaces the text block entirely, and
        // only the first URL is loaded.
        if (images != null && images.size() > 0) {
            contentContainer.setVisibility(View.GONE);
            contentImage.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams mPageImageLayoutParams = contentImage.getLayoutParams();
            // Forces the view to the ratio height computed in loadArguments, so the view keeps its
            // size before the image arrives.
            mPageImageLayoutParams.height = imageOptions.height;
            contentImage.setLayoutParams(mPageImageLayoutParams);
            ImageLoader.getInstance().displayImage(getContext(), contentImage, images.get(0), imageOptions, null);
        } else if (!TextUtils.isEmpty(lessonInfo.getContent())) {
            // The expand/collapse decision needs the laid-out line count, so it is deferred to the
            // layout listener rather than made here.
            contentText.setText(Html.fromHtml(lessonInfo.getContent()));
            listenContentLayout();
            contentContainer.setVisibility(View.VISIBLE);
            contentImage.setVisibility(View.GONE);
        } else {
            contentContainer.setVisibility(View.GONE);
            contentImage.setVisibility(View.GONE);
        }

    }

    /**
     * 配置推荐列表
     */
    private void setupSeriesList() {
        // A null or empty list hides the whole recommendation block, and the adapter and click
        // handling are then never set up.
        if (seriesList == null || seriesList.isEmpty()) {
            recommendContainer.setVisibility(View.GONE);
            return;
        } else {
            recommendContainer.setVisibility(View.VISIBLE);
        }
        // The series title comes from the current lesson, not from the list items.
        seriesNameText.setText(lessonInfo.getSeries());
        List<MotherClassRoomSeriesDO> mList = seriesList;
        //查找当前选择的课程
        int index = findSelectedSeriesIndex();
        //创建适配器
        seriesAdapter = new MotherLessonSeriesAdapter(getContext(), mList);
        //设置适配器
        seriesListView.setAdapter(seriesAdapter);
        // The list's height is adjusted after the adapter is set, so the size can follow the item
        // views.
        seriesListView.adjustHeightToContent();
        //进行定位
        final int selectedIndex = index;
        // Scrolling to the current lesson is posted 350 ms later instead of being done at once. If
        // no item matches, the index is 0 and the list stays at its start.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                seriesListView.setSelection(selectedIndex);
            }
        }, 350);
        //设置点击事件
        seriesListView.setOnItemClickListener(new MotherLessonDetailContentRecommendFragment$3(this));
    }

    /**
     * 设置点击展开收起
     */
    private void listenContentLayout() {
        // The listener removes itself on its first call, so the check runs once per
        // refreshContent. The posted runnable then reads getLineCount after that layout pass has
        // finished.
        contentText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                contentText.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                contentText.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only type 1 lessons can collapse. Any other type always shows the full
                        // text with no shade and no toggle.
                        if (lessonInfo.getType() == 1) {
                            // With more than four lines, the control is shown and
                            // togglePack(false) collapses the text without recording an event. Max
                            // lines is still unlimited at this point, so togglePack takes its
                            // collapse branch.
                            if (contentText.getLineCount() > 4) {
                                packContainer.setVisibility(View.VISIBLE);
                                togglePack(false);
                            } else {
                                shadeView.setVisibility(View.GONE);
                                packContainer.setVisibility(View.GONE);
                            }
                        } else {
                            shadeView.setVisibility(View.GONE);
                            packContainer.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });
    }

    /**
     * 收起展开
     */
    public void togglePack(boolean isStatistics) {
        boolean pack;
        // getMaxLines needs API 16. On older devices the state always reads as not collapsible, so
        // every tap takes the expand branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Collapsed text is set to 4 lines, which is not above 5, so it reads as collapsed and
            // the next tap expands it. An unlimited setting reads as expanded and the next tap
            // collapses it.
            pack = (contentText.getMaxLines() > 5);
        } else {
            pack = false;
        }
        if (pack) {
            packText.setText(R.string.mother_class_room_pack_down);
            arrowImage.setBackgroundResource(R.drawable.ic_tata_arrow_d);
            contentText.setMaxLines(4);
            shadeView.setVisibility(View.VISIBLE);
            // Only the collapse branch respects the flag. The expand branch below records its
            // event whatever the flag is.
            if (isStatistics) {
                EventTracker.trackEvent(getContext(),"");
            }
        } else {
            packText.setText(R.string.mother_class_room_pack_up);
            arrowImage.setBackgroundResource(R.drawable.ic_tata_arrow_u);
            contentText.setMaxLines(Integer.MAX_VALUE);
            shadeView.setVisibility(View.GONE);
            EventTracker.trackEvent(getContext(),"");
        }
    }

    /**
     * 查找选择的课程
     */
    public int findSelectedSeriesIndex() {
        // Linear search that compares the list item's id with the lesson's id. The first match is
        // flagged selected, so the adapter created afterwards can see the flag, and its index is
        // returned. With no match, nothing is flagged and 0 is returned.
        int count = seriesList.size();
        for (int i = 0; i < count; i++) {
            if (seriesList.get(i).getId() == lessonInfo.getId()) {
                seriesList.get(i).setSelected(true);
                return i;
            }
        }
        return 0;
    }

}
