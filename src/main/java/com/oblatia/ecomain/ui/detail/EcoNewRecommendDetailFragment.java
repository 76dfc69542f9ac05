/*
 * A fragment that shows one item's detail page. It reads the item id and call parameters from the
 * host activity's intent and asks ChannelItemDetailPresenter for the item. Results come back
 * through updateData, updateLoading and onFetchDataCompleted. updateData spreads the
 * ChannelItemModel over the header (image banner, title, tags, prices, coupon, shop card), the
 * picture-detail rows of the RecyclerView, the recommend and rank carousels with their tabs, and
 * the footer price buttons. Views are found once in initView and reused, while each update clears
 * and rebuilds the dynamic rows. State shared across calls includes mTabModel, mFooterBtnType (set
 * by updateFooterBtn, read on tap) and the summed scroll offset that drives the back-to-top
 * button.
 */
package com.oblatia.ecomain.ui.detail;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.quavolix.frescopainter.DraweeHolder;
import com.oblatia.app.common.event.LoginEvent;
import com.oblatia.app.common.util.ImageSizeParser;
import com.oblatia.app.common.util.StringCheckUtils;
import com.oblatia.ecobase.router.UrlRouter;
import com.oblatia.ecobase.entitys.ExposureRecordDo;
import com.oblatia.ecobase.event.SignDataEvent;
import com.oblatia.ecobase.model.ChannelBrandItemDo;
import com.oblatia.ecobase.statistics.nodeevent.NodeEventStatistics;
import com.oblatia.ecobase.ui.EcoBaseFragment;
import com.oblatia.ecobase.utils.ActivityUtils;
import com.oblatia.ecobase.utils.CacheUtils;
import com.oblatia.ecobase.utils.DateRangeUtils;
import com.oblatia.ecobase.utils.UriParamBuilder;
import com.oblatia.ecobase.utils.UrlUtils;
import com.oblatia.ecobase.utils.ViewUtils;
import com.oblatia.ecobase.view.EcoTimeTextView;
import com.oblatia.ecobase.view.TimeTabView;
import com.oblatia.ecobase.widget.imageloader.BannerImageLoader;
import com.oblatia.ecobase.widget.locationlayout.LocationLayoutHelper;
import com.oblatia.ecobase.widget.recycle.WrapAdapter;
import com.oblatia.ecobase.widget.swipetoloadlayout.RefreshHeader;
import com.oblatia.ecobase.widget.swipetoloadlayout.SwipeToLoadLayout;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.holder.ChannelRecommendDoubleHolder;
import com.oblatia.ecomain.holder.NewRecommendDetailHolder;
import com.oblatia.ecomain.model.ChannelItemModel;
import com.oblatia.ecomain.model.ChannelViewItemModel;
import com.oblatia.ecomain.model.PriceItemDo;
import com.oblatia.ecomain.presenter.view.ChannelItemDetailPresenter;
import com.oblatia.ecomain.presenter.view.IChannelItemDetailPresenterView;
import com.oblatia.ecomain.ui.adapter.NewRecommendDetailAdapter;
import com.oblatia.ecomain.ui.adapter.RecommendGoodsPageFactory;
import com.oblatia.ecomain.utils.PriceSpanUtils;
import com.oblatia.ecomain.view.RecommendItemDecorationColumns;
import com.oblatia.framework.context.AppContextHolder;
import com.oblatia.framework.ui.helper.UriCallParams;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.webview.EcoUtil;
import com.oblatia.sdk.common.image.ImageLoadOptions;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DisplayUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Implements View.OnClickListener only for the two back controls in the title bar; the other taps
 * use lambdas or mBottomListener.
 */
public class EcoNewRecommendDetailFragment extends EcoBaseFragment
        implements View.OnClickListener, IChannelItemDetailPresenterView {
    /**
     * Simple class name, used when registering prompt pages in beforeInitView and as the log tag
     * when a text tag does not fit.
     */
    public static final String TAG = EcoNewRecommendDetailFragment.class
            .getSimpleName();

    /**
     * Static description of onClick, built once by initJoinPoints; onClick passes it to
     * Factory.makeJP on every tap.
     */
    private static JoinPoint.StaticPart onClickJoinPoint;

    static {
        // Runs at class load, so onClickJoinPoint is set before any instance can receive a tap.
        initJoinPoints();
    }

    /**
     * Highest shop credit level drawn as stars; levels outside 1..20 get no icon from
     * getStarIconRes and are treated as level 0 by initShopStarLevels.
     */
    private static final int MAX_LEVELS = 20;
    /**
     * Stars per icon group: level 7 is group 1 with 2 stars, level 10 is group 1 with a full 5.
     */
    private static final int MAX_STAR_ITEMS = 5;
    /**
     * Value of shop_type and seller.type that picks the first tag drawable, the first purchase
     * text and the star display; any other value takes the other branch.
     */
    private static final int SHOP_TYPE_TAOBAO = 1;

    /**
     * Footer button kinds, set in updateFooterBtn from the button text and read by clickVipPrice;
     * only FOOTER_BUTTON_TYPE_COUPON changes what a tap does.
     */
    private static final int FOOTER_BUTTON_TYPE_COUPON = 10;
    private static final int FOOTER_BUTTON_TYPE_TAOBAO = 11;
    private static final int FOOTER_BUTTON_TYPE_TMALL = 12;
    private static final int FOOTER_BUTTON_TYPE_VIP_PRICE = 13;

    /**
     * Sent as the "button" value of the payment record so the two footer halves can be told apart;
     * both halves open the same target.
     */
    private static final String BUTTON_LEFT = "left";
    private static final String BUTTON_RIGHT = "right";
    private static final int NORMAL_TAG_BG = R.drawable.bg_red_rounded_white;
    /**
     * Returned by getPageName, so it is the page name in the page-enter record.
     */
    private static final String RECOMMEND_DETAIL_PAGE_NAME = "details";

    private LoadingView mLoadingView;
    private ChannelItemModel mTabModel;
    private LinearLayout mTagsContainer;
    private LinearLayout mUcoinExchangeTags;
    /**
     * Footer price halves: the left shows org_price with its label, the right current_price with
     * its label.
     */
    private TextView mTvBottomOriginalPrice, mTvOriginalTips, mTvVipPrice, mTvVipTips;
    private View mOriginalView, mVipPriceView, mBottomView;
    private TextView mTvTitle;
    private RecyclerView mRecyclerView;
    private SwipeToLoadLayout mSwipeToLoadLayout;
    private TabLayout mRecommendTabLayout;
    private View mHeaderBanner;
    private TextView mPostTips, mTvImmediatelyCoupon;

    private View mSeparatorTopUcoin;
    private View mShopContainerSeparator, mRecommendSpace, mRecommendCenterLine;
    private LoaderImageView mShopLogo;
    private TextView mShopBtn;
    private LinearLayout  mShopLevelsContainer, mShopEvaluateContainer;
    private RelativeLayout mRecommendContainer, mRecommendTabContainer;
    private RelativeLayout mShopContainer;
    private EcoTimeTextView mTimerView;

    private WrapAdapter mWrapAdapter;
    private TextView mShopName;
    private LinearLayout mCouponLayout;
    private TextView mCouponPeriodDate;
    private TextView mCouponPrice, mTvYuanCoupon;

    private TextView mTitleLeftTag;
    private TextView mMainTitle;
    private TextView mLeftPrice, mVipPrice, mOriginalPrice;
    private ConvenientBanner mRecommendBanner, mRankBanner;

    private RefreshHeader mRefreshHeader;

    private RelativeLayout mGradientView, mRlLeft;
    private LocationLayoutHelper mHelper;
    private ImageView mIvTitleLeft;

    /**
     * Created in the constructor so it exists when initBottomViews attaches it to both footer
     * halves.
     */
    private View.OnClickListener mBottomListener;

    private ChannelItemDetailPresenter mPresenter;
    /**
     * Created in the constructor and handed to the adapter in initView; it only reports
     * double-column recommend items.
     */
    private NewRecommendDetailAdapter.ExposureRecordListener mExposureListener;

    // 页面传递过来的参数
    private String mItemIdStr  ;
    /**
     * Sent as pid with every detail request and in the page-enter and coupon parameters.
     */
    private String mPid  ;
    /**
     * All query parameters of the calling uri; copied into each detail request before item_id and
     * pid, which overwrite any keys of the same name.
     */
    private Map<String, String> paramsMap ;
    /**
     * 品牌专区来源
     */
    private String mBrandAreaId;
    /**
     * 来源，为空时按normal上报
     */
    private String mItemSource;

    /**
     * Added only together with the first layout manager, so the spacing is applied once.
     */
    private RecommendItemDecorationColumns mGridItemDecoration;
    /**
     * mTagRightEdge is the running width of tags placed in the current updateTags pass;
     * mMaxTagsRightEdge is the allowed width, from the screen width less padding and the postage
     * text.
     */
    private int mTagRightEdge, mMaxTagsRightEdge;
    /**
     * Fixed height of picture tags; their width comes from the image's aspect ratio.
     */
    private int mImageTagHeight ;

    /**
     * 商品是否只显示一行标题
     */
    private boolean mTitleOneLine;
    //店铺星级图标
    private int[] mStarIconRes = new int[]{R.drawable.icon_shop_level_red, R.drawable.icon_shop_level_blue,
            R.drawable.icon_shop_level_blue_top, R.drawable.icon_shop_level_golden};
    //高、平、低评级对应的背景
    private int[] mShopEvaluates = new int[]{R.drawable.bg_red_corner, R.drawable.bg_orange_corner,
            R.drawable.bg_green_corner};
    //高、平、低评级对应的分数颜色
    private int[] mShopScoreColors = new int[]{R.color.tv_shop_score_high, R.color.tv_shop_scores_middle,
            R.color.tv_shop_scores_low};
    /**
     * Square pixel size requested when loading the shop logo.
     */
    private int mShopLogoSize;


    /**
     * Two-column grid; its span lookup lets type-4 rows take a single column.
     */
    private GridLayoutManager mGridLayoutManager;

    /**
     * Rows of the picture-detail section, rebuilt on each update by updatePicturesData.
     */
    private List<ChannelViewItemModel> mViewModels;
    private NewRecommendDetailAdapter mRecommendAdapter;

    /**
     * Top image carousel inside mHeaderBanner; hidden until an update brings at least one picture.
     */
    private Banner mBanner;

    /**
     * Two screen heights in pixels; once the summed scroll reaches it, the back-to-top button
     * shows.
     */
    private int mOneMorePageOffsets;
    /**
     * Sum of vertical scroll deltas since the last scroll-to-top; scrollToTop resets it to 0.
     */
    private int mScrolledOffsets;

    /**
     * 底部的按钮类型
     */
    private int mFooterBtnType;

    /**
     * 是否在原价前显示价格类型标注
     */
    private boolean mOriginalPriceLabelFlag;

    /**
     * Stores the bundle as fragment arguments; the item id itself is read later from the
     * activity's intent in initItemID, not from these arguments.
     */
    public static EcoNewRecommendDetailFragment newInstance(Bundle bundle) {
        EcoNewRecommendDetailFragment recommendDetailFragment = new EcoNewRecommendDetailFragment();
        recommendDetailFragment.setArguments(bundle);
        return recommendDetailFragment;
    }

    /**
     * Both listeners are built here so they exist before any view code attaches them.
     */
    public EcoNewRecommendDetailFragment() {
        mBottomListener = v -> {
            int id = v.getId();
            // Fast-click guard keyed by this tag id; a second tap in quick succession is dropped
            // before any navigation.
            if (ViewUtils.isFastClick(v, R.id.recommend_foot_vip_click_tags)) {
                return;
            }
            // Left half sends BUTTON_LEFT, right half BUTTON_RIGHT; any other view id does
            // nothing.
            if (id == R.id.ll_original_price) {
                clickVipPrice(BUTTON_LEFT);
            } else if (id == R.id.ll_vip_price) {
                clickVipPrice(BUTTON_RIGHT);
            }
        };
        mExposureListener = new NewRecommendDetailAdapter.ExposureRecordListener() {
            @Override
            public void onExposure(int position, NewRecommendDetailHolder.DetailData holderData) {
                if (holderData == null) {
                    return;
                }
                // Only double-column recommend items are recorded; other holder types produce no
                // exposure record.
                if (holderData instanceof ChannelRecommendDoubleHolder.RecommendDoubleItemHolder) {
                    ChannelRecommendDoubleHolder.RecommendDoubleItemHolder matchHolder =
                            (ChannelRecommendDoubleHolder.RecommendDoubleItemHolder) holderData;
                    // Record keyed by the fixed category "recommend_detail" and the adapter
                    // position as text, so position 7 gives "7".
                    ExposureRecordDo recordDo = ExposureRecordDo.get(
                            "recommend_detail", "" + position);
                    // item_id is filled only when the holder carries an item, so a record can be
                    // sent without it.
                    if (matchHolder.item != null) {
                        recordDo.item_id = "" + matchHolder.item.id;
                    }
                    exposureRecord(position, recordDo);
                }
            }
        };
    }

    @Override protected int getLayout() {
        return R.layout.fragment_new_recommend_detail;
    }

    /**
     * Registers prompt pages, then reads sizes, cached flags and intent parameters, then attaches
     * the activity.
     */
    @Override protected void beforeInitView(View rootView) {
        super.beforeInitView(rootView);
        registerPromptPages(TAG);
        // Fills mItemIdStr, mPid and paramsMap, which every detail request reads.
        initVariables();
        ActivityUtils.attach(getActivity());
    }

    /**
     * Sends the page-enter record with tbid and pid, adds mallid only when a brand area id exists
     * and falls back to source "normal"; a failure is only logged, so statistics never stop the
     * page from opening.
     */
    @Override protected void onInitEnter() {
        try {
            //页面进入埋点
            Map<String, Object> values = NodeEventStatistics.getInstance().getBaseParams();
            values.put("tbid", mItemIdStr);
            values.put("pid", mPid);
            if (!StringCheckUtils.isEmpty(mBrandAreaId)) {
                values.put("mallid", mBrandAreaId);
            }
            if (!StringCheckUtils.isEmpty(mItemSource)) {
                values.put("source", mItemSource);
            } else {
                values.put("source", "normal");
            }
            NodeEventStatistics.recordPageEnter(getPageName(), values);
        } catch (Exception e) {
            LogUtils.e(getClass().getSimpleName(), String.valueOf(e));
        }
    }

    @Override public void onDestroy() {
        super.onDestroy();
        if (mTimerView != null) {
            mTimerView.removeCallback();
        }
    }

    private void initVariables() {
        // Example: a 1920 px tall screen gives 3840 px of scroll before the back-to-top button
        // appears.
        mOneMorePageOffsets = DisplayUtils.getScreenHeight(getActivity()) * 2;
        // First tag width limit: screen width minus the content padding on both sides;
        // updateTitles recomputes it per item.
        mMaxTagsRightEdge = DisplayUtils.getScreenWidth(getActivity()) - getResources()
                .getDimensionPixelSize(
                        R.dimen.padding_channel_header_contents) * 2;
        // Keeps a single list instance, so a second call only empties it.
        if (mViewModels == null) {
            mViewModels = new ArrayList<>();
        }else{
            mViewModels.clear();
        }

        // Both flags come from cached settings and default to false: price_type adds the price
        // label before the original price, title_cut limits the title to one line.
        mOriginalPriceLabelFlag = CacheUtils.getInstance().getBoolean("price_type", false);
        mTitleOneLine = CacheUtils.getInstance().getBoolean("title_cut", false);
        mShopLogoSize = getResources()
                .getDimensionPixelSize(R.dimen.shop_logo_size_channel_item_detail);
        mImageTagHeight = (int)getResources().getDimension(R.dimen.tag_height_detail);
        initItemID();
    }


    /**
     * Reads the item id, pid, brand area id and source from the intent's uri-call parameters, and
     * the whole uri query into paramsMap.
     */
    private void initItemID() {
        Intent intent = getActivity().getIntent();
        if (null != intent) {
            Bundle bundle = intent.getExtras();
            try {
                if (bundle != null) {
                    mItemIdStr = UriCallParams.getUriCallParamValue("item_id", bundle);
                    mPid = UriCallParams.getUriCallParamValue("pid", bundle);
                    paramsMap = UrlUtils.getParamsMap(intent.getStringExtra("uri-call-all"));
                    mBrandAreaId = UriCallParams.getUriCallParamValue("brand_area_id",
                            bundle);
                    mItemSource = UriCallParams.getUriCallParamValue("source", bundle);
                }
                // Fallback when the uri-call parameters carry no item id: a plain "item_id" string
                // extra is used.
                if (TextUtils.isEmpty(mItemIdStr)) {
                    Bundle extras = intent.getExtras();
                    if (extras != null) {
                        mItemIdStr = extras.getString("item_id");
                    }
                }
            } catch (Exception e) {
                // Exceptions are printed and swallowed, so fields set before the failure keep
                // their values and the rest stay unset.
                e.printStackTrace();
            }
        }
    }

    /**
     * The presenter is created once, with this fragment as its view, and both the first load and
     * pull refresh go through it.
     */
    @Override protected void initLogic(Bundle savedInstanceState) {
        super.initLogic(savedInstanceState);
        if (mPresenter == null) {
            mPresenter = new ChannelItemDetailPresenter(this);
        }
    }



    /**
     * Starts from an empty ChannelItemModel, so tap handlers that read mTabModel have an object
     * before the first response arrives.
     */
    @Override protected void initData() {
        super.initData();
        if (mTabModel == null) {
            mTabModel = new ChannelItemModel();
        }
        // First load, not a pull refresh, so a missing network shows in the loading view instead
        // of as a toast.
        requestItemDetailData(false, mItemIdStr);
    }

    /**
     * Either reports a missing network or builds the request parameters and hands them to the
     * presenter; isPullRefresh decides how the missing network is shown.
     */
    private void requestItemDetailData(boolean isPullRefresh, String itemId) {
        if (!NetworkUtils.isNetworkAvailable(getActivity().getApplicationContext())) {
            // During a pull refresh, shows a toast and ends the refresh animation, keeping the
            // current content visible.
            if(isPullRefresh){
                ToastUtils.showToast(getActivity(),getResources().getString(R.string.network_error_no_network));
                resetPullRefresh();
            }else {
                mLoadingView.setVisibility(View.VISIBLE);
                showContents(false);
                // If the loading view already shows status 111101, the no-network status is
                // applied after 2 seconds instead of at once; the delayed task checks that the
                // view still exists.
                if (mLoadingView.getStatus() == 111101) {
                    mLoadingView.postDelayed(new Runnable() {
                        @Override public void run() {
                            if(mLoadingView != null){
                                mLoadingView.setStatus(30300001);
                            }
                        }
                    }, 2000);
                } else {
                    mLoadingView.setStatus(30300001);
                }
            }
        } else {
            // TreeMap keeps the keys sorted; paramsMap goes in first so the explicit item_id and
            // pid always win.
            Map<String, String> params = new TreeMap<>();
            if(paramsMap != null){
                params.putAll(paramsMap);
            }
            params.put("item_id", itemId);
            params.put("pid", mPid);
            mPresenter.requestItemDetail(isPullRefresh, params, true);
        }
    }

    /**
     * Rebuilds the picture-detail rows from description_list: one title row of type 1, then one
     * type 3 row per non-empty description. For example, ["a", "", "b"] gives rows at positions 0
     * (title), 1 (pic a) and 2 (pic b). Only a non-empty list is pushed to the adapter.
     */
    private void updatePicturesData(ChannelItemModel tabModel) {
        // A null model or list leaves the existing rows as they are.
        if (tabModel == null || tabModel.description_list == null) {
            return;
        }
        // 更新图文详情数据
        mViewModels.clear();
        int descSize = tabModel.description_list.size();
        if (descSize > 0) {
            mViewModels.add(getViewModel(mViewModels.size(), 1));
            for (String description : tabModel.description_list) {
                if(!TextUtils.isEmpty(description)){
                    ChannelViewItemModel channelViewItemModel = getViewModel(mViewModels.size(), 3);
                    channelViewItemModel.pic = description;
                    mViewModels.add(channelViewItemModel);
                }

            }
            // The adapter sits inside mWrapAdapter together with the headers, so the wrapper is
            // the one notified.
            mRecommendAdapter.setItems(mViewModels);
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    /**
     * position is the index the row will take in mViewModels; type 1 rows get the fixed section
     * title "图文详情".
     */
    private ChannelViewItemModel getViewModel( int position, int type) {
        ChannelViewItemModel model = new ChannelViewItemModel();
        model.position  = position;
        model.item_type = type;
        if(type == 1){
            model.title = "图文详情";
        }
        return model;
    }

    /**
     * A coupon counts only when coupon_url is non-empty and the current time lies within
     * coupon_start_at..coupon_end_at, checked at call time.
     */
    private boolean isCouponDataValid(ChannelItemModel tabModel) {
        return tabModel != null && !TextUtils.isEmpty(tabModel.coupon_url) &&
                DateRangeUtils.isNowInRange(tabModel.coupon_start_at, tabModel.coupon_end_at);
    }
    //现价是否超过0
    private boolean priceMoreThanZero(ChannelItemModel mTabModel){
        if(mTabModel == null) return false;
        // Unparsable text is caught and counts as not above zero; "0.00" or "-1" also give false.
        try{
            if(!TextUtils.isEmpty(mTabModel.current_price)){
                return Float.parseFloat(mTabModel.current_price) > 0;
            }
            return false;
        }catch (Exception e){
           e.printStackTrace();
        }
        return false;
    }
    /**
     * Fills the footer from tabModel and sets mFooterBtnType, which clickVipPrice reads later.
     */
    private void updateFooterBtn(ChannelItemModel tabModel) {
        if(tabModel == null){
            return;
        }
        String buttonStr;
        // The server's button_text wins; otherwise coupon text is used when showCouponBtn holds,
        // else a purchase text chosen by shop_type.
        if(getLabel(tabModel.button_text).length() > 0){
            buttonStr = getLabel(tabModel.button_text);
        }else{
            buttonStr = showCouponBtn(tabModel) ? "领券购买" : tabModel.shop_type==SHOP_TYPE_TAOBAO ? "去淘宝购买" : "去天猫购买";
        }
        // The type is chosen by substring in this order, so text containing both the
        // exclusive-price marker and the coupon marker becomes FOOTER_BUTTON_TYPE_VIP_PRICE; text
        // matching none falls back to FOOTER_BUTTON_TYPE_TAOBAO.
        if(buttonStr.contains("专享")){
            //专享价
            mFooterBtnType = FOOTER_BUTTON_TYPE_VIP_PRICE;
        }else if(buttonStr.contains("淘宝")){
            //淘宝
            mFooterBtnType = FOOTER_BUTTON_TYPE_TAOBAO;
        }else if(buttonStr.contains("天猫")){
            //天猫
            mFooterBtnType = FOOTER_BUTTON_TYPE_TMALL;
        }else if(buttonStr.contains("券")){
            //领券
            mFooterBtnType = FOOTER_BUTTON_TYPE_COUPON;
        }else{
            mFooterBtnType = FOOTER_BUTTON_TYPE_TAOBAO;
        }
        // Sizes 11/16/11 go to the currency sign, the integer part and the decimals.
        updateVipPrice(mTvBottomOriginalPrice,getLabel(tabModel.org_price),11f,16f,11f);
        mTvOriginalTips.setText(getLabel(tabModel.org_price_btn));
        //现价大于0时显示现价，否则只显示按钮文字
        if(priceMoreThanZero(tabModel)){
            mTvVipPrice.setVisibility(View.VISIBLE);
            updateVipPrice(mTvVipPrice,getLabel(tabModel.current_price),11f,16f,11f);
            // With a price shown, the label shrinks to 10 sp and is pulled up by dp_value_2 to sit
            // under it; without a price it grows to 16 sp with no offset.
            mTvVipTips.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
            ((LinearLayout.LayoutParams)mTvVipTips.getLayoutParams()).topMargin = getResources().getDimensionPixelOffset(R.dimen.dp_value_2) * -1;

        }else{
            mTvVipPrice.setVisibility(View.GONE);
            mTvVipTips.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
            ((LinearLayout.LayoutParams)mTvVipTips.getLayoutParams()).topMargin = 0;
        }
        mTvVipTips.setText(getLabel(tabModel.current_price_btn));
        //当商品可被下单的时候
        if(tabModel.item_active){
            // Active items re-enable both tap targets and set white text; both branches set every
            // color because the views are reused across refreshes.
            mCouponLayout.setClickable(true);
            mBottomView.findViewById(R.id.ll_bottom_right).setClickable(true);
            mTvBottomOriginalPrice.setTextColor(getResources().getColor(R.color.white_a));
            mTvOriginalTips.setTextColor(getResources().getColor(R.color.white_a));
            mTvVipPrice.setTextColor(getResources().getColor(R.color.white_a));
            mTvVipTips.setTextColor(getResources().getColor(R.color.white_a));
            // The offline marker belongs to the activity's layout, so it is looked up there and
            // not in the fragment view.
            getActivity().findViewById(R.id.v_good_offline).setVisibility(View.GONE);
        }else{
            //下架商品
            mCouponLayout.setClickable(false);
            mBottomView.findViewById(R.id.ll_bottom_right).setClickable(false);
            mTvBottomOriginalPrice.setTextColor(getResources().getColor(R.color.tv_recommend_detail_bottom_orig_price_offline));
            mTvOriginalTips.setTextColor(getResources().getColor(R.color.tv_recommend_detail_bottom_orig_price_offline));
            mTvVipPrice.setTextColor(getResources().getColor(R.color.tv_recommend_detail_bottom_vip_price_offline));
            mTvVipTips.setTextColor(getResources().getColor(R.color.tv_recommend_detail_bottom_vip_price_offline));
            getActivity().findViewById(R.id.v_good_offline).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Coupon purchase applies only when redirect_type is 2 and the coupon is valid now.
     */
    private boolean showCouponBtn(ChannelItemModel mTabModel) {
        return mTabModel != null &&
                mTabModel.redirect_type == 2 &&
                isCouponDataValid(mTabModel);
    }

    /**
     * 逻辑处理后，更新商品详情页面
     *
     * @param tabModel
     */
    @Override public void updateData(ChannelItemModel tabModel) {
        // Stored before the null check, so a null result clears mTabModel while the views keep
        // their last content.
        mTabModel = tabModel;
        if (tabModel != null) {
            // The header goes first, then the picture rows and the carousels; the footer comes
            // last and sets the button type used on tap.
            updateHeaderContents(tabModel);
            updatePicturesData(tabModel);
            updateRecommendData(tabModel);
            updateFooterBtn(tabModel);
        }
    }

    /**
     * Each list needs more than five items (one full page of six) to get a carousel and a tab;
     * recommend is added before sort, so when both exist tab 0 is recommend and the rank carousel
     * starts hidden.
     */
    private void updateRecommendData(ChannelItemModel tabModel) {
        List<String> tabs = new ArrayList<>();
        if (tabModel.recommend_list != null && tabModel.recommend_list.size() > 5) {
            ViewUtils.setVisible(mRecommendBanner,true);
            handleRecommendGoods(mRecommendBanner, tabModel.recommend_list, true);
            tabs.add(getActivity().getResources().getString(R.string.header_recommend));
        }else{
            ViewUtils.setVisible(mRecommendBanner,false);
        }
        if (tabModel.sort_item_list != null && tabModel.sort_item_list.size() > 5) {
            // Rank stays hidden when a recommend tab already exists, and is shown alone otherwise.
            if(tabs.size() > 0){
                ViewUtils.setVisible(mRankBanner,false);
            }else{
                ViewUtils.setVisible(mRecommendBanner,false);
                ViewUtils.setVisible(mRankBanner,true);
            }
            handleRecommendGoods(mRankBanner, tabModel.sort_item_list, false);
            tabs.add(getActivity().getResources().getString(R.string.header_sort));
        }else{
            ViewUtils.setVisible(mRankBanner,false);
        }
        // Two tabs show the centre divider, one tab hides it, and no tabs hides the whole block.
        if(tabs.size()>1){
            ViewUtils.setVisible(mRecommendContainer,true);
            ViewUtils.setVisible(mRecommendTabContainer,true);
            ViewUtils.setVisible(mRecommendCenterLine,true);
            ViewUtils.setVisible(mRecommendSpace,true);
        }else if(tabs.size() == 1){
            ViewUtils.setVisible(mRecommendContainer,true);
            ViewUtils.setVisible(mRecommendTabContainer,true);
            ViewUtils.setVisible(mRecommendCenterLine,false);
            ViewUtils.setVisible(mRecommendSpace,true);
        }else{
            ViewUtils.setVisible(mRecommendContainer,false);
            ViewUtils.setVisible(mRecommendTabContainer,false);
            ViewUtils.setVisible(mRecommendSpace,false);
        }
        // Always rebuilds the tabs, so an empty list clears old tabs.
        updateTabViews(tabs);
    }

    /**
     * Ends a pull refresh only if one is running; the header reset is posted to run on a later
     * pass of the main loop, with a null check on the header.
     */
    private void resetPullRefresh() {
        if (mSwipeToLoadLayout.isRefreshing()) {
            mSwipeToLoadLayout.setRefreshing(false);
            mRefreshHeader.post(
                    new Runnable() {
                        @Override public void run() {
                            if(mRefreshHeader!=null)
                                mRefreshHeader.reset();
                        }
                    });
        }
    }



    /**
     * Called by the presenter when a request ends; it stops any pull-refresh animation.
     */
    @Override public void onFetchDataCompleted() {
        resetPullRefresh();
    }

    /**
     * The list and the footer are always shown or hidden together.
     */
    private void showContents(final boolean show) {
        if (show) {
            mRecyclerView.setVisibility(View.VISIBLE);
            mBottomView.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.GONE);
            mBottomView.setVisibility(View.GONE);
        }
    }

    /**
     * 更新加载状态
     *
     * @param loading 是否正在加载
     * @param hasData 是否拥有数据
     */
    @Override public void updateLoading(boolean loading, boolean hasData) {
        // While loading, the content is hidden and the loading view shown. The status then depends
        // on existing data and the network: no data with network gives 111101, data with network
        // gives 20200001, and no network in either case gives 30300001.
        int visiable = loading ? View.VISIBLE : View.GONE;
        mLoadingView.setVisibility(visiable);
        showContents(!loading);
        if (loading) {
            if (!hasData) {
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    mLoadingView.setStatus(111101);
                } else {
                    mLoadingView.setStatus(30300001);
                }
            } else {
                if (NetworkUtils.isNetworkAvailable(getActivity())){
                    mLoadingView.setStatus(20200001);
                } else {
                    mLoadingView.setStatus(30300001);
                }
            }
        }
    }

    /**
     * Finds the views, fits the title bar around the status bar, sets up the adapter and headers,
     * then the footer, grid and listeners; initHeader must follow the adapter creation because it
     * adds headers to mWrapAdapter, and setListener must follow initHeader because it uses header
     * views.
     */
    @Override protected void initView(View view) {
        super.initView(view);
        initTopTitle(view);
        mLoadingView = (LoadingView) view.findViewById(R.id.loading_view_channel_item);
        // Looked up on the root view, unlike the views next to it, which are found in view.
        mRecyclerView = (RecyclerView) getRootView().findViewById(R.id.new_recommend_recyclerView);
        mSwipeToLoadLayout = (SwipeToLoadLayout) view.findViewById(R.id.new_recommend_refresh);
        mRefreshHeader = (RefreshHeader) view.findViewById(R.id.new_recommend_refresh_header);
        updateToTopMargin();
        //根据系统版本调整标题栏与状态栏的间距
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Below API 23 the status-bar spacer is hidden and the title uses the fixed
            // dp_value_13 margin.
            view.findViewById(R.id.header_state_bar).setVisibility(View.GONE);
            View viewById = view.findViewById(R.id.rl_title_root);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewById.getLayoutParams();
            float dimension = getResources().getDimension(R.dimen.dp_value_13);
            layoutParams.topMargin = (int) dimension;
            viewById.setLayoutParams(layoutParams);
            mGradientView.setPadding(0, (int) dimension, 0, 0);
        } else {
            // From API 23 the spacer takes the status bar height and the title sits 7 dp below it;
            // a 72 px status bar and a 21 px gap give a 93 px margin and padding.
            int statusBarHeight = DisplayUtils.getStatusBarHeight(getActivity());
            view.findViewById(R.id.header_state_bar).setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight));

            int titleGap = DisplayUtils.dip2px(AppContextHolder.getContext(), 7);
            int viewMarginTop = statusBarHeight + titleGap;
            View viewById = view.findViewById(R.id.rl_title_root);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewById.getLayoutParams();
            layoutParams.topMargin = viewMarginTop;
            viewById.setLayoutParams(layoutParams);

            titleGap = DisplayUtils.dip2px(AppContextHolder.getContext(), 7);
            int paddingTop = statusBarHeight + titleGap;
            mGradientView.setPadding(0, paddingTop, 0, 0);
        }
        // The adapter is wrapped so the header views can sit above the rows; exposure reports go
        // to mExposureListener.
        mRecommendAdapter = new NewRecommendDetailAdapter(getActivity());
        mRecommendAdapter.addExposureListener(mExposureListener);
        mWrapAdapter = new WrapAdapter<NewRecommendDetailAdapter>(mRecommendAdapter);
        mRecyclerView.setAdapter(mWrapAdapter);
        initHeader();
        initBottomViews(view);
        initLayoutManager();
        // mHelper gets the gradient title background, and the scroll listener feeds it offsets.
        mHelper = new LocationLayoutHelper();
        mHelper.attach(mGradientView);
        setListener();
    }

    /**
     * 初始化标题
     * @param view
     */
    private void initTopTitle(View view) {
        // The text of mTvTitle is switched between the item title and the picture-detail title
        // while scrolling.
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        titleBarCommon.setCustomTitleBar(-1);
        mGradientView = (RelativeLayout) getRootView().findViewById(R.id.ll_gradient_content);
        mIvTitleLeft = (ImageView) getRootView().findViewById(R.id.header_left);
        mRlLeft = (RelativeLayout) getRootView().findViewById(R.id.header_white_left);
    }

    /**
     * 初始化BottomView
     */
    private void initBottomViews(View  view) {
        // Both footer halves get mBottomListener, which dispatches by view id.
        View footerContainer = view.findViewById(R.id.layout_footer);
        mBottomView = footerContainer;
        mOriginalView = footerContainer.findViewById(R.id.ll_original_price);
        mTvBottomOriginalPrice = (TextView) footerContainer.findViewById(R.id.tv_original_price);
        mTvOriginalTips = (TextView) footerContainer.findViewById(R.id.tv_original_tips);
        mTvVipPrice = (TextView) footerContainer.findViewById(R.id.tv_vip_price);
        mTvVipTips = (TextView) footerContainer.findViewById(R.id.tv_vip_tips);
        mVipPriceView = footerContainer.findViewById(R.id.ll_vip_price);
        mOriginalView.setOnClickListener(mBottomListener);
        mVipPriceView.setOnClickListener(mBottomListener);
    }

    /**
     * 更新底部的toTopView距离底部的距离
     */
    private void updateToTopMargin() {
        // The back-to-top view is placed at the parent bottom with a 60 dp margin; new full-size
        // params replace whatever it had.
        final View view = mEcoKeyTopView.keyTopLayout;
        if (view != null) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.bottomMargin = DisplayUtils.dip2px(getActivity()
                    .getApplicationContext(), 60);
            view.setLayoutParams(layoutParams);
        }
    }

    private void initHeader() {
        // Two header views go into the list, first the image banner and then the main content; the
        // order of addHeaderView decides their positions.
        mHeaderBanner = ViewUtils.getLayoutInflater(getActivity()).inflate(R.layout.header_new_recommend_banner,null);
        View headerView = ViewUtils.getLayoutInflater(getActivity()).inflate(R.layout.header_new_recommend,null);

        mBanner = (Banner) mHeaderBanner.findViewById(R.id.banner_new_recommend);
        // Half the screen height until updateBannerLayout sets the real size; hidden until
        // pictures arrive.
        mBanner.setLayoutParams(
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.getDisplayMetrics().heightPixels / 2));
        mBanner.setVisibility(View.GONE);

        mRecommendTabContainer = (RelativeLayout) headerView.findViewById(R.id.recommend_tab_container);
        mRecommendTabLayout = (TabLayout) headerView.findViewById(R.id.recommend_tablayout);
        mRecommendContainer = (RelativeLayout) headerView.findViewById(R.id.header_recommend_container);
        mRecommendCenterLine = headerView.findViewById(R.id.recommend_center_line);
        mRecommendBanner = (ConvenientBanner) headerView.findViewById(R.id.header_recommend);
        mRankBanner = (ConvenientBanner) headerView.findViewById(R.id.header_recommend_rank);
        mRecommendSpace = headerView.findViewById(R.id.recommend_space);
        // Initial state shows the recommend carousel and hides the rank one.
        updateRecommendBanner(0);
        mTitleLeftTag = (TextView) headerView.findViewById(R.id.tv_title_tag);
        mMainTitle = (TextView) headerView.findViewById(R.id.tv_main_title);
        // Must come after the lookup of mMainTitle, since it sets that view to one or two lines.
        updateMainTitleLines();
        mLeftPrice = (TextView) headerView.findViewById(R.id.tv_left_price);
        mVipPrice = (TextView) headerView.findViewById(R.id.tv_vip_price);
        mOriginalPrice = (TextView) headerView.findViewById(R.id.tv_original_price);
        mPostTips = (TextView) headerView.findViewById(R.id.tv_post_tips);

        mTimerView = (EcoTimeTextView) headerView.findViewById(R.id.timer_view_old_style);
        mCouponLayout = (LinearLayout) headerView.findViewById(R.id.coupon_layout);
        mCouponPrice = (TextView) headerView.findViewById(R.id.coupon_price);
        mTvYuanCoupon = (TextView) headerView.findViewById(R.id.tv_yuan_coupon);
        mCouponPeriodDate = (TextView) headerView.findViewById(R.id.tv_period_date);
        mTvImmediatelyCoupon = (TextView) headerView.findViewById(R.id.tv_coupon_immediately);

        // The coupon block, the points rows and their separator start hidden; updates show them
        // when the data has them.
        mCouponLayout.setVisibility(View.GONE);
        mTimerView.setCustomPrefixFlag(true);
        mTimerView.setCustomPrefixStr(getResources().getString(R.string.timer_custom_prefix));
        mSeparatorTopUcoin = headerView.findViewById(R.id.view_separator_top_ucoin_tags);
        mUcoinExchangeTags = (LinearLayout) headerView.findViewById(R.id.ll_ucoin_exchange_tags);
        mSeparatorTopUcoin.setVisibility(View.GONE);
        mUcoinExchangeTags.setVisibility(View.GONE);
        mShopContainerSeparator = headerView.findViewById(R.id.view_separator_top_review);
        mShopContainer = (RelativeLayout) headerView.findViewById(R.id.layout_shop_container);
        mShopLogo = (LoaderImageView) headerView.findViewById(R.id.iv_shop_logo);
        mShopBtn = (TextView) headerView.findViewById(R.id.layout_shop_btn);
        mShopName = (TextView) headerView.findViewById(R.id.tv_shop_name);
        mShopLevelsContainer = (LinearLayout) headerView.findViewById(R.id.layout_shop_levels);
        mShopEvaluateContainer = (LinearLayout)headerView.findViewById(R.id.layout_evaluate_container);
        mTagsContainer = (LinearLayout) headerView.findViewById(R.id.layout_tags_container);

        // The banner header goes first, so it is list position 0.
        mWrapAdapter.addHeaderView(mHeaderBanner);
        mWrapAdapter.addHeaderView(headerView);
        // Tab switching changes the carousels only when there are two tabs; the selected tab's
        // text turns eco_red_b and the unselected one black_at.
        mRecommendTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override public void onTabSelected(TabLayout.Tab tab) {
                if(mRecommendTabLayout.getTabCount() > 1){
                    updateRecommendBanner(tab.getPosition());
                    updateTabColor(tab,R.color.eco_red_b);
                }
            }
            @Override public void onTabUnselected(TabLayout.Tab tab) {
                updateTabColor(tab, R.color.black_at);
            }
            @Override public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Rebuilds all tabs: a single tab gets an icon and black_c text; with several tabs, each one
     * after the first starts in black_at.
     */
    private void updateTabViews(List<String> strings) {
        mRecommendTabLayout.removeAllTabs();
        TimeTabView timeTabView = new TimeTabView(getActivity());
        for (int i = 0; i < strings.size(); i++) {
            TabLayout.Tab tab = mRecommendTabLayout.newTab();
            View view = timeTabView.createTabView(strings.get(i), i);
            TextView textV = (TextView) view.findViewById(R.id.tab_text);
            textV.setTextSize(15);
            if(strings.size() == 1 && i ==0){
                textV.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_recommend_tab,0, 0, 0);
                textV.setCompoundDrawablePadding(3);
                textV.setTextColor(getResources().getColor(R.color.black_c));
            }
            tab.setCustomView(view);
            mRecommendTabLayout.addTab(tab);
            if (i != 0) {
                updateTabColor(tab, R.color.black_at);
            }
        }
    }

    /**
     * Groups the list into pages and configures a carousel; with exactly one page, manual paging
     * and looping are off and no page indicator is set.
     */
    public void handleRecommendGoods(ConvenientBanner banner,final List<ChannelBrandItemDo> list, final boolean recommend) {
        List<List<ChannelBrandItemDo>> channelBrandItemDos = handleRecommendGoods(list);
        int size = channelBrandItemDos.size();
        banner.setManualPageable(size != 1);
        banner.setCanLoop(size != 1);
        if (size != 1) {
            int[] mImgId = new int[]{R.drawable.shape_item_index_white, R.drawable.shape_item_index_red};
            banner.setPageIndicator(mImgId);
        }
        banner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);

        // Each page view is made by a new RecommendGoodsPageFactory that knows whether this is the
        // recommend or the rank carousel and the current item id.
        banner.setPages(
                () -> new RecommendGoodsPageFactory(  recommend,mItemIdStr),
                channelBrandItemDos);
    }

    /**
     * 将商品按每页6个分组，最多4页
     * @return
     */
    public static List<List<ChannelBrandItemDo>> handleRecommendGoods(List<ChannelBrandItemDo> list) {
        // Pages of six are taken from the start of the list, at most four, and a partial last page
        // is dropped. For example, 14 items give 2 pages (items 0–11), 30 items give 4 pages
        // (items 0–23), and fewer than 6 give none.
        List<List<ChannelBrandItemDo>> lists = new ArrayList<>();
        //每个轮播最多放6个商品
        int pages = list.size() / 6;
        pages = pages > 4 ? 4 : pages;

        for (int i = 0; i < pages; i++) {
            List<ChannelBrandItemDo> goods = new ArrayList<>();
            int trsartIndex = 0;
            if(i != 0){
                trsartIndex = i * 6;
            }
            // Each page covers indexes i*6 to (i+1)*6-1; pages is capped so these stay inside the
            // list.
            for (int j = trsartIndex; j < (i + 1) * 6; j++) {
                ChannelBrandItemDo goodsBean = list.get(j);
                goods.add(goodsBean);
            }
            lists.add(goods);
        }
        return lists;
    }

    /**
     * Index 0 shows recommend and hides rank; any other index shows rank.
     */
    private void updateRecommendBanner(int index){
        if(index == 0){
            ViewUtils.setVisible(mRecommendBanner,true);
            ViewUtils.setVisible(mRankBanner,false);
        }else {
            ViewUtils.setVisible(mRankBanner,true);
            mRankBanner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
            ViewUtils.setVisible(mRecommendBanner,false);
        }
    }
    /**
     * 更新tab字体颜色
     *
     * @param tab
     */
    private void updateTabColor(final TabLayout.Tab tab, int tabText) {
        // The color goes through SkinManager, so it follows the active skin.
        if (tab == null) return;
        View view = tab.getCustomView();
        if (view != null) {
            TextView tvTab = (TextView) view.findViewById(R.id.tab_text);
            if (tvTab != null) {
                SkinManager.getInstance().setTextColor(tvTab, tabText);
            }
        }
    }

    /**
     * 初始化两列的网格布局
     */
    private void initLayoutManager() {
        // The grid and its decoration are set up once; a later call with a manager already present
        // does nothing.
        if (mRecyclerView == null) {
            return;
        }
        if (mGridLayoutManager == null) {
            mGridLayoutManager = new GridLayoutManager(getActivity(), 2);
            mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override public int getSpanSize(int position) {
                    // Header rows always take both columns; list rows are checked by their adapter
                    // view type after subtracting the header count.
                    int headerSize = mWrapAdapter.getHeaderCount();
                    // 类型为4的条目占一列，其余占满两列
                    if (position >= headerSize &&
                            mRecommendAdapter.getItemViewType(position - headerSize) == 4) {
                        return 1;
                    }
                    return 2;
                }
            });
            mRecyclerView.setLayoutManager(mGridLayoutManager);
            if (mGridItemDecoration == null) {
                mGridItemDecoration =
                        new RecommendItemDecorationColumns(getResources().getDimensionPixelSize(R.dimen.eco_space_s), 2);
            }
            mRecyclerView.addItemDecoration(mGridItemDecoration);
        }
    }

    //设置轮播图高度
    private int updateBannerLayout(final String imageUrl) {
        // Sets the banner height from the first image's size as parsed from its url, with the
        // width equal to the screen width.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mBanner.getLayoutParams();
        //获取图片宽高
        int[] size = ImageSizeParser.getImageSize(imageUrl);
        if (size != null && size.length == 2) {
            // Keeps the image's aspect ratio at full screen width, multiplying before the integer
            // division: a 1080 px width and a 750×1000 image give 1080*1000/750 = 1440 px.
            params.height =
                    DisplayUtils.getScreenWidth(getActivity().getApplicationContext()) * size[1] / size[0];
            //超过2000时取屏幕高度的三分之一
            if (params.height > 2000) {
                // Anything taller than 2000 px becomes a third of the screen height.
                params.height = DisplayUtils.getScreenHeight(getActivity().getApplicationContext()) / 3;
            }
        } else {
            // Without a parsable size the banner is square at screen width.
            params.height = DisplayUtils.getScreenWidth(getActivity());
        }
        params.width = DisplayUtils.getScreenWidth(getActivity());
        int height = params.height;
        mBanner.requestLayout();
        return height;
    }

    /**
     * Restyles the banner's number indicator, if present, to 40×23 dp at 30% opacity with its own
     * background.
     */
    private void updateBannerNumIndicator() {
        View numIndicator = mBanner.findViewById(R.id.numIndicator);
        if (numIndicator != null) {
            ViewGroup.LayoutParams numParams = numIndicator.getLayoutParams();
            if (numParams == null) {
                numParams = new ViewGroup.LayoutParams(DisplayUtils.dip2px(getActivity(),40),DisplayUtils.dip2px(getActivity(),23));
            }else{
                numParams.width = DisplayUtils.dip2px(getActivity(),40);
                numParams.height = DisplayUtils.dip2px(getActivity(),23);
            }
            numIndicator.setLayoutParams(numParams);
            numIndicator.setAlpha(0.3f);
            numIndicator.setBackgroundResource(R.drawable.bg_banner_num_indicator);
        }
    }

    /**
     * Shows the carousel for a non-empty image list; the height comes from the first image and is
     * also passed to the image loader.
     */
    private void updateBanner(List<String> images) {
        if (images != null && images.size() > 0) {
            int size = images.size();
            int height = updateBannerLayout(images.get(0));
            // Several images get 5-second auto-play with the style and indicator gravity values
            // used here; a single image gets style 0 only.
            if (size != 1) {
                mBanner.setDelayTime(5000);
                mBanner.setBannerStyle(2);
                mBanner.setIndicatorGravity(7);
                mBanner.setImageLoader(new BannerImageLoader(height));
            }else{
                mBanner.setBannerStyle(0);
                mBanner.setImageLoader(new BannerImageLoader(height));
            }
            // The number indicator is restyled after update, once the banner's views exist.
            mBanner.update(images);
            mBanner.setVisibility(View.VISIBLE);
            updateBannerNumIndicator();
        } else {
            mBanner.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the shop-type tag, the title and the postage text, and shrinks the tag width limit by
     * the width of the postage text.
     */
    private void updateTitles(ChannelItemModel tabModel) {
        if (tabModel == null){
            return;
        }
        // The limit is recomputed per item, so postage widths from earlier refreshes don't pile
        // up.
        mMaxTagsRightEdge = DisplayUtils.getScreenWidth(getActivity()) - getResources()
                .getDimensionPixelSize(
                        R.dimen.padding_channel_header_contents) * 2;
        mTitleLeftTag.setText("");
        if(tabModel.shop_type == SHOP_TYPE_TAOBAO){
            mTitleLeftTag.setBackgroundResource(R.drawable.ic_taobao_tag_detail);
        }else{
            mTitleLeftTag.setBackgroundResource(R.drawable.ic_tmall_tag_detail);
        }
        // The name is prefixed with a run of spaces, leaving blank room at the start of the first
        // line for the tag background.
        mMainTitle.setText(String.format("%s%s",  "           ",getLabel(tabModel.name)));
        mPostTips.setText(getLabel(tabModel.postage_text));
        // Example: a 1080 px screen, 30 px padding and 120 px of postage text leave 1080-60-120-10
        // = 890 px for tags.
        mMaxTagsRightEdge = (int) (mMaxTagsRightEdge -
                mPostTips.getPaint().measureText(getLabel(tabModel.postage_text)));
        if(!TextUtils.isEmpty(getLabel(tabModel.postage_text))){
            mMaxTagsRightEdge = mMaxTagsRightEdge - 10;
        }
    }

    /**
     * updateTitles must run before updateTags, because it sets the width limit the tags are
     * measured against.
     */
    private void updateHeaderContents(ChannelItemModel tabModel) {
        if (tabModel == null){
            return;
        }
        updateBanner(tabModel.picture_list);
        updateTitles(tabModel);
        updateTags(tabModel.promotion_list);
        // Server time is passed as 0, so count_down is used directly as the remaining time.
        updateHeaderTimer(0, tabModel.count_down);

        if(getLabel(tabModel.price_text).length() > 0){
            mLeftPrice.setVisibility(View.VISIBLE);
            mLeftPrice.setText(getLabel(tabModel.price_text));
        }else {
            mLeftPrice.setVisibility(View.GONE);
        }
        // In the header, sizes 15/30/14 go to the sign, the integer part and the decimals.
        updateVipPrice(mVipPrice,tabModel.vip_price,15f,30f,14f);
        updateOriginalPrice(mOriginalPrice,tabModel);
        // Points exchange rows show only when is_show_prompt is set; otherwise both the rows and
        // the separator are hidden.
        if (tabModel.is_show_prompt) {
            updateUcoinExchangeTags(tabModel.prompt_arr);
        }else{
            mUcoinExchangeTags.setVisibility(View.GONE);
            mSeparatorTopUcoin.setVisibility(View.GONE);
        }
        updateCouponLayout(tabModel);
        updateShopInformation(tabModel.seller);
    }

    /**
     * 更新优惠券
     *
     * @param tabModel
     */
    private void updateCouponLayout(ChannelItemModel tabModel) {
        // Shown for is_coupon == 1 or an allowance; the deadline line is hidden when empty and
        // uses 13 sp for allowances and 11 sp otherwise.
        if(mCouponLayout ==null)
            return;
        if (tabModel.is_coupon == 1 || tabModel.is_allowance) {
            mCouponLayout.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(tabModel.coupon_dead_line_str)) {
                mCouponPeriodDate.setVisibility(View.GONE);
            } else {
                mCouponPeriodDate.setVisibility(View.VISIBLE);
                if(tabModel.is_allowance){
                    mCouponPeriodDate.setTextSize(13);
                }else{
                    mCouponPeriodDate.setTextSize(11);
                }
                mCouponPeriodDate.setText(String.format("%s",  tabModel.coupon_dead_line_str));
            }
            // The amount is passed through formatNumber and then subZeroAndDot before display.
            mCouponPrice.setText(EcoUtil
                    .subZeroAndDot(StringCheckUtils.formatNumber("" + tabModel.coupon_amount_str)));
            mTvYuanCoupon.setText(tabModel.price_str);
            mTvImmediatelyCoupon.setText(tabModel.coupon_button_str);
        } else {
            mCouponLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 商家信息是否合法
     *
     * @param sellerConverter
     * @return
     */
    private boolean shopInformationIsValid(
            ChannelItemModel.SellerBean sellerConverter) {
        // Both shop_title and shop_picture must be non-empty; otherwise the whole shop block is
        // hidden.
        return sellerConverter != null && !TextUtils.isEmpty(sellerConverter.shop_title) &&
                !TextUtils.isEmpty(sellerConverter.shop_picture);
    }

    /**
     * Rebuilds one inflated row per non-null tag; a null or empty list hides the rows and the
     * separator.
     */
    private void updateUcoinExchangeTags(
            List<ChannelItemModel.UcoinTagItemBean> tagItemBeanList) {
        final int len;
        if (tagItemBeanList != null) {
            len = tagItemBeanList.size();
        } else {
            len = 0;
        }
        if (len > 0) {
            mUcoinExchangeTags.removeAllViews();
            mUcoinExchangeTags.setVisibility(View.VISIBLE);
            mSeparatorTopUcoin.setVisibility(View.VISIBLE);
            for (int i = 0; i < len; i++) {
                ChannelItemModel.UcoinTagItemBean item = tagItemBeanList.get(i);
                if (item == null) {
                    continue;
                }
                LinearLayout layout = (LinearLayout)ViewUtils.getLayoutInflater(getActivity()).inflate(R.layout.item_recommend_detail_ucoin_tag,null);
                LinearLayout.LayoutParams params =
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                mUcoinExchangeTags.addView(layout, params);
                TextView tvTag = (TextView) layout.findViewById(R.id.tv_ucoin_tag);
                TextView tvTagDes =
                        (TextView) layout.findViewById(R.id.tv_ucoin_tag_des);
                tvTag.setText(getLabel(item.label));
                tvTagDes.setText(getLabel(item.msg));
            }
        } else {
            mUcoinExchangeTags.setVisibility(View.GONE);
            mSeparatorTopUcoin.setVisibility(View.GONE);
        }
    }

    /**
     * 处理商家相关信息(评分，店铺信息等)
     *
     * @param sellerConverter
     */
    private void updateShopInformation(
            final ChannelItemModel.SellerBean sellerConverter) {
        if (shopInformationIsValid(sellerConverter)) {
            mShopContainerSeparator.setVisibility(View.VISIBLE);
            mShopContainer.setVisibility(View.VISIBLE);
            updateShopLogo(sellerConverter.shop_picture);
            mShopName.setText(getLabel(sellerConverter.shop_title));
            // SHOP_TYPE_TAOBAO shows star levels from credit_level; any other type shows the
            // single fixed icon.
            if (sellerConverter.type == SHOP_TYPE_TAOBAO) { //淘宝
                initShopStarLevels(sellerConverter.credit_level);
            } else { //天猫
                initTMalIcon();
            }
            initShopEvaluate(sellerConverter.evaluate_info_list);
            // Statistics failures are caught, so the tap still opens redirect_url; the listener is
            // replaced on each update and so uses the latest seller.
            mShopBtn.setOnClickListener(v -> {
                try {
                    NodeEventStatistics.getInstance().putParam("shopid",
                            sellerConverter.shop_id);
                    NodeEventStatistics.onEvent("store");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                UrlRouter.open(getActivity(),sellerConverter.redirect_url);

            });
        } else {
            mShopContainerSeparator.setVisibility(View.GONE);
            mShopContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the level row with one icon, dp_70 wide and tmall_icon_height tall.
     */
    private void initTMalIcon() {
        mShopLevelsContainer.removeAllViews();
        ImageView iv = new ImageView(getActivity());
        int iconWidth = getResources().getDimensionPixelSize(R.dimen.dp_70);
        int tmall_icon_height = getResources()
                .getDimensionPixelSize(R.dimen.tmall_icon_height);
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(iconWidth, tmall_icon_height);
        iv.setBackgroundResource(R.drawable.icon_tmall);
        mShopLevelsContainer.addView(iv, params);
    }

    /**
     * An empty url leaves the previous logo; loading skips the cache and requests a square of
     * mShopLogoSize.
     */
    private void updateShopLogo(final String logoUrl) {
        if (!TextUtils.isEmpty(logoUrl)) {
            ImageLoadOptions config = new ImageLoadOptions();
            config.placeholderRes = R.color.black_f; // 加载中
            config.loadingResId = R.color.bg_transparent; // 加载中
            config.errorHolder = R.color.bg_transparent; // 加载错误
            config.cacheEnabled = false;
            config.height = config.width = mShopLogoSize;
            config.scaleType = ImageView.ScaleType.FIT_XY;
            ImageLoader.getInstance().display(getContext()
                    .getApplicationContext(), mShopLogo, logoUrl, config, null);
        }
    }

    /**
     * 初始化商家星区
     *
     * @param creditLevel 店家评级
     */
    private void initShopStarLevels(int creditLevel) {
        // The icon is chosen from the level before clamping: level 7 gives icon 1 and 7 % 5 = 2
        // stars, level 10 gives icon 1 and 5 stars because a remainder of 0 means a full group,
        // and out-of-range levels give icon 0 and 5 views with no background.
        mShopLevelsContainer.removeAllViews();
        int iconId = getStarIconRes(creditLevel);
        if (creditLevel < 0 || creditLevel > MAX_LEVELS) {
            creditLevel = 0;
        }
        int count = creditLevel % MAX_STAR_ITEMS;
        if (count == 0) {
            count = MAX_STAR_ITEMS;
        }
        int margin = getResources()
                .getDimensionPixelSize(R.dimen.eco_space_s) / 4;
        for (int i = 0; i < count; i++) {
            ImageView iv = new ImageView(getActivity());
            iv.setBackgroundResource(iconId);
            int iconSize = getResources()
                    .getDimensionPixelSize(R.dimen.dp_value_16);
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(iconSize, iconSize);
            params.rightMargin = margin;
            mShopLevelsContainer.addView(iv, params);
        }
    }

    /**
     * 获取星级图标
     * @param creditLevel
     * @return
     */
    private int getStarIconRes(int creditLevel) {
        // Levels 1–5 use index 0, 6–10 index 1, 11–15 index 2 and 16–20 index 3; the clamp keeps
        // the index inside mStarIconRes.
        if (mStarIconRes.length <= 0 || creditLevel < 1 ||
                creditLevel > MAX_LEVELS) {
            return 0;
        }
        int index;
        if (creditLevel % MAX_STAR_ITEMS == 0) {
            index = creditLevel / MAX_STAR_ITEMS - 1;
        } else {
            index = creditLevel / MAX_STAR_ITEMS;
        }
        if (index < 0) {
            index = 0;
        } else if (index >= mStarIconRes.length) {
            index = mStarIconRes.length - 1;
        }
        return mStarIconRes[index];
    }

    /**
     * Inflates one three-row block and fills the rows by list index: index 0 fills the first row,
     * 1 the service row and 2 the logistics row. Entries past index 2 are ignored, and null
     * entries leave their row as inflated. An empty or null list leaves the container as it was.
     */
    private void initShopEvaluate(
            List<ChannelItemModel.SellerBean.EvaluateInfoListBean> evaluateInfoListBeen) {
        if (evaluateInfoListBeen != null && evaluateInfoListBeen.size() > 0) {
            mShopEvaluateContainer.removeAllViews();
            RelativeLayout layout = (RelativeLayout)ViewUtils.getLayoutInflater(getActivity()).inflate(R.layout.item_channel_detail_shop_evaluate,null);
            TextView tvEvaluateComments =
                    (TextView) layout.findViewById(R.id.tv_evaluate_comments);
            TextView tvEvaluateScores =
                    (TextView) layout.findViewById(R.id.tv_evaluate_scores);
            TextView tvEvaluateLevel =
                    (TextView) layout.findViewById(R.id.tv_evaluate_level);
            TextView tvEvaluateServiceComments =
                    (TextView) layout.findViewById(R.id.tv_evaluate_service_comments);
            TextView tvEvaluateServiceScores =
                    (TextView) layout.findViewById(R.id.tv_evaluate_service_scores);
            TextView tvEvaluateServiceLevel =
                    (TextView) layout.findViewById(R.id.tv_evaluate_service_level);
            TextView tvEvaluateLogisticsComments =
                    (TextView) layout.findViewById(R.id.tv_evaluate_logistics_comments);
            TextView tvEvaluateLogisticsScores =
                    (TextView) layout.findViewById(R.id.tv_evaluate_logistics_scores);
            TextView tvEvaluateLogisticsLevel =
                    (TextView) layout.findViewById(R.id.tv_evaluate_logistics_level);
            mShopEvaluateContainer.addView(layout);

            int length = evaluateInfoListBeen.size();
            for (int i = 0; i < length; i++) {
                ChannelItemModel.SellerBean.EvaluateInfoListBean
                        evaluateInfoListBean = evaluateInfoListBeen.get(i);
                final String evaluate;
                if (evaluateInfoListBean != null) {
                    if (i == 0) {
                        tvEvaluateComments.setText(
                                getLabel(evaluateInfoListBean.name));
                        tvEvaluateScores.setText(
                                getLabel(evaluateInfoListBean.score));
                        evaluate = getLabel(evaluateInfoListBean.tag);
                        if (TextUtils.isEmpty(evaluate)) {
                            tvEvaluateLevel.setVisibility(View.GONE);
                        } else {
                            tvEvaluateLevel.setText(evaluate);
                            tvEvaluateLevel.setVisibility(View.VISIBLE);
                        }
                        // The tag text picks the color and background: "高" takes index 0, "平"
                        // index 1 and "低" index 2; any other text keeps the inflated style.
                        switch (evaluate) {
                            case "高":
                                tvEvaluateScores.setTextColor(
                                        getResources().getColor(
                                                mShopScoreColors[0]));
                                tvEvaluateLevel.setBackgroundResource(
                                        mShopEvaluates[0]);
                                break;
                            case "平":
                                tvEvaluateScores.setTextColor(
                                        getResources().getColor(
                                                mShopScoreColors[1]));
                                tvEvaluateLevel.setBackgroundResource(
                                        mShopEvaluates[1]);
                                break;
                            case "低":
                                tvEvaluateScores.setTextColor(
                                        getResources().getColor(
                                                mShopScoreColors[2]));
                                tvEvaluateLevel.setBackgroundResource(
                                        mShopEvaluates[2]);
                                break;
                        }
                    } else if (i == 1) {
                        tvEvaluateServiceComments.setText(
                                getLabel(evaluateInfoListBean.name));
                        tvEvaluateServiceScores.setText(
                                getLabel(evaluateInfoListBean.score));
                        evaluate = getLabel(evaluateInfoListBean.tag);
                        if (TextUtils.isEmpty(evaluate)) {
                            tvEvaluateServiceLevel.setVisibility(View.GONE);
                        } else {
                            tvEvaluateServiceLevel.setText(evaluate);
                            tvEvaluateServiceLevel.setVisibility(View.VISIBLE);
                        }
                        switch (evaluate) {
                            case "高":
                                tvEvaluateServiceScores.setTextColor(
                                        getResources().getColor(
                                                mShopScoreColors[0]));
                                tvEvaluateServiceLevel.setBackgroundResource(
                                        mShopEvaluates[0]);
                                break;
                            case "平":
                                tvEvaluateServiceScores.setTextColor(
                                        getResources().getColor(
                                                mShopScoreColors[1]));
                                tvEvaluateServiceLevel.setBackgroundResource(
                                        mShopEvaluates[1]);
                                break;
                            case "低":
                                tvEvaluateServiceScores.setTextColor(
                                        getResources().getColor(
                                                mShopScoreColors[2]));
                                tvEvaluateServiceLevel.setBackgroundResource(
                                        mShopEvaluates[2]);
                                break;
                        }
                    } else if (i == 2) {
                        tvEvaluateLogisticsComments.setText(
                                getLabel(evaluateInfoListBean.name));
                        tvEvaluateLogisticsScores.setText(
                                getLabel(evaluateInfoListBean.score));
                        evaluate = getLabel(evaluateInfoListBean.tag);
                        if (TextUtils.isEmpty(evaluate)) {
                            tvEvaluateLogisticsLevel.setVisibility(View.GONE);
                        } else {
                            tvEvaluateLogisticsLevel.setText(evaluate);
                            tvEvaluateLogisticsLevel.setVisibility(View.VISIBLE);
                        }
                        switch (evaluate) {
                            case "高":
                                tvEvaluateLogisticsScores.setTextColor(
                                        getResources().getColor(
                                                mShopScoreColors[0]));
                                tvEvaluateLogisticsLevel.setBackgroundResource(
                                        mShopEvaluates[0]);
                                break;
                            case "平":
                                tvEvaluateLogisticsScores.setTextColor(
                                        getResources().getColor(
                                                mShopScoreColors[1]));
                                tvEvaluateLogisticsLevel.setBackgroundResource(
                                        mShopEvaluates[1]);
                                break;
                            case "低":
                                tvEvaluateLogisticsScores.setTextColor(
                                        getResources().getColor(
                                                mShopScoreColors[2]));
                                tvEvaluateLogisticsLevel.setBackgroundResource(
                                        mShopEvaluates[2]);
                                break;
                        }
                    }
                }
            }
        }
    }

    /**
     * 按符号、整数和小数部分分别设置价格字号
     * @param vip_price
     */
    private void updateVipPrice(TextView tv,String vip_price, float first,float secondSize,float thirdSize) {
        // Builds "¥" plus the formatted price and gives PriceSpanUtils size and boundary pairs.
        // For example, "¥39.9" splits into "¥39" and "9", giving boundaries 1, 5-1-1 = 3 and 5, so
        // the sign, "39" and ".9" each get their own size. A price without a dot gets two parts,
        // and an empty price leaves the old text.
        if(!TextUtils.isEmpty(vip_price)){
            String tmp = "¥" + EcoUtil
                    .subZeroAndDot(StringCheckUtils.formatNumber("" + vip_price));

            List<PriceItemDo> list = new ArrayList<>();
            String[] split = tmp.split("\\.");
            if(split.length == 2){
                list.add(new PriceItemDo(first, 1));
                list.add(new PriceItemDo(secondSize, tmp.length() - split[1].length() - 1));
                list.add(new PriceItemDo(thirdSize, tmp.length()));
                tv.setText(PriceSpanUtils.getDecimalPriceSpan(tmp, list));
            }else{
                list.add(new PriceItemDo(first, 1));
                list.add(new PriceItemDo(secondSize, tmp.length()));
                tv.setText(PriceSpanUtils.getPriceSpan(tmp, list));
            }
        }
    }

    private void updatePriceLabel(TextView tv, String price, float firstSize, float secondSize){
        if(tv ==null || TextUtils.isEmpty(price)){
            return;
        }
        String tmp = "¥" + EcoUtil
                .subZeroAndDot(StringCheckUtils.formatNumber("" + price));
        List<PriceItemDo> list = new ArrayList<>();
        list.add(new PriceItemDo(firstSize, 1));
        list.add(new PriceItemDo(secondSize, tmp.length()));
        tv.setText(PriceSpanUtils.getPriceSpan(tmp, list));
    }

    /**
     * The label prefix appears only when the cached price_type flag is on and the model has a
     * price type, giving text such as "label ¥99".
     */
    private void updateOriginalPrice(TextView mOriginalPrice, ChannelItemModel tabModel) {
        mOriginalPrice.setVisibility(View.VISIBLE);
        //开启标注且价格类型不为空时，在价格前显示价格类型
        String strPrice = (mOriginalPriceLabelFlag && !TextUtils.isEmpty(getLabel(tabModel.price_type)))
                ? getLabel(tabModel.price_type) + " " : "";
        strPrice+= "¥" +
                EcoUtil.subZeroAndDot(
                StringCheckUtils.formatNumber("" + tabModel.original_price));
        mOriginalPrice.setText(
                new SpannableStringBuilder(strPrice));
        mOriginalPrice.getPaint().setAntiAlias(true);
    }


    /**
     * Shows a type-2 countdown only for a positive remaining time; 0 or a negative value hides it.
     */
    private void updateHeaderTimer(long serviceTime, final long endTime) {
        long downTime = endTime - serviceTime;
        if (downTime > 0) {
            mTimerView.setTimerType(2);
            mTimerView.setDownTime(downTime);
            mTimerView.setVisibility(View.VISIBLE);
        } else {
            mTimerView.setVisibility(View.GONE);
        }
    }

    /**
     * 选择标题为按规定只显示一行或者显示两行
     */
    private void updateMainTitleLines() {
        if (mTitleOneLine) {
            mMainTitle.setMaxLines(1);
        } else {
            mMainTitle.setMaxLines(2);
        }
    }

    /**
     * Rebuilds the tag row from scratch and resets the running width; entries with a picture
     * become image tags, the rest text tags, and null entries are skipped.
     */
    private void updateTags(List<ChannelItemModel.PromotionListBean> tags) {
        mTagsContainer.removeAllViews();
        mTagRightEdge = 0;
        final int len;
        if (tags != null) {
            len = tags.size();
        } else {
            len = 0;
        }
        if (len == 0) {
            ViewUtils.setVisible(mTagsContainer,false);
        } else {
            ViewUtils.setVisible(mTagsContainer,true);
            for (int i = 0; i < len; i++) {
                ChannelItemModel.PromotionListBean tag = tags.get(i);
                if (tag == null) {
                    continue;
                }
                if (!StringUtils.isNull(tag.picture)) { //初始化Image Tag
                    initTagImageView(mTagsContainer, tag.picture, i);
                } else {
                    String text = getLabel(tag.text);
                    initTagTextView(mTagsContainer, text, i); // 初始化文字Tag
                }
            }
        }
    }

    /**
     * An image tag's width follows the image ratio at fixed height, plus 1 px: height 45 and a
     * 120×40 image give 45*120/40+1 = 136 px. The width is added to mTagRightEdge even when the
     * tag is not placed, so once the limit is passed no later tag fits.
     */
    private void initTagImageView(ViewGroup container, String imageUrl,
                                  int index) {
        if (container == null || TextUtils.isEmpty(imageUrl)) {
            return;
        }
        Resources resources = getResources();
        int divider = 0;
        boolean first = index == 0;
        if (!first) {
            // Only tags after the first add the 6 dp gap to the running width.
            divider = resources.getDimensionPixelSize(R.dimen.dp_value_6);
        }
        int tagHeight = mImageTagHeight;
        //获取图片的长宽
        int[] imageSize = ImageSizeParser.getTagImageSize(imageUrl);
        if(imageSize != null && imageSize.length > 1){
            int tagWidth = mImageTagHeight * imageSize[0] / imageSize[1] + 1;
            mTagRightEdge += tagWidth + divider;
            // The running width must stay strictly below the limit here, while text tags may reach
            // it exactly.
            if (mTagRightEdge < mMaxTagsRightEdge) {
                if (container instanceof LinearLayout) {
                    LoaderImageView imageTagView = new LoaderImageView(getActivity());
                    imageTagView.setScaleType(ImageView.ScaleType.FIT_XY);
                    LinearLayout.LayoutParams params =
                            new LinearLayout.LayoutParams(tagWidth, mImageTagHeight);
                    params.gravity = Gravity.CENTER;
                    params.rightMargin = resources.getDimensionPixelSize(R.dimen.dp_value_6);
                    container.addView(imageTagView, params);

                    showTagPicture(imageUrl, imageTagView, tagWidth, tagHeight);
                }
            }
        }
    }

    /**
     * Loads at the tag's computed size with caching off; an empty url or a null view does nothing.
     */
    private void showTagPicture(final String url, final DraweeHolder imageTagView, final int width, final int height) {
        if(TextUtils.isEmpty(url) || imageTagView == null){
            return;
        }
        ImageLoadOptions options = new ImageLoadOptions();
        options.placeholderRes = R.color.black_f; // 加载中
        options.loadingResId = R.color.bg_transparent; // 加载中
        options.failureRes = R.color.bg_transparent; // 加载错误
        options.cacheEnabled = false;
        options.scaleType = ImageView.ScaleType.FIT_XY;
        options.width = width;
        options.height = height;
        ImageLoader.getInstance()
                .display(getContext(), imageTagView, url, options, null);
    }

    /**
     * The counted width is the text width plus 5 dp of padding on each side plus the gap for tags
     * after the first; it is measured after the 12 sp size is set, so the measure matches the
     * drawn text.
     */
    private void initTagTextView(ViewGroup container, String strTag,
                                 int index) {
        if (container == null || TextUtils.isEmpty(strTag)) {
            return;
        }
        Resources resources = getResources();
        TextView textView = new TextView(getActivity());
        textView.setText(strTag);
        textView.setBackgroundResource(NORMAL_TAG_BG);
        textView.setTextSize(12);
        textView.setTextColor(resources.getColor(R.color.eco_red_b));
        textView.setLines(1);
        int divider = 0;
        boolean first = index == 0;
        if (!first) {
            divider = resources
                    .getDimensionPixelSize(R.dimen.dp_value_6);
        }
        int inset = resources.getDimensionPixelSize(R.dimen.dp_value_5);
        float width = textView.getPaint().measureText(strTag);
        mTagRightEdge += (int) (width + inset + inset + divider);
        if (mTagRightEdge <= mMaxTagsRightEdge) {
            if (container instanceof LinearLayout) {
                LinearLayout.LayoutParams params =
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.MATCH_PARENT);
                params.rightMargin = resources.getDimensionPixelSize(R.dimen.dp_value_6);
                container.addView(textView, params);
            }
            textView.setPadding(inset, 0, inset, 0);
            textView.setGravity(Gravity.CENTER);
        } else {
            // An overflowing tag is only logged, and the running width stays increased.
            LogUtils.log(TAG,
                    "initTagTextView, tag index " + index + "over the right edge");
        }
    }

    /**
     * Hides the button, clears the scroll sum and scrolls the list through the base-class helper.
     */
    private void scrollToTop() {
        mEcoKeyTopView.hideKeyTop();
        mScrolledOffsets = 0;
        ecoKeyTopAction(mRecyclerView, false);
    }

    /**
     * The title reads "图文详情" once the first visible row is past the header views, and "商品详情"
     * otherwise.
     */
    private void switchTitle(){
        int headerCount = mWrapAdapter.getHeaderCount();
        int position = mGridLayoutManager.findFirstVisibleItemPosition();
        if(position>=headerCount){
            mTvTitle.setText("图文详情");
        }else{
            mTvTitle.setText("商品详情");
        }
    }

    private void setListener() {
        // Back-to-top also hides the gradient title background and resets mHelper's offset to 0.
        mEcoKeyTopView.setOnAKeyTopClickListener(() -> {
                    scrollToTop();
                    ViewUtils.setVisible(mGradientView, false);
                    mHelper.setOffset(0);
                });
        mHeaderBanner.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override public void onGlobalLayout() {
                        final ViewTreeObserver observer =
                                mHeaderBanner.getViewTreeObserver();
                        observer.removeGlobalOnLayoutListener(this);
                    }
                });

        // Each scroll step passes the step, the gradient view's height and the banner header's
        // height to mHelper, updates the title and adds the step to mScrolledOffsets.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int yOffSet) {
                final int viewHeight = mGradientView.getHeight();
                mHelper.onScroll(yOffSet, viewHeight, mHeaderBanner.getHeight());
                switchTitle();
                mScrolledOffsets += yOffSet;
                // Scrolling up subtracts, so the button hides again when the sum drops below two
                // screen heights.
                if (mScrolledOffsets >= mOneMorePageOffsets) {
                    mEcoKeyTopView.show();
                } else {
                    mEcoKeyTopView.hideKeyTop();
                }
            }
        });

        // 加载更多和刷新监听器
        mSwipeToLoadLayout.setOnRefreshListener(() -> {
            // Ignored once the activity is gone or finishing; otherwise it shows the refresh
            // header and repeats the request as a pull refresh.
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            mSwipeToLoadLayout.setRefreshing(true);
            mRefreshHeader.refreshHeadder();
            requestItemDetailData(true, mItemIdStr);
        });

        // Load-more is ended as soon as it starts.
        mSwipeToLoadLayout.setOnLoadMoreListener(
                () -> mSwipeToLoadLayout.setLoadingMore(false));
        mSwipeToLoadLayout.setRefreshCompleteDelayDuration(0);

        // Both back controls use this fragment's onClick.
        mIvTitleLeft.setOnClickListener(this);
        mRlLeft.setOnClickListener(this);
        // A coupon tap goes through a fast-click guard and a network check with a toast, then
        // sends a "getcoupon" record with tbid and an optional mallid, then opens the model's
        // redirect_url, not coupon_url.
        mCouponLayout.setOnClickListener(v -> {
            if (ViewUtils.isFastClick(mCouponLayout, R.id.layout_coupon_click_tags)) {
                return;
            }
            if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                ToastUtils.showToastResource(getApplicationContext(), R.string.network_error_no_network);
                return;
            }
            Map<String, Object> values =
                    NodeEventStatistics.getInstance().getBaseParams();
            if (!StringCheckUtils
                    .isEmpty(mBrandAreaId)) {
                values.put("mallid", mBrandAreaId);
            }
            values.put("tbid", mItemIdStr);
            NodeEventStatistics.track("getcoupon", values);
            UrlRouter.open(getActivity(),mTabModel.redirect_url);
        });
        mLoadingView.setOnClickListener(v -> {
            // Retries only when the view is not already at status 111101, which this handler sets
            // before requesting, so repeated taps don't send duplicate requests.
            if (mLoadingView.getStatus() != 111101) {
                mLoadingView.setStatus(111101);
                requestItemDetailData(false, mItemIdStr);
            }
        });
    }


    @Override public void onClick(View v) {
        try {
            // The click goes through AspectJFixAspect together with a join point built from
            // onClickJoinPoint. Anything it throws, checked or not, is rethrown unchanged.
            AspectJFixAspect.getInstance().aroundOnClick(new OnClickClosure(new Object[]{this, v, Factory.makeJP(onClickJoinPoint, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Back handling for either title control: it records "cancel" and triggers the activity's back
     * press while still attached; other views are ignored.
     */
    static final void handleBackClick(EcoNewRecommendDetailFragment view, View v, JoinPoint joinPoint) {
        //回退按钮
        if (v.getId() == view.mIvTitleLeft.getId() || v.getId() == view.mRlLeft.getId()) {
            NodeEventStatistics.onEvent("cancel");
            if (view.getActivity() != null)
                view.getActivity().onBackPressed();
        }
    }

    /**
     * Builds the static part once, describing the execution of the public void onClick(View)
     * method of this class.
     */
    private static void initJoinPoints(){ Factory factory = new Factory("EcoNewRecommendDetailFragment.java", EcoNewRecommendDetailFragment.class); onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.ecomain.ui.detail.EcoNewRecommendDetailFragment", "android.view.View", "v", "", "void"), 1506); }

    /**
     * Throws its argument unchanged: the unchecked cast to T lets a checked Throwable leave a
     * method that does not declare it, and the RuntimeException return type only lets callers
     * write "throw rethrow(x)".
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }


    /**
     * Opens the purchase target for a footer tap. The coupon path needs mFooterBtnType to be
     * coupon and the coupon still valid at tap time, so an expired coupon falls to the normal
     * path. That path packs coupon_url, redirect_url, coupon_type, item_id, pid and num_iid into
     * an internal coupon uri and sends no payment record. Otherwise a "payment" record with the
     * button side is sent and redirect_url opens.
     */
    private void clickVipPrice(String index) {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            ToastUtils.showToastResource(getApplicationContext(), R.string.network_error_no_network);
            return;
        }
        if (mTabModel == null) {
            return;
        }
        String redirectUrl;
        //当是领券按钮的时候需要特殊处理
        if(mFooterBtnType == FOOTER_BUTTON_TYPE_COUPON && showCouponBtn(mTabModel)){
            Map param = new HashMap<>();
            param.put("coupon_url",
                    mTabModel.coupon_url);
            param.put("redirect_url",
                    mTabModel.redirect_url);
            param.put("coupon_type",
                    mTabModel.coupon_type);
            param.put("item_id", mItemIdStr);
            param.put("pid", mPid);
            param.put("num_iid",
                    mTabModel.num_iid);
            String tae = UriParamBuilder.build(param, true);
            redirectUrl = "oblatia:///tae/coupon/inner?params=" + tae;
        }else{
            Map<String, Object> values =
                    NodeEventStatistics.getInstance().getBaseParams();
            if (!StringCheckUtils
                    .isEmpty(mBrandAreaId)) {
                values.put("mallid", mBrandAreaId);
            }
            values.put("tbid", mItemIdStr);
            values.put("button", index);
            NodeEventStatistics.track("payment", values);
            redirectUrl = mTabModel.redirect_url;
        }
        UrlRouter.open(getActivity(), redirectUrl);
    }


    /**
     * The "details" name used in page-enter records.
     */
    @Override
    public String getPageName() {
        return RECOMMEND_DETAIL_PAGE_NAME;
    }


    public void onEventMainThread(SignDataEvent<LoginEvent> signDataEvent) {

    }
}
