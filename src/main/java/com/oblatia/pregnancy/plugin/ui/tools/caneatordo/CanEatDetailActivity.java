/*
 * Shows a food's detail page: image, state list, tips, buying strategy, alias, restricted foods
 * and recommended reading. onCreate reads the food id, title and share settings, finds the views,
 * then initData asks the injected controller to check the favorite status and load the detail.
 * Results come back as events handled on the main thread. The first CanEatDetailEvent whose name
 * matches foodId fills the page and turns on the share and favorite actions, and later matches are
 * ignored until initData clears dataLoaded. Tapping a restricted food opens another instance of
 * this screen, and activity results are forwarded to SocialService.
 */
package com.oblatia.pregnancy.plugin.ui.tools.caneatordo;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.app.common.event.GenericEventData;
import com.oblatia.dilutions.annotations.ActivityProtocolExtra;
import com.oblatia.dilutions.uri.UriParams;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.views.MeasureGridView;
import com.oblatia.framework.ui.views.ListViewEx;
import com.oblatia.pregnancy.data.CanEatDetailDO;
import com.oblatia.pregnancy.data.CanEatDetailRestrictionDO;
import com.oblatia.pregnancy.data.CanEatDetailTipDO;
import com.oblatia.pregnancy.data.SerializableMap;
import com.oblatia.pregnancy.event.BooleanPairEvent;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.plugin.controller.CanEatDetailController;
import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity;
import com.oblatia.pregnancy.plugin.widget.ShareFavoriteBar;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.NetworkUtils;

import java.util.List;

import javax.inject.Inject;

/**
 * 能不能吃 详情
 */
public class CanEatDetailActivity extends PregnancyActivity implements CanEatDetailView {

	public static final String EXTRA_ID = "foodId";
	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_SHARE_INFO = "shareInfo";
	public static final String EXTRA_IS_SHARE = "isShare";
	private LoaderImageView bigPic;
	private TextView nutritionDes;
	private TextView shopDes;
	private MeasureGridView nutritionalIngredientGrid;

	private LoadingView loadingView;
	private LinearLayout nutritionalIngredientLayout;
	private LinearLayout shopLayout;
	private LinearLayout nutritionIntroLayout;
	private LinearLayout contentLayout;
	/**
	 * 食物状态
	 */
	private ListViewEx foodStateList;
	/** 推荐阅读layout **/
	private LinearLayout recommendTipsLayout;
	/** 推荐阅读listview **/
	private ListViewEx recommendTipsList;
	/** 推荐阅读title **/
	private TextView tipsTitle;
	/** 别名 **/
	private TextView foodAlias;


	/**
	 * When foodId is already set before onCreate, getIntentData keeps foodId and title as they are
	 * and only reads them from URI params or extras when it is null.
	 */
	@ActivityProtocolExtra(EXTRA_ID)
    public String foodId;
    @ActivityProtocolExtra(EXTRA_TITLE)
    public String title;
	SerializableMap shareInfo;
	/**
	 * getIntentData calls this controller, so injection must have happened before onCreate reaches
	 * that step.
	 */
	@Inject
	CanEatDetailController controller;
	/**
	 * getIntentData overwrites this with the isShare extra, which defaults to false when absent,
	 * and the result is passed on when a restricted food opens another detail screen.
	 */
	boolean isShare = true;
	CanEatDetailDO detail;
	/**
	 * Lets only the first matching detail event since the last initData fill the page.
	 */
	boolean dataLoaded;
	private ShareFavoriteBar shareBar;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.can_eat_detail);
        EventTracker.trackEvent(this,"");
        // Intent data comes first because initTitle needs title and initData needs foodId, and
        // initView must run before initData, which uses loadingView and contentLayout.
        getIntentData(getIntent());
        initTitle();
        initView();
        initData();
    }

    @Override
    public void getIntentData(Intent it) {
        // URI params are taken when the intent carries any, otherwise plain string extras are
        // used.
        if (foodId == null) {
            if (UriParams.hasParams(it)) {
                foodId = UriParams.getParam(EXTRA_ID, it);
                title = UriParams.getParam(EXTRA_TITLE, it);
                isShare = true;
            } else {
                foodId = it.getStringExtra(EXTRA_ID);
                title = it.getStringExtra(EXTRA_TITLE);
            }
        }
        // Read on every path, so the extra decides isShare even after the URI branch set it to
        // true.
        shareInfo = (SerializableMap) it.getSerializableExtra(EXTRA_SHARE_INFO);
        isShare = it.getBooleanExtra(EXTRA_IS_SHARE,false);
		if (shareInfo==null){
			// Without a passed share map, the controller builds a default one.
			shareInfo = controller.buildShareMap(this);
		}
    }

    @Override
    public void initTitle() {
		if (!TextUtils.isEmpty(title)){
			// Html.fromHtml removes markup, so a title wrapped in a bold tag becomes plain text,
			// and title is read back from the bar so sharing and the tips heading use that plain
			// version.
			titleBarCommon.setTitle(Html.fromHtml(title).toString());
			title=titleBarCommon.getTitle().toString();
		}
		// The right button stays hidden until a non-null detail has loaded.
		titleBarCommon.getRightLayout().setVisibility(View.GONE);
    }

    @Override
    public void initView() {
		recommendTipsLayout = (LinearLayout) findViewById(R.id.llRecommendTips);
		recommendTipsList = (ListViewEx) findViewById(R.id.recommendTipsListView);
		bigPic = (LoaderImageView) findViewById(R.id.big_pic);
		nutritionDes = ((TextView) findViewById(R.id.nutrition_des));
		shopDes = ((TextView) findViewById(R.id.shop_des));
		loadingView = (LoadingView) findViewById(R.id.loadingView);
		nutritionalIngredientGrid = (MeasureGridView) findViewById(R.id.nutritional_ingredient_gridview);
		nutritionalIngredientLayout = (LinearLayout) findViewById(R.id.nutritional_ingredient_layout);
		shopLayout = (LinearLayout) findViewById(R.id.shop_layout);
		nutritionIntroLayout = (LinearLayout) findViewById(R.id.nutrition_indro_layout);
		contentLayout = (LinearLayout) findViewById(R.id.content);
		foodStateList = (ListViewEx) findViewById(R.id.foodStateListView);
		foodStateList.setDivider(null);
		// Tapping the loading view retries through CanEatDetailActivity$1, which calls initData.
		loadingView.setOnClickListener(new CanEatDetailActivity$1(this));
		tipsTitle = (TextView) findViewById(R.id.tvTipsListTitle);
		foodAlias = (TextView) findViewById(R.id.can_eat_detail_food_alias);
		shareBar = (ShareFavoriteBar) findViewById(R.id.share_favorite_bar);
    }

    @Override
    public void initData() {
		dataLoaded=false;
		// Offline, nothing is requested and dataLoaded stays false, so the page waits for a retry
		// tap.
		if(!NetworkUtils.isNetworkAvailable(this)){
			ToastUtils.show(this, getResources().getString(R.string.network_failed));
			if (loadingView != null) {
				loadingView.setStatus(this,LoadingView.STATUS_NONETWORK);
				contentLayout.setVisibility(View.GONE);
			}
		}else {
			loadingView.setStatus(this,LoadingView.STATUS_LOADING);
			contentLayout.setVisibility(View.GONE);
			// Both requests are keyed by foodId, and their answers arrive as the events handled
			// below.
			controller.checkFavoriteStatus(foodId);
			controller.loadDetail(foodId);
		}

    }

    @Override
    public void onEventMainThread(CanEatDetailController.CanEatDetailEvent event) {
        // Only an event named after this food is taken, and only the first one since the last
        // initData.
        if (event.name.equals(foodId)&&!dataLoaded) {
			dataLoaded=true;
			loadingView.setStatus(LoadingView.STATUS_HIDDEN);
			detail = event.detail;
			// A loaded detail enables the share bar and the title-bar share button, while a null
			// detail hides both.
			if(detail!=null) {
				shareBar.setVisibility(View.VISIBLE);
				shareBar.setListener(new ShareFavoriteBar.ShareActionListener() {
					@Override
					public void onShareClicked() {
						controller.showShareDialog(CanEatDetailActivity.this, title, detail, shareInfo);
					}

					@Override
					public void onFavoriteClicked(boolean favorited) {
						if (!favorited) {
							EventTracker.trackEventAttribute(PregnancyToolApp.getContext(), "", "");
						}
						// Sends the inverted state, so when favorited is true the request is to
						// remove the favorite.
						controller.toggleFavorite(CanEatDetailActivity.this, foodId, !favorited);
					}
				});
				titleBarCommon.getRightLayout().setVisibility(View.VISIBLE);
				titleBarCommon.getRightImageView().setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.nav_btn_more_black));
				titleBarCommon.setRightButtonListener(new CanEatDetailActivity$3(this));
			}else {
				shareBar.setVisibility(View.GONE);
				titleBarCommon.getRightLayout().setVisibility(View.GONE);
			}
			if (detail==null){
				// Network is checked again so a null result shows the no-network status offline
				// and the no-data status online.
				if(!NetworkUtils.isNetworkAvailable(this)){
					loadingView.setStatus(this,LoadingView.STATUS_NONETWORK);
				}else {
					loadingView.setStatus(this,LoadingView.STATUS_NODATA);
				}
			}else {
				contentLayout.setVisibility(View.VISIBLE);
				bigPic.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				loadingImageView(detail);
				fillView(detail);
			}
        }
    }

    // Refresh the favorite state
    @Override
    public void onEventMainThread(GenericEventData event) {
    	// Any GenericEventData triggers a fresh favorite-status query for this food.
    	controller.checkFavoriteStatus(foodId);
    }

	@Override
	public void onEventMainThread(BooleanPairEvent event) {
		if (null != event) {
			// flagA is the favorited state. A toast appears only when flagB is false, showing the
			// unfavorite message when flagA is false and an empty string otherwise.
			shareBar.setFavorited(event.flagA);
			if(!event.flagB)
				ToastUtils.show(this,(event.flagA?"":"取消收藏成功"));

		}
	}

    @Override
    public void loadingImageView(CanEatDetailDO detailDO) {
        ImageOptions options = new ImageOptions();
        options.width = R.color.black_i;
        options.height = R.color.black_i;
        options.placeholderResId = DensityUtil.dip2px(this, 150.0F);
        options.errorResId = DensityUtil.getScreenWidth(this);
        ImageLoader.getInstance().displayImage(this, bigPic, detailDO.getImg(), options, null);
    }

    @Override
    public void fillView(CanEatDetailDO detailDO) {
		// Each section is shown or hidden by whether its field is empty, so fillView expects a
		// non-null detail.
		CanEatDetailStateAdapter canEatDetailStateAdapter = new CanEatDetailStateAdapter(this,detailDO);
		foodStateList.setAdapter(canEatDetailStateAdapter);
		if(!TextUtils.isEmpty(detailDO.getFriendly_tips())){
			nutritionIntroLayout.setVisibility(View.VISIBLE);
			nutritionDes.setText(detailDO.getFriendly_tips());
		}else {
			nutritionIntroLayout.setVisibility(View.GONE);
		}
		// This layout is only ever made visible here, so with an empty value its visibility is
		// left as the layout file sets it.
		if(!TextUtils.isEmpty(detailDO.getTaboo_ingredient())){
			nutritionalIngredientLayout.setVisibility(View.VISIBLE);
			CanEatDetailNutritionAdapter canEatDetailNutritionAdapter = new CanEatDetailNutritionAdapter(this,detailDO.getTaboo_ingredient());
			nutritionalIngredientGrid.setAdapter(canEatDetailNutritionAdapter);
		}
		if(TextUtils.isEmpty(detailDO.getStrategy())){
			shopLayout.setVisibility(View.GONE);
		}else {
			shopDes.setText(detailDO.getStrategy());
		}
		if(TextUtils.isEmpty(detailDO.getTitle_alias())){
			foodAlias.setVisibility(View.GONE);
		}else{
			foodAlias.setText(detailDO.getTitle_alias());
		}
		// The controller parses the raw restriction data, and a null or empty result hides the
		// whole section.
		setAgainstFood(controller.parseRestrictions(detailDO.getRestriction()));
		if(detailDO.getRecommend_tips_list()!=null&&detailDO.getRecommend_tips_list().size()>0){
			// A null title becomes "" in the heading instead of the text "null".
			tipsTitle.setText(getString(R.string.can_eat_detail_tip_title,this.title==null?"":this.title));
			recommendTipsLayout.setVisibility(View.VISIBLE);
			List<CanEatDetailTipDO> tipList = detailDO.getRecommend_tips_list();
			recommendTipsList.setDivider(null);
			CanEatDetailTipAdapter tipAdapter = new CanEatDetailTipAdapter(this, tipList);
			recommendTipsList.setAdapter(tipAdapter);
			// The listener receives the same tipList as the adapter, so click positions index the
			// right tip.
			recommendTipsList.setOnItemClickListener(new CanEatDetailActivity$4(this, tipList));
		}else{
			recommendTipsLayout.setVisibility(View.GONE);
		}
    }

    /**
     * 不适合食物列表
     * @param list
     */
    @Override
    public void setAgainstFood(List<CanEatDetailRestrictionDO> list){
		if (list==null || list.size()==0){
			findViewById(R.id.restriction).setVisibility(View.GONE);
			return;
		}
		ListViewEx restrictionListView = (ListViewEx) findViewById(R.id.foodXiangkeListView);
		restrictionListView.setDivider(null);
		CanEatDetailRestrictionAdapter restrictionAdapter = new CanEatDetailRestrictionAdapter(this,list, new CanEatDetailRestrictionAdapter.OnFoodClickListener() {
			@Override
			public void onFoodClick(CanEatDetailRestrictionDO food) {
				// A null entry or an id of 0 does nothing, so no detail screen is opened for an
				// unidentified food.
				if(food==null||food.getId()==0){
					return;
				}
				EventTracker.trackEvent(CanEatDetailActivity.this, "");
				EventTracker.trackEvent(CanEatDetailActivity.this, "");
				// Opens another detail screen for the restricted food, handing on this screen's
				// shareInfo and isShare.
				PregnancyToolDock.instance.startCanEatDetailActivity(CanEatDetailActivity.this,food.getId(),food.getTitle(),shareInfo,isShare);
			}
		});
		restrictionListView.setAdapter(restrictionAdapter);

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards every result to SocialService so share flows started from the dialog receive
		// their callback.
		SocialService.getInstance().onActivityResult(requestCode, resultCode, data);
	}

}
