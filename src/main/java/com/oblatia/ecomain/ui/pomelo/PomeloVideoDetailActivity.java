/*
 * Shows a full-screen detail page that auto-plays one product video above a tappable product card.
 * enterActivity packs a PomeloItemModel into the intent, and onCreate reads it back and closes the
 * page when it is absent; otherwise it wires up the video view and the product info. The first
 * entry of the model's pict_list supplies both the video URL and the cover image, and the cover's
 * size sets the player height. Every close path runs through finish, which reports played time and
 * source on the EventBus and stops or resets the player before the activity ends.
 */
package com.oblatia.ecomain.ui.pomelo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.app.common.util.ImageSizeParser;
import com.oblatia.app.common.util.StringCheckUtils;
import com.oblatia.ecobase.router.UrlRouter;
import com.oblatia.ecobase.ui.EcoBaseActivity;
import com.oblatia.ecobase.ui.EcoVideoView;
import com.oblatia.ecobase.utils.ActivityUtils;
import com.oblatia.ecobase.utils.UrlUtils;
import com.oblatia.ecobase.utils.ViewUtils;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.event.FoundEvent;
import com.oblatia.ecomain.model.pomelo.PictItemModel;
import com.oblatia.ecomain.model.pomelo.PomeloItemModel;
import com.oblatia.sdk.core.DisplayUtils;
import com.oblatia.sdk.core.LogUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 视频详情页
 */
public class PomeloVideoDetailActivity extends EcoBaseActivity {
    private static final String LOG_TAG = "PomeloVideoDetailActivity";
    private static final String EXTRA_ITEM_DATA = "video_detail_item_data";
    //播放视频的player名称
    private static final String PLAYER_NAME = "meetyouplayer_pomelo_dettil_main";
    private PomeloItemModel itemModel;
    private EcoVideoView videoView;
    //关闭按钮
    private ImageView closeButton;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers pass a non-activity Context. The model travels as a
     * Serializable extra and is read back with getSerializableExtra.
     */
    public static void enterActivity(Context context, PomeloItemModel model) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_ITEM_DATA, model);
        intent.setClass(context, PomeloVideoDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing 0 for both animations opens the page without a transition; finish does the same
        // on exit.
        overridePendingTransition(0, 0);
        ActivityUtils.initActivity(this);
        setSwipeBackEnable(false);
        getTitleBar().setCustomTitleBar(-1);
        // loadItemFromIntent already calls finish when no model arrived, and the return keeps
        // initViews from dereferencing the null model. At that point videoView is still null, so
        // finish posts no play-time event.
        loadItemFromIntent();
        if (itemModel == null) {
            return;
        }
        initViews();
    }

    /**
     * 从intent获取要进入要播放的item数据
     */
    private void loadItemFromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            itemModel = (PomeloItemModel) intent.getSerializableExtra(EXTRA_ITEM_DATA);
        }
        if (itemModel == null) {
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pomelo_video_detail;
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        closeButton = (ImageView) findViewById(R.id.iv_close_btn);
        videoView = (EcoVideoView) findViewById(R.id.video_view);
        initVideoView(videoView, itemModel);
        bindGoodsInfo();
        // Any status message from the player ends playback and shows the cover again, undoing the
        // hidden cover set in setLayoutParamsFromUrl. Plain status changes are ignored.
        videoView.setVideoStatus(new EcoVideoView.OnVideoStatus() {
            @Override
            public void onStatusChanged() {
            }

            @Override
            public void onStatusMessage(String s) {
                videoView.stopPlay();
                videoView.setHideVideoCover(false);
                videoView.setVideoCoverVisible(true);
            }
        });
        closeButton.setOnClickListener(this::onCloseClick);
    }

    private void onCloseClick(View view) {
        finish();
    }

    /**
     * 绑定商品信息
     */
    private void bindGoodsInfo() {
        RelativeLayout goodsContentLayout = (RelativeLayout) findViewById(R.id.rl_good_content_layout);
        TextView goodsTitleTV = (TextView) findViewById(R.id.tv_goods_title);
        TextView goodsVolume = (TextView) findViewById(R.id.tv_goods_sales);
        TextView goodsPriceTV = (TextView) findViewById(R.id.tv_goods_price);
        TextView goodsButtonTV = (TextView) findViewById(R.id.tv_goods_purchase);
        String title = itemModel.item_title;
        String price = itemModel.item_price;
        String volume = itemModel.volume;
        String buttonText = itemModel.default_video_text;
        // Each text field is set to GONE when empty so its space collapses. The purchase button
        // instead keeps its text from the layout when default_video_text is empty.
        if (!TextUtils.isEmpty(title)) {
            goodsTitleTV.setVisibility(View.VISIBLE);
            goodsTitleTV.setText(title);
        } else {
            goodsTitleTV.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(price)) {
            goodsPriceTV.setVisibility(View.VISIBLE);
            goodsPriceTV.setText(StringCheckUtils.formatPrice(price));
        } else {
            goodsPriceTV.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(volume)) {
            goodsVolume.setVisibility(View.VISIBLE);
            goodsVolume.setText(volume);
        } else {
            goodsVolume.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(buttonText)) {
            goodsButtonTV.setText(buttonText);
        }
        goodsContentLayout.setOnClickListener(this::onGoodsClick);
    }

    private void onGoodsClick(View v) {
        // isFastClick, with a 1000 ms window and the item_click_tag key, filters repeated taps
        // before any navigation.
        if (ViewUtils.isFastClick(v, R.id.item_click_tag, 1000L)) {
            return;
        }
        // Only a non-empty redirect URL opens a page and closes this one; otherwise the tap does
        // nothing and the video keeps playing.
        if (!TextUtils.isEmpty(itemModel.item_redirect_url)) {
            UrlRouter.open(this, itemModel.item_redirect_url);
            finish();
        }
    }

    /**
     * 初始化显示视频的播放view
     */
    public void initVideoView(final EcoVideoView mVideoView, PomeloItemModel data) {
        // Nothing is set up when the model has no pictures. Only the first pict_list entry is
        // used, and a null entry also leaves the view untouched.
        if (mVideoView == null || data == null || data.pict_list == null || data.pict_list.size() == 0) {
            return;
        }
        PictItemModel pictItemModel = data.pict_list.get(0);
        if (pictItemModel == null) {
            return;
        }
        String pictURI = pictItemModel.video_pict_url;
        String videoUrl = pictItemModel.video_url;
        setLayoutParamsFromUrl(mVideoView, pictURI);
        mVideoView.setTag(data);
        mVideoView.setPlayer(PLAYER_NAME);
        mVideoView.setPlaySource(videoUrl);
        mVideoView.setScaleType(EcoVideoView.SCALETYPE_FIT);
        mVideoView.setNetWorkLayoutGone();
        mVideoView.setNeedCachePlayWithoutNet(true);
        //把全屏按钮隐藏掉
        mVideoView.setVideoFullScreenVisible(View.GONE);
        if (!StringCheckUtils.isEmpty(videoUrl)) {
            // should_playing is true only when the view is already playing this same URL, so
            // re-running setup does not restart a running video. For an empty URL no playback
            // starts and only a log line is written.
            boolean should_playing = (videoUrl.equals(mVideoView.getPlayerSource()) && mVideoView.isPlaying());
            LogUtils.debug(LOG_TAG, "autoPlayVideo model.id=" + data.num_iid + ",custom_should_playing=true,isPlaying=" + should_playing + ",url=" + videoUrl);
            if (!should_playing) {
                mVideoView.setVideoPlayImageGone();
                mVideoView.setVideoVolume();
                mVideoView.autoPlay();
            }
        } else {
            LogUtils.debug(LOG_TAG, "autoPlayVideo model.id=" + data.num_iid + ",custom_should_playing=false,"
                    + "isPlaying=" + mVideoView.isPlaying() + ",hd_url=" + videoUrl);
        }
    }

    /**
     * 设置视频的长宽
     */
    public void setLayoutParamsFromUrl(View mVideoView, String pictURI) {
        if (mVideoView == null || TextUtils.isEmpty(pictURI)) {
            return;
        }
        // Height starts at the dp_value_200 dimension and width is the full screen width. When the
        // parsed size has a non-zero width, height follows the image ratio with integer division:
        // a 750x1000 cover on a 1080 px screen gives 1080*1000/750 = 1440 px.
        int height = getResources().getDimensionPixelOffset(R.dimen.dp_value_200);
        int width = DisplayUtils.getScreenWidth(context);
        int[] imgWidthAndHeight = ImageSizeParser.getWidthAndHeight(pictURI);
        if (imgWidthAndHeight != null && imgWidthAndHeight.length == 2) {
            if (imgWidthAndHeight[0] != 0) {
                height = width * imgWidthAndHeight[1] / imgWidthAndHeight[0];
            }
            LogUtils.debug(LOG_TAG, "height = " + height + "width = " + width);
        }
        RelativeLayout.LayoutParams mVideoViewParams = null;
        // The cast expects the view's params to be RelativeLayout params. A view with no params
        // gets new ones, and the width and height set below replace the MATCH_PARENT and
        // WRAP_CONTENT given here.
        mVideoViewParams = (RelativeLayout.LayoutParams) mVideoView.getLayoutParams();
        if (mVideoViewParams == null) {
            mVideoViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        mVideoViewParams.width = width;
        mVideoViewParams.height = height;
        // The cover and the final params go to the videoView field rather than the mVideoView
        // argument; initViews passes that same view, so both refer to one player. The cover is
        // loaded at the computed size.
        videoView.setVideoFirstImage(context, pictURI, width,height);
        videoView.setHideVideoCover(true);
        videoView.setLayoutParams(mVideoViewParams);
    }

    @Override
    public void finish() {
        //关闭视频页面时发送播放时长事件
        if (videoView != null) {
            long time = videoView.getPlayedTime();
            String sourceUrl = videoView.getPlayerSource();
            LogUtils.debug(LOG_TAG, "playSource = " + sourceUrl + "playTime = " + time);
            EventBus.getDefault().post(new FoundEvent(time, sourceUrl));
            if (videoView.isPlaying()) {
                videoView.stopPlay();
            } else {
                videoView.initView();
            }
        }
        super.finish();
        //关闭页面过渡动画
        overridePendingTransition(0, 0);
    }
}
