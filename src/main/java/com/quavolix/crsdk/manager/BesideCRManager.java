/*
 * Shows a sticky "beside" ad inside the ViewGroup supplied by the request config, and hides or
 * restores it as the page scrolls. A daily show limit per position is kept in ConfigStore (last
 * request time plus a count) and checked before any view is built. handlePHomeAD picks between a
 * BesideWallCRView and a DoubleGuideBesideCrView by padding type. Each shown view registers a
 * scroll listener on the config; onScrolling sets the shared isOverShowRange flag, and
 * onScrollFinish reads it to decide whether to restore the view.
 */
package com.quavolix.crsdk.manager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.listener.OnListViewStatusListener;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.view.BesideWallCRView;
import com.quavolix.crsdk.view.DoubleGuideBesideCrView;
import com.oblatia.seeyoubaby.launch.Counter;
import com.oblatia.framework.storage.ConfigStore;
import com.oblatia.framework.util.DateUtils2;
import com.oblatia.sdk.core.DensityUtil;

/**
 * 
 * 贴片 UI普通交互的广告
 *
 */
public class BesideCRManager extends BaseManager {

	private final static String TAG = "BesideCRManager";

	/**
	 * One flag shared by every view this manager shows; the latest onScrolling call sets it and
	 * the following onScrollFinish reads it.
	 */
	private boolean isOverShowRange;
	/**
	 * Scroll distance in pixels at or beyond which the view is hidden; fixed once in the
	 * constructor.
	 */
	private int mShowY;

	public BesideCRManager(Context context) {
		super(context);
		// The configured disappear padding is multiplied by DensityUtil.dpToPx(mContext, 1); with the
		// value 0 the factor 2 is used instead, e.g. a result of 3 and a configured 10 give 30.
		if (CRController.getInstance().getCRCacheManager().getADConfig().getPadding_disappear() == 0) {
			mShowY = DensityUtil.dpToPx(mContext, 1) * 2;
		} else {
			mShowY = DensityUtil.dpToPx(mContext, 1)
					* CRController.getInstance().getCRCacheManager().getADConfig()
							.getPadding_disappear();
		}
	}

	/**
	 * Daily limit gate for one model, keyed by its position. For the three list positions, a
	 * stored time on another calendar day resets the count to 0, the time is then set to now, and
	 * with limit 3 the counts 0, 1, 2 pass and become 1, 2, 3. The fourth call that day sees 3 >=
	 * 3, clears the container and returns false. A limit of 0 means no limit. Positions other than
	 * the four listed always pass without touching the store.
	 */
	private boolean checkBesideShowTimes(final CRModel crModel, final CRRequestConfig crRequestConfig) {
		long currentTime = System.currentTimeMillis();
		if (crModel.position == CR_ID.BLOCK_BESIDE.value()
				|| crModel.position == CR_ID.HOME_BESIDE.value()
				|| crModel.position == CR_ID.COMUNITY_HOME_BESIDE.value()) {
			if (!DateUtils2.isSameDay(DateUtils2.toCalendar(currentTime),
					DateUtils2.toCalendar(getPaddingListRequestTime(mContext, crModel)))) {
				savePaddingListRequestCount(mContext, crModel, 0);
			}
			// Written on every call, refused or not, so the day comparison is always against the
			// latest call.
			savePaddingListRequestTime(mContext, crModel, currentTime);
			if (CRController.getInstance().getCRCacheManager().getADConfig().getPadding_list_limits() != 0) {
				if (CRController.getInstance().getCRCacheManager().getADConfig().getPadding_list_limits() <= getPaddingListRequestCount(mContext, crModel)) {
					// The model is passed as null because clearing only needs the config's
					// container.
					handleClearAD(null, crRequestConfig);
					return false;
				} else {
					savePaddingListRequestCount(mContext, crModel, getPaddingListRequestCount(mContext, crModel) + 1);
				}
			}
		} else if (crModel.position == CR_ID.TOPIC_DETAIL_BESIDE.value()) {
			if (!DateUtils2.isSameDay(DateUtils2.toCalendar(currentTime),
					DateUtils2.toCalendar(getPaddingDetailRequestTime(mContext, crModel)))) {
				savePaddingDetailRequestCount(mContext, crModel, 0);
			}
			savePaddingDetailRequestTime(mContext, crModel, currentTime);
			if (CRController.getInstance().getCRCacheManager().getADConfig().getPadding_detail_limits() != 0) {
				if (CRController.getInstance().getCRCacheManager().getADConfig().getPadding_detail_limits() <= getPaddingDetailRequestCount(mContext, crModel)) {
					handleClearAD(null, crRequestConfig);
					return false;
				} else {
					savePaddingDetailRequestCount(mContext, crModel, getPaddingDetailRequestCount(mContext, crModel) + 1);
				}
			}
		}
		return true;
	}
	
	
	/**
	 * 贴片候的展示
     * @param crModel
     * @param crRequestConfig
     */
	public void handleAD(final CRModel crModel, final CRRequestConfig crRequestConfig) {
		handleAD(crModel, crRequestConfig, false);
	}
	public void handleAD(final CRModel crModel, final CRRequestConfig crRequestConfig, boolean isExpand) {
		// A null model skips the limit check entirely and falls through to the clearing below.
		if(crModel != null && !checkBesideShowTimes(crModel, crRequestConfig))
			return;
		
		try {
			if (crRequestConfig.getBesideADViewGroup() == null) {
				return;
			}
			
			// Clears any earlier beside view before the new one is added, so at most one is left
			// in the container.
			crRequestConfig.getBesideADViewGroup().removeAllViews();
			
			
			// So passing a null model empties the beside container without counting against the
			// limit.
			if (crModel == null) {
				return;
			}
			
			final BesideWallCRView besideView = new BesideWallCRView(mContext);
			
			besideView.show(crModel, crModel.getTitle(), new BesideWallCRView.OnBesideWallClickListener() {

				@Override
				public void onGuideViewClick() {
					try {
						CRController.getInstance().postStatics(crModel, ACTION.CLICK);

						// When interceptJump returns false, a click listener on the config takes
						// the click; without one, ViewUtil.clickAd handles it.
						if (!ViewUtil.interceptJump(crRequestConfig.getActivity(), crModel)) {
							if(crRequestConfig.getOnCRClickListener() != null){
								crRequestConfig.getOnCRClickListener().onClick(crModel);
							}else{
								crModel.isClicked=true;
								ViewUtil.clickAd(crRequestConfig.getActivity(),crModel,false);
							}
						}
						
						// Set on every path that gets past the statistic post, including
						// intercepted jumps.
						crModel.isClicked=true;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onContentViewClick() {

				}
				
				@Override
				public void onClose() {
					// Only this view is removed, not the whole container.
					CRController.getInstance().closeAD(crModel);
					if (crRequestConfig.getBesideADViewGroup() != null) {
						crRequestConfig.getBesideADViewGroup().removeView(besideView);
					}
				}
			});
			
			// The double-guide view registers under the same key, so the one set last is used.
			crRequestConfig.setListViewStatusListener(
					CRRequestConfig.SCROLL_LISTENER_POSITION_BESIDE, new OnListViewStatusListener() {

						@Override
						public void onScrolling() {
							if (ignore()) {
								return;
							}
							// The config's scroll offset is compared with mShowY in
							// scrollingCheckBesideAD.
							int y = crRequestConfig.getScrollY(); 
							scrollingCheckBesideAD(y, besideView, false);
						}

						@Override
						public void onScrollStart() {

						}

						@Override
						public void onScrollFinish() {
							if (ignore()) {
								return;
							}
							scrollFinishCheckBesideAD(besideView);
						}
						
						// 孕期首页在这几个页签下不处理滚动
						private boolean ignore() {
							CRRequestConfig requestConfig = crRequestConfig;
							
							if (requestConfig == null) {
								return true;
							}
							
							CR_ID crID = requestConfig.getCrID();
							
							// Only these two ids are checked against the Counter value; every
							// other id always handles scrolling.
							if (crID == CR_ID.PREGNANCY_HOME || crID == CR_ID.PREGNANCY_HOME_PLAN_B) {
								int pager = Counter.getInstance().getCount();
								if (pager == 1
										|| pager == 2
										|| pager == 8) {
									return true;
								}
							}
							return false;
						}
			});
			
			// Added after its listener is registered; the impression is then reported unless the
			// config turns it off.
			crRequestConfig.getBesideADViewGroup().addView(besideView);
			
			if (!crRequestConfig.ismIsNotShowImpression()) {
				showImpression(crModel);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Hides the view when forced or when y reaches a positive mShowY, otherwise restores it.
	 * Example: with mShowY 30, y 45 hides the view and sets the flag; y 10 resets it and clears
	 * the flag; with mShowY 0 it hides only when forced.
	 */
	private void scrollingCheckBesideAD(int y, BesideWallCRView besideView, boolean isIgnoreShowRangeY) {
		if (isIgnoreShowRangeY || (y >= mShowY && mShowY > 0)) {
			isOverShowRange = true;
			if (besideView != null) {
				besideView.hideAll();
			}
		} else {
			isOverShowRange = false;
			if (besideView != null) {
				besideView.reset();
			}
		}
	}

	/**
	 * Past the threshold the view stays hidden after scrolling stops; otherwise it is restored.
	 */
	private void scrollFinishCheckBesideAD(BesideWallCRView besideView) {
		if (!isOverShowRange) {
			if (besideView != null) {
				besideView.reset();
			}
		}
	}
	
	/**
	 * Expects the beside view as the first child of the given view and uses the list view's
	 * pregnancy scroll offset instead of the config's scroll offset.
	 */
	public void checkPregnancyBesideAD(View view, ListView listView, CRRequestConfig requestConfig, boolean isIgnoreShowRangeY) {
		if (listView == null || requestConfig == null) {
			return;
		}
		
		if (!(view instanceof ViewGroup)) {
			return;
		}
		
		ViewGroup vg = (ViewGroup) view;
		if (vg.getChildCount() < 1) {
			return;
		}
		
		View besideView = vg.getChildAt(0);
		if (besideView instanceof BesideWallCRView) {
			int y = requestConfig.getPregnancyScrollY(listView);
			scrollingCheckBesideAD(y, (BesideWallCRView) besideView, isIgnoreShowRangeY);
		}
	}
	
	public void handlePHomeAD(CRModel crModel, CRRequestConfig crRequestConfig) {
		try {
			// Padding type 1 gives the wall view; any other value gives the double-guide view.
			// Exceptions in either path are printed here.
			if (crModel.getPadding_type() == 1) {
				handleAD(crModel, crRequestConfig);
			} else {
				showDoubleGuideBesideAD(crModel, crRequestConfig);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void showDoubleGuideBesideAD(final CRModel crModel, final CRRequestConfig crRequestConfig) {
		if(!checkBesideShowTimes(crModel, crRequestConfig))
			return;

			try {
				if (crRequestConfig.getBesideADViewGroup() == null) {
					return;
				}
				
				crRequestConfig.getBesideADViewGroup().removeAllViews();
				
				final DoubleGuideBesideCrView besideWallADView = new DoubleGuideBesideCrView(mContext);
				besideWallADView.setData(crModel);
				// The float image supplies the big and small images, and stay_seconds is passed to
				// the view.
				besideWallADView.show(crModel, crModel.getFloat_img().getBig_img(), crModel.getFloat_img().getSmall_img(), crModel.stay_seconds, new DoubleGuideBesideCrView.OnBesideWallClickListener() {

					@Override
					public void onGuideViewClick() {
						try {
							CRController.getInstance().postStatics(crModel, ACTION.CLICK);
	
							if (!ViewUtil.interceptJump(crRequestConfig.getActivity(), crModel)) {
								// With no click listener set, the click only records the statistic
								// and the isClicked flag; nothing is opened here.
								if(crRequestConfig.getOnCRClickListener() != null){
									crRequestConfig.getOnCRClickListener().onClick(crModel);
								}
							}
							crModel.isClicked = true;
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onClose() {
						CRController.getInstance().closeAD(crModel);
						if (crRequestConfig.getBesideADViewGroup() != null) {
							crRequestConfig.getBesideADViewGroup().removeView(besideWallADView);
						}
					}

					@Override
					public void onBesideExpand() {
						try {
							CRController.getInstance().postStatics(crModel, ACTION.BESIDE_EXPEND);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				crRequestConfig.getBesideADViewGroup().addView(besideWallADView);
				
				if (!crRequestConfig.ismIsNotShowImpression()) {
					showImpression(crModel);
				}
				
				
				// Same threshold rule as scrollingCheckBesideAD, but without the tab check used
				// for the wall view.
				crRequestConfig.setListViewStatusListener(
						CRRequestConfig.SCROLL_LISTENER_POSITION_BESIDE, new OnListViewStatusListener() {
							@Override
							public void onScrolling() {
								if (crRequestConfig.getScrollY() >= mShowY && mShowY > 0) {
									isOverShowRange = true;
									if (besideWallADView != null) {
										besideWallADView.hideAll();
									}
								} else {
									isOverShowRange = false;
									if (besideWallADView != null) {
										besideWallADView.reset();
									}
								}
							}

							@Override
							public void onScrollStart() {
								
							}

							@Override
							public void onScrollFinish() {
								if (!isOverShowRange) {
									if (besideWallADView != null) {
										besideWallADView.reset();
									}
								}
							}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
	/**
	 * 清除贴片广告
     * @param crModel
     * @param crRequestConfig
     */
	public void handleClearAD(final CRModel crModel, final CRRequestConfig crRequestConfig) {
		// The model is ignored; only the config's container is emptied.
		try {
			if (crRequestConfig.getBesideADViewGroup() != null) {
				crRequestConfig.getBesideADViewGroup().removeAllViews();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void savePaddingListRequestTime(Context context,CRModel model, long time) {
		// One key per position, so every position keeps its own time and count.
		ConfigStore.putLong("PaddingListRequestTime_" + model.position, context, time);
	}
	public long getPaddingListRequestTime(Context context, CRModel model) {
		// Defaulting to now makes a position with no stored time compare as the same day.
		return ConfigStore.getLong("PaddingListRequestTime_" + model.position, context, System.currentTimeMillis());
	}
	
	public void savePaddingListRequestCount(Context context, CRModel model, int count) {
		ConfigStore.putInt("PaddingListRequestCount_" + model.position, count, context);
	}
	public int getPaddingListRequestCount(Context context, CRModel model) {
		return ConfigStore.getInt("PaddingListRequestCount_" + model.position, context, 0);
	}
	

	/**
	 * Detail keys mirror the list keys but under their own prefix, so the two limits count
	 * separately.
	 */
	public void savePaddingDetailRequestTime(Context context, CRModel model, long time) {
		ConfigStore.putLong("PaddingDetailRequestTime_" + model.position, context, time);
	}
	public long getPaddingDetailRequestTime(Context context, CRModel model) {
		return ConfigStore.getLong("PaddingDetailRequestTime_" + model.position, context, System.currentTimeMillis());
	}
	
	public void savePaddingDetailRequestCount(Context context, CRModel model, int count) {
		ConfigStore.putInt("PaddingDetailRequestCount_" + model.position, count, context);
	}
	public int getPaddingDetailRequestCount(Context context, CRModel model) {
		return ConfigStore.getInt("PaddingDetailRequestCount_" + model.position, context, 0);
	}
}
