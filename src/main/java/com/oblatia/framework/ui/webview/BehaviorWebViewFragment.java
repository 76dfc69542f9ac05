/*
 * WebView fragment whose content sits in a sliding-up panel under a custom toolbar. initUI sizes
 * the drag view to the space below the toolbar and status bar, starts the toolbar transparent and
 * registers this fragment as slide listener. onPanelSlide then fades the toolbar in step with the
 * panel. Subclasses can inflate a header by overriding getHeadViewLayout.
 */
package com.oblatia.framework.ui.webview;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.views.slidinguppanel.SlidingUpPanelLayout;
import com.oblatia.sdk.core.DensityUtil;

public class BehaviorWebViewFragment extends WebViewFragment implements SlidingUpPanelLayout.PanelSlideListener {

    private static final String TAG = "BehaviorWebViewFragment";
    protected ViewGroup mDragView, mMainToolBar;
    protected SlidingUpPanelLayout mLayout;
    protected FrameLayout mHeadViewLayout;

    @Override
    protected int getLayout() {
        return R.layout.layout_behavior_webview_fragment;
    }

    @Override
    protected void initUI(View v) {
        super.initUI(v);
        mDragView = (ViewGroup)v.findViewById(R.id.dragView);
        mHeadViewLayout =  (FrameLayout) v.findViewById(R.id.head_view);
        mMainToolBar = (ViewGroup)v.findViewById(R.id.rl_custom_title_bar);
        mLayout = (SlidingUpPanelLayout)v.findViewById(R.id.webContainer);
        ViewGroup.LayoutParams layoutParams = mDragView.getLayoutParams();
        if (layoutParams != null){
            // Example: on a 1920 px screen, if dip2px gives 132 px for 44dp and the status bar is
            // 72 px, the height is 1716 px.
            layoutParams.height = DensityUtil.getScreenHeight(getContext()) - DensityUtil.dip2px(getContext(),44f) - DensityUtil.getStatusBarHeight(getActivity());
            mDragView.setLayoutParams(layoutParams);
        }
        // Hidden at first; onPanelSlide raises the alpha as the panel moves.
        mMainToolBar.setAlpha(0);

        mLayout.addPanelSlideListener((SlidingUpPanelLayout.PanelSlideListener) this);
        mLayout.setFadeOnClickListener(new BehaviorWebViewFragment$1(this));

        // Zero means no header, which is the default here.
        if (getHeadViewLayout() != 0){
            SkinManager2.from(getActivity()).getLayoutInflater().inflate(getHeadViewLayout(), mHeadViewLayout);
        }
        // Called after inflation so the toolbar draws above the panel and header views.
        mMainToolBar.bringToFront();
    }

    @Override
    public void onPanelSlide(View view, float slideOffset) {
        Log.i(TAG, "onPanelSlide, offset " + slideOffset);
        // Alpha equals the offset, so an offset of 0.5 draws the toolbar half transparent.
        mMainToolBar.setAlpha(slideOffset);
    }

    @Override
    public void onPanelStateChanged(View view, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
    }

    /**
     * Subclasses return a layout resource id to have it inflated into the head view.
     */
    public int getHeadViewLayout() {
        return 0;
    }
}
