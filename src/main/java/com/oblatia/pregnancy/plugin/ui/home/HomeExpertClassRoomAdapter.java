/*
 * Fills list rows for classroom items and handles taps on them. getView binds one item per row in
 * one of two layouts: TYPE_VIDEO items show doctor, live status and booking count, and all other
 * items show author, price and sales. Each bound row gets a HomeExpertClassRoomAdapter$1 listener
 * whose click passes through the click aspect and reaches bindItem, which opens the item's URL and
 * logs the tap. onEventMainThread marks items bought or booked in the shared list and then asks
 * for a redraw.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.viewcache.ViewFinder;
import com.oblatia.pregnancy.data.HomeExpertClassroomItemDO;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.event.NameCountEvent;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.ybbtools.base.ToolId;
import com.oblatia.pregnancy.plugin.controller.HomeFragmentController;
import com.oblatia.pregnancy.plugin.controller.PregnancyHomeStatisticsController;
import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;
import com.oblatia.pregnancy.plugin.utils.BiHelper;
import com.oblatia.pregnancy.plugin.utils.StringUtils;
import com.oblatia.pregnancy.ybbtools.outside.ToolJumpHandler;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.NetworkUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 名医课堂
 */
public class HomeExpertClassRoomAdapter extends HomeModuleBaseAdapter {

    /**
     * Built once by initImageOptions and reused for every image load in getView.
     */
    private ImageOptions imageOptions;
    /**
     * The constructor replaces this with the list it is given, the same one handed to super, so
     * items are shared with the caller and onEventMainThread edits them in place.
     */
    private List<HomeExpertClassroomItemDO> classroomItems = new ArrayList<>();

    /**
     * initImageOptions runs after super(...), so it reads the inherited context only once the base
     * constructor has finished.
     */
    public HomeExpertClassRoomAdapter(Context context, List data, HomeFragmentController fragmentController) {
        super(context, data, fragmentController);
        this.classroomItems = data;
        this.fragmentController = fragmentController;
        initImageOptions();
        register();
    }

    @Override
    protected void bindItem(View view, IHomeData iHomeData, int position) {
        // A null item does nothing: no URL is opened and nothing is logged.
        if (iHomeData == null) {
            return;
        }
        // Only HomeExpertClassroomItemDO is accepted; any other IHomeData fails this cast with
        // ClassCastException.
        HomeExpertClassroomItemDO homeData = (HomeExpertClassroomItemDO) iHomeData;
        String url = homeData.getUrl();
        ToolJumpHandler.openUrl(url);
        // The logged position is one-based, so the first row, position 0, is recorded as "1"; the
        // id, type and URL go along as strings.
        BiHelper.getInstance().recordEntranceClickFromUrlField(context, 2, String.valueOf(position + 1), String.valueOf(homeData.getId()),String.valueOf(homeData.getType()), url);
        PregnancyHomeStatisticsController.getInstance().showModule(PregnancyHomeStatisticsController.HomeModule.HOME_EXPERT_CLASSROOM);
        PregnancyToolDock.getInstance().addStaticTip(ToolId.MOTHER_LESSON.getToolId(), 1);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.item_home_expert;
    }

    @SuppressLint("StringFormatMatches")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled row keeps its inflated layout, and only a fresh row is inflated, with a null
        // parent, from the SkinManager2 inflater.
        if (convertView == null) {
            LayoutInflater layoutInflater = SkinManager2.getInstance(PregnancyHomeApp.getContext()).getLayoutInflater();
            convertView = layoutInflater.inflate(getLayoutId(), null);
        }
        LoaderImageView imageView = (LoaderImageView) ViewFinder.findViewCached(convertView, R.id.ivicon);
        TextView tv_title = (TextView) ViewFinder.findViewCached(convertView, R.id.tv_title);
        TextView tv_content = (TextView) ViewFinder.findViewCached(convertView, R.id.tvcontent);
        TextView tv_state = (TextView) ViewFinder.findViewCached(convertView, R.id.tv_state);
        TextView tv_num = (TextView) ViewFinder.findViewCached(convertView, R.id.tv_num);
        View divider = ViewFinder.findViewCached(convertView, R.id.divider);
        TextView tv_original_price_unit = (TextView) ViewFinder.findViewCached(convertView, R.id.tv_original_price_unit);
        TextView tv_original_price = (TextView) ViewFinder.findViewCached(convertView, R.id.tv_original_price);
        TextView tv_price = (TextView) ViewFinder.findViewCached(convertView, R.id.tv_price);
        TextView tv_is_buy = (TextView) ViewFinder.findViewCached(convertView, R.id.tv_is_buy);
        TextView tv_sales = (TextView) ViewFinder.findViewCached(convertView, R.id.tv_sales);

        // The last row hides its divider: with 5 items, position 4 gives 4 + 1 == 5 and the
        // divider is GONE, while positions 0 to 3 show it.
        divider.setVisibility(position + 1 == classroomItems.size() ? View.GONE : View.VISIBLE);

        HomeExpertClassroomItemDO itemDO = classroomItems.get(position);
        // Video items load the doctor's icon and all others the app image, both with the shared
        // size and placeholder options.
        ImageLoader.getInstance().display(context, imageView, itemDO.getType() == HomeExpertClassroomItemDO.TYPE_VIDEO ? itemDO.getDoctor_icon() : itemDO.getApp_img(), imageOptions, null);
        // Because rows are recycled, each branch sets the visibility of every view it shows or
        // hides; leaving one out would carry the previous item's state over.
        if (itemDO.getType() == HomeExpertClassroomItemDO.TYPE_VIDEO) {
            tv_content.setVisibility(View.VISIBLE);
            ViewFinder.findViewCached(convertView, R.id.ll_state).setVisibility(View.VISIBLE);
            ViewFinder.findViewCached(convertView, R.id.ll_price).setVisibility(View.GONE);
            // tv_num is shown here and then hidden again below when there is no booking count.
            tv_num.setVisibility(View.VISIBLE);
            tv_title.setText(itemDO.getActivity_title());
            // Name and title are joined by one space, so name A and title B give "A B"; a null
            // part prints as "null".
            tv_content.setText(String.format(Locale.getDefault(), "%s %s", itemDO.getDoctor_name(), itemDO.getDoctor_title()));
            int state = itemDO.getStatus();
            int isPreOrder = itemDO.getIs_reservation_join();
            if (itemDO.getReservation_join_num() > 0) {
                // The reservation_num string resource is used as the format pattern that takes the
                // count.
                tv_num.setText(String.format(Locale.getDefault(), PregnancyHomeApp.getContext().getString(R.string.reservation_num), itemDO.getReservation_join_num()));
                tv_num.setVisibility(View.VISIBLE);
            } else {
                tv_num.setVisibility(View.GONE);
            }
            // Status 1 and any unlisted status render the same way: the signup label, switched to
            // the booked text when is_reservation_join is 1, in the red style; statuses 2 and 3
            // each get their own label, colour and background.
            switch (state) {
                //预约中 / 即将开始
                case 1:
                    tv_state.setText(PregnancyHomeApp.getContext().getString(isPreOrder == 1 ? R.string.had_signuped : R.string.free_signup));
                    tv_state.setTextColor(Color.parseColor("#ff74b9"));
                    tv_state.setBackgroundResource(R.drawable.shape_round_bg_export_red);
                    break;
                //直播中
                case 2:
                    tv_state.setText(PregnancyHomeApp.getContext().getString(R.string.is_going_on));
                    tv_state.setTextColor(Color.parseColor("#ef8f30"));
                    tv_state.setBackgroundResource(R.drawable.shape_round_bg_export_orange);
                    break;
                //回放
                case 3:
                    tv_state.setText(PregnancyHomeApp.getContext().getText(R.string.review));
                    tv_state.setTextColor(Color.parseColor("#4d9ff9"));
                    tv_state.setBackgroundResource(R.drawable.shape_round_bg_export_blue);
                    break;
                default:
                    tv_state.setText(PregnancyHomeApp.getContext().getString(isPreOrder == 1 ? R.string.had_signuped : R.string.free_signup));
                    tv_state.setTextColor(Color.parseColor("#ff74b9"));
                    tv_state.setBackgroundResource(R.drawable.shape_round_bg_export_red);
                    break;
            }
        } else {
            tv_num.setVisibility(View.GONE);
            // The title is prefixed with one space whether or not an author exists, so an empty
            // author and title T give " T"; with both empty the line is hidden.
            StringBuilder content = new StringBuilder();
            if (!TextUtils.isEmpty(itemDO.getAuthor())) {
                content.append(itemDO.getAuthor());
            }
            if (!TextUtils.isEmpty(itemDO.getAuthor_title())) {
                content.append(" ").append(itemDO.getAuthor_title());
            }
            if (content.length() > 0) {
                tv_content.setText(content.toString());
                tv_content.setVisibility(View.VISIBLE);
            } else tv_content.setVisibility(View.GONE);
            // This layout swaps the status block for the price block.
            ViewFinder.findViewCached(convertView, R.id.ll_state).setVisibility(View.GONE);
            ViewFinder.findViewCached(convertView, R.id.ll_price).setVisibility(View.VISIBLE);
            // Setting the flags on every bind keeps the original price struck through on any
            // recycled view; setFlags replaces all paint flags with strike-through plus
            // anti-aliasing.
            tv_original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            tv_title.setText(itemDO.getTitle());

            // When is_buy is 1, every price view and the sales line are hidden and only tv_is_buy
            // shows.
            if (itemDO.getIs_buy() == 1) {
                //已购买
                tv_original_price_unit.setVisibility(View.GONE);
                tv_original_price.setVisibility(View.GONE);
                tv_price.setVisibility(View.GONE);
                tv_is_buy.setVisibility(View.VISIBLE);
                tv_sales.setVisibility(View.GONE);
            } else {
                tv_original_price_unit.setVisibility(View.VISIBLE);
                tv_original_price.setVisibility(View.VISIBLE);
                tv_price.setVisibility(View.VISIBLE);
                tv_is_buy.setVisibility(View.GONE);
                double originPrice = itemDO.getOriginal_price();
                double nowPrice = itemDO.getPrice();
                // A price of exactly 0 shows the free label in tv_price and hides the original
                // price along with its unit.
                if (nowPrice == 0) {
                    //免费
                    tv_original_price_unit.setVisibility(View.GONE);
                    tv_original_price.setVisibility(View.GONE);
                    tv_price.setText(PregnancyHomeApp.getContext().getText(R.string.free));
                } else {
                    // Otherwise both prices go through StringUtils.formatPercent, and the original
                    // gets the ￥ prefix so that setPriceSpan styles it; it is hidden when it
                    // equals the current price, as with 29.9 and 29.9, so no struck-through
                    // duplicate appears.
                    setPriceSpan(tv_original_price, String.format(Locale.getDefault(), "￥%s", StringUtils.formatPercent(originPrice)));
                    tv_price.setText(StringUtils.formatPercent(itemDO.getPrice()));
                    tv_original_price.setVisibility(nowPrice == originPrice ? View.GONE : View.VISIBLE);
                }
                // The sales line is set only for items not yet bought; a bought row hides it.
                if (itemDO.getSales() > 0) {
                    String countStr = StringUtils.formatChineseCount(itemDO.getSales());
                    tv_sales.setText(String.format(Locale.getDefault(), "%s人学习",countStr));
                    tv_sales.setVisibility(View.VISIBLE);
                } else {
                    tv_sales.setVisibility(View.GONE);
                }
            }
        }
        // A new listener on each bind captures this row's item and position, so a recycled view
        // never keeps the previous item's click target.
        convertView.setOnClickListener(new HomeExpertClassRoomAdapter$1(this, itemDO, position));
        return convertView;
    }

    private void setPriceSpan(TextView textView, String price) {
        // Only text starting with ￥ is styled; any other text leaves the view as it was.
        if (price.startsWith("￥")) {
            SpannableString spannableString = new SpannableString(price);
            // The sign spans index 0 to 1 at 14dp and the rest spans 1 to the end at 18dp, so
            // "￥19.9" has one small character and four large ones.
            spannableString.setSpan(new AbsoluteSizeSpan(DensityUtil.dipToPx(context, 14.0F)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(DensityUtil.dipToPx(context, 18.0F)), 1, price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannableString);
        }
    }

    /**
     * A 113dp by 75dp cover; a missing or failed image shows the colour placeholder.
     */
    private void initImageOptions() {
        imageOptions = new ImageOptions();
        imageOptions.placeholderResId = R.color.black_f;
        imageOptions.errorResId = R.color.black_f;
        imageOptions.width = DensityUtil.dipToPx(context, 113.0F);
        imageOptions.height = DensityUtil.dipToPx(context, 75.0F);
    }

    /**
     * Only events named "inline" or "course" are handled, and nameCountEvent.count is compared
     * with item ids rather than used as a count.
     */
    public void onEventMainThread(NameCountEvent nameCountEvent) {
        if ("inline".equals(nameCountEvent.name) || "course".equals(nameCountEvent.name)) {
            if (classroomItems != null && !classroomItems.isEmpty()) {
                // There is no break, so every item with a matching id is updated, not only the
                // first.
                for (HomeExpertClassroomItemDO doData : classroomItems) {
                    if (doData.getId() == nameCountEvent.count) {
                        // "course" marks a type 1 item bought and "inline" marks a type 2 item
                        // booked; for example, "course" with count 42 sets is_buy to 1 on the type
                        // 1 item with id 42, while a matching id of another type changes nothing.
                        if ("course".equals(nameCountEvent.name)) {
                            if (doData.getType() == 1) {
                                doData.setIs_buy(1);
                            }
                        } else {
                            if ("inline".equals(nameCountEvent.name)) {
                                if(doData.getType() == 2){
                                    doData.setIs_reservation_join(1);
                                }
                            }
                        }
                    }
                }
                // One redraw runs after the loop, even when no id matched, so getView sees the
                // updated flags on the next bind.
                notifyDataSetChanged();
            }else {
                // With no items to update, the toast tells a lost connection apart from any other
                // failure.
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    ToastUtils.show(context, context.getResources().getString(R.string.network_broken));
                } else {
                    ToastUtils.show(context, "刷新失败");
                }
            }

        }
    }

}
