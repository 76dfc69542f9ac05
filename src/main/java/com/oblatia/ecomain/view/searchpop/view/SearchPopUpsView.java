/*
 * Builds the content shown in the search popup: a rounded white panel with a title row, close
 * button, loading view and a result list backed by NewSearchResultAdapter. The constructors
 * inflate and size the views, then attach SearchPopUpsView$2 to the close button and
 * SearchPopUpsView$3 to the adapter. Those listeners forward to the registered
 * BottomSearchPopUpsViewListener through getPopUpsViewListener. Callers fill the view with
 * updateHeader and addData; until addData runs, the loading view keeps its initial status.
 */
package com.oblatia.ecomain.view.searchpop.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.frescopainter.CacheFlags;
import com.quavolix.frescopainter.FrescoPainter;
import com.quavolix.frescopainter.LoadCallback;
import com.oblatia.ecobase.http.ApiConstants;
import com.oblatia.ecobase.utils.DensityUtils;
import com.oblatia.ecobase.utils.NavBarUtils;
import com.oblatia.ecobase.utils.ViewUtils;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.adpter.NewSearchResultAdapter;
import com.oblatia.ecomain.model.SearchResultItemModel;
import com.oblatia.framework.helper.AppContextHolder;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.sdk.core.DisplayUtils;

import java.util.List;

/**
 * 搜索弹窗 dialog 内容view
 */

public class SearchPopUpsView extends RelativeLayout {
    /**
     * inflate with attachToRoot true returns the root, so this field refers to this view itself
     * and lookups search its inflated children.
     */
    protected View contanier;
    private RelativeLayout dialogTitleLayout;
    private RelativeLayout searchTitleLayout;
    private TextView titleView;
    private ImageView closeButton;

    /**
     * Package-private, like adapter, so the item click listener can reach it.
     */
    RecyclerView recyclerView;
    private LoadingView loadingView;
    NewSearchResultAdapter adapter;
    private BottomSearchPopUpsViewListener popUpsViewListener;

    public SearchPopUpsView(Context context) {
        this(context, null);
    }

    public SearchPopUpsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchPopUpsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initViews must run first, because bindListeners uses closeButton and adapter, which it
        // creates.
        initViews();
        bindListeners();
    }

    private void initViews() {
        setBackgroundResource(R.drawable.white_round_9_top);
        contanier = ViewUtils.getLayoutInflater(AppContextHolder.getContext()).inflate(getLayout(), this, true);
        dialogTitleLayout = contanier.findViewById(R.id.relative_dialog_title);
        searchTitleLayout = contanier.findViewById(R.id.relative_search_title);
        titleView = contanier.findViewById(R.id.tv_title);
        closeButton = contanier.findViewById(R.id.iv_close);
        recyclerView = contanier.findViewById(R.id.dialog_recyclerview);
        loadingView = contanier.findViewById(R.id.loadingView);

        // With nested scrolling off, the list does not pass its scrolling to an enclosing
        // nested-scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new NewSearchResultAdapter(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter.setStayMode(true);
        recyclerView.setAdapter(adapter);
        loadingView.setStatus(111101);
        adjustRecyclerLayout();
        // Only in the test environment: after 500 ms, the measured heights, bottom margin and
        // screen metrics are written to the log, and to tv_testinfo when the layout has that view.
        if (ApiConstants.isTestEnv(AppContextHolder.getContext())){
            // new Handler() binds to the constructing thread's Looper, so the view must be built
            // on a thread that has one, normally the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    StringBuffer b = new StringBuffer()
                            .append(" contanier,height = " + contanier.getMeasuredHeight()).append("\n")
                            .append(" mRecyclerView,height = " + recyclerView.getMeasuredHeight()).append("\n")
                            .append(" mBottomMargin = " + mBottomMargin).append("\n")
                            .append(" getScreenHeight = " + DensityUtils.getScreenHeight(AppContextHolder.getContext())).append("\n")
                            .append(" getScreenRealHeight = " + DensityUtils.getScreenRealHeight(AppContextHolder.getContext())).append("\n")
                            .append(" getDefaultScreenHeight = " + DensityUtils.getDefaultScreenHeight(AppContextHolder.getContext())).append("\n")
                            .append(" hasNavBar = " + NavBarUtils.hasNavBar(AppContextHolder.getContext()) + "  ,isNotchP = " + DensityUtils.isNotchP(AppContextHolder.getContext())).append("\n");
                    String testInfo = b.toString();
                    TextView tv = contanier.findViewById(R.id.tv_testinfo);
                    if (tv!=null)
                        tv.setText(testInfo);
                    Log.i("EcoScreenUtils","testInfo = "+testInfo);
                }
            }, 500);
        }
    }

    /**
     * Bottom margin in pixels applied to the recycler, kept for the test readout.
     */
    int mBottomMargin;

    /**
     * 高度适应调整
     */
    private void adjustRecyclerLayout() {
        // The recycler keeps a gap below it of 32% of the screen height, truncated to int, so a
        // 2000 px screen gives 640 px; the top margin is the dp_value_5 dimension.
        try {
            RelativeLayout.LayoutParams layoutParams = (LayoutParams) recyclerView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            int topMargin = (int) AppContextHolder.getContext().getResources().getDimension(R.dimen.dp_value_5);
            layoutParams.topMargin = topMargin;

            // If the view's context is not an Activity, this cast throws, and the catch skips the
            // rest of the adjustment.
            DisplayUtils.getStatusBarHeight((Activity) getContext());
            layoutParams.bottomMargin = mBottomMargin = (int) (DensityUtils.getScreenHeight(AppContextHolder.getContext())*0.32f);

            recyclerView.setLayoutParams(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindListeners() {
        closeButton.setOnClickListener(new SearchPopUpsView$2(this));
        adapter.setOnItemClickListener(new SearchPopUpsView$3(this));
    }

    private int getLayout() {
        return R.layout.layout_search_popups_new;
    }

    /**
     * The icon is fetched asynchronously and, on success, set as a 16 dp square left drawable of
     * the title; an empty url or title leaves the current icon or text unchanged.
     */
    public void updateHeader(String imgUrl, String strTitle) {
        if (titleView == null) return;
        if (!TextUtils.isEmpty(imgUrl)) {
            FrescoPainter.getInstance().prefetch(imgUrl, new CacheFlags(), new LoadCallback() {
                @Override
                public void onSuccess(String s, Bitmap bitmap) {
                    if (bitmap != null) {
                        Drawable drawable = new BitmapDrawable(bitmap);
                        int sizeValue = DisplayUtils.dip2px(AppContextHolder.getContext(), 16);
                        drawable.setBounds(0, 0, sizeValue, sizeValue);
                        titleView.setCompoundDrawables(drawable, null, null, null);
                    }
                }

                @Override
                public void onSize(String uri, int width, int height) {

                }

                @Override
                public void onFailure(String s, Throwable throwable) {

                }
            });
        }
        if (!TextUtils.isEmpty(strTitle)) titleView.setText(strTitle);
    }

    /**
     * null marks a failed load: the loading view is set to 20200001 and the list is left as is.
     * Any non-null list, even an empty one, clears the loading status, shows the recycler and is
     * appended to the existing rows.
     */
    public void addData(List<SearchResultItemModel> data) {
        if (data == null) {
            loadingView.setStatus(20200001);
            return;
        } else {
            loadingView.setStatus(0);
            ViewUtils.setVisible(recyclerView, true);
        }
        // An adapter created here has no item click listener, since bindListeners runs only from
        // the constructor.
        if (adapter == null) {
            adapter = new NewSearchResultAdapter(getContext());
            recyclerView.setAdapter(adapter);
        }
        adapter.addData(data);
    }

    public BottomSearchPopUpsViewListener getPopUpsViewListener() {
        return popUpsViewListener;
    }

    public void setPopUpsViewListener(BottomSearchPopUpsViewListener popUpsViewListener) {
        this.popUpsViewListener = popUpsViewListener;
    }

    /**
     * Implemented by the popup's owner: onRecyclerItemClick receives result rows, and onClose the
     * close button. onLoadMore receives the trailing row, with a flag telling whether that row is
     * of view type 10112.
     */
    public interface BottomSearchPopUpsViewListener {
        boolean onRecyclerItemClick(RecyclerView recyclerView, View view, int position);

        void onClose();

        void onLoadMore(boolean isShowTBLink);
    }

}
