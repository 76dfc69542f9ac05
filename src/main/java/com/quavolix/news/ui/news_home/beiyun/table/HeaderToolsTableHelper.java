/*
 * Fills a table grid with tool items, each shown as a clickable cell with an icon, plus a title in
 * style 1. The constructor fixes cell pixel sizes once, from the screen width, an adjusted column
 * count and the style. bindItems hands the list and those sizes to the inherited fillTable, and
 * createItemView, overridden from the base class, builds each cell. A click logs an event, opens
 * the item's uri and reports a click. An exposure callback reports exposures through the same
 * reportStatistics path, with a 1-based position.
 */
package com.quavolix.news.ui.news_home.beiyun.table;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.quavolix.news.R;
import com.quavolix.news.ui.news_home.beiyun.NewsHomeBeiyunHeaderToolItemModel;
import com.quavolix.news.ui.news_home.novel.TableGridAdapter;
import com.quavolix.news.util.NewsHomeCardTracker;
import com.quavolix.news.util.StatisticsUtils;
import com.quavolix.wukong.analytics.callback.ExposureCallback;
import com.quavolix.wukong.analytics.entity.QuavolixBiEntity;
import com.oblatia.app.common.event.EventLogger;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.StatisticsAction;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 备孕Tab 头部工具 TableGridAdapter
 */
public class HeaderToolsTableHelper extends TableGridAdapter<NewsHomeBeiyunHeaderToolItemModel> {
    /**
     * TAG日志
     */
    private final String tag = HeaderToolsTableHelper.class.getSimpleName();
    /**
     * Pixel width of one cell: the screen width divided by the adjusted column count, with integer
     * division.
     */
    int cellWidth;
    /**
     * Pixel height of one cell: a fixed 80dp in style 1, otherwise 12/25 of cellWidth.
     */
    int cellHeight;
    /**
     * 图标的大小
     */
    private int iconSize;
    /**
     * A value of 1 selects the icon-with-title layout and fixed-height rows; any other value
     * selects the image-only layout, whose height scales with width.
     */
    private int style;
    protected Fragment fragment;
    protected Context context;

    /**
     * 构造函数
     */
    public HeaderToolsTableHelper(Fragment fragment, Context context, TableLayout container, int columns, int style) {
        // The base class gets the caller's column count unchanged; only the size calculation below
        // uses the adjusted count.
        super(context, container, columns);
        this.fragment = fragment;
        this.context = context;
        this.style = style;
        // 列数不足3时：样式1取3列，其它样式取2列
        if (style == 1) {
            // For example, 2 columns become 3 here, while 4 stay 4.
            columns = columns < 3 ? 3 : columns;
        } else {
            // For example, 1 or 2 columns become 2. Because any count below 3, including 0 or a
            // negative one, is replaced, initSizes never divides by zero when called from here.
            columns = columns < 3 ? 2 : columns;

        }
        // Must run after style and context are assigned, because initSizes reads both.
        initSizes(columns);
    }

    /**
     * Derives cell and icon pixel sizes from the screen width. Call it only after style and
     * context are set.
     */
    private void initSizes(int columns) {
        cellWidth = DensityUtil.getScreenWidth(context) / columns;
        if (style == 1) {
            cellHeight = DensityUtil.dip2px(context, 80);
        } else {
            // Integer arithmetic: a 1080px screen with 4 columns gives a cellWidth of 270 and a
            // cellHeight of 270*12/25 = 129.
            cellHeight = cellWidth * 12 / 25;
        }
        iconSize = DensityUtil.dip2px(context, 50);
    }

    /**
     * 设置工具项
     */
    public void bindItems(List<NewsHomeBeiyunHeaderToolItemModel> list) {
        // Uses the sizes computed in the constructor, so the cell size does not change when a new
        // list is bound.
        fillTable(list, cellWidth, cellHeight);
    }

    @Override
    public View createPlaceholderView(int row, int column) {
        // No placeholder view is supplied for any row or column.
        return null;
    }

    @Override
    public View createItemView(final NewsHomeBeiyunHeaderToolItemModel bean, final int index, int width, int height) {
        // Inflating with a null parent means the root layout parameters from the XML are not
        // applied here.
        View view = SkinManager2.from(context).getLayoutInflater().inflate(R.layout.layout_home_beiyun_header_item, null);
        LinearLayout llStyle1 = (LinearLayout) view.findViewById(R.id.ll_style1);
        LoaderImageView iv = (LoaderImageView) view.findViewById(R.id.iv);
        LinearLayout llStyle2 = (LinearLayout) view.findViewById(R.id.ll_style2);
        LoaderImageView icon = (LoaderImageView) view.findViewById(R.id.icon);
        TextView title = (TextView) view.findViewById(R.id.tv_title);
        // Style 1 hides the ll_style1 container and shows ll_style2, with the small icon and the
        // title.
        if (style == 1) {
            llStyle1.setVisibility(View.GONE);
            llStyle2.setVisibility(View.VISIBLE);
            SkinManager.getInstance().setTextColor(title, R.color.black_at);
            title.setText(bean.getTitle());
            ImageOptions options = new ImageOptions();
            options.animated = false;
            options.width = R.color.trans_color;
            options.tag = context.hashCode();
            options.scaleType = ImageView.ScaleType.CENTER_INSIDE;
            options.errorResId = options.placeholderResId = iconSize;
            // The image load is skipped when the icon string is null or empty, so the icon view
            // keeps whatever the layout gives it.
            if (!StringUtils.isNull(bean.getIcon())) {
                ImageLoader.getInstance().displayImage(context, icon, bean.getIcon(), options, null);
            }
        } else {
            // Other styles show only the large image and leave the title unset.
            llStyle1.setVisibility(View.VISIBLE);
            llStyle2.setVisibility(View.GONE);
            // Gives the image the exact cell width and height received by this method.
            iv.setLayoutParams(new LinearLayout.LayoutParams(width, height));
            ImageOptions options = new ImageOptions();
            options.animated = false;
            options.width = R.color.trans_color;
            options.tag = context.hashCode();
            options.placeholderResId = height;
            options.errorResId = width;
            options.scaleType = ImageView.ScaleType.CENTER_INSIDE;
            if (!StringUtils.isNull(bean.getIcon())) {
                ImageLoader.getInstance().displayImage(context, iv, bean.getIcon(), options, null);
            }
        }
        LogUtil.d("CreateItemView", "style:" + style + ",bean.getIcon()):" + bean.getIcon());

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Everything below reads from the bean captured when the cell was built.
                if (bean == null) return;
                EventLogger.getInstance().recordEvent(AppContext.getContext(), "bysy_gj", EventLogger.CODE_EVENT, null);
                String url = bean.getUri();
                UiInterpreter.getInstance().open(url);
                // The click is reported with a 1-based position, so index 0 is sent as 1.
                reportStatistics(bean.getUri(), index + 1, StatisticsAction.ACTION_CLICK.getAction());
            }
        });
        // Exposure tracking is attached to the same view that got the click listener above.
        bindAnalytics(view, bean, index);
        return view;
    }

    private void bindAnalytics(View view, final NewsHomeBeiyunHeaderToolItemModel bean, final int index) {
        // With no bean, no exposure tracking is registered for the view.
        if (bean == null) return;
        NewsHomeCardTracker.trackCardClickFragment(fragment,
                view,
                "news_baiyun_tools_" + bean.getId(),
                bean.getUri(),
                bean,
                index, new ExposureCallback() {
                    @Override
                    public void onExposed(boolean b, String s, QuavolixBiEntity entity) {
                        // Exposures use the same 1-based position and uri as the click report,
                        // differing only in the action code.
                        reportStatistics(bean.getUri(), index + 1, StatisticsAction.ACTION_EXPOSURE.getAction());
                    }

                    @Override
                    public boolean shouldSkipExposure(String s, QuavolixBiEntity entity) {
                        // Returning false means no exposure is filtered out by this callback.
                        return false;
                    }

                });
    }

    /**
     * 上报统计
     */
    public void reportStatistics(String url, int position, int action) {
        // Any exception from building or sending the report is caught and printed, so a statistics
        // failure does not propagate into the click or exposure handlers that call this.
        try {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("uri", url);//跳转的地址
            map.put("index", position);//位置
            map.put("action", action);
            StatisticsUtils.trackPregnancyTool(AppContext.getContext(), map);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
