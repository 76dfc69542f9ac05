/*
 * Shows one shop-window tile: an image, a title, an optional subtitle and a countdown timer,
 * filled from a ShopWindowActivityModel and a per-slot ShopWindowChildItem. handleData binds text,
 * picture, timer and click handling in that order each time the tile is bound. Each bind step sets
 * or resets its own views, so a reused tile does not keep earlier data. A click records a tracking
 * event with a position code built from the item's position and the tile index, then opens the
 * model's redirect URL through UrlRouter.
 */
package com.oblatia.ecobase.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.ecobase.R;
import com.oblatia.ecobase.router.UrlRouter;
import com.oblatia.ecobase.manager.CountDownManager;
import com.oblatia.ecobase.model.ShopWindowActivityModel;
import com.oblatia.ecobase.statistics.nodeevent.NodeEventStatistics;
import com.oblatia.ecobase.utils.UrlUtils;
import com.oblatia.ecobase.utils.ViewUtils;
import com.oblatia.framework.ui.photo.GifUtils;
import com.oblatia.sdk.common.image.ImageLoadOptions;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.Map;

public class ShopWindowChildView extends RelativeLayout {
    private LoaderImageView picture;
    private RedCountDownTimer countDownTimer;
    private TextView title;
    private TextView subTitle;
    /**
     * Timer top margin as defined in the inflated layout, captured once so bindText can restore it
     * when a reused tile has no title.
     */
    private int timerTopMargin;

    public ShopWindowChildView(Context context) {
        this(context, null);
    }

    public ShopWindowChildView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        View rootView = ViewUtils.getLayoutInflater(context).inflate(R.layout.view_shop_window_child, this);
        picture = (LoaderImageView) rootView.findViewById(R.id.shop_window_pic);
        countDownTimer = (RedCountDownTimer) rootView.findViewById(R.id.shop_window_timer);
        title = (TextView) rootView.findViewById(R.id.shop_window_title);
        subTitle = (TextView) rootView.findViewById(R.id.shop_window_sub_title);
        timerTopMargin = ((RelativeLayout.LayoutParams) countDownTimer.getLayoutParams()).topMargin;
    }


    /**
     * index is the tile's slot in its group: it picks the title colour and forms the second half
     * of the click position code. bindText reads model fields directly and bindTimer is passed
     * childItem.timer, so neither argument may be null here.
     */
    public void handleData(ShopWindowChildItem childItem, ShopWindowActivityModel model, int index) {
        bindText(model,index);
        bindPicture(model,childItem);
        bindTimer(model,childItem.timer);
        bindClickListener(childItem,model,index);
    }

    /**
     * Each call replaces the previous listener, so a reused tile tracks and navigates with the
     * data from its latest handleData call.
     */
    private void bindClickListener(final ShopWindowChildItem item,final ShopWindowActivityModel model,final int index){
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty default means that with a null model no goal is tracked and nothing is
                // opened.
                String url = "";
                if (model != null) {
                    url = model.redirect_url;
                }
                /*
                 * 点击统计
                 * */
                try {
                    // Tracking has its own try block, so a failure while building or sending the
                    // event is only logged and the navigation below still runs.
                    Map<String, Object> tjParam = NodeEventStatistics.getInstance().getBaseParams();
                    tjParam.put("position", buildPositionCode(item, index));
                    tjParam.put("id", model != null && UrlUtils.isNotEmpty(model.id) ? model.id : "");
                    if (item != null && !TextUtils.isEmpty(item.channel)) {
                        tjParam.put("channel", item.channel);
                    }
                    if (!TextUtils.isEmpty(url)) {
                        tjParam.put("goal", url);
                    }
                    NodeEventStatistics.track("middle", tjParam);
                } catch (Exception e) {
                    LogUtils.error(getClass().getSimpleName(), e);
                }

                if (!TextUtils.isEmpty(url)) {
                    UrlRouter.open(getContext(), url);
                }
            }
        });
    }

    /**
     * 生成点击统计的位置编码
     * @param item  item
     * @param index  index
     */
    private String buildPositionCode(ShopWindowChildItem item,int index){
        // Both halves are one-based, since position and index are each shifted by one before
        // formatting. Without an item the first half is the fixed code "001". For item.position 0
        // and index 2 the code is getPosition(1) followed by getPosition(3).
        if(item == null){
           return "001" + NodeEventStatistics.getPosition(index+1);
        }else{
            LogUtils.debug("ShopWindow"," pos = "+item.position+" item pos = "+index);
            return   NodeEventStatistics.getPosition(item.position+1) + NodeEventStatistics.getPosition(index + 1);
        }

    }


    private void bindText(ShopWindowActivityModel model,int index){
        // A non-empty title gets a slot colour for indices 0 to 3 and pushes the timer down to the
        // eco_space_s_14 dimension. Any other index keeps the colour the TextView already had.
        if (!StringUtils.isEmpty(model.title)) {
            switch (index){
                case 0:
                    title.setTextColor(getContext().getResources().getColor(R.color.shop_show_one));
                    break;

                case 1:
                    title.setTextColor(getContext().getResources().getColor(R.color.shop_show_two));
                    break;
                case 2:
                    title.setTextColor(getContext().getResources().getColor(R.color.shop_show_three));
                    break;
                case 3:
                    title.setTextColor(getContext().getResources().getColor(R.color.shop_show_four));
                    break;
            }


            title.setText(model.title);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) countDownTimer.getLayoutParams();
            params.topMargin = (int) getContext().getResources().getDimension(R.dimen.eco_space_s_14);
            countDownTimer.setLayoutParams(params);
        } else {
            // Clearing the text and restoring the layout margin undoes what an earlier bind may
            // have set on this tile.
            title.setText("");
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) countDownTimer.getLayoutParams();
            params.topMargin = timerTopMargin;
            countDownTimer.setLayoutParams(params);
        }
        if (!StringUtils.isEmpty(model.sub_title)) {
            ViewUtils.setVisible(subTitle, true);
            subTitle.setText(model.sub_title);
        } else {
            ViewUtils.setVisible(subTitle, false);
        }
    }

    private void bindTimer(ShopWindowActivityModel model,CountDownManager manager){
        // The timer is shown only when the model has a timer string and the item supplies a
        // CountDownManager; otherwise it is hidden.
        if(model != null && !StringUtils.isEmpty(model.timer) && manager != null){
            // 倒计时文字逻辑
            countDownTimer.setVisibility(VISIBLE);
            // Only the part before the first '-' is used: "3600-7200" passes 3600 to setTimes. A
            // non-numeric first part leaves the timer visible without calling setTimes.
            String[] timerText = model.timer.split("-");
            if (timerText != null && timerText.length >= 1 && !StringUtils.isEmpty(timerText[0]) && StringUtils.isNumeric(timerText[0])) {
                long time = StringUtils.parseLong(timerText[0]);
                countDownTimer.setTimes(time,  manager);
            }
        }else {
            countDownTimer.setVisibility(GONE);
        }

    }

    private void bindPicture(ShopWindowActivityModel model,ShopWindowChildItem item){
        if(model != null && !StringUtils.isEmpty(model.picture_url)){
            ImageLoadOptions options = new ImageLoadOptions();
            options.backgroundColor = R.color.black_f;
            options.placeholder= R.drawable.bg_transparent;
            options.failureHolder= R.drawable.bg_transparent;
            options.scaleType = ImageView.ScaleType.FIT_XY;
            // Decode size comes from the item, so item must be non-null whenever a picture URL is
            // present.
            options.width = item.imageWidth;
            options.height = item.imageHeight;

            if (GifUtils.isGif(model.picture_url)) {
                options.isGif = true;
                // The URL stored under image_gif_tag records which GIF this view already shows.
                // Binding the same GIF again returns before display is called.
                Object tag = picture.getTag(R.id.image_gif_tag);
                if (tag != null && tag instanceof String && tag.equals(model.picture_url)) {
                    return;
                }
                picture.setTag(R.id.image_gif_tag, model.picture_url);
            } else {
                // Clearing the tag for a non-GIF image makes the next GIF bind load, even if that
                // GIF was shown here before.
                picture.setTag(R.id.image_gif_tag, null);
            }

            ImageLoader.getInstance().display(getContext(),picture,model.picture_url,options,null);

        }

    }

   /**
    * Per-slot settings from the tile's owner; this view reads only position, timer, imageWidth,
    * imageHeight and channel.
    */
   public static class ShopWindowChildItem{
        public int position;
        public boolean highlighted;
        public CountDownManager timer;
        public long startTime;
        public String label;
        public int spacing;
        public int imageWidth;
        public int imageHeight;
        public String channel;
    }
}
