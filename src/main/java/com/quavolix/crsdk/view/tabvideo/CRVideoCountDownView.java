/*
 * A countdown overlay that sits over a video player: it shows one CRModel with a timed countdown
 * and hides itself when the countdown ends, when the close control is tapped, or shortly after a
 * click through to the model's jump. On attach it registers with the default EventBus and finds
 * the nearby BaseVideoView and, in one host activity, the more_btn view. On detach it unregisters,
 * except while that player is full screen. Showing is driven through setVisibility: VISIBLE starts
 * the countdown and hides more_btn, and GONE restores it. The requested, shown and KuCun flags are
 * mirrored into a static map keyed by news id, and the getters prefer that map entry whenever one
 * exists.
 */
package com.quavolix.crsdk.view.tabvideo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.event.VideoTabEvent;
import com.quavolix.crsdk.helper.VideoCountDownStatusHelper;
import com.quavolix.crsdk.listener.OnCRClickListener;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.model.VideoCountDownStatus;
import com.quavolix.crsdk.summer.ICRCommonSend;
import com.quavolix.crsdk.util.CRImageUtil;
import com.quavolix.crsdk.util.CRSytemUtil;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.view.CountDownView;
import com.quavolix.crsdk.view.base.CRBaseView;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.video2.BaseVideoView;
import com.oblatia.framework.ui.views.RatioRelativeLayout;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.LogUtil;

import java.util.TreeMap;

import de.greenrobot.event.EventBus;

/**
 * 倒计时View
 */
public class CRVideoCountDownView extends CRBaseView {
	private static final String TAG = CRVideoCountDownView.class.getSimpleName();
    private CountDownView cdView;
    private TextView tvGo2Detail;
    private TextView tvCloseAd;
    private LoaderImageView ivLoad;
    private BaseVideoView mVideoView;
    private OnFinishListener mOnFinishListener;
    VideoCountDownStatusHelper mVideoCountDownStatusHelper;
    private View btn_more;
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtil.log(TAG, ".............onAttachedToWindow..........1.....");
        // greenrobot EventBus rejects a second registration of the same subscriber, so the check
        // lets the view be attached again without failing.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        // Every attach with a model hides the overlay, so it only appears once something later
        // calls setVisibility(VISIBLE).
        mVideoCountDownStatusHelper.onAttachedToWindow();
        if(cdView!=null&&mCRModel!=null) {
            setVisibility(GONE);
        }
        cdView.clearAnimation();
        findStatusView();

    }

    private void findStatusView() {

        // Only when the host activity's simple class name matches, ignoring case, does it walk up
        // the ancestors; findViewById searches each ancestor's whole subtree, so the nearest
        // ancestor containing more_btn supplies it.
        if(getContext().getClass().getSimpleName().equalsIgnoreCase("NewsDetailVideoActivity")){
            ViewParent parent = getParent();
            while(parent!=null&&parent instanceof ViewGroup){
                btn_more = ((ViewGroup)parent).findViewById(R.id.more_btn);
                if(btn_more!=null){
                    break;
                }
                parent = parent.getParent();
            }
        }

        if(getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) getParent();
            // Climbs to the nearest RatioRelativeLayout ancestor, or to the topmost ViewGroup
            // ancestor if none is found, then takes its first BaseVideoView child as the player
            // being followed.
            while (parent.getParent() instanceof ViewGroup) {
                parent = (ViewGroup) parent.getParent();
                if (parent instanceof RatioRelativeLayout) {
                    break;
                }
            }
            // Only direct children of the chosen ancestor are checked; if none is a BaseVideoView,
            // mVideoView keeps whatever it held before (null on the first attach).
            for (int i = 0; i < parent.getChildCount(); i++) {
                if (parent.getChildAt(i) instanceof BaseVideoView) {
                    mVideoView = (BaseVideoView) parent.getChildAt(i);
                    break;
                }
            }
            return;
        }
    }


    private boolean isCanShowAd = false;

    private OnCRClickListener mOnCRClickListener;

    /**
     * Display time in milliseconds, 15000 by default; initData replaces it with stay_seconds *
     * 1000, so stay_seconds 5 gives 5000.
     */
    private int adShowTime = 15 * 1000;
    /**
     * 广告从哪个广告位上投放过来的
     */
    private CR_ID ad_pos;

    /**
     * 广告位id
     */
    private CR_ID cr_id;

    public CR_ID getCr_id() {
        return cr_id;
    }

    public CR_ID getAd_pos() {
        return ad_pos;
    }

    public boolean isGetAd() {
        return mGetAd;
    }

    public void setGetAd(boolean getAd) {
        mGetAd = getAd;
    }

    /**
     * Defaults to true and is only read and written through isGetAd and setGetAd here.
     */
    private boolean mGetAd =true;

    /**
     * The layout is handed to the base constructor, while the attribute constructors inflate
     * through initView and then call setListener themselves.
     */
    public CRVideoCountDownView(Context context) {
        super(context, R.layout.cr_video_count_down_layout);
    }



    public CRVideoCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
		initView(context);
		setListener();
    }

    public CRVideoCountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
		initView(context);
		setListener();
	}

    @Override
    public void initView(Context context) {
        super.initView(context);
        inflate(getContext(), R.layout.cr_video_count_down_layout, this);
        // The helper is created before the children are looked up; onAttachedToWindow calls it
        // without a null check, so it must exist by then.
        mVideoCountDownStatusHelper = new VideoCountDownStatusHelper(this);
        cdView = (CountDownView) findView(R.id.cdView);
        tvGo2Detail = (TextView) findView(R.id.tvGo2Detail);
        tvCloseAd = (TextView) findView(R.id.tvCloseAd);
        ivLoad = (LoaderImageView) findView(R.id.ivLoad);


    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // This fires for this view or any ancestor; when the changed view goes GONE, the overlay
        // also sets itself GONE, which clears the countdown animation and restores more_btn.
        if(visibility == GONE && cdView != null) {
            setVisibility(GONE);
        }
    }

    @Override
    public void setListener() {
        super.setListener();
        tvGo2Detail.setOnClickListener(this);
        cdView.setOnClickListener(this);
        tvCloseAd.setOnClickListener(this);
        ivLoad.setOnClickListener(this);
        // When the countdown completes, it marks the news id as shown in the cache and locally,
        // and calls onFinish only if the overlay is still visible. For example, if it was already
        // hidden by the close control, only the flags change. It then hides itself.
        cdView.setOnLoadingFinishListener(new CountDownView.OnLoadingFinishListener() {

            @Override
            public void finish() {
                if(containCache()){
                    COUNT_DOWN_VIEW_CACHE.get(mNewsId).setShowed(true);
                }
                isShowed =true;
                if(mOnFinishListener!=null&&isVisible()) {
                    mOnFinishListener.onFinish(mCRModel);
                }
                setVisibility(GONE);
            }
        });
    }

	@Override
	public void initData(CRModel model) {
		super.initData(model);
        // A null model or a stay_seconds of zero or less keeps the 15 second default and the
        // CountDownView's own loading time.
        if (model != null && model.stay_seconds > 0) {
			adShowTime = model.stay_seconds * 1000;
			cdView.setLoadingTime(model.stay_seconds);
		}
        CRImageUtil.showImageSizeWithUrl(ivLoad, CRSytemUtil.getScreenWidth(), model);
	}


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtil.log(TAG, ".............onDetachedFromWindow..........1.....");
        // Detach with a followed player: while it is full screen, registration, helper state and
        // visibility are all left as they are.
        if(mVideoView!=null&&mVideoView.getOperateLayout()!=null) {
            LogUtil.log(TAG, ".............onDetachedFromWindow..........2.....");
            if (!mVideoView.getOperateLayout().isFullScreen()) {
                EventBus.getDefault().unregister(this);
                mVideoCountDownStatusHelper.onDetachedFromWindow();
                if(cdView!=null&&mCRModel!=null) {
                    setVisibility(GONE);
                }
                cdView.clearAnimation();
            }
        }else{
            // Without a followed player, it unregisters and notifies the helper only if the helper
            // was created.
            if(mVideoCountDownStatusHelper !=null) {
                EventBus.getDefault().unregister(this);
                mVideoCountDownStatusHelper.onDetachedFromWindow();
            }
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        LogUtil.log(TAG, "......setVisibility..................>" + visibility);
        isVisible();
        // Both the countdown and the model are needed, so visibility changes before initData
        // affect only the base view.
        if(cdView!=null&&mCRModel!=null) {
            if (visibility == VISIBLE) {
                // After 500 ms the overlay is raised above its siblings, so it stays on top of
                // views added after it became visible.
                cdView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bringToFront();
                        // the view may have been detached while waiting
                        ViewParent parent = getParent();
                        if (parent != null) {
                            parent.bringChildToFront(CRVideoCountDownView.this);
                        }
                    }
                }, 500);
                if(btn_more!=null){
                    btn_more.setVisibility(View.GONE);
                }
                // Each VISIBLE call starts the countdown and calls ViewUtil.showReport again.
                cdView.start();
                ViewUtil.showReport(mCRModel);
            }else if(visibility==GONE){
                if(btn_more!=null){
                    btn_more.setVisibility(View.VISIBLE);
                }
                cdView.clearAnimation();
            }
        }
    }

    public boolean isVisible() {
        return getVisibility() == VISIBLE;
    }

    public void setFinishListener(OnFinishListener mOnFinishListener) {
        this.mOnFinishListener = mOnFinishListener;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
		// Close: marks the news id as shown, calls closeAD, notifies onClose, then hides.
		if (v == tvCloseAd) {
					if(containCache()){
						COUNT_DOWN_VIEW_CACHE.get(mNewsId).setShowed(true);
					}
					isShowed =true;
                    CRController.getInstance().closeAD(mCRModel);
                    if (mOnFinishListener != null) {
                        mOnFinishListener.onClose(mCRModel);
                    }
                    setVisibility(GONE);

		} else if (v == tvGo2Detail||v == ivLoad) {
			  if(mCRModel!=null){
				  // The protocol jump and the CLICK statistic happen only when interceptJump
				  // returns false; the click listener is notified either way.
				  if (!ViewUtil.interceptJump(getContext(), mCRModel)) {
                      ProtocolInterpreter.getDefault().create(ICRCommonSend.class).handleADJump(getContext(), mCRModel);
                      CRController.getInstance().postStatics(mCRModel, ACTION.CLICK);
                  }

                  if (mOnCRClickListener != null) {
					  mOnCRClickListener.onClick(mCRModel);

				  }
			  }
            // Hiding is delayed 500 ms and happens even when there is no model.
            postDelayed(new Runnable() {

                @Override
                public void run() {
                    if(containCache()){
                        COUNT_DOWN_VIEW_CACHE.get(mNewsId).setShowed(true);
                    }
                    isShowed =true;
                    setVisibility(GONE);
                }
            }, 500);
		}
    }

    public void onEventMainThread(VideoTabEvent event){
        // Code 2 hides this overlay; any other code clears the whole shared map, dropping the
        // saved statuses of every news id, not just this one.
        if(event.code==2){
            setVisibility(GONE);
        }else{
            if(COUNT_DOWN_VIEW_CACHE.size()>0){
                COUNT_DOWN_VIEW_CACHE.clear();
            }
        }
    }

    public interface OnFinishListener {
        void onFinish(CRModel model);
        void onClose(CRModel model);
    }

    public void setAdIdAndPos(CR_ID id,CR_ID pos){
        this.ad_pos = pos;
        this.cr_id = id;
    }

    /**
     * True only when requested and not yet shown; both flags are read through the getters, so a
     * cache entry wins over the local fields.
     */
    public boolean canShowAd() {
        return isRequested()&&!isShowed();
    }

    public void setCanShowAd(boolean isCanShowAd) {
        // The can-show flag is kept only in this instance.
        this.isCanShowAd = isCanShowAd;
    }

	private boolean isRequested = false;
    public void setUploadKuCun(boolean isUploadKuCun) {
        // Writes go to the cache entry if there is one and always to the local field.
        if(containCache()){
            COUNT_DOWN_VIEW_CACHE.get(mNewsId).setUploadKuCun(isUploadKuCun);
        }
        this.isUploadKuCun = isUploadKuCun;
    }

	private boolean isUploadKuCun =false;
	public void setRequested(boolean isRequested) {
		// A new cache entry is created only when none exists, cr_id is set and it is TAB_VIDEO or
		// HOME; otherwise an existing entry is updated, or only the local field changes.
		if(!containCache()&&cr_id!=null&&isVideoTab()){
			LogUtil.d(TAG, "setRequested.......>" + mNewsId+".......>"+isRequested);
			COUNT_DOWN_VIEW_CACHE.put(mNewsId,new VideoCountDownStatus(isRequested, false, false));
		}else if(containCache()){
			COUNT_DOWN_VIEW_CACHE.get(mNewsId).setRequested(isRequested);
		}
		this.isRequested = isRequested;
	}

    /**
     * Each of these getters reads the cache entry for mNewsId when present, falling back to the
     * local field.
     */
    public boolean isRequested() {
    	if(containCache()){
    		return COUNT_DOWN_VIEW_CACHE.get(mNewsId).isRequested();
    	}else{
    		return isRequested;
    	}
		
	}
	public boolean isUploadKuCun() {
		if(containCache()){
    		return COUNT_DOWN_VIEW_CACHE.get(mNewsId).isUploadKuCun();
    	}else{
    		return isUploadKuCun;
    	}
	}
	public boolean isShowed() {
		if(containCache()){
    		return COUNT_DOWN_VIEW_CACHE.get(mNewsId).isShowed();
    	}else{
    		return isShowed;
    	}
	}
	boolean isShowed = false;
	/**
	 * A static map shared by all instances, so views given the same news id see the same
	 * requested, KuCun and shown flags.
	 */
	static final TreeMap<Integer, VideoCountDownStatus>  COUNT_DOWN_VIEW_CACHE = new TreeMap<Integer, VideoCountDownStatus>();
    int mNewsId;
    public void putCache() {
		// Adds a fresh all-false entry only for a non-zero id that has none yet; an existing entry
		// is left untouched.
		if(mNewsId!=0&&!COUNT_DOWN_VIEW_CACHE.containsKey(mNewsId)){
			LogUtil.d(TAG, "putCache.......>" + mNewsId);
			COUNT_DOWN_VIEW_CACHE.put(mNewsId,new VideoCountDownStatus(false, false,false));
		}
	}

	public boolean containCache() {
		// A news id of 0 means no id, so the local fields are used.
		return mNewsId!=0&&COUNT_DOWN_VIEW_CACHE.containsKey(mNewsId);
	}
	private boolean isVideoTab() {
		return cr_id!=null&&(cr_id==CR_ID.TAB_VIDEO||cr_id==CR_ID.HOME);
	}
	/**
	 * Only the local fields are reset; an existing cache entry keeps its values, and the getters
	 * keep returning them.
	 */
	public void resetStatus(){
		isRequested = false;
		isUploadKuCun =false;
		isShowed = false;
	}

	/**
	 * Changing the id switches which cache entry the getters consult; it does not create one.
	 */
	public void setNewsId(int newsId){
    	this.mNewsId = newsId;
	}

    public int getNewsId(){
	    return mNewsId;
    }

}
