/*
 * Full-screen pager activity that browses a list of images and videos. actionActivity packs the
 * list, start position and title flag into an intent. onCreate sets the entry animation and window
 * feature, styles the status bar and sets the content. readIntentExtras then clamps the position,
 * initViews builds the adapter, title bar and indicator, and setupPageListener keeps the indicator
 * text in step with the selected page. finish swaps in its own exit animation.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.videoimagebrowse;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.statusbar.StatusBarManager;
import com.oblatia.framework.ui.views.CustomViewPager;
import com.oblatia.pregnancy.ybbtools.R;
import com.oblatia.pregnancy.base.PregnancyToolBaseActivity;
import com.oblatia.pregnancy.ybbtools.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.Locale;

public class VideoImageBrowseActivity extends PregnancyToolBaseActivity {

    public static String KEY_POSITION = "KEY_POSITION";
    public static String KEY_VIDEO_IMAGE = "KEY_VIDEO_IMAGE";
    public static String KEY_SHOW_TITLE = "KEY_SHOW_TITLE";

    protected int currentPosition;
    protected ArrayList<BaseVideoImageDo> items = new ArrayList<>();
    protected CustomViewPager viewPager;
    protected TextView titleView;
    protected TextView indicatorView;
    protected VideoImagePagerAdapter pagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.DONUT) {
            // Set before super.onCreate so the entry animation applies to this opening.
            overridePendingTransition(R.anim.activity_preview_image_in, R.anim.activity_preview_image_out);
        }
        // A window feature must be requested before content is added, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setupStatusBar();

        setContentView(getContentLayoutId());
        // Must run before initViews, which hands items and currentPosition to the adapter and
        // pager.
        readIntentExtras();
        initViews();
        setupPageListener();
    }

    protected int getContentLayoutId() {
        return R.layout.ybb_activity_video_image_browse;
    }

    protected void setupStatusBar() {
        ActivityUtils.setTransparentStatusBar(this);
        int color = SkinManager.getInstance().getColor(R.color.black);
        StatusBarManager.getInstance().setStatusBarColor(this, color, color);
    }

    protected void readIntentExtras() {
        currentPosition = getIntent().getIntExtra(KEY_POSITION, 0);
        @SuppressWarnings("unchecked")
        ArrayList<BaseVideoImageDo> list = (ArrayList<BaseVideoImageDo>) getIntent().getSerializableExtra(KEY_VIDEO_IMAGE);
        // The adapter keeps this same list, not a copy.
        items.addAll(list);
        // Clamps into 0 to size-1: with 3 items, 5 becomes 2 and -1 becomes 0; with an empty list
        // the result is -1, which the next line raises to 0.
        currentPosition = currentPosition >= items.size() ? items.size() - 1 : currentPosition;
        currentPosition = currentPosition < 0 ? 0 : currentPosition;
    }

    protected void initViews() {
        titleBarCommon.getLeftButton().setImageResource(R.drawable.nav_btn_back_video);
        titleBarCommon.getContentView().setBackgroundColor(getResources().getColor(R.color.black));
        titleBarCommon.setBackgroundColor(getResources().getColor(R.color.black));
        titleBarCommon.setTitleColor(Color.WHITE);

        viewPager = (CustomViewPager) findViewById(R.id.pager);
        titleView = (TextView) findViewById(R.id.tvtitle);
        indicatorView = (TextView) findViewById(R.id.text_indicator);

        pagerAdapter = new VideoImagePagerAdapter(getSupportFragmentManager(), items);
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to 5 pages on each side of the current one alive, so their fragments, video
        // players included, are not destroyed while nearby.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setCurrentItem(currentPosition);
        // The title bar shows unless the caller passed false; an intent without the extra defaults
        // to true.
        titleBarCommon.setVisibility(getIntent().getBooleanExtra(KEY_SHOW_TITLE, true) ? View.VISIBLE : View.GONE);
        // The indicator appears only when there is more than one item.
        indicatorView.setVisibility(items.size() > 1 ? View.VISIBLE : View.GONE);
        // Passes a 1-based page number, so position 0 is page 1 of items.size().
        indicatorView.setText(String.format(Locale.getDefault(), "", currentPosition + 1, items.size()));
    }

    protected void setupPageListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Same arguments as in initViews, using the newly selected page.
                indicatorView.setText(String.format(Locale.getDefault(), "", position + 1, items.size()));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public static void actionActivity(Context context, int position, ArrayList<BaseVideoImageDo> items, boolean isShowTitle) {
        Intent intent = new Intent(context, VideoImageBrowseActivity.class);
        intent.putExtra(KEY_VIDEO_IMAGE, items);
        intent.putExtra(KEY_POSITION, position);
        intent.putExtra(KEY_SHOW_TITLE, isShowTitle);
        // NEW_TASK lets callers start this from a Context that is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A null or empty list starts nothing, so this path never opens an empty browser.
        if (items == null || items.size() == 0) return;
        context.startActivity(intent);
    }

    /**
     * Wraps the single item in a one-element list starting at position 0.
     */
    public static void actionActivity(Context context, BaseVideoImageDo item, boolean isShowTitle) {
        ArrayList<BaseVideoImageDo> items = new ArrayList<>();
        items.add(item);
        actionActivity(context, 0, items, isShowTitle);
    }

    @Override
    public void finish() {
        super.finish();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.DONUT) {
            // Replaces the default close animation with a fade-out, right after super.finish().
            overridePendingTransition(R.anim.null_anim, R.anim.fade_out);
        }
    }
}
