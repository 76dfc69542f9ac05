/*
 * Fills one classroom row in one of two layouts, chosen by type. The video type shows the doctor's
 * icon, name and title, a reservation count and a status badge. Every other type shows the app
 * image, an author line and a price area with a struck-through original price, a free or bought
 * label and a sales count. A tap opens the item's URL, reports a BI click with the 1-based
 * position, id and type, logs a module click and records a tool click for the mother lesson tool.
 */
package com.oblatia.pregnancy.plugin.ui.home.items;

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
import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;
import com.oblatia.pregnancy.plugin.utils.BiHelper;
import com.oblatia.pregnancy.plugin.utils.StringUtils;
import com.oblatia.pregnancy.plugin.utils.ToolUrlOpener;
import com.oblatia.sdk.common.image.ImageLoadOptions;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DisplayUtils;

import java.util.Locale;

/**
 * 孕动课堂-item
 *
 */

public class ExpertClassRoomItem extends BaseHomeItem {
    private LoaderImageView coverImage;
    private LinearLayout stateLayout;
    private LinearLayout priceLayout;
    private TextView titleView;
    private TextView contentView;
    private TextView stateView;
    private TextView numView;
    private View divider;

    private TextView originalPriceUnitView;
    private TextView originalPriceView;
    private TextView priceView;
    private TextView isBuyView;
    private TextView salesView;

    /**
     * Last non-null item bound; onItemClick reads its URL, id and type.
     */
    private HomeExpertClassroomItemDO classroomItem;
    private ImageLoadOptions imageOptions;
    /**
     * Zero-based position from bind, reported as position3 + 1.
     */
    private int position3;
    /**
     * Kept from the last bind; it is only used to set the divider's visibility there.
     */
    private boolean dividerHidden;

    public ExpertClassRoomItem(View itemView) {
        super(itemView);
        bindViews(itemView);

        initImageOptions();
    }

    @SuppressLint("StringFormatMatches")
    public void bind(HomeExpertClassroomItemDO classroomData, int position, boolean dividerHidden) {
        // A null item returns before anything changes, so the row keeps whatever it showed last.
        if (classroomData == null) {
            return;
        }
        classroomItem = classroomData;
        position3 = position;
        this.dividerHidden = dividerHidden;
        divider.setVisibility(dividerHidden ? View.GONE : View.VISIBLE);

        String imageUrl = "";

        // Video items use the doctor's icon as the cover, all others the app image.
        if (classroomData.getType() == HomeExpertClassroomItemDO.TYPE_VIDEO) {
            imageUrl = classroomData.getDoctor_icon();
        } else {
            imageUrl = classroomData.getApp_img();
        }
        ImageLoader.getInstance().displayImage(context, coverImage, imageUrl, imageOptions, null);

        // The video branch shows the state area and hides the price area, and the other branch
        // does the reverse, so a reused row switches between types.
        if (classroomData.getType() == HomeExpertClassroomItemDO.TYPE_VIDEO) {
            contentView.setVisibility(View.VISIBLE);
            stateLayout.setVisibility(View.VISIBLE);
            priceLayout.setVisibility(View.GONE);
            numView.setVisibility(View.VISIBLE);
            titleView.setText(classroomData.getActivity_title());

            // The content line stays visible here even when both doctor fields are empty.
            contentView.setText(String.format(Locale.getDefault(), "%s %s", classroomData.getDoctor_name(), classroomData.getDoctor_title()));

            // 1：预约中，2：已开课，3：回顾
            int status = classroomData.getStatus();
            // 0：未预约, 1已预约
            int joinStatus = classroomData.getIs_reservation_join();

            // 人数
            if (classroomData.getReservation_join_num() > 0) {
                // The count is inserted into the reservation_num string; a count of 0 or less
                // hides the view.
                numView.setText(String.format(Locale.getDefault(), PregnancyHomeApp.getContext().getString(R.string.reservation_num), classroomData.getReservation_join_num()));
                numView.setVisibility(View.VISIBLE);
            } else {
                numView.setVisibility(View.GONE);
            }

            //状态信息
            switch (status) {
                // Status 2 and 3 each get their own text, text color and background drawable; any
                // other value, 1 included, falls to default.
                case 2:
                    stateView.setText(PregnancyHomeApp.getContext().getString(R.string.is_going_on));
                    stateView.setTextColor(Color.parseColor("#ef8f30"));
                    stateView.setBackgroundResource(R.drawable.shape_round_bg_export_orange);
                    break;
                case 3:
                    stateView.setText(PregnancyHomeApp.getContext().getText(R.string.review));
                    stateView.setTextColor(Color.parseColor("#4d9ff9"));
                    stateView.setBackgroundResource(R.drawable.shape_round_bg_export_blue);
                    break;
                default:
                    // In the default case the label depends on reservation: joinStatus 1 shows the
                    // signed-up text, and any other value shows the free sign-up text.
                    stateView.setText(joinStatus == 1 ? PregnancyHomeApp.getContext().getString(R.string.had_signuped) : PregnancyHomeApp.getContext().getString(R.string.free_signup));
                    stateView.setTextColor(Color.parseColor("#ff74b9"));
                    stateView.setBackgroundResource(R.drawable.shape_round_bg_export_red);
                    break;
            }
        } else {
            // Reservation counts apply only to the video type.
            numView.setVisibility(View.GONE);

            StringBuilder stringBuilder = new StringBuilder();
            // The author title is added after a space only when present. When both author fields
            // are empty, the content line is hidden.
            if (!TextUtils.isEmpty(classroomData.getAuthor()))
                stringBuilder.append(classroomData.getAuthor());
            if (!TextUtils.isEmpty(classroomData.getAuthor_title())) {
                stringBuilder.append(" ");
                stringBuilder.append(classroomData.getAuthor_title());
            }

            if (stringBuilder.length() > 0) {
                contentView.setText(stringBuilder.toString());
                contentView.setVisibility(View.VISIBLE);
            } else {
                contentView.setVisibility(View.GONE);
            }

            stateLayout.setVisibility(View.GONE);
            priceLayout.setVisibility(View.VISIBLE);

            // setFlags replaces every paint flag with strike-through plus anti-aliasing, so
            // repeating it on each bind gives the same result.
            originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 中划线
            titleView.setText(classroomData.getTitle());
            // An item already bought hides all three price views and shows only the bought label.
            if (classroomData.getIs_buy() == 1) {
                originalPriceUnitView.setVisibility(View.GONE);
                originalPriceView.setVisibility(View.GONE);
                priceView.setVisibility(View.GONE);
                isBuyView.setVisibility(View.VISIBLE);
            } else {
                originalPriceUnitView.setVisibility(View.VISIBLE);
                originalPriceView.setVisibility(View.VISIBLE);
                priceView.setVisibility(View.VISIBLE);
                isBuyView.setVisibility(View.GONE);

                double originalPrice = classroomData.getOriginal_price();
                double price = classroomData.getPrice();
                // An exact 0 price hides the original price and shows the free text in the price
                // view.
                if (price == 0) {
                    originalPriceUnitView.setVisibility(View.GONE);
                    originalPriceView.setVisibility(View.GONE);
                    priceView.setText(PregnancyHomeApp.getContext().getText(R.string.free));
                } else {
                    // The original price gets a leading ¥ so setPriceSpan styles it, while the
                    // current price is shown as formatted digits alone.
                    setPriceSpan(originalPriceView, String.format(Locale.getDefault(), "¥%s", StringUtils.formatPrice(originalPrice)));
                    priceView.setText(StringUtils.formatPrice(classroomData.getPrice()));
                    // The struck-through price is hidden when both prices are equal, such as 19.9
                    // and 19.9; with 9.9 against 19.9 it stays visible.
                    originalPriceView.setVisibility(price == originalPrice ? View.GONE : View.VISIBLE);
                }

                // Sales above 0 are shortened by formatCount and shown as a learner count;
                // otherwise the line is hidden.
                if (classroomData.getSales() > 0) {
                    String sales = StringUtils.formatCount(classroomData.getSales());
                    salesView.setText(String.format(Locale.getDefault(), "%s人学习", sales));
                    salesView.setVisibility(View.VISIBLE);
                } else {
                    salesView.setVisibility(View.GONE);
                }
            }
        }
    }

    private void bindViews(View item) {
        coverImage = (LoaderImageView) item.findViewById(R.id.ivicon);
        stateLayout = (LinearLayout) item.findViewById(R.id.ll_state);
        priceLayout = (LinearLayout) item.findViewById(R.id.ll_price);
        titleView = (TextView) item.findViewById(R.id.tv_title);
        contentView = (TextView) item.findViewById(R.id.tvcontent);
        stateView = (TextView) item.findViewById(R.id.tv_state);
        numView = (TextView) item.findViewById(R.id.tv_num);
        divider = (View) item.findViewById(R.id.divider);
        originalPriceUnitView = (TextView) item.findViewById(R.id.tv_original_price_unit);
        originalPriceView = (TextView) item.findViewById(R.id.tv_original_price);
        priceView = (TextView) item.findViewById(R.id.tv_price);
        isBuyView = (TextView) item.findViewById(R.id.tv_is_buy);
        salesView = (TextView) item.findViewById(R.id.tv_sales);
    }

    @Override
    protected void onItemClick() {
        // No item has been bound, so there is no URL to open.
        if (classroomItem == null) {
            return;
        }

        String url = classroomItem.getUrl();
        ToolUrlOpener.open(PregnancyHomeApp.getContext(), url);
        // Position is reported 1-based, so position3 0 is sent as "1", along with the item id,
        // type and URL.
        BiHelper.getInstance().reportClick(context,
                2, String.valueOf(position3 + 1), String.valueOf(classroomItem.getId()),
                String.valueOf(classroomItem.getType()), url);
        PregnancyHomeStatisticsController.getInstance().onModuleClick(PregnancyHomeStatisticsController.HomeModule.HOME_EXPERT_CLASSROOM);

        // 宝宝工具库点击统计 - 母亲课程集市
        PregnancyToolDock.getInstance().onToolClick(ToolId.MOTHER_LESSON.getToolId(), 1);
    }

    private void initImageOptions() {
        imageOptions = new ImageLoadOptions();
        // Placeholder, failure and default images all use the same color resource.
        imageOptions.placeholderRes = R.color.black_f;
        imageOptions.failureRes = R.color.black_f;
        imageOptions.defaultRes = R.color.black_f;
        // The cover box is 113 by 75 dp, converted to pixels with the item context.
        imageOptions.width = DisplayUtils.dipToPx(context, 113.0F);
        imageOptions.height = DisplayUtils.dipToPx(context, 75.0F);
    }

    /**
     * 设置价格样式
     */
    private void setPriceSpan(TextView view, String priceStr) {
        // Only a string starting with ¥ is styled; any other string leaves the view's text
        // unchanged.
        if (priceStr.startsWith("¥")) {
            SpannableString spannableString = new SpannableString(priceStr);
            // AbsoluteSizeSpan takes pixels, so both sizes are converted. The ¥ at index 0 gets
            // 14dp and the rest, from index 1 to the end, gets 18dp; for example, "¥19.9" shows ¥
            // at 14dp and "19.9" at 18dp.
            spannableString.setSpan(new AbsoluteSizeSpan(DisplayUtils.dipToPx(context, 14.0F)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(DisplayUtils.dipToPx(context, 18.0F)), 1, priceStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            view.setText(spannableString);
        }
    }

    public static int getLayoutId() {
        return R.layout.item_home_expert;
    }
}
