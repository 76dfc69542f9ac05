/*
 * Shows a sign-in entry card built from a SignEntryModel. updateView picks a style from the model
 * or, when the model is null, from a cached int, and inflates the single or double layout. It then
 * sets the picture size for that style, binds the child views in initViews and fills them in
 * handleView. Tapping the card sends a tracking event and opens the model's redirect URL. For a
 * logged-in user the tap also saves today as the sign date and hides the card a second later. The
 * child views exist only after updateView, so onClick and handleView depend on it having run.
 */
package com.oblatia.ecobase.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.ecobase.R;
import com.oblatia.ecobase.router.UrlRouter;
import com.oblatia.ecobase.data.SignEntryModel;
import com.oblatia.framework.ui.biz.BizHelper;
import com.oblatia.ecobase.manager.SignInManager;
import com.oblatia.ecobase.statistics.nodeevent.NodeEventStatistics;
import com.oblatia.ecobase.utils.CacheUtils;
import com.oblatia.ecobase.utils.ImageLoadUtils;
import com.oblatia.ecobase.utils.ViewUtils;
import com.oblatia.framework.common.AppVersionUtils;
import com.oblatia.framework.ui.photo.GifUtils;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.StringUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 签到入口
 *
 */

public class SignEntryView extends LinearLayout implements View.OnClickListener{

    /**
     * Style codes kept in style; handleView appends style to the GIF URL in its tag key, so the
     * same GIF is reloaded when the style changes.
     */
    public final static int STYLE_SINGLE = 1;
    public final static int STYLE_DOUBLE = 2;
    /**
     * Stays -1 until the first updateView.
     */
    private int style = -1;

    private Context context;

    private SignEntryModel model;

    private View rootView;

    private View entryLayout;
    private LoaderImageView picView;
    private TextView titleView;
    private TextView messageView;
    private TextView operateView;
    private TextView ucoinsCountView;

    /**
     * Copied from the model by handleView and opened by onClick.
     */
    private String redirectUrl;

    private SignInManager manager;

    /**
     * Pixel sizes chosen per style in updateView and passed to the image loader, so they must be
     * set before handleView loads a picture.
     */
    private int picWidth, picHeight;

    public SignEntryView(Context context) {
        this(context, null);
    }

    public SignEntryView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * No child views exist yet; updateView inflates and binds them.
     */
    public SignEntryView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        manager = new SignInManager();
    }
    /**
     * Looks up the children inside the layout that updateView just inflated. Title, coin count and
     * button are recoloured only for the two editions checked; any other edition keeps the
     * layout's colours. Only the root gets the click listener.
     */
    private void initViews() {
        rootView = entryLayout.findViewById(R.id.rl_sign_entry_root);
        picView = (LoaderImageView) entryLayout.findViewById(R.id.liv_sign_pic);
        titleView = (TextView) entryLayout.findViewById(R.id.tv_title);
        messageView = (TextView) entryLayout.findViewById(R.id.tv_message);
        ucoinsCountView = (TextView) entryLayout.findViewById(R.id.tv_ucoins_count);
        operateView = (TextView) entryLayout.findViewById(R.id.tv_operate);

        if(AppVersionUtils.isPrimaryEdition()){
            titleView.setTextColor(getResources().getColor(R.color.oblatia_sign_item_red));
            ucoinsCountView.setTextColor(getResources().getColor(R.color.oblatia_sign_item_red));
            operateView.setBackgroundResource(R.drawable.oblatia_red_round_solid_13);
        }else if(AppVersionUtils.isBabyApp()){
            titleView.setTextColor(getResources().getColor(R.color.youbaobao_sign_item_red));
            ucoinsCountView.setTextColor(getResources().getColor(R.color.youbaobao_sign_item_red));
            operateView.setBackgroundResource(R.drawable.youbaobao_red_round_solid_13);
        }
        rootView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == rootView.getId()) {
            // The tag id lets ViewUtils keep per-view click timing, and the tap is dropped when
            // clicks come too fast.
            if(ViewUtils.isFastClick(v, R.id.item_click_tag)){
                return;//限制快速点击
            }
            // The tracking event is skipped when no model is set, but the redirect below still
            // opens.
            if(model!=null){
                Map<String, Object> map = new HashMap<>(1);
                map.put("type", model.mycoin);
                NodeEventStatistics.track("mycoin", map);
            }
            UrlRouter.open(context, redirectUrl);
            // Only for logged-in users: the tap is treated as a sign-in, so the date is saved and
            // this view hides itself 1000 ms later through postDelayed.
            if(BizHelper.getInstance().isLogin()){
                //跳转后默认为已经签到了
                SignInManager.saveSignDate(Calendar.getInstance());
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SignEntryView.this.setVisibility(GONE);
                    }
                }, 1000);
            }
        }
    }

    public void updateView(SignEntryModel model) {
        this.model = model;
        // inflate attaches to this view, so the old children must be removed first, or the new
        // layout would stack under them.
        if (entryLayout != null) {
            removeAllViews();
            entryLayout = null;
        }
        // Style comes from model.mCurrentStyle, else from cache key "sale_home_style_switch"
        // (default 0). For example, 0 or 1 gives the single layout with the dp_value_126 by
        // dp_value_90 picture; 2 or any other value gives the double layout with dp_value_163 by
        // dp_value_115.
        int signStyle = 0;
        if(model != null){
            signStyle = model.mCurrentStyle;
        }else {
            signStyle = CacheUtils.getInstance().getInt("sale_home_style_switch", 0);
        }

        if(signStyle == 0 || signStyle == 1){
            //单个签到入口
            entryLayout = ViewUtils.getLayoutInflater(context).inflate(R.layout.sign_entry_single_view, this, true);
            style = STYLE_SINGLE;
            picWidth = context.getResources().getDimensionPixelOffset(R.dimen.dp_value_126);
            picHeight = context.getResources().getDimensionPixelOffset(R.dimen.dp_value_90);
        }else {
            //双倍签到入口
            entryLayout = ViewUtils.getLayoutInflater(context).inflate(R.layout.sign_entry_double_view, this, true);
            style = STYLE_DOUBLE;
            picWidth = context.getResources().getDimensionPixelOffset(R.dimen.dp_value_163);
            picHeight = context.getResources().getDimensionPixelOffset(R.dimen.dp_value_115);
        }
        // initViews must follow inflation because it reads entryLayout, and handleView must follow
        // initViews because it writes the bound views.
        initViews();
        handleView(model);
    }

    /**
     * Hides the whole card when there is no model or no title. Otherwise it shows the card and
     * fills text, button, coin count, redirect URL and picture.
     */
    public void handleView(SignEntryModel model){
        if(model == null || StringUtils.isNull(model.title_display)){
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        titleView.setText(model.title_display);
        messageView.setText(model.title_display_explain);
        if(!StringUtils.isNull(model.action_str)){
            operateView.setVisibility(VISIBLE);
            operateView.setText(model.action_str);
        }else{
            operateView.setVisibility(GONE);
        }

        // A coin amount of only spaces, such as "  ", counts as empty and hides the count.
        if(!StringUtils.isNull(model.coin_amount) && !TextUtils.isEmpty(model.coin_amount.trim())){
            ucoinsCountView.setVisibility(VISIBLE);
            ucoinsCountView.setText(model.coin_amount);
        }else{
            ucoinsCountView.setVisibility(GONE);
        }

        // Set before the picture branch so the early return for an unchanged GIF cannot skip it.
        redirectUrl = model.redirect_url;
        // Without pic_url the picture view keeps whatever it showed before.
        if(!StringUtils.isNull(model.pic_url)){
            if (!GifUtils.isGif(model.pic_url)) {
                ImageLoadUtils.loadImage(context.getApplicationContext(), picView, model.pic_url,
                        ImageLoadUtils.getScaleType(model.pic_url), picWidth, picHeight, 5);
                // Clearing the GIF key makes a later GIF with the same URL and style load again
                // rather than be skipped.
                picView.setTag(R.id.image_gif_tag, null);
            } else {
                // The tag holds URL plus style of the last GIF loaded, e.g. "a.gif"+1 gives
                // "a.gif1". A matching key returns without reloading. Because updateView inflates
                // a fresh picture view, this skip only applies to repeated handleView calls on the
                // same layout.
                Object obj = picView.getTag(R.id.image_gif_tag);
                if (obj != null && obj instanceof String) {
                    if (obj.equals(model.pic_url+style)) {
                        return;
                    }
                }
                picView.setTag(R.id.image_gif_tag, model.pic_url+style);
                ImageLoadUtils.loadGif(context.getApplicationContext(), picView, model.pic_url,
                        ImageLoadUtils.getScaleType(model.pic_url), picWidth, picHeight);
            }
        }
    }
}
