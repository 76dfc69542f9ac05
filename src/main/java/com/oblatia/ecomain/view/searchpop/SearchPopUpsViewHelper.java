/*
 * Shows a bottom-sheet list of search results for text found on the clipboard.
 * checkClipboradSearchKeyword reads the clipboard and requests matching items. loadSuccess caches
 * the keyword, closes any open sheet, then builds the dialog, fills the list and queues it with
 * DialogManger. The sheet's state callback and the list's close, item and load-more callbacks end
 * in hidePopUps. The show, cancel and more actions are reported through onNodeEvent. An empty
 * clipboard, a failed load and every successful load call DialogManger.showNext, so the next
 * queued dialog is not held up.
 */
package com.oblatia.ecomain.view.searchpop;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.oblatia.ecobase.data.DataManager;
import com.oblatia.ecobase.data.LoadDataSource;
import com.oblatia.ecobase.data.ReLoadCallBack;
import com.oblatia.ecobase.http.HttpMethod;
import com.oblatia.ecobase.listener.OnClipboradSearchListener;
import com.oblatia.ecobase.manager.DialogManger;
import com.oblatia.ecobase.statistics.nodeevent.NodeEventStatistics;
import com.oblatia.ecobase.utils.CacheUtils;
import com.oblatia.ecobase.utils.ClipboardUtils;
import com.oblatia.ecobase.utils.DensityUtils;
import com.oblatia.ecobase.utils.ActionGate;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.model.SearchResultItemModel;
import com.oblatia.ecomain.model.SearchStayDo;
import com.oblatia.ecomain.ui.search.NewSearchResultActivity;
import android.support.design.widget.BottomSheetBehavior;
import com.oblatia.ecomain.view.searchpop.view.SearchBottomSheetDialog;
import com.oblatia.ecomain.view.searchpop.view.SearchPopUpsView;
import com.oblatia.framework.app.AppContextHolder;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.DisplayUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class SearchPopUpsViewHelper implements ReLoadCallBack<SearchStayDo>, OnClipboradSearchListener, SearchBottomSheetDialog.SearchBottomSheetDialogListener {
    String TAG = this.getClass().getSimpleName();
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds this helper; loadSuccess uses it to delay showing the sheet.
     */
    private Handler mHandler = new Handler();
    private SearchBottomSheetDialog dialog;// 搜索页面外部弹层 dialog
    private SearchPopUpsView searchPopUpsView;// 搜索二级弹层布局view

    private boolean isPopShow;// 是否显示二级弹层

    private Context mContext;// 弹窗的上下文
    private BottomSheetBehavior behavior;
    private int showSize;// 展示给用户看的商品数目
    private int disPlayNum;// 服务端配置的商品数目
    private long searchMoreNumiid;// 展示的最后一个商品的open_id

    private String clipData;// 剪切板数据

    private int peekHeight;// 弹窗高度

    /**
     * Evaluated at construction, before setContext, so getContext falls back to the application
     * context here.
     */
    private int defaultPeekHeight= (int) (DisplayUtils.getScreenHeight(getContext()) * 0.7f);// 弹窗高度默认为 屏幕高度的0.7

    /**
     * Posted by hidePopUps(int); it casts mContext to Activity, so mContext must be an Activity,
     * and it clears isSwitchPageIng once the sheet is closed.
     */
    private Runnable delayHideSearchPopRun = new Runnable() {
        @Override
        public void run() {
            try {
                isPopShow = false;
                if (mContext != null && !((Activity) mContext).isFinishing()) {
                    if (dialog != null && dialog.isShowing()) {
                        hidePopUps();
                        isSwitchPageIng = false;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            // 底部弹层滑动回调监听：状态5 关闭弹层，状态1 拖拽时 切回状态4
            if (newState != 3 || isSwitchPageIng) {
                // BottomSheetBehavior states: 5 is hidden, 1 dragging, 4 collapsed, 3 expanded.
                // Forcing collapsed as soon as a drag starts keeps the sheet at its peek height;
                // reaching hidden dismisses it and logs a cancel.
                if (newState == 5) {
                    hidePopUps();
                    onNodeEvent("cancel");
                } else if (newState == 1) {
                    behavior.setState(4);
                }
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        }
    };

    private SearchPopUpsView.BottomSearchPopUpsViewListener popUpsViewListener = new SearchPopUpsView.BottomSearchPopUpsViewListener() {
        @Override
        public void onClose() {
            hidePopUps();
            onNodeEvent("cancel");
        }

        @Override
        public boolean onRecyclerItemClick(RecyclerView recyclerView, View view, int position) {
            hidePopUps();
            return false;
        }

        @Override
        public void onLoadMore(boolean isFooterLoadType) {
            // Only footer-triggered loads, and only when ActionGate allows, open the full result
            // page; other load-more calls do nothing.
            if (ActionGate.isAllowed() && isFooterLoadType) {
                // 拦截下 处理底部点击跳转到 页面搜索
                switchToNavSearchResultActivity();
            }
        }
    };

    /**
     * Builds a fresh dialog and list view on each call, and hidePopUps nulls the dialog, so this
     * must run before every showPopUps. The sheet container is stretched to fill its parent. The
     * peek height comes from getPopHeight, falling back to defaultPeekHeight.
     */
    private void initDialog() {
        dialog = new SearchBottomSheetDialog(getContext());
        dialog.setListener(SearchPopUpsViewHelper.this);
        searchPopUpsView = new SearchPopUpsView(getContext());
        searchPopUpsView.setPopUpsViewListener(popUpsViewListener);
        int peekHeight = DensityUtils.getScreenHeight(AppContextHolder.getContext());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, peekHeight);
        dialog.setContentView(searchPopUpsView, layoutParams);
        View bottomSheet = dialog.getWindow().findViewById(R.id.design_bottom_sheet);
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        bottomSheet.setLayoutParams(params);
        behavior = BottomSheetBehavior.from(bottomSheet);
        behavior.setPeekHeight(getPopHeight()<=0?defaultPeekHeight:getPopHeight());
        behavior.setBottomSheetCallback(bottomSheetCallback);
    }

    /**
     * Expects a non-empty list, as loadSuccess guarantees, because the open_id at endIndex - 1 is
     * read. Example: with 25 results and display_item_num 10, items 0 to 9 are shown as type
     * 10114, followed by a more footer of type 10112. With 6 results, all 6 show, followed by a
     * no-more footer of type 10111. Equal counts also get the no-more footer.
     */
    private void initData(SearchStayDo data, List<SearchResultItemModel> redirectUrlList) {
        if (data.display_item_num > 0) {
            disPlayNum = data.display_item_num;
        } else {
            disPlayNum = 10;// 默认展示10个商品
        }
        showSize = 0;
        int endIndex = redirectUrlList.size();
        List<SearchResultItemModel> showList = new ArrayList<>();
        if (redirectUrlList != null) {
            if (disPlayNum < endIndex) {
                endIndex = disPlayNum;
            }
            showSize = endIndex;
            for (int i = 0; i < endIndex; i++) {
                SearchResultItemModel bottomSearchItem = redirectUrlList.get(i);
                bottomSearchItem.itemViewType = 10114;
                showList.add(bottomSearchItem);
            }
            searchMoreNumiid = redirectUrlList.get(endIndex - 1).open_id;
        }
        if (disPlayNum < redirectUrlList.size()) {
            SearchResultItemModel searchMore = new SearchResultItemModel();
            searchMore.itemViewType = 10112;
            searchMore.search_more_str = data.search_more_str;
            showList.add(searchMore);
        }else {
            SearchResultItemModel notMore = new SearchResultItemModel();
            notMore.itemViewType = 10111;
            notMore.has_not_more_str = data.has_not_more_str;
            showList.add(notMore);
        }
        searchPopUpsView.addData(showList);
        searchPopUpsView.updateHeader(data.recommend_top_prefix_img, data.recommend_top_str);
    }

    @Override
    public void setContext(Context context) {
        mContext = context;
    }

    @Override
    public void checkClipboradSearchKeyword() {
        String searchString = ClipboardUtils.getText(getContext());
        // An empty clipboard still advances DialogManger so its queue is not stalled.
        if (!TextUtils.isEmpty(searchString)){
            clipData = searchString;
            loadSearchItemData(searchString);// 加载列表数据
        }else {
            DialogManger.getInstance().showNext();
        }
    }

    @Override
    public void recycleDialog() {
        try {
            hidePopUps();
            // The pending delayed hide is cancelled only when the list view exists; the runnable
            // is then dropped.
            if (delayHideSearchPopRun != null && searchPopUpsView != null) {
                searchPopUpsView.removeCallbacks(delayHideSearchPopRun);
                delayHideSearchPopRun = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void closeByTouchOutside() {
        onNodeEvent("cancel");
    }

    /**
     * Issues a GET for page 1 through DataManager, which reports back to this helper's loadSuccess
     * or loadFail. The keyword is URL-encoded as UTF-8, or sent raw if encoding throws.
     */
    private void loadSearchItemData(final String searchKey) {
        DataManager dataManager = new DataManager();
        dataManager.ReloadData(new LoadDataSource() {
            @Override
            public String getMethod() {
                return HttpMethod.SEARCH_POP_ITEMS;
            }

            @Override
            public Map<String, Object> getParamsMap() {
                Map<String, Object> map = new TreeMap<>();
                try {
                    map.put("keyword", URLEncoder.encode(searchKey, "utf-8"));// 对特殊字符进行编码
                } catch (Exception e) {
                    e.printStackTrace();
                    map.put("keyword", searchKey);
                }
                map.put("page", 1);
                return map;
            }

            @Override
            public boolean isPost() {
                return false;
            }

        }, this);
    }

    @Override
    public void loadSuccess(String s, final SearchStayDo data) {
        Log.i(TAG,"loadSuccess:countDown isPopShow ="+isPopShow+", data = "+data);
        if (data != null && data.item_data != null) {
            final List<SearchResultItemModel> items = data.item_data.data;
            if (items != null && items.size() > 0) {
                int isHide = 0; // 1 表示已先隐藏了正在显示的弹窗
                CacheUtils.getInstance().putString("clipboard_data", clipData);// 缓存查询的剪切板的 code 到本地 点击更多时 找出搜索的商品
                if (isPopShow) {
                    isHide = 1;
                    hidePopUps();
                }
                // 先隐藏了旧弹窗时 延迟展示新弹窗
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Order matters: initData writes into the list view that initDialog has
                        // just created, and showPopUps needs the new dialog.
                        initDialog();
                        initData(data, items);
                        showPopUps();
                    }
                }, isHide == 1 ? 200 : 1);
            }
        }
        // Reached on every success, including empty results; the sheet itself is queued later by
        // the posted task.
        DialogManger.getInstance().showNext();
    }

    @Override
    public void loadFail(int errorCode, String errorMsg) {
        DialogManger.getInstance().showNext();
    }

    @Override
    public Class<SearchStayDo> getDataClass() {
        return SearchStayDo.class;
    }

    private boolean isSwitchPageIng;// 正在跳转搜索结果页 用于弹层状态回调的处理
    private void switchToNavSearchResultActivity() {
        // Set before the sheet is hidden so state callbacks during the page switch can see it;
        // only the delayed hide clears it.
        isSwitchPageIng = true;
        String searchString = CacheUtils.getInstance().getString("clipboard_data").trim();
        // Example: with 10 items configured, the more entry is reported as position 11.
        int position = disPlayNum + 1;// 统计用的“更多”入口位置
        NewSearchResultActivity.enterActivity(getContext(), searchString,true,true, 0L);
        NodeEventStatistics.getInstance().putParam("position", position);
        onNodeEvent("more");
        hidePopUps();
    }

    /**
     * 展示弹窗
     */
    public void showPopUps() {
        // Marked shown even if the host is finishing, so a later load will first try to hide it.
        isPopShow = true;
        // 先判断 宿主是否存活
        if (!((Activity) mContext).isFinishing()) {
            // The dialog is handed to DialogManger and shown through showNext instead of directly,
            // and the show event is logged only in this branch.
            if (dialog != null && !dialog.isShowing()) {
                // 显示
                DialogManger.getInstance().addDialog(dialog,4);
                DialogManger.getInstance().showNext();
                onNodeEvent("show");
            }
        }
    }

    /**
     * 延迟隐藏弹窗
     * @param millis 延迟收起时长
     */
    public void hidePopUps(int millis) {
        // Requires initDialog to have created the list view, since the delay is posted on it.
        searchPopUpsView.postDelayed(delayHideSearchPopRun, millis);
    }

    public void hidePopUps() {
        isPopShow = false;
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        dialog = null;
    }

    private int getPopHeight() {
        // Example: a 2000-pixel screen yields 1360; a result of zero or less falls back to
        // defaultPeekHeight, and either way it is stored in peekHeight.
        int height = (int) (DensityUtils.getScreenHeight(getContext()) * 0.68f);
        peekHeight = height<=0?defaultPeekHeight:height;
        return peekHeight;

    }

    private Context getContext() {
        // Falls back to the application context until setContext supplies a non-null context.
        return mContext != null ? mContext : AppContextHolder.getContext();
    }

    /**
     * 收集统计事件
     * @param type  show cancel more
     */
    private void onNodeEvent(String type) {
        // Statistics failures are logged and swallowed so they never interrupt showing or
        // dismissing the sheet.
        try {
            Map<String, Object> data = NodeEventStatistics.getInstance().getBaseParams();
            // Read from the cache rather than clipData, so events report the last keyword that
            // actually produced results.
            data.put("keyword", CacheUtils.getInstance().getString("clipboard_data"));
            data.put("operate", type);
            data.put("num", showSize);
            NodeEventStatistics.track("searchpopup", data);
        } catch (Exception e) {
            LogUtils.logError(this.getClass().getSimpleName(), e);
        }
    }

}
