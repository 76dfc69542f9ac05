/*
 * Shows an ad at the bottom of the screen in a full-width dialog with no dim or background, built
 * from one of two item layouts. The Context constructor sets up the window and finds the root
 * view; setData then inflates either a three-image grid (image_style 3) or a single large image
 * into that root and fills in the title and sponsor bar. Showing the dialog registers lifecycle
 * callbacks on the owner activity's Application so that pausing that activity dismisses the
 * dialog, and dismissing it unregisters them before calling any outer listeners. Clicks on the ad
 * container or a grid item go to ViewUtil.clickAd with the model stored by setData.
 */
package com.quavolix.crsdk.dialog;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.adapter.GridViewAdapter;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.CRImageUtil;
import com.quavolix.crsdk.util.CRSytemUtil;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.view.CRSponsorBottomTitleView;
import com.quavolix.crsdk.view.model.AbDataModel;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.base.BaseDialog;
import com.oblatia.framework.ui.views.MeasureGridView;
import com.oblatia.sdk.common.image.LoaderImageView;

public class SmallVideoDialog extends BaseDialog implements DialogInterface.OnDismissListener, DialogInterface.OnShowListener, View.OnClickListener {
    /**
     * Outer listeners set through registerDismisssAndShowListener; null means none, and each one
     * is called after this dialog's own show or dismiss handling.
     */
    private DialogInterface.OnDismissListener mDismissListener;
    private DialogInterface.OnShowListener mShowListener;
    private ViewGroup mRoot;

    // Dismisses the dialog when its host activity is paused.
    private Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityPaused(Activity activity) {
            // Compared by identity, so pausing any other activity in the app leaves the dialog
            // open.
            if (activity == getOwnerActivity()) {
                dismiss();
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }
    };

    public SmallVideoDialog(Context context) {
        super(context);
        // An owner is set only for Activity contexts; without one, onShow registers no lifecycle
        // callbacks and the dialog does not close on pause.
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
        // Android only accepts a window feature before the content view is set, so it must stay
        // above setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_small_video);
        // The dialog listens to itself so it can register and unregister the callbacks; calling
        // setOnDismissListener or setOnShowListener from outside would replace these and skip that
        // work.
        setOnDismissListener(this);
        setOnShowListener(this);
        initWindows();
        initViews();
    }

    /**
     * Returns this so it can be chained after the constructor; either argument may be null.
     */
    public SmallVideoDialog registerDismisssAndShowListener(DialogInterface.OnDismissListener mDismissListener,
                                                            DialogInterface.OnShowListener mShowListener) {
        this.mDismissListener = mDismissListener;
        this.mShowListener = mShowListener;
        return this;
    }

    private void initViews() {
        mRoot = (ViewGroup) findViewById(R.id.root);
        // Only setData inflates content into mRoot, and mRoot is found only by this Context
        // constructor, so setData depends on it.
        mRoot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the event unconsumed; children with click listeners take
                // touches first, so only touches on uncovered root area reach here and close the
                // dialog.
                dismiss();
                return false;
            }
        });
    }

    public SmallVideoDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected SmallVideoDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private void initWindows() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            window.setElevation(0);
        }
        // No dim and a transparent background keep the content behind visible, with only the
        // inflated layout drawn at the bottom.
        window.setDimAmount(0.0f);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setGravity(Gravity.BOTTOM);
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        window.setWindowAnimations(R.style.AdShortVideoDialog);
        // With a bottom gravity and the display's full width, the dialog spans the screen edge to
        // edge.
        lp.width = display.getWidth();
        window.setAttributes(lp);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    public void setData(CRModel model) {
        // Style 3 selects the grid layout; every other value, including 0, uses the large-picture
        // layout.
        if (model.image_style == 3) {
            deal3Pic(model);
        } else {
            dealBigPic(model);
        }
        dealCommon(model);
        // The click handlers read mCRModel, so it must be set before the user can tap the content.
        mCRModel = model;
        // Each call reports an expand statistic for the model.
        CRController.getInstance().postStatics(model, ACTION.BESIDE_EXPEND);
    }

    CRModel mCRModel;

    private void dealBigPic(CRModel model) {
        // Inflating with attach set to true adds the layout as a child of mRoot, so dealCommon can
        // find its views there.
        SkinManager2.getInstance(getContext()).getLayoutInflater().inflate(R.layout.cr_feeds_item_pic_big, mRoot, true);
        mRoot.findViewById(R.id.rl_ad_container).setOnClickListener(this);
        LoaderImageView imageView = (LoaderImageView) mRoot.findViewById(R.id.iv_bg);
        // Target width is the screen width minus 32 dp; with a 1080-pixel screen and 96 pixels for
        // 32 dp, the image is sized to 984 pixels.
        CRImageUtil.showImageSizeWithUrl(imageView, CRSytemUtil.getScreenWidth() - CRSytemUtil.dp2pix(32), model);
    }

    private void deal3Pic(CRModel model) {
        SkinManager2.getInstance(getContext()).getLayoutInflater().inflate(R.layout.cr_feeds_item_pic3, mRoot, true);
        mRoot.findViewById(R.id.rl_ad_container).setOnClickListener(this);
        GridViewAdapter adapter = new GridViewAdapter(getContext(), model.images, true, true, CRSytemUtil.getScreenWidth(), CRSytemUtil.dp2pix(3));
        MeasureGridView gridView = (MeasureGridView) mRoot.findViewById(R.id.gv);
        // Grid items take the touch themselves, so taps on them go through this listener rather
        // than the container's click listener.
        gridView.setOnItemClickListener(new ItemClickListener(this));
        gridView.setExpanded(true);
        gridView.setAdapter(adapter);
    }

    private void dealCommon(CRModel model) {
        TextView tv_title = (TextView) mRoot.findViewById(R.id.tv_title);
        CRSponsorBottomTitleView ll_avatar_bottom = (CRSponsorBottomTitleView) mRoot.findViewById(R.id.ll_avatar_bottom);
        // An empty or null title hides the title view instead of showing blank text.
        if (TextUtils.isEmpty(model.getTitle())) {
            tv_title.setVisibility(View.GONE);
        } else {
            tv_title.setText(model.getTitle());
        }
        ll_avatar_bottom.initData(model, 0);
        ll_avatar_bottom.setAdTagGravity(Gravity.RIGHT);
        // The sponsor bar may hold a close icon; it is hidden when present.
        View iv_title_close = ll_avatar_bottom.findViewById(R.id.iv_title_close);
        if (iv_title_close != null) {
            iv_title_close.setVisibility(View.GONE);
        }
        AbDataModel.setAdTag(getContext(), ll_avatar_bottom, model, ll_avatar_bottom.getTvTagRight(), true, tv_title, model.getTitle(), CRSytemUtil.dp2pix(17));
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        Activity owner = getOwnerActivity();
        if (owner != null) {
            // Pairs with the registration in onShow so the Application does not keep calling into
            // a dismissed dialog.
            owner.getApplication().unregisterActivityLifecycleCallbacks(callbacks);
        }
        if (mDismissListener != null) {
            mDismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {
        Activity owner = getOwnerActivity();
        if (owner != null) {
            // Registered only while the dialog is showing, so onActivityPaused can fire only for a
            // visible dialog.
            owner.getApplication().registerActivityLifecycleCallbacks(callbacks);
        }
        if (mShowListener != null) {
            mShowListener.onShow(dialog);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismiss();
    }

    @Override
    public void onClick(View v) {
        // Both IDs lead to the same click handling with the stored model.
        if (v.getId() == R.id.rl_ad_container || v.getId() == R.id.gv) {
            ViewUtil.clickAd(getContext(), mCRModel, true);
        }
    }

    /**
     * Holds the dialog explicitly and reads its model at click time, so it sees the model set by
     * setData.
     */
    class ItemClickListener implements AdapterView.OnItemClickListener {

        public ItemClickListener(SmallVideoDialog dialog) {
            this.dialog = dialog;
        }

        final SmallVideoDialog dialog;

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ViewUtil.clickAd(dialog.getContext(), dialog.mCRModel, true);
        }
    }
}
