/*
 * Shows a bottom-anchored share panel whose QQ, QQ zone, WeChat, WeChat moments and copy-link
 * entries each fetch share data from a URL derived from shareUrl and pass it on for sharing. The
 * constructor builds the window through initWindow, which inflates the layout, wires every entry
 * to onClick and hides the entries of an app that is not installed. A click first goes to the
 * optional ShareTypeClick listener. It then starts fetchAndShare with a channel code, reports the
 * ShareType to the optional OnShareChannelListener, records statistics events and dismisses the
 * dialog. When the fetch yields an EcoShareModel, buildWebViewDO turns it into a WebViewDO for the
 * WebViewController's listener.
 */
package com.oblatia.ecobase.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.ecobase.R;
import com.oblatia.ecobase.http.EcoHttpManager;
import com.oblatia.ecobase.model.EcoShareModel;
import com.oblatia.ecobase.utils.ViewUtils;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.ui.webview.WebViewController;
import com.oblatia.framework.ui.webview.WebViewDO;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.DisplayUtils;

public class EcoTaeItemShareDialog extends Dialog implements View.OnClickListener {
    /**
     * 默认分享图片，用于服务端返回的分享数据中，没有图片时使用
     */
    public static final String DEFAULT_IMAGE_URL = "http://img.shop.example/img/logo.png";
    /**
     * Substring searched for in shareUrl to decide whether a share also counts as a lucky-draw
     * share.
     */
    private static final String LUCKY_DRAW = "lucky_draw";
    protected Activity activity;
    private OnShareChannelListener shareChannelListener;
    private String shareUrl;
    private ShareTypeClick shareTypeClickListener;

    public EcoTaeItemShareDialog(Context context, String shareUrl) {
        super(context);
        // The context must be an Activity or this cast throws ClassCastException; the activity is
        // later used for app-installed checks, statistics, string resources, the screen width and
        // the share request.
        this.activity = (Activity) context;
        this.shareUrl = shareUrl;
        // Runs during construction, so getLayoutId and initViews overrides in a subclass execute
        // before that subclass's own field initializers.
        initWindow();
    }

    /**
     * Convenience entry point with no listeners attached, so clicks only fetch, track and dismiss.
     */
    public static void showShareDialog(Context context, String url) {
        EcoTaeItemShareDialog shareDialog = new EcoTaeItemShareDialog(context, url);
        shareDialog.show();
    }

    public void setShareTypeClickListener(ShareTypeClick shareTypeClickListener) {
        this.shareTypeClickListener = shareTypeClickListener;
    }

    private void initWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The content view must be set before initViews, whose findViewById lookups need the
        // inflated layout.
        setContentView(getLayoutId());
        initViews();
        Window dialogWindow = getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0x00FF00));
        // Bottom gravity plus the full-width attributes set in show place the panel along the
        // bottom edge of the screen.
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.DialogBottomAnimation);
    }

    public int getLayoutId() {
        return R.layout.layout_ecotae_share;
    }

    public void initViews() {
        LinearLayout qqShare = (LinearLayout) findViewById(R.id.eco_tae_share_qq);
        LinearLayout qqCircle = (LinearLayout) findViewById(R.id.eco_tae_share_qq_circle);
        LinearLayout wechatShare = (LinearLayout) findViewById(R.id.eco_tae_share_wechat);
        LinearLayout wechatCircle = (LinearLayout) findViewById(R.id.eco_tae_share_wechat_circle);
        LinearLayout copyLink = (LinearLayout) findViewById(R.id.eco_tae_share_copy);
        qqShare.setOnClickListener(this);
        qqCircle.setOnClickListener(this);
        wechatShare.setOnClickListener(this);
        wechatCircle.setOnClickListener(this);
        copyLink.setOnClickListener(this);
        findViewById(R.id.eco_tae_share_cancel).setOnClickListener(this);
        //根据是否安装微信来隐藏对应项
        if (!SocialService.getInstance().prepare(activity).getWechatInstalled(activity)) {
            ViewUtils.setVisible(wechatShare, false);
            ViewUtils.setVisible(wechatCircle, false);
        }
        if (!SocialService.getInstance().prepare(activity).getQQInstalled(activity)) {
            ViewUtils.setVisible(qqShare, false);
            ViewUtils.setVisible(qqCircle, false);
        }
    }

    @Override
    public void show() {
        super.show();
        // The width is reset to the screen width on every show, after super.show(), so the window
        // spans the full display.
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        wl.width = DisplayUtils.getScreenWidth(activity);
        getWindow().setAttributes(wl);
    }

    @Override
    public void onClick(View v) {
        // The raw click is forwarded to ShareTypeClick before any branch runs, including the
        // cancel branch.
        dispatchViewClick(v);
        //截掉链接前18个字符后再请求
        if (v.getId() == R.id.eco_tae_share_qq) {
            // The request URL is shareUrl without its first 18 characters, so shareUrl must be at
            // least 18 characters long or substring throws. Each channel passes its own code (100
            // WeChat friends, 101 WeChat moments, 102 QQ friends, 103 QQ zone, 104 copy link),
            // which ends up in WebViewDO.setCode. The fetch starts before trackShareEvent
            // dismisses the dialog, and its callback uses only the activity, not the dialog.
            fetchAndShare(activity, null, shareUrl.substring(18, shareUrl.length()), 102);
            notifyChannelSelected(ShareType.QQ_FRIENDS);
            trackLuckyDrawShare(activity.getResources().getString(R.string.eco_share_qq_friend));
            trackShareEvent(activity.getResources().getString(R.string.eco_share_qq_friend));
        } else if (v.getId() == R.id.eco_tae_share_qq_circle) {
            fetchAndShare(activity, null, shareUrl.substring(18, shareUrl.length()), 103);
            notifyChannelSelected(ShareType.QQ_ZONE);
            trackLuckyDrawShare(activity.getResources().getString(R.string.eco_share_qq_zone));
            trackShareEvent(activity.getResources().getString(R.string.eco_share_qq_zone));
        } else if (v.getId() == R.id.eco_tae_share_wechat) {
            fetchAndShare(activity, null, shareUrl.substring(18, shareUrl.length()), 100);
            notifyChannelSelected(ShareType.WX_FRIENDS);
            trackLuckyDrawShare(activity.getResources().getString(R.string.eco_share_weixin_friend));
            trackShareEvent(activity.getResources().getString(R.string.eco_share_weixin_friend));
        } else if (v.getId() == R.id.eco_tae_share_wechat_circle) {
            fetchAndShare(activity, null, shareUrl.substring(18, shareUrl.length()), 101);
            notifyChannelSelected(ShareType.WX_CIRCLES);
            trackLuckyDrawShare(activity.getResources().getString(R.string.eco_share_weixin_circle));
            trackShareEvent(activity.getResources().getString(R.string.eco_share_weixin_circle));
        } else if (v.getId() == R.id.eco_tae_share_copy) {
            fetchAndShare(activity, null, shareUrl.substring(18, shareUrl.length()), 104);
            notifyChannelSelected(ShareType.COPY_URL);
            trackLuckyDrawShare(activity.getResources().getString(R.string.eco_share_copy));
            trackShareEvent(activity.getResources().getString(R.string.eco_share_copy));
        } else if (v.getId() == R.id.eco_tae_share_cancel) {
            dismiss();
            // A null ShareType tells the channel listener that the panel was cancelled rather than
            // a channel chosen.
            notifyChannelSelected((ShareType) null);
        }
    }

    private void notifyChannelSelected(ShareType shareType) {
        if (getShareChannelListener() != null) {
            getShareChannelListener().onShareChannelSelected(shareType);
        }
    }

    private void trackShareEvent(String shareType) {
        // The event key depends on the simple class name of the hosting activity; any other
        // activity gets the second key.
        if (activity.getClass().getSimpleName().equals("SpecialConcertActivity")) {
            EventTracker.trackEventAttribute(activity, "zc-fx", shareType);
        } else {
            EventTracker.trackEventAttribute(activity, "zspxq-fx", shareType);
        }
        // Every channel branch ends here, so the dialog closes once the events are recorded.
        dismiss();
    }

    private void trackLuckyDrawShare(String shareType) {
        //幸运抽奖share 单独统计
        if (!TextUtils.isEmpty(shareUrl) && shareUrl.contains(LUCKY_DRAW)) {
            EventTracker.trackEventAttribute(activity, "ybcj-fx", shareType);
        }
    }

    private void fetchAndShare(final Activity activity, String tag, final String url, final int code) {
        // The tag is null for every call in this class.
        ThreadUtil.executeTask(activity, false, tag, new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                HttpResult result = EcoHttpManager.getInstance().requestGet(activity, url, null);
                // A failed request or a non-String body yields null, which onFinish treats as
                // nothing to share.
                if (!result.isSuccess()) {
                    return null;
                }
                Object resultValue = result.getResult();
                if (resultValue instanceof String) {
                    return JSON.parseObject((String) resultValue, EcoShareModel.class);
                }
                return null;
            }

            @Override
            public void onFinish(Object result) {
                if (result == null) {
                    return;
                }
                // Without a registered web view listener, the fetched data is dropped.
                if (WebViewController.getInstance().getWebViewListener() != null) {
                    WebViewController.getInstance().getWebViewListener().handleShare(activity, buildWebViewDO((EcoShareModel) result, code));
                }
            }
        });
    }

    /**
     * 构造分享信息对象
     */
    private WebViewDO buildWebViewDO(EcoShareModel shareModel, int code) {
        WebViewDO wvdo = new WebViewDO();
        // Any exception from the model's getters is printed, and the partly filled object is still
        // returned.
        try {
            wvdo.setCode(code);
            wvdo.setTitle(shareModel.getTitle());
            wvdo.setContent(shareModel.getContent());
            wvdo.setMinProgramUserName("gh_placeholder");
            wvdo.setMinProgramPath(shareModel.path);
            // A null or empty image URL from the server falls back to DEFAULT_IMAGE_URL.
            String picture = TextUtils.isEmpty(shareModel.getImageURL()) ? DEFAULT_IMAGE_URL : shareModel.getImageURL();
            wvdo.setImage_url(picture);
            wvdo.setUrl(shareModel.getFromURL());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return wvdo;
    }

    private void dispatchViewClick(View view) {
        if (shareTypeClickListener != null) {
            shareTypeClickListener.onShareTypeClick(view);
        }
    }

    public OnShareChannelListener getShareChannelListener() {
        return shareChannelListener;
    }

    public void setShareChannelListener(OnShareChannelListener shareChannelListener) {
        this.shareChannelListener = shareChannelListener;
    }

    public interface ShareTypeClick {
        void onShareTypeClick(View view);
    }

    /**
     * 选中的分享方式
     */
    public interface OnShareChannelListener {

        void onShareChannelSelected(ShareType shareType);
    }
}
