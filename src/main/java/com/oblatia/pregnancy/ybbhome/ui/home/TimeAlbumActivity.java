/*
 * Activity that shows one day's photo album. It reads the day (in seconds), content, age, weight
 * and height from Intent extras, sets an age title, and puts a four-column photo grid inside a
 * pull-to-refresh scroll view. Photos are requested from HomeMotherAlbumCtrl 60 at a time. Results
 * arrive as DayPhotoEvent on the main thread: a visible event replaces the list, while any other
 * event appends to it. The last photo's id and taken time are kept as the cursor for the next
 * page, and a MapEvent carrying "delete" removes one photo.
 */
package com.oblatia.pregnancy.ybbhome.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.views.GridViewEx;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshBase;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshScrollView;
import com.oblatia.pregnancy.data.DayPhotoDO;
import com.oblatia.pregnancy.middleware.event.MapEvent;
import com.oblatia.pregnancy.middleware.utils.PregnancyCycleUtil;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeBaseActivity;
import com.oblatia.pregnancy.ybbhome.controller.HomeMotherAlbumCtrl;
import com.oblatia.pregnancy.ybbhome.event.DayPhotoEvent;
import com.oblatia.pregnancy.ybbhome.ui.home.adapter.PhotoAdapter;
import com.oblatia.sdk.core.DensityUtil;

import java.util.Calendar;

import javax.inject.Inject;

/**
 * 时光相册 每页加载60张
 */
public class TimeAlbumActivity extends PregnancyHomeBaseActivity {

    private static final int PAGE_SIZE = 60; // 相册分页加载数量

    private TextView contentView;
    private TextView heightView;
    private TextView weightView;
    private GridViewEx photoGrid;
    PhotoAdapter adapter;

    @Inject
    HomeMotherAlbumCtrl timeAlbumCtrl;

    // 传递参数
    long day = -1;
    private String content;
    private int age;
    private String weight;
    private String height;

    private PullToRefreshScrollView refreshView;

    // 首页相册分页请求
    private long lastPhotoId;
    /**
     * Together with lastPhotoId, this is the paging cursor; both are 0 when a load starts from the
     * top.
     */
    private long lastTakenAt;
    // 加载总数
    private int totalCount;
    /**
     * Set while a load-more request is pending so onPosition does not send it again; it is cleared
     * only by a non-visible DayPhotoEvent.
     */
    private boolean loading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ybb_activity_time_album);

        // A missing "day" extra leaves -1, and loadPhotos then sends no request.
        day = getIntent().getLongExtra("day", -1);
        content = getIntent().getStringExtra("content");
        age = getIntent().getIntExtra("age", -1);
        weight = getIntent().getStringExtra("weight");
        height = getIntent().getStringExtra("height");
        setTitleAge();
        initViews();
        loadPhotos();
    }

    //设置时光相册的标题时间
    private void setTitleAge() {
        Calendar birthday = Calendar.getInstance();
        // day is stored in seconds, so it is converted to milliseconds for Calendar.
        birthday.setTimeInMillis(day * 1000);
        Calendar dayEndCalendar = timeAlbumCtrl.getBabyBirthday();
        // 相册日期与宝宝生日相差的年、月、天
        int[] ageArray = PregnancyCycleUtil.getDateDifference(birthday, dayEndCalendar);
        StringBuilder title = new StringBuilder("");
        // Zero parts are left out: a difference of {0, 3, 5} gives "3月5天", and a difference that
        // is all zero gives an empty title.
        if (ageArray[0] > 0)
            title.append(ageArray[0]).append("岁");
        if (ageArray[1] > 0)
            title.append(ageArray[1]).append("月");
        if (ageArray[2] > 0)
            title.append(ageArray[2]).append("天");
        titleBarCommon.setTitle(title.toString());
    }

    private void initViews() {
        refreshView = (PullToRefreshScrollView) findViewById(R.id.refresh_view);
        refreshView.setMode(1);
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadPhotos();
            }
        });
        ScrollView sv = (ScrollView) refreshView.getRefreshableView();
        sv.setVerticalScrollBarEnabled(false);
        View fl = SkinManager2.getInstance(getApplicationContext()).getLayoutInflater().inflate(R.layout.ybb_layout_album_scroll_grid, null);
        fl.setId((int) System.currentTimeMillis());
        sv.addView(fl);
        photoGrid = fl.findViewById(R.id.grid_photo);
        photoGrid.setOnItemClickListener(new TimeAlbumActivity$2(this));

        // 格子间隔
        int spaceWidth = DensityUtil.dip2px(getApplicationContext(), 10.0F);
        // Three 10dp gaps separate the four columns. For example, on a 1080px screen at density 3:
        // 1080 - 3*30 = 990, and 990 / 4 = 247px per cell.
        int wisth = DensityUtil.getScreenWidth(getApplicationContext()) - spaceWidth * 3;
        wisth = wisth / 4;
        adapter = new PhotoAdapter(this, wisth, wisth);
        adapter.setOnPhotoPositionListener(new PhotoAdapter.PhotoPositionListener() {
            @Override
            public void onPosition(int position) {
                // 滑到尾部，常用于加载更多
                if (totalCount == 0 && !loading && adapter.getCount() >= PAGE_SIZE
                        && adapter.getCount() - position < PAGE_SIZE) {
                    loadMorePhotos();
                }
            }
        });
        photoGrid.setAdapter(adapter);

        contentView = (TextView) fl.findViewById(R.id.txt_content);
        contentView.setText(content);

        heightView = (TextView) fl.findViewById(R.id.txt_height);
        heightView.setText(String.format("身高：%scm", height));
        weightView = (TextView) fl.findViewById(R.id.txt_weight);
        weightView.setText(String.format("体重：%skg", weight));
        // Height and weight are made visible only for ages 0 to 2; other ages, including the
        // default -1, keep the layout's own visibility.
        if (age >= 0 && age < 3) {
            heightView.setVisibility(View.VISIBLE);
            weightView.setVisibility(View.VISIBLE);
        }
    }

    private void loadPhotos() {
        if (day < 0) {
            return;
        }
        // Resetting the cursor to 0 makes a pull-to-refresh start again from the first page. Here
        // the last argument is true, while loadMorePhotos passes false.
        lastPhotoId = 0;//刷新的时候，重新开始加载
        lastTakenAt = 0;
        timeAlbumCtrl.loadDayPhotos(day, PAGE_SIZE, lastPhotoId, lastTakenAt, true);
    }

    private void loadMorePhotos() {
        // Set before the request so that scroll callbacks arriving in the meantime are ignored.
        loading = true; // 正在加载中
        timeAlbumCtrl.loadDayPhotos(day, PAGE_SIZE, lastPhotoId, lastTakenAt, false);
    }


    //照片删除后更新页面
    public void onEventMainThread(MapEvent event) {
        if (event.map != null) {
            if (event.map.containsKey("delete")) {
                try {
                    // If the value is not an Integer, the cast throws; the exception is caught and
                    // the list stays unchanged.
                    int photoId = (Integer) event.map.get("delete");
                    adapter.removePhotoById(photoId);
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                }
            }
        }
    }

    // 事件处理
    public void onEventMainThread(DayPhotoEvent event) {
        totalCount = event.count;
        // A visible event ends the refresh spinner and replaces the list; any other event appends
        // to it and releases the loading guard.
        if (event.visible) {
            refreshView.onRefreshComplete();
            adapter.clearPhotos();
        } else {
            loading = false;
        }
        adapter.addPhotos(event.photos);
        adapter.notifyDataSetChanged();
        if (adapter.getCount() > 0) {
            DayPhotoDO photo = adapter.getLastPhoto();
            // The cursor moves only when the last photo has a positive id, so a page ending in an
            // id-less photo keeps the previous cursor.
            if (photo != null && photo.getId() > 0) {
                lastPhotoId = photo.getId();
                lastTakenAt = photo.getTaken_at();
            }
        }
    }

    /**
     * 跳转时光相册页
     */
    public static void enterActivity(Context context, long day, String content, int age, String weight, String height) {
        Intent intent = new Intent(context, TimeAlbumActivity.class);
        // NEW_TASK lets the activity be started from a Context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("day", day);
        intent.putExtra("age", age);
        intent.putExtra("weight", weight);
        intent.putExtra("height", height);
        intent.putExtra("content", content);
        context.startActivity(intent);
    }
}
