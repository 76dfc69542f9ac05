/*
 * Hosts the sign-in sale page: onCreate turns off swipe-back, records the screen center, clears
 * the custom title bar and adds one SaleGoodFragment built from the launch intent's extras. The
 * activity is also the ISaleHomeView of a SaleHomePresenter, so presenter results come back
 * through the update and load callbacks. Those callbacks drive the LoadingView status, the title
 * text or image, and the channel id held in channelType. They use loadingView, titleView and
 * titleImage, which are assigned in initViews and initSignTitleBar, so they depend on those having
 * run first.
 */
package com.oblatia.ecomain.ui.sale;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.framework.ui.biz.BizHelper;
import com.oblatia.ecobase.model.NotificationModel;
import com.oblatia.ecobase.model.SaleChannelCommomDo;
import com.oblatia.ecobase.model.SaleChannelTypeDo;
import com.oblatia.ecobase.model.TodaySaleNotifyModel;
import com.oblatia.ecobase.model.TopTitleButtonDo;
import com.oblatia.ecobase.router.UrlRouter;
import com.oblatia.ecobase.ui.EcoBaseActivity;
import com.oblatia.ecobase.utils.CacheUtils;
import com.oblatia.ecobase.utils.NavigationUtils;
import com.oblatia.ecobase.utils.ViewUtils;
import com.oblatia.ecobase.view.signdialog.OnUpdateUcoinListener;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.model.SaleHomeMarketModel;
import com.oblatia.ecomain.presenter.SaleHomePresenter;
import com.oblatia.ecomain.presenter.view.ISaleHomeView;
import com.oblatia.framework.common.AppVersionUtils;
import com.oblatia.framework.ui.photo.GifUtils;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.sdk.common.image.ImageLoadOptions;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DisplayUtils;
import com.oblatia.sdk.core.NetworkUtils;

import java.util.List;

public class SaleSignActivity extends EcoBaseActivity implements OnUpdateUcoinListener, ISaleHomeView {

    /**
     * Channel shown by this page, built by buildChannelType; updateChannelTypeList later
     * overwrites its id with the first id the presenter returns.
     */
    SaleChannelTypeDo channelType;
    private LoadingView loadingView;
    private SaleHomePresenter presenter;
    private TextView titleView;//标题
    private LoaderImageView titleImage;
    private boolean signEnabled;
    /**
     * Redirect target read from the uri-call-path extra; it stays empty when the intent has no
     * extras or lacks that key.
     */
    private String redirectUrl = "";

    /**
     * FLAG_ACTIVITY_NEW_TASK is required when the intent is started from a context that is not an
     * activity, such as the application context.
     */
    public static Intent getNotifyIntent(Context context) {
        Intent intent = new Intent(context, SaleSignActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sale_sign;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
        initScreenCenter();
        titleBarCommon.setCustomTitleBar(-1);
        addGoodFragment();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // The id lookup keeps repeated resumes from adding a second copy; the view is created on
        // the first resume and found by id on later ones.
        if (findViewById(R.id.iv_ucoin_animation_source) == null) {
            ImageView iv = new ImageView(this);
            // The view is created GONE and centered in baseLayout; nothing in this class makes it
            // visible.
            iv.setVisibility(View.GONE);
            iv.setId(R.id.iv_ucoin_animation_source);
            iv.setBackgroundResource(R.drawable.ic_ucoin_anim_source);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            baseLayout.addView(iv, layoutParams);
            // bringToFront draws it above the siblings already in baseLayout.
            iv.bringToFront();
            iv.requestLayout();
        }
    }

    /**
     * Builds the channel type, loading view, presenter and sign title bar, then asks the presenter
     * for channel types. updateLoadding first sets a network-based status, and 111101 replaces it
     * right after, which is the value loadData checks. Tapping the loading view retries through
     * loadData.
     */
    private void initViews() {
        channelType = buildChannelType(getIntent());
        loadingView = (LoadingView) findViewById(R.id.sale_home_loading_view);
        presenter = new SaleHomePresenter(this);
        initSignTitleBar();
        bindUcoinView();
        updateLoadding(true, true);
        loadingView.setStatus(111101);
        presenter.setRefresh(false);
        presenter.loadChannelTypes();
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
    }

    private void bindUcoinView() {
        if (titleBarCommon != null) {
            titleBarCommon.findViewById(R.id.tv_ucoin_sign);
        }
    }

    private int[] screenCenter = new int[2];
    private int[] startLocation = new int[2];
    private int[] controlLocation = new int[2];
    private int[] endLocation = new int[2];

    /**
     * Stores half the screen size; for example, a 1080x1920 screen gives (540, 960).
     */
    private void initScreenCenter() {
        screenCenter[0] = DisplayUtils.getScreenWidth(this) / 2;
        screenCenter[1] = DisplayUtils.getScreenHeight(this) / 2;
    }


    /**
     * Starts a reload unless status 111101 is already set. That status is set right after each
     * request, so repeated taps do nothing until updateLoadding replaces it on a result or a
     * failure.
     */
    public void loadData() {
        if (loadingView.getStatus() == 111101) {
            return;
        }
        presenter.setRefresh(false);
        presenter.loadChannelTypes();
        loadingView.setStatus(111101);
    }


    /**
     * The redirect is read from the uri-call-path extra, with an empty-string default, and the
     * other fields get fixed values. The field redirectUrl is updated as a side effect.
     * addGoodFragment empties the intent's extras in onCreate, so a call made after that finds no
     * key and uses the empty default.
     */
    private SaleChannelTypeDo buildChannelType(Intent intent) {
        SaleChannelTypeDo sctd = new SaleChannelTypeDo();
        Bundle extras = intent.getExtras();
        try {
            if (extras != null) {
                redirectUrl = extras.getString("uri-call-path", "");
            }
            sctd.redirect_url = redirectUrl;
            // 1 is only a starting id; updateChannelTypeList replaces it once the presenter
            // returns channel types.
            sctd.id = 1;
            sctd.channel_type = 1;
            sctd.isSign = true;
            sctd.channel_name = "好物集市";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sctd;
    }

    /**
     * Swaps in the sign title bar layout and caches titleView and titleImage for updateHeadTitle
     * and setTitleText. Before any head title arrives, the default title is chosen by app style:
     * the yunqi string for Yq-style apps and sub-apps, and the general default otherwise.
     */
    private void initSignTitleBar() {
        titleBarCommon.setCustomTitleBar(R.layout.titlebar_sale_channel_sign);
        View view = titleBarCommon.getTitleBar();
        RelativeLayout rlBack = (RelativeLayout) view.findViewById(R.id.title_sale_rl_back);
        RelativeLayout rlRight = (RelativeLayout) view.findViewById(R.id.title_right_search_rl);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        if (AppVersionUtils.isYqStyleApp() || AppVersionUtils.isYqStyleSubApp()) {
            titleView.setText(getResources().getString(R.string.eco_yunqi_default_title));
        } else {
            titleView.setText(getResources().getString(R.string.eco_default_title));
        }
        titleImage = (LoaderImageView) view.findViewById(R.id.sale_sign_image_title);
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The search area shows only when the cached index_category_switch flag is true; if the
        // flag was never stored, the default false hides it.
        if (CacheUtils.getInstance().getBoolean("index_category_switch", false)) {
            rlRight.setVisibility(View.VISIBLE);
            rlRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrlRouter.open(context.getApplicationContext(), "oblatia:///sale/classifyList");
                }
            });
        } else {
            rlRight.setVisibility(View.GONE);
        }
    }


    @Deprecated
    @Override
    public void updateUcoin(boolean isSign, int count) {
        View titleBar = titleBarCommon.getTitleBar();
        View layoutUcoin = titleBar.findViewById(R.id.title_right_ucoin_rl);
        ViewUtils.setVisible(layoutUcoin, true);
        TextView tvSign = (TextView) titleBar.findViewById(R.id.tv_ucoin_sign);
        TextView tvCount = (TextView) titleBar.findViewById(R.id.tv_ucoin_count);
        ViewUtils.setVisible(tvSign, !isSign);
        ViewUtils.setVisible(tvCount, isSign);
        tvCount.setText(String.valueOf(count));

        layoutUcoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BizHelper.getInstance().isLogin()) {
                    NavigationUtils.getInstance().openUcoinPage(getApplicationContext());
                }
            }
        });
    }

    @Deprecated
    @Override
    public void isLogin(boolean isLogin) {
        View titleBar = titleBarCommon.getTitleBar();
        View layoutUcoin = titleBar.findViewById(R.id.title_right_ucoin_rl);
        ViewUtils.setVisible(layoutUcoin, true);
        // Shows the ucoin area and sets an empty click listener, which replaces any listener
        // updateUcoin set earlier.
        layoutUcoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void updateHeadTitle(String homeHeadTitle, String homeHeadImage) {

        if (!TextUtils.isEmpty(homeHeadImage)) {
            if (titleImage != null) {
                // 没有logo时，默认图片
                ImageLoadOptions options = new ImageLoadOptions();
                options.placeholder = R.color.bg_transparent;
                options.failureHolder = R.drawable.bg_transparent;
                options.emptyHolder = R.drawable.bg_transparent;
                options.scaleType = ImageView.ScaleType.FIT_CENTER;
                // Animation is turned on only for GIF URLs, so static images load without it.
                if (GifUtils.isGif(homeHeadImage)) {
                    options.animate = true;
                }
                ImageLoader.getInstance().displayImage(getApplicationContext(), titleImage, homeHeadImage, options, null);
                ViewUtils.setVisible(titleImage, true);
                ViewUtils.setVisible(titleView, false);

            }
        } else {

            setTitleText(homeHeadTitle);
            ViewUtils.setVisible(titleImage, false);
        }
    }

    /**
     * Null or empty titles fall back to the same app-style default that initSignTitleBar uses, so
     * the title never ends up blank.
     */
    private void setTitleText(String title) {
        if (titleView == null) {
            return;
        }
        if (TextUtils.isEmpty(title)) {
            if (AppVersionUtils.isYqStyleApp() || AppVersionUtils.isYqStyleSubApp()) {
                titleView.setText(getResources().getString(R.string.eco_yunqi_default_title));
            } else {
                titleView.setText(getResources().getString(R.string.eco_default_title));
            }
        } else {
            titleView.setText(title);
        }
    }

    @Override
    public void updateLoadding(boolean isFront, boolean isReload) {
        loadingView.setVisibility(isFront ? View.VISIBLE : View.GONE);
        if (isFront) {
            if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                loadingView.setStatus(20200001);
            } else {
                loadingView.setStatus(30300001);
            }
        } else {
            loadingView.setStatus(0);
        }
    }

    @Override
    public void loadFail(int errorCode, String exceptionMsg) {
        // Error code -1 keeps the loading view in front and asks the presenter to reload; any
        // other code hides the loading view.
        if (errorCode == -1) {
            updateLoadding(true, false);
            presenter.reloadData(false);
        } else {
            updateLoadding(false, false);
        }
    }

    @Override
    public void updateChannelTypeList(List<SaleChannelTypeDo> channelTypes) {
        // A null or empty list leaves the channel id unchanged; in every case the loading view is
        // hidden afterwards.
        if (channelTypes == null || channelTypes.size() == 0) {
        } else {
            channelType.id = channelTypes.get(0).id;
        }
        updateLoadding(false, false);
    }

    @Override
    public void updateTopRightConner(TopTitleButtonDo homeTitleRightButton) {
    }

    @Override
    public void updataNotify(List<TodaySaleNotifyModel> saleNotifies) {

    }

    @Override
    public void updateNotification(NotificationModel item) {

    }

    @Override
    public void updateHomeTopMarket(SaleHomeMarketModel saleHomeMarketModel) {
    }


    @Override
    public SaleChannelTypeDo curChannelType() {
        return null;
    }

    @Override
    public void updateHeadSearchWord(SaleChannelCommomDo item) {
    }


    @Override
    public void updateTopRightCoin(boolean isShow, int signPoint) {
    }


    /**
     * The intent's extras become the fragment's arguments, and the intent then gets an empty
     * bundle, so later getExtras calls find none of the original keys.
     */
    private void addGoodFragment() {
        Bundle bundle = new Bundle();
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            bundle = intent.getExtras();
            intent.replaceExtras(new Bundle());
        }
        if (bundle == null) {
            bundle = new Bundle();
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Looking the fragment up by tag avoids adding a second copy when the fragment manager has
        // already restored one, for example after recreation.
        SaleGoodFragment instance = (SaleGoodFragment) fm.findFragmentByTag(SaleGoodFragment.TAG);
        if (instance == null) {
            instance = SaleGoodFragment.newInstance(bundle);
            transaction.add(R.id.container, instance, SaleGoodFragment.TAG);
            // commitNowAllowingStateLoss runs the add at once and does not throw if state has
            // already been saved.
            transaction.commitNowAllowingStateLoss();
        }
    }
}
