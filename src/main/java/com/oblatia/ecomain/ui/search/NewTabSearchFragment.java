/*
 * Runs the search screen: a header with a text field and search button, mall tabs, a suggestion
 * list, history tags, grouped hot-word tags, and a marketing picture or video with share buttons.
 * onCreate reads launch values and initView builds the views. initData then asks SearchPresenter
 * for history, hot words and mall tabs, and the presenter answers through the ISearchView update
 * methods. Typing reaches afterTextChanged, which either requests suggestions or restores the home
 * sections, while resetLayoutVisible swaps between the list and those sections using the mShow
 * flags. Every search path ends in enterSearchResultActivity, which saves history and opens the
 * results route with the word and mCurrentTabValue.
 */
package com.oblatia.ecomain.ui.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.app.common.util.ImageSizeParser;
import com.oblatia.app.common.util.StringCheckUtils;
import com.oblatia.ecobase.router.UrlRouter;
import com.oblatia.ecobase.statistics.nodeevent.NodeEventStatistics;
import com.oblatia.ecobase.ui.EcoBaseFragment;
import com.oblatia.ecobase.ui.EcoVideoView;
import com.oblatia.ecobase.utils.AppUtils;
import com.oblatia.ecobase.utils.CacheUtils;
import com.oblatia.ecobase.utils.DensityUtils;
import com.oblatia.ecobase.utils.ImageLoadUtils;
import com.oblatia.ecobase.utils.StatusBarUtils2;
import com.oblatia.ecobase.utils.UriParamBuilder;
import com.oblatia.ecobase.utils.UrlUtils;
import com.oblatia.ecobase.utils.ViewUtils;
import com.oblatia.ecobase.view.flowlayout.FlowLayout;
import com.oblatia.ecobase.view.flowlayout.TagAdapter;
import com.oblatia.ecobase.view.flowlayout.TagFlowLayout;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.event.ActivityFinishEvent;
import com.oblatia.ecomain.entitys.MallTabDo;
import com.oblatia.ecomain.model.SearchHistoryDo;
import com.oblatia.ecomain.model.SearchItemModel;
import com.oblatia.ecomain.model.SearchKeyWordModel;
import com.oblatia.ecomain.model.SearchVideoModel;
import com.oblatia.ecomain.presenter.SearchPresenter;
import com.oblatia.ecomain.presenter.view.ISearchView;
import com.oblatia.ecomain.ui.adapter.SearchItemAdapter;
import com.oblatia.framework.common.AppVersionUtils;
import com.oblatia.framework.ui.common.TitleBarCommon;
import com.oblatia.framework.ui.helper.UriCallParams;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.seeyoubaby.ui.pregnancy.views.ObservableScrollView;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DisplayUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import net.yslibrary.android.keyboardvisibilityevent.util.UIUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 搜索页
 */
public class NewTabSearchFragment extends EcoBaseFragment implements TextWatcher, View.OnClickListener, ISearchView, NewSearchTabLayoutHelper.TabValueChangeListener {
    public static final String TAG = NewTabSearchFragment.class.getSimpleName();
    private static final String SEARCH_PAGE_NAME = "searching";

    /**
     * These keys are read from URI call params, plain bundle arguments and new intents alike.
     */
    private static final String EXTRA_SEARCH_WORD = "keyword";
    private static final String EXTRA_DISPLAY_WORD = "display_keyword";
    private static final String EXTRA_SEARCH_TYPE = "mall_type";
    /**
     * Values held by mCurrentTabValue and sent as "mall" and "type"; SEARCH_TAOBAO is the fallback
     * whenever a type cannot be read.
     */
    public static final int SEARCH_PDD = 1;
    public static final int SEARCH_JD = 2;
    public static final int SEARCH_TAOBAO = 3;
    private LayoutInflater mLayoutInflater;

    private ImageView mIvTitleBack;
    EditText mEditText;
    private TextView mTvSearchBtn;
    private LinearLayout mLinearClose;
    private ListView mListView;
    RelativeLayout mLayout_history;
    private TextView mHistoryTitle;
    private RelativeLayout mClear_history_layout;
    private TagFlowLayout mFlow_layout_history;
    private ObservableScrollView mSearchScrollView;
    private LinearLayout mLayout_hot_search;
    private TagFlowLayout mFlow_layout_hot_search;

    private RelativeLayout mLayout_marketing;
    private EcoVideoView mEcoVideoView;
    private LoaderImageView mMarketImageView;
    private RelativeLayout mRlVideoShareLayout;

    private String edit_hint_keyword = "";
    private String edit_keyword = "";
    private String mDisplayWord;
    private List<SearchKeyWordModel.HotWordModel> mHotWordModels;
    List<SearchItemModel.ItemModel> mItemList;
    private SearchItemAdapter mListAdapter;
    private NewSearchTabLayoutHelper mTabLayoutHelper;
    /**
     * Cached default keyword loaded in initView. A launch keyword equal to it is shown as the
     * field's hint instead of as typed text.
     */
    private String mSystemHintKeyword = "";
    /**
     * Set only by picture marketing data and read by the picture's click listener.
     */
    String mRedirectUrl;
    private boolean isShowShareLayout;

    /**
     * The three mShow flags record whether a section has content. resetLayoutVisible only touches
     * sections whose flag is true, so empty sections stay hidden.
     */
    private boolean mShowMarketLayout;

    /**
     * Marketing media size in pixels. The width is the screen width minus dp_value_30; the height
     * starts at dp_value_200 and is recomputed from the picture URL.
     */
    private int mTargetWidth;
    private int mTargetHeight;
    /**
     * Makes the video "marketing" event fire once per fragment instance, not on every replay.
     */
    private boolean isFirstPlayVideo = true;
    SearchPresenter mSearchPresenter;
    private String videoUrl;
    int mCurrentTabValue;  //1->拼多多  2->京东  3->淘宝
    private boolean mShowHotLayout;
    private boolean mShowHistoryLayout;
    /**
     * Holds at most 10 entries after updateHistoryFlowLayout, and history tag positions index into
     * it.
     */
    private List<SearchHistoryDo> mSearchHistoryDos;

    //记录首次搜索 keyword
    String mFirstKeyWord;

    public static NewTabSearchFragment newInstance(Bundle bundle) {
        NewTabSearchFragment fragment = new NewTabSearchFragment();
        // With a null bundle no arguments are set, so getIntentData reads nothing and
        // mCurrentTabValue stays at its int default of 0.
        if (null != bundle) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_new_search;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntentData();
    }

    /**
     * In the URI branch, a missing or non-numeric mall_type falls back to SEARCH_TAOBAO. The
     * plain-bundle branch defaults to SEARCH_TAOBAO as well.
     */
    private void getIntentData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (UriCallParams.hasUriCallParamInBundle(bundle)) {
                edit_keyword = UriCallParams.getUriCallParamValue(EXTRA_SEARCH_WORD,bundle);
                mDisplayWord = UriCallParams.getUriCallParamValue(EXTRA_DISPLAY_WORD,bundle);
                String typeValue = UriCallParams.getUriCallParamValue(EXTRA_SEARCH_TYPE,bundle);
                try {
                    mCurrentTabValue = Integer.parseInt(typeValue);
                } catch (NumberFormatException e) {
                    mCurrentTabValue = SEARCH_TAOBAO;//默认是淘宝
                }
            } else {
                edit_keyword = bundle.getString(EXTRA_SEARCH_WORD);
                mDisplayWord = bundle.getString(EXTRA_DISPLAY_WORD);
                mCurrentTabValue = bundle.getInt(EXTRA_SEARCH_TYPE, SEARCH_TAOBAO);//默认是淘宝
            }
            // mFirstKeyWord is copied only when a display word came with the launch. Example:
            // keyword "diapers" with a display word shows that display word as the hint, and an
            // empty search then uses "diapers".
            if (!StringUtils.isEmpty(mDisplayWord)){
                mFirstKeyWord = edit_keyword;
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Reuses this fragment for a new launch: it refreshes the words and mall type, resets the
        // field, hides suggestions, shows the home sections, reloads history and reselects the
        // tab.
        if (null != intent) {
            edit_keyword = intent.getStringExtra(EXTRA_SEARCH_WORD);
            mDisplayWord = intent.getStringExtra(EXTRA_DISPLAY_WORD);
            // mall_type is read here as a String extra. getStringExtra returns null when it is
            // missing or not a String, and setCurrentTabValue then falls back to SEARCH_TAOBAO.
            setCurrentTabValue(intent);
            displayShowHintWord();
            ViewUtils.setVisible(mListView, false);
            resetLayoutVisible(true);
            if (mSearchPresenter != null) {
                mSearchPresenter.loadHistory();
            }
            if (mTabLayoutHelper != null) {
                mTabLayoutHelper.selectValue(mCurrentTabValue);
            }
        }
    }

    private void setCurrentTabValue(Intent intent) {
        String valueString = intent.getStringExtra(EXTRA_SEARCH_TYPE);
        try {
            // Integer.valueOf(null) throws NumberFormatException, which the broad catch below
            // turns into the fallback value.
            mCurrentTabValue = Integer.valueOf(valueString);
        } catch (Exception e) {
            mCurrentTabValue = SEARCH_TAOBAO;//默认是淘宝
            e.printStackTrace();
        }
    }

    private void initTitle() {
        // The header layout is chosen by app style; both layouts must provide every id looked up
        // below.
        if (AppVersionUtils.isYqStyleApp() || AppVersionUtils.isYqStyleSubApp()){
            titleBarCommon.setCustomTitleBar(R.layout.layout_search_header);
        }else {
            titleBarCommon.setCustomTitleBar(R.layout.layout_search_header_tab);
        }
        View titleBar = titleBarCommon.getTitleBar();
        View viewBottomLine = titleBarCommon.getViewBottomLine();
        initStatusBarColor(titleBarCommon);
        if (viewBottomLine != null) {
            viewBottomLine.setVisibility(View.GONE);
        }
        View searchTilteBar = titleBar.findViewById(R.id.search_title_bar);
        mIvTitleBack = titleBar.findViewById(R.id.img_search_back);
        mEditText = titleBar.findViewById(R.id.et_keyword_search);
        // The watcher is added before displayShowHintWord, so a launch keyword placed in the field
        // with setText immediately triggers afterTextChanged and a suggestion request.
        mEditText.addTextChangedListener(this);
        mLinearClose = titleBar.findViewById(R.id.linearClose);
        mTvSearchBtn = titleBar.findViewById(R.id.tv_search);

        if (AppVersionUtils.isYqStyleApp() || AppVersionUtils.isYqStyleSubApp()){
            mEditText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_edit_left_yq_icon, 0, 0, 0);
        }else {
            if (AppVersionUtils.isGrayIconApp()) {
                mEditText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_edit_left_gray_icon, 0, 0, 0);
            } else {
                mEditText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_edit_left_input_icon, 0, 0, 0);
            }
        }

        if (AppVersionUtils.isRoundStyleApp()){
            mEditText.getLayoutParams().height = DensityUtils.dpToPx(getApplicationContext(),34);
            mEditText.requestLayout();
            mEditText.setBackgroundResource(R.drawable.search_title_white_round_17);
        }else {
            searchTilteBar.setBackgroundResource(R.drawable.apk_all_white);
            mEditText.setBackgroundResource(R.drawable.search_title_gray_round);
        }
        displayShowHintWord();

        // The keyboard's search action reuses the button's click path through performClick, so
        // both share one listener. Returning true consumes the action, and other actions get
        // default handling.
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if(actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyboard();
                    mTvSearchBtn.performClick();
                    return true;
                }
                return false;
            }
        });
    }

    private void initStatusBarColor(TitleBarCommon titleBarCommon) {
        // Status bar color and light mode are changed only on API 23 and above, and only for the
        // round style.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (AppVersionUtils.isRoundStyleApp()){
                StatusBarUtils2.setStatusBarColor(getActivity(),getResources().getColor(R.color.black_f5));
                StatusBarUtils2.setStatusBarLightMode(getActivity(), true);
            }
        }
    }

    /**
     * Cases: a display word becomes the hint. Otherwise a keyword equal to the cached default
     * becomes the hint. Any other keyword is typed into the field with the cursor at the end. If
     * both are empty, the field is left as is.
     */
    private void displayShowHintWord() {
        // onNewIntent can call this before initView has found the field.
        if (mEditText == null) {
            return;
        }
        if (!StringCheckUtils.isEmpty(mDisplayWord)) {
            mEditText.setHint(mDisplayWord);
            edit_hint_keyword = mDisplayWord;
        } else if (!StringUtils.isEmpty(edit_keyword)) {
            if (edit_keyword.equals(mSystemHintKeyword)){
                mEditText.setHint(edit_keyword);
                edit_hint_keyword = edit_keyword;
            }else {
                mEditText.setText(edit_keyword);
                mEditText.setSelection(edit_keyword.length());
            }
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mLayoutInflater = ViewUtils.getLayoutInflater(getActivity());//layoutInflater
        // Example: on a 1080-pixel-wide screen where dp_value_30 resolves to 90 pixels, the target
        // width is 990.
        mTargetWidth = DisplayUtils.getScreenWidth(getApplicationContext()) - (int)getContext().getResources().getDimension(R.dimen.dp_value_30);
        mTargetHeight = (int)getContext().getResources().getDimension(R.dimen.dp_value_200);
        // Must be loaded before initTitle, because displayShowHintWord compares the launch keyword
        // against it.
        mSystemHintKeyword = CacheUtils.getInstance().getString("search_default_keyword");

        mSearchScrollView = (ObservableScrollView) view.findViewById(R.id.search_scrollview);
        // Order matters: each init step finds its views first, and setListener attaches listeners
        // to all of them afterwards.
        initTitle();//搜索头部
        initTabLayout(view);//头部搜索切换平台模块
        initSuggestList(view);//联想词列表
        initHistoryModule(view);//历史模块
        initHotWordsModule(view);//热门搜索词模块
        initMarketingModule(view);//营销模块
        initShareModule(view);
        if(AppVersionUtils.isRoundStyleApp() || AppVersionUtils.isBoldTitleApp()){
            mHistoryTitle.setTypeface(Typeface.DEFAULT_BOLD);
        }

        setListener();
        setLayoutBackground(view);
    }

    private void setLayoutBackground(View view) {
        if (AppVersionUtils.isRoundStyleApp()){
            mSearchScrollView.setBackground(getActivity().getResources().getDrawable(R.drawable.white_round_13_top));
            view.findViewById(R.id.layout_search_root).setBackground(getActivity().getResources().getDrawable(R.color.black_f5));
        }
    }

    /**
     * All five views use the fragment itself as click listener, and handleClick later tells them
     * apart by view id.
     */
    private void initShareModule(View view) {
        LinearLayout mLlShareWxFriend = view.findViewById(R.id.ll_share_wx_friend);
        LinearLayout mLlShareWx = view.findViewById(R.id.ll_share_wx);
        LinearLayout mLlShareQq = view.findViewById(R.id.ll_share_qq);
        LinearLayout mLlShareQqZone = view.findViewById(R.id.ll_share_qq_zone);
        LinearLayout mLlViewReplay = view.findViewById(R.id.video_replay_layout);

        mLlShareWxFriend.setOnClickListener(this);
        mLlShareWx.setOnClickListener(this);
        mLlShareQq.setOnClickListener(this);
        mLlShareQqZone.setOnClickListener(this);
        mLlViewReplay.setOnClickListener(this);
    }

    private void initMarketingModule(View view) {
        mLayout_marketing = (RelativeLayout) view.findViewById(R.id.layout_marketing);
        mMarketImageView = (LoaderImageView) view.findViewById(R.id.marketing_pic);
        mEcoVideoView = (EcoVideoView) view.findViewById(R.id.eco_videoView);
        mRlVideoShareLayout = (RelativeLayout) view.findViewById(R.id.video_share_layout);
    }

    private void initHotWordsModule(View view) {
        mLayout_hot_search = (LinearLayout) view.findViewById(R.id.layout_hot_search);
        mFlow_layout_hot_search = (TagFlowLayout)view.findViewById(R.id.flow_layout_hot_search);
    }

    private void initHistoryModule(View view) {
        mLayout_history = (RelativeLayout) view.findViewById(R.id.layout_history);
        mHistoryTitle = (TextView) view.findViewById(R.id.tv_search_history);
        mClear_history_layout = (RelativeLayout) view.findViewById(R.id.clear_history_layout);//清空历史布局
        mFlow_layout_history = (TagFlowLayout)view.findViewById(R.id.flow_layout_history);
    }

    private void initSuggestList(View view) {
        mListView = (ListView)view.findViewById(R.id.lv_search_result);

        if (AppVersionUtils.isRoundStyleApp()){
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)mListView.getLayoutParams();
            params.topMargin = DisplayUtils.dp2px(getActivity(),6);
            mListView.setLayoutParams(params);

            mListView.setBackground(getActivity().getResources().getDrawable(R.drawable.white_round_13_top));
        }
    }

    private void initTabLayout(View view) {
        // Passes the launch mall value as the initial selection and this as the listener, so tab
        // changes reach onTabValueChanged.
        mTabLayoutHelper = new NewSearchTabLayoutHelper(getActivity(), view, mCurrentTabValue, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        showKeyBoradOnResume();
    }

    /**
     * isFirst lets the delayed focus run only on the first resume, not on later returns to the
     * screen.
     */
    public void showKeyBoradOnResume(){
        if (isFirst){
            // The 500 ms delay posts MSG_FOCUS_EDITVIEW to the Handler field; onDestroy removes it
            // if it is still pending.
            Handler.sendEmptyMessageDelayed(MSG_FOCUS_EDITVIEW,500);
            isFirst = false;
        }
    }

    private final int MSG_FOCUS_EDITVIEW = 90001;
    /**
     * A no-argument Handler binds to the Looper of the thread that constructs the fragment.
     */
    Handler Handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_FOCUS_EDITVIEW){
                focusEditView();
            }
        }
    };

    boolean isFirst = true;
    /**
     * Focuses the field, moves the cursor after the existing text and shows the soft keyboard.
     */
    private  void focusEditView(){
        if (mEditText != null){
            mEditText.setFocusable(true);
            mEditText.requestFocus();
            if (mEditText.getText() !=null) {
                mEditText.setSelection(mEditText.getText().length());
            }
            DisplayUtils.showKeyboard(getActivity(), mEditText);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        //初始化presenter
        if (mSearchPresenter == null){
            mSearchPresenter = new SearchPresenter(this);
        }

        // History loads even offline; hot words and mall tabs need a network, and without one only
        // a toast is shown.
        mSearchPresenter.loadHistory();
        if (NetworkUtils.isNetworkAvailable(getContext().getApplicationContext())) {
            mSearchPresenter.loadHotWords();
            mSearchPresenter.loadMallTabs();
        } else {
            ToastUtils.showToast(getActivity(), getResources().getString(R.string.network_error_no_network));
        }
    }

    /**
     * The click is handed to AspectJFixAspect.aroundClick. The args order (this, view, join point)
     * matches the parameters of handleClick.
     */
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
            AspectJFixAspect executor = AspectJFixAspect.getInstance();
            Object[] args = {this, v, joinPoint};
            executor.aroundOnClick(new ShareClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    /**
     * Static with the fragment passed as that, so the closure can invoke it. Share clicks send the
     * videoUrl from the last updateMarketingData, which stays null if no marketing data arrived.
     */
    static final void handleClick(NewTabSearchFragment that, View v, JoinPoint joinPoint) {
        int i = v.getId();
        // 分享渠道类型码
        if (i == R.id.ll_share_wx_friend) {
            that.mSearchPresenter.shareVideo(that.getActivity(), 101, that.videoUrl);
        } else if (i == R.id.ll_share_wx) {
            that.mSearchPresenter.shareVideo(that.getActivity(), 100, that.videoUrl);
        } else if (i == R.id.ll_share_qq) {
            that.mSearchPresenter.shareVideo(that.getActivity(), 102, that.videoUrl);
        } else if (i == R.id.ll_share_qq_zone) {
            that.mSearchPresenter.shareVideo(that.getActivity(), 103, that.videoUrl);
        } else if (i == R.id.video_replay_layout) {
            if (that.mEcoVideoView != null) {
                // Replay restarts the video and hides the share overlay that onVideoCompleted
                // showed.
                that.mEcoVideoView.replay();
                that.mRlVideoShareLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The fragment's own onClick reads this; the static block below fills it when the class is
     * initialized.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("NewTabSearchFragment.java", NewTabSearchFragment.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.ecomain.ui.search.NewTabSearchFragment", "android.view.View", "v", "", "void"), 462);
    }


    /**
     * 绑定事件监听
     */
    private void setListener() {
        mIvTitleBack.setOnClickListener(new NewTabSearchFragment$8(this));

        mTvSearchBtn.setOnClickListener(new NewTabSearchFragment$9(this));

        mLinearClose.setOnClickListener(new NewTabSearchFragment$10(this));

        // Returns false so the scroll view still receives the touch and scrolls; it only dismisses
        // the keyboard.
        mSearchScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (DisplayUtils.isKeyboardShowing(getActivity())) {
                    hideKeyboard();
                }
                return false;
            }
        });

        mClear_history_layout.setOnClickListener(new NewTabSearchFragment$12(this));

        mMarketImageView.setOnClickListener(new NewTabSearchFragment$13(this));


        mFlow_layout_history.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // position indexes mSearchHistoryDos, which updateHistoryFlowLayout caps at 10 to
                // match the tags shown.
                String historyWord = mSearchHistoryDos.get(position).searchWord;
                Map<String,Object> map = new HashMap<>();
                if (!TextUtils.isEmpty(historyWord)){
                    map.put("keyword", historyWord);
                }
                // A one-based position, so the first tag is reported as 1.
                map.put("position", NodeEventStatistics.getPosition(position+1));
                map.put("type", mCurrentTabValue);
                NodeEventStatistics.track("history",map);

                enterSearchResultActivity(getContext(),historyWord);
                return true;
            }
        });

        mListView.setOnItemClickListener(new NewTabSearchFragment$2(this));
    }

    final void hideKeyboard() {
        UIUtil.hideKeyboard(getActivity());
    }

    @Override
    public void afterTextChanged(Editable s) {
        String keyword = "";
        if (s != null) {
            keyword = s.toString();
        }
        if (!StringUtils.isEmpty(keyword)) {
            ViewUtils.setTextColor(getActivity(), mTvSearchBtn, R.color.black_a);
            // The list does not appear here; updateSuggestItemList shows it once results arrive.
            requestSuggestList(keyword);
            mLinearClose.setVisibility(View.VISIBLE);
        } else {
            ViewUtils.setTextColor(getActivity(), mTvSearchBtn, R.color.black_d);
            mListView.setVisibility(View.GONE);//隐藏联想词列表
            resetLayoutVisible(true);
            mLinearClose.setVisibility(View.GONE);
        }
    }


    private void requestSuggestList(String keyword) {
        // Created here as well as in initData, because the first text change can come from
        // displayShowHintWord before initData runs.
        if(mSearchPresenter == null){
            mSearchPresenter = new SearchPresenter(this);
        }
        // Offline, each edit shows a toast instead of sending a request.
        if (!NetworkUtils.isNetworkAvailable(getActivity().getApplicationContext())){
            ToastUtils.showToast(getActivity(), getResources().getString(R.string.network_error_no_network));
        } else {
            mSearchPresenter.loadSuggestions(keyword,10);
        }
    }

    @Override
    public void  updateHotWordList(SearchKeyWordModel keywordData) {
        // Null data leaves the hot and marketing sections unchanged.
        if (keywordData !=null){
            if (mHotWordModels == null){
                mHotWordModels = new ArrayList<>();
            }else {
                mHotWordModels.clear();
            }
            mHotWordModels.addAll(keywordData.keyword_hot);
            updateHotFlowLayoutAdapter();
            // The flag is set before updateMarketingData so resetLayoutVisible can later hide and
            // show the marketing section along with the others.
            if (keywordData.key_marketing !=null){
                mShowMarketLayout = true;
                updateMarketingData(keywordData.key_marketing);
            }else {
                mShowMarketLayout = false;
                mLayout_marketing.setVisibility(View.GONE);
            }
        }
    }
    @Override
    public void updateSuggestItemList(SearchItemModel itemData) {
        // Null, missing or empty results hide the list and restore the home sections.
        if (itemData != null && itemData.items != null && itemData.items.size()>0){
            // The list is cleared and refilled rather than replaced, because the adapter keeps a
            // reference to this same list.
            if (mItemList == null){
                mItemList = new ArrayList<>();
            }else {
                mItemList.clear();
            }
            mItemList.addAll(itemData.items);
            // Results can arrive after the user has cleared the field, so the current text is
            // checked again before the list is shown over the home sections.
            String keyword = mEditText.getText().toString().trim();
            if(!StringUtils.isEmpty(keyword)) {
                mListView.setVisibility(View.VISIBLE);
                resetLayoutVisible(false);
            }else {
                mListView.setVisibility(View.GONE);
                resetLayoutVisible(true);
            }
            if (mListAdapter == null){
                mListAdapter = new SearchItemAdapter(getContext(),mItemList,true);
                mListAdapter.setKeyword(keyword);
                mListView.setAdapter(mListAdapter);
            }else {
                mListAdapter.setKeyword(keyword);
                mListAdapter.notifyDataSetChanged();
            }
        }else {
            mListView.setVisibility(View.GONE);
            resetLayoutVisible(true);
        }
    }

    @Override
    public void updateNoListData() {
        // Only the list is hidden here; the home sections are not restored by this call.
        if (mListView !=null){
            mListView.setVisibility(View.GONE);
        }
    }

    /**
     * 根据联想词，状态重置 历史/发现/营销
     * @param isInit true 为初始化界面，false 为 edittext 有搜索关键词
     */
    private void resetLayoutVisible(boolean isInit){
        // Sections whose flag is false are left alone. For example, with no saved history
        // mShowHistoryLayout is false, so clearing the field does not reveal an empty history
        // section.
        if (isInit){
            //初始化界面
            if (mShowHistoryLayout){
                ViewUtils.setVisible(mLayout_history, true);
            }
            if (mShowHotLayout){
                ViewUtils.setVisible(mLayout_hot_search, true);
            }
            if (mShowMarketLayout){
                ViewUtils.setVisible(mLayout_marketing, true);
            }
        }else {
            if (mShowHistoryLayout){
                ViewUtils.setVisible(mLayout_history, false);
            }
            if (mShowHotLayout){
                ViewUtils.setVisible(mLayout_hot_search, false);
            }
            if (mShowMarketLayout){
                ViewUtils.setVisible(mLayout_marketing, false);
            }
        }
    }

    @Override
    public void updateHistoryWord(List<SearchHistoryDo> historyData) {
        // A null or empty list hides the section and clears the flag, so resetLayoutVisible stops
        // showing it.
        if (historyData !=null && historyData.size()>0){
            mLayout_history.setVisibility(View.VISIBLE);
            mShowHistoryLayout = true;

            if (mSearchHistoryDos == null){
                mSearchHistoryDos = new ArrayList<>();
            }else {
                mSearchHistoryDos.clear();
            }
            mSearchHistoryDos.addAll(historyData);
            updateHistoryFlowLayout();
        }else {
            mLayout_history.setVisibility(View.GONE);
            mShowHistoryLayout = false;
        }
    }

    @Override
    public void updateMallTab(List<MallTabDo.DataBean> mallTabs) {
        // Tab results that arrive before initTabLayout has created the helper are ignored.
        if (mTabLayoutHelper != null){
            // The select listener is added only after tabs are set; with no tabs the tab row is
            // hidden.
            if (mallTabs != null && mallTabs.size()>0){
                mTabLayoutHelper.setMallTabVisible(true);
                mTabLayoutHelper.setMallTabs(mallTabs);
                mTabLayoutHelper.addTabSelectListener();
            }else {
                mTabLayoutHelper.setMallTabVisible(false);
            }
        }
    }

    @Override
    public void updateLoading(boolean isError, boolean isEmpty) {
        if (isError){
            mLayout_hot_search.setVisibility(View.GONE);
        }else {
            // On success the hot section is shown only while the suggestion list is hidden, so a
            // late load does not cover suggestions.
            if (mListView != null && mListView.getVisibility() == View.GONE){
                mLayout_hot_search.setVisibility(View.VISIBLE);
            }
        }
    }

    private void updateHotFlowLayoutAdapter() {
        // Rebuilds every hot group on each call: it removes all child views, then inflates one
        // titled block per non-null group.
        if (mHotWordModels!=null && mHotWordModels.size()>0){
            mShowHotLayout = true;
            if (mListView !=null && mListView.getVisibility() == View.GONE) {
                mLayout_hot_search.setVisibility(View.VISIBLE);
            }
            mLayout_hot_search.removeAllViews();
            int index = 0;
            for (final SearchKeyWordModel.HotWordModel hotWordModel :mHotWordModels) {
                if (hotWordModel != null) {
                    View view = mLayoutInflater.inflate(R.layout.layout_search_hot_tag, null);
                    final TextView title = view.findViewById(R.id.tv_hot_search);
                    final TagFlowLayout flowLayout = view.findViewById(R.id.flow_layout_hot_search);
                    if(AppVersionUtils.isRoundStyleApp() || AppVersionUtils.isBoldTitleApp()){
                        title.setTypeface(Typeface.DEFAULT_BOLD);
                    }
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    );
                    mLayout_hot_search.addView(view, params);
                    title.setText(hotWordModel.type);
                    final List<SearchKeyWordModel.KeyHotWords> keywords = hotWordModel.keywordHots;
                    if (keywords != null && keywords.size()>0) {
                        // Counts only groups that have keywords, starting at 1. For groups A (no
                        // keywords), B and C, B gets 1 and C gets 2.
                        index++;
                        // The group index is stored on the group's own flow layout so its tag
                        // click can report it later.
                        flowLayout.setTag(R.id.layout_search_hot_words_tags, index);
                        flowLayout.setAdapter(new TagAdapter(keywords) {
                            @Override
                            public View getView(FlowLayout parent, int position, Object o) {
                                // mFlow_layout_hot_search is passed only so the inflater can build
                                // layout params; false keeps the view unattached until the flow
                                // layout adds it.
                                TextView textView = (TextView) mLayoutInflater.inflate(R.layout.search_flow_textview, mFlow_layout_hot_search, false);
                                textView.setText(keywords.get(position).word);
                                // Keywords of type 1 get red text and a pink background, chosen by
                                // the style setting; all others get a gray background.
                                if (keywords.get(position).type == 1) {
                                    textView.setTextColor(getResources().getColor(R.color.eco_red_b));
                                    if (AppUtils.isStyleEnabled()) {
                                        textView.setBackgroundResource(R.drawable.search_pink_meet_bg_round);
                                    } else {
                                        textView.setBackgroundResource(R.drawable.search_pink_bg_round);
                                    }
                                } else {
                                    textView.setBackgroundResource(R.drawable.search_gray_bg_round);
                                }
                                return textView;
                            }
                        });
                        flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                            @Override
                            public boolean onTagClick(View view, int position, FlowLayout parent) {
                                String specialWord = keywords.get(position).word;
                                // The try covers only the tracking, so a failure there is logged
                                // and the search still opens.
                                try {
                                    Map<String, Object> map = new HashMap<>();
                                    if (!TextUtils.isEmpty(specialWord)) {
                                        map.put("keyword", specialWord);//关键词
                                    }
                                    String typeName = title.getText().toString();
                                    int tagIndex = (int) flowLayout.getTag(R.id.layout_search_hot_words_tags);
                                    LogUtils.d(TAG, "===type = " + typeName + " index = " + tagIndex);
                                    // Combines the group index with the one-based tag position.
                                    // For the second keyword in the first group with keywords, the
                                    // inputs are 1 and 2.
                                    map.put("position", NodeEventStatistics.getPosition(tagIndex) + NodeEventStatistics.getPosition(position + 1));
                                    map.put("type", mCurrentTabValue);
                                    NodeEventStatistics.track("hotword", map);
                                }catch (Exception e){
                                    LogUtils.logError(TAG,e);
                                }
                                enterSearchResultActivity(getContext(), specialWord);
                                return true;
                            }
                        });
                    }
                }
            }
        }else {
            mShowHotLayout = false;
            mLayout_hot_search.setVisibility(View.GONE);
        }
    }

    private void updateMarketingData(SearchVideoModel videoModel) {
        videoUrl = videoModel.videoUrl;
        String pictureUrl = videoModel.pictureUrl;
        isShowShareLayout = videoModel.isShowShareBtn;

        // Sizes are computed before either branch, so the picture and the video both get the
        // dimensions derived from pictureUrl.
        setLayoutParamsFromUrl(pictureUrl);
        if (videoModel.type == 1){//视频
            String playedVideo = CacheUtils.getInstance().getString("eco_search_video_url");
            //只显示未播放完过的视频
            if (!TextUtils.isEmpty(videoUrl) && !videoUrl.equals(playedVideo)) {
                mEcoVideoView.setVisibility(View.VISIBLE);
                mMarketImageView.setVisibility(View.GONE);
                handleVideoData(pictureUrl,videoUrl);
            } else {
                mEcoVideoView.setVisibility(View.GONE);
            }
        }else {//图片
            mEcoVideoView.setVisibility(View.GONE);
            mMarketImageView.setVisibility(View.VISIBLE);
            // The redirect URL is taken only for pictures; in the video branch mRedirectUrl keeps
            // any earlier value.
            mRedirectUrl = videoModel.redirectUrl;
            if (!TextUtils.isEmpty(pictureUrl)) {
                ImageLoadUtils.display(getApplicationContext(),mMarketImageView, pictureUrl, mTargetWidth, mTargetHeight);
            }
        }
    }

    private void handleVideoData(String pictureUrl, String videoUrl) {
        mEcoVideoView.setPlaySource(videoUrl);
        mEcoVideoView.setNetWorkLayoutGone();
        mEcoVideoView.setNeedCachePlayWithoutNet(true);
        mEcoVideoView.setVideoFullScreenVisible(View.GONE);
        // The cover comes from pictureUrl when there is one; otherwise the view is asked to fetch
        // a first frame from the video itself.
        if (!TextUtils.isEmpty(pictureUrl)) {
            mEcoVideoView.setVideoFirstImage(getApplicationContext(), pictureUrl, mTargetWidth, mTargetHeight);
        } else {
            mEcoVideoView.getVideoFirstPic(getApplicationContext(), videoUrl);
        }
        mEcoVideoView.setVideoStatus(new EcoVideoView.OnVideoStatus() {
            @Override
            public void onVideoCompleted(String url) {
                // Storing the finished URL here is what makes updateMarketingData skip this video
                // next time.
                CacheUtils.getInstance().putString("eco_search_video_url",url);
                mEcoVideoView.getCompleteLayout().setVisibility(View.INVISIBLE);
                mEcoVideoView.setVideoPlayImageGone();
                // The share overlay appears on completion only when the model allowed share
                // buttons.
                if (isShowShareLayout){
                    mRlVideoShareLayout.setVisibility(View.VISIBLE);
                }else {
                    mRlVideoShareLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onVideoStarted() {
                if (isFirstPlayVideo){
                    isFirstPlayVideo = false;
                    Map<String,Object> hashMap = new HashMap<>();
                    hashMap.put("type","video");
                    NodeEventStatistics.track("marketing",hashMap);
                }
            }
        });
    }

    /**
     * 从url 解析出高度
     */
    private void setLayoutParamsFromUrl(String pictureUrl) {
        // Worked case: a parsed size of 750 by 400 with mTargetWidth 990 gives a height of 400 *
        // 990 / 750 = 528. The multiplication comes first so integer division does not round the
        // ratio down to 0. A width of 0 keeps the previous height.
        if (!TextUtils.isEmpty(pictureUrl)){
            int[] size = ImageSizeParser.parseSize(pictureUrl);
            if (size != null && size.length == 2){
                int width = size[0];
                int height = size[1];
                if (width != 0){
                    // mTargetHeight is overwritten, so later calls and image loads use the
                    // recomputed height.
                    int height_fake  = height * mTargetWidth / width;
                    mTargetHeight = height_fake;
                }
                LogUtils.d(TAG,"height = "+mTargetHeight+"width = "+mTargetWidth);
            }
        }
        RelativeLayout.LayoutParams pictureLayoutParams = (RelativeLayout.LayoutParams) mMarketImageView.getLayoutParams();
        RelativeLayout.LayoutParams playerLayoutParams = (RelativeLayout.LayoutParams) mEcoVideoView.getLayoutParams();
        RelativeLayout.LayoutParams videoFinishLayoutParms = (RelativeLayout.LayoutParams) mRlVideoShareLayout.getLayoutParams();
        if (pictureLayoutParams == null || playerLayoutParams == null || videoFinishLayoutParms == null) {
            pictureLayoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            playerLayoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            videoFinishLayoutParms = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // The picture, player and completion overlay get the same width and height, so they occupy
        // one area.
        videoFinishLayoutParms.width = mTargetWidth;
        playerLayoutParams.width = mTargetWidth;
        pictureLayoutParams.width = mTargetWidth;

        videoFinishLayoutParms.height = mTargetHeight;
        playerLayoutParams.height = mTargetHeight;
        pictureLayoutParams.height = mTargetHeight;
    }

    private void updateHistoryFlowLayout() {
        if (mSearchHistoryDos != null && mSearchHistoryDos.size() > 0) {
            // Example: with 14 saved words only the first 10 become tags. The field is replaced by
            // a subList view of those 10, so tag click positions 0 to 9 index the same entries.
            int maxTagsCount = 10;
            int count = mSearchHistoryDos.size();
            try {
                if (count > maxTagsCount) {
                    mSearchHistoryDos = mSearchHistoryDos.subList(0, maxTagsCount);
                }
                mFlow_layout_history.setAdapter(new TagAdapter(mSearchHistoryDos) {
                    @Override
                    public View getView(FlowLayout parent, int position, Object o) {
                        TextView textView = (TextView) mLayoutInflater.inflate(R.layout.search_flow_textview, mFlow_layout_history, false);
                        textView.setText(mSearchHistoryDos.get(position).searchWord);
                        return textView;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The keyword is left out of the event when it is empty; the mall type is always sent.
     */
    final void addSearchResultStatistic(String keyword) {
        Map<String,Object> map = new HashMap<>();
        if(!StringUtils.isEmpty(keyword)){
            map.put("keyword",keyword);
        }
        map.put("type",mCurrentTabValue);
        NodeEventStatistics.track("search",map);
    }

    @Override
    public String getPageName() {
        return SEARCH_PAGE_NAME;
    }

    final void enterSearchResultActivity(Context context, String keyword) {
        LogUtils.i(TAG, "keyword = " + keyword);
        // An empty keyword returns before history is saved or the results route is opened.
        if (StringUtils.isEmpty(keyword)) {
            return;
        }
        if (mSearchPresenter != null) {
            mSearchPresenter.saveSearchHistory(keyword);
        }
        // Example: "milk" on tab 2 builds the params from keyword "milk" and mall 2, encoded by
        // UriParamBuilder into the results route.
        HashMap map = new HashMap();
        map.put(EXTRA_SEARCH_WORD, keyword);
        map.put("mall", mCurrentTabValue);
        String uri = "shopapp:///sale/searchResults?params=" + UriParamBuilder.build(map);

        UrlRouter.open(getApplicationContext(), uri);
    }

    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard();
    }

    @Override
    public void onDestroy() {
        // Drops the pending focus message, so focusEditView cannot run after the fragment is
        // destroyed.
        Handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    //对外提供接口，关闭该页面
    public void onEventMainThread(ActivityFinishEvent event) {
        // Any non-null event finishes the host activity if the fragment is still attached.
        if (event != null) {
            if (getActivity() != null){
                getActivity().finish();
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void onTabValueChanged(int tabValue) {
        // Later searches and tracking read this value; onNewIntent overwrites it with the mall
        // type from the new intent.
        mCurrentTabValue = tabValue;
        LogUtils.d("=test=","mCurrentTabValue: "+mCurrentTabValue);
    }

    /**
     * Rethrows any Throwable unchecked; it never returns.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
