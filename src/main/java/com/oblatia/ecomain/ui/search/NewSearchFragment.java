/*
 * Drives the search entry screen: a title-bar edit box, a history tag cloud, grouped hot-word
 * tags, a marketing picture or video, and a suggestion list. A SearchPresenter loads data and
 * calls back through the ISearchView update methods, each of which fills one section and records
 * in an mShow flag whether it has content. Typing reaches afterTextChanged, which requests
 * suggestions; a shown suggestion list hides the flagged sections through resetLayoutVisible, and
 * clearing the text restores them. Clicks go to sibling listener classes that read this fragment's
 * package-private fields and end in enterSearchResultActivity, which saves history and routes to
 * the results URL.
 */
package com.oblatia.ecomain.ui.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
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
import com.oblatia.ecobase.utils.UriParamBuilder;
import com.oblatia.ecobase.utils.UrlUtils;
import com.oblatia.ecobase.utils.ViewUtils;
import com.oblatia.ecobase.view.flowlayout.FlowLayout;
import com.oblatia.ecobase.view.flowlayout.TagAdapter;
import com.oblatia.ecobase.view.flowlayout.TagFlowLayout;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.entitys.MallTabDo;
import com.oblatia.ecomain.event.ActivityFinishEvent;
import com.oblatia.ecomain.model.SearchHistoryDo;
import com.oblatia.ecomain.model.SearchItemModel;
import com.oblatia.ecomain.model.SearchKeyWordModel;
import com.oblatia.ecomain.model.SearchVideoModel;
import com.oblatia.ecomain.presenter.SearchPresenter;
import com.oblatia.ecomain.presenter.view.ISearchView;
import com.oblatia.ecomain.ui.adapter.SearchItemAdapter;
import com.oblatia.framework.common.AppVersionUtils;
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

public class NewSearchFragment extends EcoBaseFragment implements TextWatcher, View.OnClickListener, ISearchView {
    public  static final String TAG = NewSearchFragment.class.getSimpleName();
    private static final String VIDEO_URL = "https://media.example/video/sample.mp4";
    private static final String SEARCH_PAGE_NAME = "searching";
    /**
     * Built once in the static initializer; onClick pairs it with this fragment and the clicked
     * view for every share or replay click.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;
    private EcoVideoView mEcoVideoView;
    private RelativeLayout mClear_history_layout;
    private RelativeLayout mLayout_marketing;
    private List<SearchHistoryDo> mSearchHistoryDos;
    private List<SearchKeyWordModel.HotWordModel> mHotWordModels;
    private LinearLayout mLayout_hot_search;
    private TagFlowLayout mFlow_layout_hot_search;
    private TextView mHistoryTitle;
    private TagFlowLayout mFlow_layout_history;
    /**
     * Package-private so ClearHistoryClickListener can hide the section after clearing.
     */
    RelativeLayout mLayout_history;
    /**
     * Written by displayShowHintWord whenever it applies a hint: the display keyword, or a keyword
     * equal to the cached default.
     */
    private String edit_hint_keyword = "";
    /**
     * Keyword from the arguments; displayShowHintWord shows it as editable text unless it equals
     * mSystemHintKeyword, in which case it becomes the hint.
     */
    private String edit_keyword = "";
    /**
     * Loaded from the CacheUtils key "search_default_keyword" in initView and empty until then.
     */
    private String mSystemHintKeyword = "";
    private ImageView mIvTitleBack;
    private ObservableScrollView mSearchScrollView;
    private ListView mListView;
    private TextView mTvSearchBtn;
    /**
     * The same instance is given to SearchItemAdapter, so clear and addAll followed by
     * notifyDataSetChanged refresh the rows, and SuggestItemClickListener indexes it by row
     * position.
     */
    List<SearchItemModel.ItemModel> mItemList;
    private SearchItemAdapter mListAdapter;
    /**
     * Created in initData or in requestSuggestList, whichever runs first, and kept afterwards.
     */
    SearchPresenter mSearchPresenter;
    private LayoutInflater mLayoutInflater;
    private LinearLayout mLinearClose;
    /**
     * Package-private so the listener classes can read and clear the box; assigned in
     * initTitleBar, not in initView.
     */
    EditText mEditText;
    private LoaderImageView mMarketImageView;
    private RelativeLayout mRlVideoShareLayout;
    private int mTargetWidth;                          //营销图片/视频宽度
    /**
     * Starts as the dp_value_200 dimension and is replaced in setLayoutParamsFromUrl when the
     * image URL yields a size.
     */
    private int mTargetHeight;                         //营销图片/视频高度
    private String videoUrl;                            //视频URL
    private boolean isShowShareLayout;                 //是否需要视频播放结束分享
    /**
     * Makes onVideoStarted track the marketing video event only once per fragment instance,
     * however often the video starts.
     */
    private boolean isFirstPlayVideo = true;
    /**
     * Written only for non-video marketing in updateMarketingData; OpenMarketingClickListener
     * opens it.
     */
    String mRedirectUrl;
    private String mDisplayWord;
    /**
     * Set only when the arguments carry a non-empty display keyword; PerformSearchClickListener
     * searches it when the box is empty.
     */
    String mFirstKeyWord;
    /**
     * Each flag records whether its section has content; resetLayoutVisible touches only flagged
     * sections, so it never shows an empty section again.
     */
    private boolean mShowMarketLayout;
    private boolean mShowHistoryLayout;
    private boolean mShowHotLayout;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("NewSearchFragment.java", NewSearchFragment.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.oblatia.ecomain.ui.search.NewSearchFragment", "android.view.View", "v", "",
                "void"), 366);
    }

    /**
     * With a null bundle no arguments are set, and getIntentData then leaves the keyword fields as
     * they were initialized.
     */
    public static NewSearchFragment newInstance(Bundle bundle) {
        NewSearchFragment fragment = new NewSearchFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_new_search;
    }

    /**
     * Values come from getArgs(), not from the intent parameter. Bundles that pass
     * UriCallParams.hasUriCallParamInBundle are read through the helper utilities; all others are read directly.
     */
    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        Bundle bundle = getArgs();
        if (bundle != null) {
            if(UriCallParams.hasUriCallParamInBundle(bundle)){
                edit_keyword = UriCallParams.getUriCallParamValue("keyword",bundle);
                mDisplayWord = UriCallParams.getUriCallParamValue("display_keyword", bundle);
            }else{
                edit_keyword = bundle.getString("keyword");
                mDisplayWord = bundle.getString("display_keyword");
            }
            // With no display keyword, mFirstKeyWord keeps its earlier value, including one from a
            // previous intent.
            if(!StringUtils.isEmpty(mDisplayWord)){
                mFirstKeyWord = edit_keyword;
            }
        }
    }

    @Override
    public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // getIntentData must run before displayShowHintWord, which reads the fields it sets;
            // then the suggestion list is hidden, the flagged sections come back and the presenter
            // is reset.
            getIntentData(intent);
            displayShowHintWord();
            if(mListView != null){
                mListView.setVisibility(View.GONE);
            }
            resetLayoutVisible(true);
            if(mSearchPresenter != null){
                mSearchPresenter.reset();
            }

        }
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        // Variants A and B share one header layout; every other variant gets the _xn layout.
        if(AppVersionUtils.isVariantA() || AppVersionUtils.isVariantB()){
            titleBarCommon.setCustomTitleBar(R.layout.layout_search_header);
        }else{
            titleBarCommon.setCustomTitleBar(R.layout.layout_search_header_xn);
        }
        View view = titleBarCommon.getTitleBar();
        View bottomLine = titleBarCommon.getViewBottomLine();
        if(bottomLine != null){
            bottomLine.setVisibility(View.GONE);
        }
        // These views are looked up in the custom title bar view, so the lookups depend on
        // setCustomTitleBar having run above.
        mIvTitleBack = (ImageView) view.findViewById(R.id.img_search_back);

        mEditText = (EditText) view.findViewById(R.id.et_keyword_search);
        // Registered before displayShowHintWord, so text placed there fires afterTextChanged and
        // with it a suggestion request.
        mEditText.addTextChangedListener(this);
        mLinearClose = (LinearLayout) view.findViewById(R.id.linearClose);
        mTvSearchBtn = (TextView) view.findViewById(R.id.tv_search);
        if(AppVersionUtils.isVariantA() || AppVersionUtils.isVariantB()){
            mEditText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_edit_left_yq_icon, 0, 0, 0);
        }else if(AppVersionUtils.isVariantE()){
            mEditText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_edit_left_gray_icon, 0, 0, 0);
        }else{
            mEditText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_edit_left_input_icon, 0, 0, 0);
        }
        if(AppVersionUtils.isVariantC()){
            // Variant C gets a 34 dp tall box; requestLayout makes the changed height take effect.
            mEditText.getLayoutParams().height = DensityUtils.dpToPx(getApplicationContext(), 34f);
            mEditText.requestLayout();
            mEditText.setBackgroundResource(R.drawable.search_title_white_round_17);
        }
        // 输入框展示默认关键词
        displayShowHintWord();
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search action is consumed and routed through the search button's
                // performClick, so the keyboard and the button search the same way; other actions
                // return false and keep default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyboard();
                    mTvSearchBtn.performClick();
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * Order of precedence: a display keyword that StringCheckUtils.isEmptyWord does not reject
     * becomes the hint; otherwise a keyword equal to the cached default becomes the hint;
     * otherwise the keyword is placed as text with the caret at its end. Example: keyword "milk",
     * default "toys", no display word gives text "milk" and selection 4. Before initTitleBar there
     * is no box and nothing happens.
     */
    private void displayShowHintWord(){
        if(mEditText == null){
            return;
        }
        if(!StringCheckUtils.isEmptyWord(mDisplayWord)){
            mEditText.setHint(mDisplayWord);
            edit_hint_keyword = mDisplayWord;
        }else if(!StringUtils.isEmpty(edit_keyword)){
            if (edit_keyword.equals(mSystemHintKeyword)) {
                mEditText.setHint(edit_keyword);
                edit_hint_keyword = edit_keyword;
            } else {
                mEditText.setText(edit_keyword);
                mEditText.setSelection(edit_keyword.length());
            }
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mLayoutInflater = ViewUtils.getLayoutInflater(getActivity());
        // Example: a 1080 px screen and dp_value_30 resolving to 90 px give a 990 px target width;
        // the cast truncates any fractional dimension.
        mTargetWidth = DisplayUtils.getScreenWidth(getApplicationContext()) - (int) getContext().getResources().getDimension(R.dimen.dp_value_30);
        mTargetHeight = (int) getContext().getResources().getDimension(R.dimen.dp_value_200);
        mSystemHintKeyword = CacheUtils.getInstance().getString("search_default_keyword");
        mSearchScrollView = (ObservableScrollView) view.findViewById(R.id.search_scrollview);
        mListView = (ListView) view.findViewById(R.id.lv_search_result);
        mLayout_history = (RelativeLayout) view.findViewById(R.id.layout_history);
        mHistoryTitle = (TextView) view.findViewById(R.id.tv_search_history);
        mClear_history_layout = (RelativeLayout) view.findViewById(R.id.clear_history_layout);
        mFlow_layout_history = (TagFlowLayout) view.findViewById(R.id.flow_layout_history);
        mLayout_hot_search = (LinearLayout) view.findViewById(R.id.layout_hot_search);
        mFlow_layout_hot_search = (TagFlowLayout) view.findViewById(R.id.flow_layout_hot_search);
        mLayout_marketing = (RelativeLayout) view.findViewById(R.id.layout_marketing);
        mMarketImageView = (LoaderImageView) view.findViewById(R.id.marketing_pic);
        mEcoVideoView = (EcoVideoView) view.findViewById(R.id.eco_videoView);
        mRlVideoShareLayout = (RelativeLayout) view.findViewById(R.id.video_share_layout);
        LinearLayout ll_share_wx_friend = (LinearLayout) view.findViewById(R.id.ll_share_wx_friend);
        LinearLayout ll_share_wx = (LinearLayout) view.findViewById(R.id.ll_share_wx);
        LinearLayout ll_share_qq = (LinearLayout) view.findViewById(R.id.ll_share_qq);
        LinearLayout ll_share_qq_Zone = (LinearLayout) view.findViewById(R.id.ll_share_qq_zone);
        LinearLayout video_replay_layout = (LinearLayout) view.findViewById(R.id.video_replay_layout);
        if(AppVersionUtils.isVariantC() || AppVersionUtils.isVariantD()){
            mHistoryTitle.setTypeface(Typeface.DEFAULT_BOLD);
        }
        // 点击监听
        ll_share_wx_friend.setOnClickListener(this);
        ll_share_wx.setOnClickListener(this);
        ll_share_qq.setOnClickListener(this);
        ll_share_qq_Zone.setOnClickListener(this);
        video_replay_layout.setOnClickListener(this);
        // setListener dereferences the views found above, so it has to stay after these lookups.
        setListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        showKeyBoradOnResume();
    }

    boolean isFirst = true;
    /**
     * Only the first resume posts the focus message; isFirst then stays false, so later resumes
     * leave focus as it is.
     */
    public void showKeyBoradOnResume(){
        if(isFirst) {
            // The message reaches the Handler below after 500 ms and is removed in onDestroy if
            // still pending.
            Handler.sendEmptyMessageDelayed(MSG_FOCUS_EDITVIEW, 500);//延时弹出
            isFirst = false;
        }
    }

    private final int MSG_FOCUS_EDITVIEW = 90001;
    /**
     * A no-argument Handler binds to the looper of the thread that creates the fragment; as an
     * anonymous inner class it holds this fragment while messages are pending.
     */
    android.os.Handler Handler = new android.os.Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(MSG_FOCUS_EDITVIEW == msg.what){
                focusEditView();
            }

        }
    };

    /**
     * Moves the caret to the end of any existing text before the keyboard is shown.
     */
    private void focusEditView() {
        if(mEditText != null){
            mEditText.setFocusable(true);
            mEditText.requestFocus();
            if(mEditText.getText() != null){
                mEditText.setSelection(mEditText.getText().length());
            }
            DisplayUtils.showKeyboard(getActivity(), mEditText);
        }
    }


    @Override
    protected void initData() {
        super.initData();
        // An existing presenter is reused and reset before loading; without a network only a toast
        // appears and the sections stay as they are.
        if (mSearchPresenter == null) {
            mSearchPresenter = new SearchPresenter(this);
        }
        mSearchPresenter.reset();
        if (NetworkUtils.isNetworkAvailable(getContext().getApplicationContext())) {
            mSearchPresenter.loadData();
        } else {
            ToastUtils.showToast(getActivity(), getResources().getString(R.string.network_error_no_network));
        }
    }

    /**
     * Builds a join point for this click and hands a closure to AspectJFixAspect, which runs
     * handleClick. Any throwable is rethrown as is via sneakyThrow.
     */
    @Override
    public void onClick(View v) {
        try {
            JoinPoint point = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectJFixAspect executor = AspectJFixAspect.getInstance();
            Object[] args = {this, v, point};
            executor.aroundOnClick(new FragmentClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Each share layout id passes its own code and the current videoUrl to shareVideo; replay
     * restarts the video and hides the share layout shown at completion; any other id is ignored.
     */
    static final void handleClick(NewSearchFragment fragment, View v, JoinPoint point) {
        if (v.getId() == R.id.ll_share_wx_friend) {
            fragment.mSearchPresenter.shareVideo(fragment.getActivity(), 101, fragment.videoUrl);
        } else if (v.getId() == R.id.ll_share_wx) {
            fragment.mSearchPresenter.shareVideo(fragment.getActivity(), 100, fragment.videoUrl);
        } else if (v.getId() == R.id.ll_share_qq) {
            fragment.mSearchPresenter.shareVideo(fragment.getActivity(), 102, fragment.videoUrl);
        } else if (v.getId() == R.id.ll_share_qq_zone) {
            fragment.mSearchPresenter.shareVideo(fragment.getActivity(), 103, fragment.videoUrl);
        } else if (v.getId() == R.id.video_replay_layout) {
            if (fragment.mEcoVideoView != null) {
                fragment.mEcoVideoView.replay();
                fragment.mRlVideoShareLayout.setVisibility(View.GONE);
            }
        }
    }

    private void setListener() {
        // Each listener keeps this fragment and reads its package-private fields inside its click
        // body.
        mIvTitleBack.setOnClickListener(new GoBackClickListener(this));

        mTvSearchBtn.setOnClickListener(new PerformSearchClickListener(this));

        mLinearClose.setOnClickListener(new ClearEditTextClickListener(this));
        mSearchScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(DisplayUtils.isKeyboardShown(getActivity())){
                    hideKeyboard();
                }
                // Returning false leaves the touch to the scroll view, so it still scrolls while
                // the keyboard closes.
                return false;
            }
        });
        mClear_history_layout.setOnClickListener(new ClearHistoryClickListener(this));
        mMarketImageView.setOnClickListener(new OpenMarketingClickListener(this));

        mFlow_layout_history.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // position indexes mSearchHistoryDos, the list the tag adapter was built from,
                // which updateHistoryFlowLayout limits to 10 entries.
                String keyWord = mSearchHistoryDos.get(position).searchWord;
                Map<String, Object> map = new HashMap<>();
                if (!TextUtils.isEmpty(keyWord)) {
                    map.put("keyword", keyWord);
                }
                // Positions are 1-based in the statistic: the first tag sends getPosition(1).
                map.put("position", NodeEventStatistics.getPosition(position + 1));
                NodeEventStatistics.track("history",map);
                enterSearchResultActivity(getContext(),keyWord);
                return true;
            }
        });

        mListView.setOnItemClickListener(new SuggestItemClickListener(this));

    }

    /**
     * Package-private so GoBackClickListener can call it; also used on pause, on scroll-view touch
     * and for the keyboard search action.
     */
    final void hideKeyboard (){
        UIUtil.hideKeyboard(getActivity());
    }


    @Override
    public void afterTextChanged(Editable s) {
        // A null Editable counts as empty. Non-empty text colors the search button black_a,
        // requests suggestions and shows the clear button; empty text uses black_d, hides the
        // list, restores the flagged sections and hides the clear button.
        String word = "";
        if (s != null) {
            word = s.toString();
        }
        if (!StringUtils.isEmpty(word)) {
            ViewUtils.setTextColor(getActivity(), mTvSearchBtn, R.color.black_a);
            requestSuggestList(word);
            mLinearClose.setVisibility(View.VISIBLE);
        } else {
            ViewUtils.setTextColor(getActivity(), mTvSearchBtn, R.color.black_d);
            mListView.setVisibility(View.GONE);
            resetLayoutVisible(true);
            mLinearClose.setVisibility(View.GONE);
        }
    }

    @Override
    public String getPageName() {
        return SEARCH_PAGE_NAME;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    private void requestSuggestList(String inputWord) {
        if (mSearchPresenter == null) {
            mSearchPresenter = new SearchPresenter(this);
        }
        // Without a network only a toast is shown; otherwise the presenter gets the word and 10 as
        // the count.
        if (!NetworkUtils.isNetworkAvailable(getActivity().getApplicationContext())) {
            ToastUtils.showToast(getActivity(), getResources().getString(R.string.network_error_no_network));
        } else {
            mSearchPresenter.loadSuggestions(inputWord, 10);
        }
    }

    @Override
    public void updateHotWordList(SearchKeyWordModel keyWordModel) {
        // A null model leaves the hot words and the marketing section untouched.
        if (keyWordModel != null) {
            if (mHotWordModels == null) {
                mHotWordModels = new ArrayList<>();
            } else {
                // Cleared in place because updateHotFlowLayoutAdapter reads this same field.
                mHotWordModels.clear();
            }
            mHotWordModels.addAll(keyWordModel.keyword_hot);
            updateHotFlowLayoutAdapter();

            if (keyWordModel.key_marketing != null) {
                // The flag lets resetLayoutVisible bring the marketing section back after the
                // suggestion list hides it.
                mShowMarketLayout = true;
                updateMarketingData(keyWordModel.key_marketing);
            } else {
                mShowMarketLayout = false;
                mLayout_marketing.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void updateMallTab(List<MallTabDo.DataBean> mallTabDos) {

    }

    @Override
    public void updateSuggestItemList(SearchItemModel suggestions) {
        // A null, item-less or empty response hides the list and restores the flagged sections.
        if (suggestions != null && (suggestions.items != null) && (suggestions.items.size() > 0)) {
            if (mItemList == null) {
                mItemList = new ArrayList<>();
            } else {
                mItemList.clear();
            }
            mItemList.addAll(suggestions.items);
            // The current text is checked again: if the box is empty now, the list stays hidden
            // even though items arrived.
            String trim = mEditText.getText().toString().trim();
            if (!StringUtils.isEmpty(trim)) {
                mListView.setVisibility(View.VISIBLE);
                resetLayoutVisible(false);
            } else {
                mListView.setVisibility(View.GONE);
                resetLayoutVisible(true);
            }
            // The adapter is built once over mItemList; later responses only update its keyword
            // and notify.
            if (mListAdapter == null) {
                mListAdapter = new SearchItemAdapter(getContext(), mItemList);
                mListAdapter.setKeyword(trim);
                mListView.setAdapter(mListAdapter);
            } else {
                mListAdapter.setKeyword(trim);
                mListAdapter.notifyDataSetChanged();
            }
        } else {
            mListView.setVisibility(View.GONE);
            resetLayoutVisible(true);
        }

    }

    @Override
    public void updateNoListData() {
        // Only hides the list; the sections are left as they are.
        if (mListView != null) {
            mListView.setVisibility(View.GONE);
        }
    }

    /**
     * Example: history and marketing flagged, hot not flagged; false hides history and marketing
     * and leaves hot untouched, and true shows those two again.
     */
    private void resetLayoutVisible(boolean isShow) {
        if (isShow) {
            if(mShowHistoryLayout){
                mLayout_history.setVisibility(View.VISIBLE);
            }
            if(mShowHotLayout){
                mLayout_hot_search.setVisibility(View.VISIBLE);
            }
            if(mShowMarketLayout) {
                mLayout_marketing.setVisibility(View.VISIBLE);
            }
        } else {
            if(mShowHistoryLayout){
                mLayout_history.setVisibility(View.GONE);
            }
            if(mShowHotLayout){
                mLayout_hot_search.setVisibility(View.GONE);
            }
            if(mShowMarketLayout) {
                mLayout_marketing.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void updateHistoryWord(List<SearchHistoryDo> listHistory) {
        // A null or empty list hides the history section and clears its flag.
        if (listHistory != null && listHistory.size() > 0) {
            mLayout_history.setVisibility(View.VISIBLE);
            mShowHistoryLayout = true;
            if (mSearchHistoryDos == null) {
                mSearchHistoryDos = new ArrayList<>();
            } else {
                mSearchHistoryDos.clear();
            }
            mSearchHistoryDos.addAll(listHistory);
            updateHistoryFlowLayout();
        } else {
            mLayout_history.setVisibility(View.GONE);
            mShowHistoryLayout = false;
        }
    }

    @Override
    public void updateLoading(boolean isDisplay, boolean hasData) {
        // While loading, the hot section is hidden; afterwards it is shown again only when the
        // suggestion list is GONE.
        if (isDisplay) {
            mLayout_hot_search.setVisibility(View.GONE);
        } else {
            if (mListView != null && mListView.getVisibility() == View.GONE) {
                mLayout_hot_search.setVisibility(View.VISIBLE);
            }
        }
    }

    private void updateHotFlowLayoutAdapter() {
        // Each call rebuilds the groups from scratch: removeAllViews first, then one inflated
        // group per non-null model.
        if (mHotWordModels != null && mHotWordModels.size() > 0) {
            mShowHotLayout = true;
            if (mListView != null && mListView.getVisibility() == View.GONE) {
                mLayout_hot_search.setVisibility(View.VISIBLE);
            }
            mLayout_hot_search.removeAllViews();
            // len counts only groups that have words and gives each a 1-based index; for models A
            // (no words), B and C, B gets 1 and C gets 2, and A shows only its title.
            int len = 0;
            for (final SearchKeyWordModel.HotWordModel model : mHotWordModels) {
                if (model != null) {

                    View view = mLayoutInflater.inflate(R.layout.layout_search_hot_tag, null);
                    TextView tvHotTitle = (TextView) view.findViewById(R.id.tv_hot_search);
                    if(AppVersionUtils.isVariantC() || AppVersionUtils.isVariantD()){
                        tvHotTitle.setTypeface(Typeface.DEFAULT_BOLD);
                    }
                    TagFlowLayout flowLayout = (TagFlowLayout) view.findViewById(R.id.flow_layout_hot_search);

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    mLayout_hot_search.addView(view, params);
                    tvHotTitle.setText(model.type);
                    final List<SearchKeyWordModel.KeyHotWords> keywordHots = model.keywordHots;
                    if (keywordHots != null && keywordHots.size() > 0) {
                        len += 1;
                        // Stored on the group's own flow layout and read back by its click
                        // listener to build the position statistic.
                        flowLayout.setTag(R.id.layout_search_hot_words_tags, len);
                        flowLayout.setAdapter(new TagAdapter<SearchKeyWordModel.KeyHotWords>(keywordHots) {

                            @Override
                            public View getView(FlowLayout parent, int position, SearchKeyWordModel.KeyHotWords keyHotWords) {
                                // Inflated against mFlow_layout_hot_search only for layout params;
                                // attach is false, and the tag layout adds the view itself.
                                TextView textView = (TextView) mLayoutInflater.inflate(R.layout.search_flow_textview, mFlow_layout_hot_search, false);
                                textView.setText(keywordHots.get(position).word);
                                // Type 1 words get eco_red_b text and a pink background chosen by
                                // AppUtils.isStyleEnabled; all other types get the gray
                                // background.
                                if (keywordHots.get(position).type == 1) {
                                    textView.setTextColor(getResources().getColor(R.color.eco_red_b));
                                    if(AppUtils.isStyleEnabled()){
                                        textView.setBackgroundResource(R.drawable.search_pink_meet_bg_round);
                                    }else{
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
                                String keyWord = keywordHots.get(position).word;
                                // The statistic is built inside try, so a failure there is only
                                // logged and the search still opens.
                                try {
                                    Map<String, Object> map = new HashMap<>();
                                    if (!TextUtils.isEmpty(keyWord)) {
                                        map.put("keyword", keyWord);
                                    }
                                    String position2 = tvHotTitle.getText().toString();
                                    int index = (int) flowLayout.getTag(R.id.layout_search_hot_words_tags);
                                    LogUtils.log(TAG,"===type = " + position2 + " index = " + index);
                                    // The position joins the group index and the 1-based word
                                    // index; the first word of group 2 sends getPosition(2)
                                    // followed by getPosition(1).
                                    map.put("position", NodeEventStatistics.getPosition(index) + NodeEventStatistics.getPosition(position+1));
                                    NodeEventStatistics.track("hotword",map);
                                } catch (Exception e) {
                                    LogUtils.logError(TAG,e);
                                }
                                enterSearchResultActivity(getContext(), keyWord);
                                return true;
                            }
                        });
                    }
                }
            }
        } else {
            mShowHotLayout = false;
            mLayout_hot_search.setVisibility(View.GONE);
        }
    }


    private void updateMarketingData(SearchVideoModel model) {
        // Fields are stored before sizing; setLayoutParamsFromUrl sizes the picture, video and
        // share layout from the image URL for both types.
        videoUrl = model.videoUrl;
        String imgUrl = model.pictureUrl;
        isShowShareLayout = model.isShowShareBtn;
        setLayoutParamsFromUrl(imgUrl);
        // Type 1 is video: it stays hidden when its URL is empty or equals the cached completed
        // URL, so a fully played video is not shown again; in that case the picture's visibility
        // is not changed here.
        if (model.type == 1) {
            String videoCacheUrl = CacheUtils.getInstance().getString("eco_search_video_url");
            if (TextUtils.isEmpty(videoUrl) || videoUrl.equals(videoCacheUrl)) {
                mEcoVideoView.setVisibility(View.GONE);
            } else {
                mEcoVideoView.setVisibility(View.VISIBLE);
                mMarketImageView.setVisibility(View.GONE);
                handleVideoData(imgUrl, videoUrl);
            }
        } else {
            mEcoVideoView.setVisibility(View.GONE);
            mMarketImageView.setVisibility(View.VISIBLE);
            // The only place mRedirectUrl is written.
            mRedirectUrl = model.redirectUrl;
            if (!TextUtils.isEmpty(imgUrl)) {
                // The picture is loaded at the target size only when its URL is non-empty.
                ImageLoadUtils.display(getApplicationContext(), mMarketImageView, imgUrl, mTargetWidth, mTargetHeight);
            }
        }
    }

    private void handleVideoData(String imgUrl, String videoUrl) {
        // Playback from cache without a network is enabled below; the first frame comes from the
        // image URL when there is one, otherwise from the video itself.
        mEcoVideoView.setPlaySource(videoUrl);
        mEcoVideoView.setNetWorkLayoutGone();
        //支持无网络缓存播放
        mEcoVideoView.setNeedCachePlayWithoutNet(true);
        mEcoVideoView.setVideoFullScreenVisible(View.GONE);
        //为videoView设置首图（网络首图或者本地首图）
        if (!TextUtils.isEmpty(imgUrl)) {
            // The first image is loaded at the same target size as the view.
            mEcoVideoView.setVideoFirstImage(getApplicationContext(), imgUrl, mTargetWidth, mTargetHeight);
        } else {
            mEcoVideoView.getVideoFirstPic(getApplicationContext(), videoUrl);
        }
        mEcoVideoView.setVideoStatus(new EcoVideoView.OnVideoStatus() {
            @Override
            public void onVideoCompleted(String videoUrl) {
                // Caching the completed URL makes the next updateMarketingData with the same URL
                // hide the video.
                final String videoCacheUrl = videoUrl;
                //缓存播放完成的视频URL
                CacheUtils.getInstance().putString("eco_search_video_url", videoCacheUrl);
                // The completion layout is made invisible, and the share layout appears only when
                // the model's isShowShareBtn was true.
                mEcoVideoView.getCompleteLayout().setVisibility(View.INVISIBLE);  //不显示播放完成布局
                mEcoVideoView.setVideoPlayImageGone();
                if (isShowShareLayout) {
                    mRlVideoShareLayout.setVisibility(View.VISIBLE);
                }else {
                    mRlVideoShareLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onVideoStarted() {
                // The flag is cleared on the first start, so restarts and replays do not track
                // again.
                if (isFirstPlayVideo) {
                    isFirstPlayVideo = false;
                    Map<String, Object> map = new HashMap<>();
                    map.put("type","video");
                    NodeEventStatistics.track("marketing",map);
                }

            }
        });
    }

    private void setLayoutParamsFromUrl(String imgUrl) {
        if (!TextUtils.isEmpty(imgUrl)) {
            // The parse result is used as width then height: height = target width × [1] / [0];
            // with width 990 and {750, 300} the height is 396. A zero width, a null result or
            // another length keeps the previous height.
            int[] imgUrlData = ImageSizeParser.parse(imgUrl);
            if (imgUrlData != null && imgUrlData.length == 2) {
                if (imgUrlData[0] != 0) {
                    mTargetHeight = (mTargetWidth * imgUrlData[1]) / imgUrlData[0];
                }
                LogUtils.log(TAG,"height = " + mTargetHeight + "width = " + mTargetWidth);
            }
        }
        RelativeLayout.LayoutParams marketViewParams = (RelativeLayout.LayoutParams) mMarketImageView.getLayoutParams();
        RelativeLayout.LayoutParams videoViewParams = (RelativeLayout.LayoutParams) mEcoVideoView.getLayoutParams();
        RelativeLayout.LayoutParams shareLayoutParams = (RelativeLayout.LayoutParams) mRlVideoShareLayout.getLayoutParams();

        // If any of the three views has no params, fresh MATCH_PARENT/WRAP_CONTENT objects are
        // created and sized below instead.
        if (marketViewParams == null || videoViewParams == null || shareLayoutParams == null) {
            marketViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            videoViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            shareLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        // All three get the same width and height, so picture, video and share layout occupy the
        // same area.
        shareLayoutParams.width = mTargetWidth;
        videoViewParams.width = mTargetWidth;
        marketViewParams.width = mTargetWidth;

        shareLayoutParams.height = mTargetHeight;
        videoViewParams.height = mTargetHeight;
        marketViewParams.height = mTargetHeight;
    }

    private void updateHistoryFlowLayout() {
        if (mSearchHistoryDos != null && mSearchHistoryDos.size() > 0) {
            // With more than 10 entries the field is replaced by a subList view of the first 10,
            // which both the adapter and the history click listener index.
            int len = mSearchHistoryDos.size();
            try {
                if (len > 10) {
                    mSearchHistoryDos = mSearchHistoryDos.subList(0, 10);
                }
                mFlow_layout_history.setAdapter(new TagAdapter<SearchHistoryDo>(mSearchHistoryDos) {
                    @Override
                    public View getView(FlowLayout parent, int position, SearchHistoryDo searchHistoryDo) {
                        TextView textView = (TextView) mLayoutInflater.inflate(R.layout.search_flow_textview, mFlow_layout_history, false);
                        textView.setText(mSearchHistoryDos.get(position).searchWord);
                        return textView;
                    }
                });
            } catch (Exception e) {
                // A failure here is only printed, and the history tags keep their previous
                // adapter.
                e.printStackTrace();
            }
        }
    }

    /**
     * "keyword" is added only when non-empty; the "search" event is tracked either way.
     */
    final void addSearchResultStatistic(String keyword){
        Map<String, Object> map = new HashMap<>();
        if(!StringUtils.isEmpty(keyword)){
            map.put("keyword",keyword);
        }
        NodeEventStatistics.track("search",map);
    }

    final void enterSearchResultActivity(Context context, String keyword){
        LogUtils.logInfo(TAG,"keyword = " + keyword);
        // An empty keyword does nothing: no history is saved and no route is opened.
        if(StringUtils.isEmpty(keyword)){
            return;
        }
        if (mSearchPresenter != null) {
            // History is saved before routing, and only when a presenter exists.
            mSearchPresenter.saveSearchHistory(keyword);
        }
        // The keyword is encoded by UriParamBuilder into the params query; routing uses the
        // application context, not the context argument.
        String url = "oblatia:///sale/searchResults?params=" + UriParamBuilder.build("keyword", keyword);
        UrlRouter.open(getApplicationContext(), url);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the keyboard whenever the screen leaves the foreground.
        hideKeyboard();
    }

    @Override
    public void onDestroy() {
        // The pending focus message is removed before super.onDestroy, so focusEditView cannot run
        // on a destroyed fragment.
        Handler.removeMessages(MSG_FOCUS_EDITVIEW);
        super.onDestroy();
    }

    /**
     * eventBus回调
     */
    public void onEventMainThread(ActivityFinishEvent event) {
        // Any non-null event finishes the host activity, if one is attached.
        if (event != null){
            if (getActivity() != null){
                getActivity().finish();
            }
        }
    }

    /**
     * Rethrows any throwable unchanged through an unchecked cast; it never returns normally.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
