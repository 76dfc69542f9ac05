/*
 * Renders one expert-classroom card on the home page and handles taps on it. The constructor looks
 * up the child views and builds fixed image options. bind stores the item, position and divider
 * flag, then fills the views in one of two layouts: video items get a doctor line, a status badge
 * and a reservation count, and every other type gets an author line and a price block. onItemClick
 * works from the item saved by the last bind and does nothing until bind has run with a non-null
 * item; it then opens the item's url and reports the tap to analytics, home statistics and the
 * tool dock.
 */
package com.oblatia.pregnancy.plugin.ui.home.card;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.pregnancy.data.HomeExpertClassroomItemDO;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.ybbtools.base.ToolId;
import com.oblatia.pregnancy.plugin.controller.PregnancyHomeStatisticsController;
import com.oblatia.pregnancy.plugin.controller.PregnancyHomeStatisticsController.HomeModule;
import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;
import com.oblatia.pregnancy.plugin.utils.AppVisibilityUtil;
import com.oblatia.pregnancy.plugin.utils.BiHelper;
import com.oblatia.pregnancy.plugin.utils.StringUtils;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;

import java.util.Locale;

/**
 * 专家课堂
 */
public class ExpertClassroomHolder extends BaseHomeItem {

    /**
     * View references are looked up once in initViews; bind only changes their text, colours and
     * visibility.
     */
    private LoaderImageView icon;//ivicon
    private LinearLayout stateLayout;//ll_state
    private LinearLayout priceLayout;//ll_price
    private TextView title;   // tv_title
    private TextView content; // tvcontent
    private TextView state;   // tv_state
    private TextView num;   // tv_num
    private View divider;
    private TextView originalPriceUnit;
    private TextView originalPrice;
    private TextView price;
    private TextView isBuy;
    private TextView sales;


    /**
     * Item from the last non-null bind; onItemClick reads its url, id and type from here.
     */
    private HomeExpertClassroomItemDO item;
    private ImageOptions imageOptions;
    private boolean hideDivider;
    /**
     * Zero-based row index from bind, reported one-based when the card is tapped.
     */
    private int position;


    /**
     * Views are looked up before the image options are built, and both happen before any bind, so
     * bind can assume every field is set.
     */
    public ExpertClassroomHolder(View itemView) {
        super(itemView);
        initViews(itemView);
        initImageOptions();
    }

    /**
     * The layout returned here must contain every id that initViews looks up.
     */
    public static int getLayoutId(){
        return R.layout.item_home_expert;
    }


    @SuppressLint("StringFormatMatches")
    public void bind(HomeExpertClassroomItemDO item, int position, boolean hideDivider) {
        if (item == null){
            return;
        }
        this.item = item;
        this.position = position;
        this.hideDivider = hideDivider;

        // The divider is set on every bind because a recycled card may have been bound with the
        // other flag before.
        divider.setVisibility(hideDivider ? View.GONE : View.VISIBLE);

        // Video items load the doctor's icon and all other types load the app image, so each
        // layout shows its own picture.
        String url = item.getType() == HomeExpertClassroomItemDO.TYPE_VIDEO ? item.getDoctor_icon() : item.getApp_img();
        ImageLoader.getInstance().displayImage(context, icon, url, imageOptions, null);

        if(item.getType() == HomeExpertClassroomItemDO.TYPE_VIDEO){
            content.setVisibility(View.VISIBLE);
            stateLayout.setVisibility(View.VISIBLE);
            priceLayout.setVisibility(View.GONE);
            num.setVisibility(View.VISIBLE);
            title.setText(item.getActivity_title());
            String doctorNameAndTitle = String.format(Locale.getDefault(), ""
                    , item.getDoctor_name(), item.getDoctor_title());
            content.setText(doctorNameAndTitle);
            int status = item.getStatus();
            int isReservationJoin = item.getIs_reservation_join();
            // The reservation count appears only when it is positive: 0 hides the line, so a
            // recycled card never shows an old count.
            if(item.getReservation_join_num() > 0){
                num.setText(String.format(Locale.getDefault(), PregnancyHomeApp.getContext().getString(R.string.reservation_num), item.getReservation_join_num()));
                num.setVisibility(View.VISIBLE);
            }else{
                num.setVisibility(View.GONE);
            }
            // Status 1 and any unknown status get the same red badge, with the signed-up text when
            // isReservationJoin is 1 and the free sign-up text otherwise; 2 and 3 get orange and
            // blue badges.
            switch (status){
                case 1:
                    state.setText(isReservationJoin == 1 ?
                            PregnancyHomeApp.getContext().getString(R.string.had_signuped) : PregnancyHomeApp.getContext().getString(R.string.free_signup));
                    state.setTextColor(Color.parseColor(""));
                    state.setBackgroundResource(R.drawable.shape_round_bg_export_red);
                    break;
                case 2:
                    state.setText(PregnancyHomeApp.getContext().getString(R.string.is_going_on));
                    state.setTextColor(Color.parseColor(""));
                    state.setBackgroundResource(R.drawable.shape_round_bg_export_orange);
                    break;
                case 3:
                    state.setText(PregnancyHomeApp.getContext().getText(R.string.review));
                    state.setTextColor(Color.parseColor(""));
                    state.setBackgroundResource(R.drawable.shape_round_bg_export_blue);
                    break;
                default:
                    state.setText(isReservationJoin == 1 ?
                            PregnancyHomeApp.getContext().getString(R.string.had_signuped) : PregnancyHomeApp.getContext().getString(R.string.free_signup));
                    state.setTextColor(Color.parseColor(""));
                    state.setBackgroundResource(R.drawable.shape_round_bg_export_red);
                    break;
            }
        }else{
            // Non-video items have no reservation count or status badge and show the price block
            // instead.
            num.setVisibility(View.GONE);
            // Author and author title are joined with one space, e.g. "A" and "B" become "A B";
            // when both are empty the content line is hidden.
            StringBuilder contentBuilder = new StringBuilder() ;
            if(!TextUtils.isEmpty(item.getAuthor())){
                contentBuilder.append(item.getAuthor());
            }
            if(!TextUtils.isEmpty(item.getAuthor_title())){
                contentBuilder.append(" ");
                contentBuilder.append(item.getAuthor_title());
            }
            if(contentBuilder.length()> 0){
                content.setText(contentBuilder.toString());
                content.setVisibility(View.VISIBLE);
            }else{
                content.setVisibility(View.GONE);
            }
            stateLayout.setVisibility(View.GONE);
            priceLayout.setVisibility(View.VISIBLE);
            // setFlags replaces every paint flag with these two, so anti-aliasing has to be set
            // again together with the strike-through.
            originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 中间加横线
            title.setText(item.getTitle());

            // A bought item (is_buy == 1) hides all three price views and shows only the bought
            // marker.
            if(item.getIs_buy() == 1){
                originalPriceUnit.setVisibility(View.GONE);
                originalPrice.setVisibility(View.GONE);
                price.setVisibility(View.GONE);
                isBuy.setVisibility(View.VISIBLE);
            }else{//未购买或者是免费
                originalPriceUnit.setVisibility(View.VISIBLE);
                originalPrice.setVisibility(View.VISIBLE);
                price.setVisibility(View.VISIBLE);
                isBuy.setVisibility(View.GONE);
                double originalPriceDouble = item.getOriginal_price();
                double priceDouble = item.getPrice();
                // Only an exact price of 0 counts as free: the original price and its unit are
                // hidden and the price view shows the free text.
                if(priceDouble == (double)0){//免费 显示为 免费
                    originalPriceUnit.setVisibility(View.GONE);
                    originalPrice.setVisibility(View.GONE);
                    price.setText(PregnancyHomeApp.getContext().getText(R.string.free));

                }else{
                    setSpannablePrice(originalPrice, String.format(Locale.getDefault(), ""
                            , StringUtils.formatPercent(originalPriceDouble)));
                    price.setText(StringUtils.formatPercent(item.getPrice()));
                    // The struck-through original price is hidden when it equals the sale price,
                    // e.g. 9.9 and 9.9 show a single price, while 19.9 and 9.9 show both.
                    originalPrice.setVisibility(priceDouble == originalPriceDouble ? View.GONE : View.VISIBLE);
                }
                // The sales line appears only when sales are positive, using
                // StringUtils.formatChineseCount for the number.
                if(item.getSales()>0){
                    String salesStr = StringUtils.formatChineseCount(item.getSales());
                    sales.setText(String.format(Locale.getDefault(), "", salesStr));
                    sales.setVisibility(View.VISIBLE);
                }else{
                    sales.setVisibility(View.GONE);
                }

            }
        }
    }

    /**
     * Each id must exist in item_home_expert with the view type it is cast to, or the constructor
     * throws.
     */
    private void initViews(View contentView){
        icon = (LoaderImageView) contentView.findViewById(R.id.ivicon);
        stateLayout = (LinearLayout) contentView.findViewById(R.id.ll_state);
        priceLayout = (LinearLayout) contentView.findViewById(R.id.ll_price);
        title = (TextView) contentView.findViewById(R.id.tv_title);
        content = (TextView) contentView.findViewById(R.id.tvcontent);
        state = (TextView) contentView.findViewById(R.id.tv_state);
        num = (TextView) contentView.findViewById(R.id.tv_num);
        divider = contentView.findViewById(R.id.divider);

        originalPriceUnit = (TextView) contentView.findViewById(R.id.tv_original_price_unit);
        originalPrice = (TextView) contentView.findViewById(R.id.tv_original_price);
        price = (TextView) contentView.findViewById(R.id.tv_price);
        isBuy = (TextView) contentView.findViewById(R.id.tv_is_buy);
        sales = (TextView) contentView.findViewById(R.id.tv_sales);

    }

    @Override
    protected void onItemClick() {
        if(item == null){
            return;
        }

        String url = item.getUrl();
        // 跳转
        AppVisibilityUtil.jump(PregnancyHomeApp.getContext(), url);

        BiHelper.getInstance()
                .recordEntranceClickFromUrlField(context, 2, String.valueOf(position + 1), String.valueOf(item.getId()), String.valueOf(item.getType()), url);
        PregnancyHomeStatisticsController.getInstance().showModule(HomeModule.HOME_EXPERT_CLASSROOM);

        // 更新 快捷入口数据
        PregnancyToolDock.getInstance().addStaticTip(ToolId.MOTHER_LESSON.getToolId(), 1);

    }

    /**
     * The same colour resource is used for the placeholder, failure and background states; the
     * target size of 113 × 75 dp is converted to pixels so the loader decodes near display size.
     */
    private void initImageOptions() {
        imageOptions = new ImageOptions();
        int colorRes = R.color.black_f;
        imageOptions.placeholderColorRes = colorRes;
        imageOptions.failureColorRes = colorRes;
        imageOptions.backgroundColorRes = colorRes;
        imageOptions.targetWidth = DensityUtil.dp2px(context, 113.0F);
        imageOptions.targetHeight = DensityUtil.dp2px(context, 75.0F);
    }

    /**
     * The first character is set to 14 dp and the rest to 18 dp, e.g. a 5-character string gets 14
     * dp on index 0 and 18 dp on indices 1 to 4; this needs text at least one character long.
     */
    private void setSpannablePrice(TextView tv, String text){
        if(text.startsWith("")){
            SpannableString spannableString = new SpannableString(text);
            AbsoluteSizeSpan ass = new AbsoluteSizeSpan(DensityUtil.dp2px(context, 14.0F));
            spannableString.setSpan(ass, 0, 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            AbsoluteSizeSpan ass2 = new AbsoluteSizeSpan(DensityUtil.dp2px(context, 18.0F));
            spannableString.setSpan(ass2, 1, text.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setText(spannableString);
        }
    }

}
