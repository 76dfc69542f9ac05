/*
 * Shows a baby's message list in a pull-refresh footer list, with one of five row layouts per
 * message. resolveViewType maps each message to a row type from its contentStyle, or from its
 * themeId when contentStyle is 0. createItemViewHolder inflates the matching skin-aware layout and
 * attaches a whole-row click handler. bindItem fills in the avatar, title, subtitle, content and
 * timestamp, then the type-specific image and switch controls. The per-baby receive-switch
 * settings sit in one shared map that bindNoDisturbStatus and openReceiveSwitch read, so
 * setReceiveSwitchModels must be called before rows with switches are bound or clicked.
 */
package com.oblatia.seeyoubaby.message.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavolix.pullrefresh.BaseViewHold;
import com.quavolix.pullrefresh.FooterListAdapter;
import com.quavolix.pullrefresh.ItemViewHolder;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.fresco.ImageLoader.ImageLoadListener;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.seeyoubaby.message.R;
import com.oblatia.seeyoubaby.message.model.BabyMessageModel;
import com.oblatia.seeyoubaby.message.model.BabyReceiveSwitchModel;
import com.oblatia.seeyoubaby.message.model.NoDisturbDetailsModel;
import com.oblatia.seeyoubaby.message.protocol.AppServiceProtocolFunction;
import com.oblatia.seeyoubaby.message.ui.BabyReceiveSwitchActivity;
import com.oblatia.seeyoubaby.message.ui.notify.BabyMessageController;
import com.oblatia.seeyoubaby.message.util.TimeUtils;

import java.util.HashMap;
import java.util.List;

public class BabyNotificationAdapter extends FooterListAdapter<BabyMessageModel, BabyNotificationViewHolder> {
    /**
     * 默认类型 各种提示信息用这种
     */
    private static final int TYPE_DEFAULT = 0;
    /**
     * 反馈回复 类型
     */
    private static final int TYPE_REPLY = 1;


    /**
     * MV 类型
     */
    private static final int TYPE_MV = 2;

    /**
     * 二级界面
     */
    private static final int TYPE_MORE_MENU = 3;

    /**
     * 图文混排
     */
    private static final int TYPE_TEXT_IMAGE = 4;

    /**
     * Requests a 24 dp square avatar, scaled to pixels by screen density, with progressive
     * decoding; the baby drawable is used both as placeholder and on error.
     */
    private ImageOptions avatarOptions;
    /**
     * Shared by MV and text-image rows: a 64 dp square request that falls back to the default
     * message image.
     */
    private ImageOptions contentImageOptions;
    /**
     * Application context from AppContext rather than the activity; it is used for image loads,
     * event tracking and starting the web page.
     */
    Context context;

    /**
     * Keyed by baby id; null until setReceiveSwitchModels runs, and each baby shown on a switch
     * row needs an entry here.
     */
    private HashMap<Integer, BabyReceiveSwitchModel> receiveSwitchModels;

    private Activity activity;

    public BabyNotificationAdapter(Activity activity) {
        this.activity = activity;
        context = AppContext.getContext();

        // 设置头像中的头像ImageOptions
        avatarOptions = new ImageOptions();
        avatarOptions.width = DensityUtil.dip2px(AppContext.getContext(), 24.0F);
        avatarOptions.height = DensityUtil.dip2px(AppContext.getContext(), 24.0F);
        avatarOptions.radius = 0;
        avatarOptions.borderWidth = 0; // 设置边框宽度
        avatarOptions.progressive = true;
        avatarOptions.errorResId = R.drawable.bbj_baby;
        avatarOptions.placeholderResId = R.drawable.bbj_baby;

        contentImageOptions = new ImageOptions();
        contentImageOptions.width = DensityUtil.dip2px(AppContext.getContext(), 64.0F);
        contentImageOptions.height = DensityUtil.dip2px(AppContext.getContext(), 64.0F);
        contentImageOptions.radius = 0;
        contentImageOptions.borderWidth = 0; // 设置边框宽度
        contentImageOptions.errorResId = R.drawable.message_img_default;
        contentImageOptions.placeholderResId = R.drawable.message_img_default;
    }

    /**
     * A null argument is replaced by an empty map, so later lookups never dereference a null map,
     * though they can still return null entries.
     */
    public void setReceiveSwitchModels(HashMap<Integer, BabyReceiveSwitchModel> receiveSwitchModels) {
        if (receiveSwitchModels != null) {
            this.receiveSwitchModels = receiveSwitchModels;
        } else {
            this.receiveSwitchModels = new HashMap<>();
        }
    }


    /**
     * Returns the field itself, not a copy, so changes by the caller show up in this adapter.
     */
    public HashMap<Integer, BabyReceiveSwitchModel> getReceiveSwitchModels() {
        return receiveSwitchModels;
    }


    /**
     * Text is bound before the type-specific parts. Any exception is printed and swallowed, so a
     * bad message leaves its row partly bound instead of crashing the list. A failure in
     * bindTextItem also skips bindImageAndMenu.
     */
    @Override
    protected void bindItem(final BabyNotificationViewHolder holder, final BabyMessageModel mBabyMessageModel, final int position) {
        try {
            bindTextItem(holder, mBabyMessageModel, position);
            bindImageAndMenu(holder, mBabyMessageModel, position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置文字的ITEM
     *
     * @param holder
     * @param mBabyMessageModel
     * @param position
     */
    private void bindTextItem(final BabyNotificationViewHolder holder, final BabyMessageModel mBabyMessageModel, final int position) {
        // Only used to pick the subtitle fallback: reply rows fall back to the fixed
        // feedback-reply label.
        int isTypeReply = getDataItemViewType(position);
        String tempReply = isTypeReply == TYPE_REPLY ? "意见反馈回复" : "";

        // The listener writes into the holder captured at bind time. Both a failed load and an
        // exception while setting the bitmap fall back to the baby drawable.
        ImageLoader.getInstance().loadImage(
                context,
                mBabyMessageModel.getFromIcon(),
                avatarOptions, new ImageLoadListener() {

                    @Override
                    public void onSuccess(ImageView view, Bitmap bitmap, String url, Object... obj) {
                        try {
                            holder.avatarView.setImageBitmap(bitmap);
                        } catch (Exception e) {
                            e.printStackTrace();
                            holder.avatarView.setImageResource(R.drawable.bbj_baby);
                        }
                    }

                    @Override
                    public void onFail(String url, Object... obj) {
                        holder.avatarView.setImageResource(R.drawable.bbj_baby);
                    }

                    @Override
                    public void onProgress(int i, int j) {
                    }

                    @Override
                    public void onExtend(Object... params) {
                    }
                }
        );

        String tempTitle = mBabyMessageModel.getFromTitle();
        // Only default-type rows with no title derive one by cutting a substring out of
        // themeContent. Any exception there, for example from null content or bad indexes, leaves
        // the title empty.
        if (isTypeReply == TYPE_DEFAULT && StringUtils.isEmpty(tempTitle)) {
            try {
                String tempHtml = mBabyMessageModel.getThemeContent();
                tempTitle = tempHtml.substring(tempHtml.indexOf("") + 1, tempHtml.lastIndexOf("")) + "";
            } catch (Exception e) {
                tempTitle = "";
                e.printStackTrace();
            }
        } else {
            if (StringUtils.isEmpty(tempTitle)) {
                tempTitle = "";
            }
        }

        holder.titleView.setText(tempTitle);

        String subtitle;
        // The message's own subtitle wins; otherwise the type-based fallback from above is used.
        if (!StringUtils.isEmpty(mBabyMessageModel.getSubtitle())) {
            subtitle = mBabyMessageModel.getSubtitle();
        } else {
            subtitle = tempReply;
        }

        holder.subtitleView.setText(subtitle);

        String notifyContent = mBabyMessageModel.getNotifyContent();
        // Content falls back to themeContent when notifyContent is null or empty.
        if (StringUtils.isEmpty(notifyContent)) {
            notifyContent = mBabyMessageModel.getThemeContent();
        }

        holder.contentView.setText(notifyContent);

        // Holders are recycled, so visibility is reset here first; otherwise a row that was hidden
        // earlier would stay GONE for a new message.
        holder.timeView.setVisibility(View.VISIBLE);
        final long currentTime = mBabyMessageModel.getTime();
        // A message that TimeUtils.isSameMinute puts in the same minute as the item above it hides
        // its time, so a run of such messages shows only the first timestamp. Position 0 always
        // shows its time.
        if (position > 0) {
            final long prevTime = ((BabyMessageModel) getItem(position - 1)).getTime();
            if (TimeUtils.isSameMinute(currentTime, prevTime)) {
                holder.timeView.setVisibility(View.GONE);
            } else {
                holder.timeView.setText(TimeUtils.formatRelativeTime(mBabyMessageModel.getTime()));
            }
        } else {
            holder.timeView.setText(TimeUtils.formatRelativeTime(mBabyMessageModel.getTime()));
        }

        String actionText = mBabyMessageModel.getActionText();
        // Only layouts that contain an action view get action text, and only when the text is
        // non-empty.
        if (holder.actionView != null && StringUtils.isNotEmpty(actionText)) {
            final String text = actionText.equals("") ? "" : actionText;
            holder.actionView.setText(text);
        }
    }

    /**
     * Recomputes the type from the model instead of the position; this gives the same result as
     * getDataItemViewType for the same item. Default and reply rows get nothing here.
     */
    private void bindImageAndMenu(final BabyNotificationViewHolder holder, final BabyMessageModel mBabyMessageModel, final int position) {

        int viewType = resolveViewType(mBabyMessageModel);
        int themeNewId = mBabyMessageModel.getThemeNewId();
        if (viewType == TYPE_MV) {
            LogUtil.d("myTest", "MV_TYPE themeNewId=" + themeNewId + " ThemeId=" + mBabyMessageModel.getThemeId());
            ImageLoader.getInstance().loadImage(
                    context,
                    mBabyMessageModel.getContentImg(),
                    contentImageOptions, new ImageLoadListener() {


                        @Override
                        public void onSuccess(ImageView view, Bitmap bitmap, String url, Object... obj) {
                            try {
                                holder.contentImageView.setImageBitmap(bitmap);
                            } catch (Exception e) {
                                e.printStackTrace();
                                holder.contentImageView.setImageResource(R.drawable.message_img_default);
                            }
                        }

                        @Override
                        public void onFail(String url, Object... obj) {
                            holder.contentImageView.setImageResource(R.drawable.message_img_default);
                        }

                        @Override
                        public void onProgress(int i, int j) {
                        }


                        @Override
                        public void onExtend(Object... params) {
                        }
                    });
            // For themeNewId 7 or 8 the switch entry is hidden; its listener is still attached.
            if (themeNewId == 7 || themeNewId == 8) {//接收开关状态隐藏
                holder.clickView.setVisibility(View.GONE);
            }
            holder.clickView.setOnClickListener(new ReceiveSwitchClick(this, mBabyMessageModel));
            // Needs a receiveSwitchModels entry for this baby; otherwise the lookup throws and
            // bindItem swallows it.
            bindNoDisturbStatus(holder.switchView, mBabyMessageModel);
        } else if (viewType == TYPE_MORE_MENU) {
            LogUtil.d("myTest", "MORE_MENU_TYPE themeNewId=" + themeNewId + " ThemeId=" + mBabyMessageModel.getThemeId());
            // 二级菜单界面
            holder.moreMenuView.setOnClickListener(new MoreMenuLinkClick(this, themeNewId, mBabyMessageModel));

            // The row has two click targets: moreMenuView opens the link and clickView opens the
            // switch screen. Both listeners act only for themeNewId 4 or 9.
            holder.clickView.setOnClickListener(new MoreMenuSwitchClick(this, themeNewId, mBabyMessageModel));
            // For themeNewId 9 the menu label text is replaced.
            if (themeNewId == 9) {
                holder.moreMenuTextView.setText("");
            }
            bindNoDisturbStatus(holder.switchView, mBabyMessageModel);
        } else if (viewType == TYPE_TEXT_IMAGE) {
            // 图文混排
            ImageLoader.getInstance().loadImage(
                    context,
                    mBabyMessageModel.getContentImg(),
                    contentImageOptions, new ImageLoadListener() {


                        @Override
                        public void onSuccess(ImageView view, Bitmap bitmap, String url, Object... obj) {
                            try {
                                holder.textImageView.setImageBitmap(bitmap);
                            } catch (Exception e) {
                                e.printStackTrace();
                                holder.textImageView.setImageResource(R.drawable.message_img_default);
                            }
                        }

                        @Override
                        public void onFail(String url, Object... obj) {
                            holder.textImageView.setImageResource(R.drawable.message_img_default);
                        }

                        @Override
                        public void onProgress(int i, int j) {
                        }


                        @Override
                        public void onExtend(Object... params) {
                        }
                    });
            // The listener acts only for themeNewId 6, matching the case below where the switch
            // status is shown.
            holder.clickView.setOnClickListener(new TextImageSwitchClick(this, themeNewId, mBabyMessageModel));

            if (themeNewId == 6) {// 接收开关
                bindNoDisturbStatus(holder.switchView, mBabyMessageModel);
            }
        }
    }

    /**
     * The id and nickname come from the stored switch settings, not from the message. The map must
     * hold an entry for the message's babyId, or this throws.
     */
    void openReceiveSwitch(final BabyMessageModel mBabyMessageModel) {
        BabyReceiveSwitchModel receiveSwitchModel = receiveSwitchModels.get(mBabyMessageModel.getBabyId());
        BabyReceiveSwitchActivity.entryActivity(receiveSwitchModel.getBabyId(), receiveSwitchModel.getNickname());
    }

    private void bindNoDisturbStatus(TextView textView, BabyMessageModel mBabyMessageModel) {
        // Layouts without a switch view pass null and are skipped.
        if (textView != null) {
            int themeNewId = mBabyMessageModel.getThemeNewId();
            List<NoDisturbDetailsModel> list = receiveSwitchModels.get(mBabyMessageModel.getBabyId()).getNoDisturbDetailsModelList();
            String status = "";
            if (list != null) {
                // Matches each no-disturb entry's themeId against the message's themeNewId; if
                // several match, the last one wins. A null list or no match keeps the initial
                // status.
                for (NoDisturbDetailsModel model : list) {
                    if (themeNewId == model.getThemeId()) {
                        status = model.isOpen() ? "" : "";
                    }
                }
            }
            textView.setText(status);
        }
    }


    @Override
    public int getDataItemViewType(int position) {
        // Reads straight from data by position, so the position must be a data index within range.
        return resolveViewType((BabyMessageModel) data.get(position));
    }

    /**
     * 根据 contentStyle（为 0 时根据 themeId）确定条目类型，出错时按默认类型处理
     */
    private int resolveViewType(BabyMessageModel mBabyMessageModel) {
        try {
            int themeId = mBabyMessageModel.getThemeId();
            int contentStyle = mBabyMessageModel.getContentStyle();
            // Worked cases: contentStyle 0 with themeId 3 gives MV; contentStyle 7 gives
            // MORE_MENU; contentStyle 5 gives REPLY if themeUri is non-empty and DEFAULT
            // otherwise.
            if (contentStyle == 0) {
                if (themeId == 4) {
                    return TYPE_MORE_MENU;
                } else if (themeId == 3) {//当type=3 特殊处理,是MV类型
                    return TYPE_MV;
                } else if (themeId == 2) {// 反馈回复
                    return TYPE_REPLY;
                } else {
                    return TYPE_DEFAULT;
                }
            } else {
                if (contentStyle == 6) {// 文字图片
                    return TYPE_TEXT_IMAGE;
                } else if (contentStyle == 4 || contentStyle == 7) {
                    return TYPE_MORE_MENU;
                } else if (contentStyle == 3) {//当type=3 特殊处理,是MV类型
                    return TYPE_MV;
                } else if (contentStyle == 2) {// 反馈回复
                    return TYPE_REPLY;
                } else if (contentStyle == 1) {
                    return TYPE_DEFAULT;
                } else if (StringUtils.isNotEmpty(mBabyMessageModel.getThemeUri())) {
                    return TYPE_REPLY;
                }
                return TYPE_DEFAULT;
            }
        } catch (Exception ignored) {
            return TYPE_DEFAULT;
        }
    }


    @Override
    protected ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        final View contentView;
        // Inflates through SkinManager2's inflater for the parent's context, without attaching to
        // the parent. Any type not listed gets the default item layout.
        if (viewType == TYPE_TEXT_IMAGE) {// 图文混排
            contentView = SkinManager2.from(parent.getContext()).getLayoutInflater().inflate(R.layout.layout_baby_notification_text_image_item, parent, false);
        } else if (viewType == TYPE_MORE_MENU) {
            contentView = SkinManager2.from(parent.getContext()).getLayoutInflater().inflate(R.layout.layout_baby_notification_more_menu_item, parent, false);
        } else if (viewType == TYPE_MV) {
            contentView = SkinManager2.from(parent.getContext()).getLayoutInflater().inflate(R.layout.layout_baby_notification_mv_item, parent, false);
        } else if (viewType == TYPE_REPLY) {
            contentView = SkinManager2.from(parent.getContext()).getLayoutInflater().inflate(R.layout.layout_baby_notification_reply_item, parent, false);
        } else {
            contentView = SkinManager2.from(parent.getContext()).getLayoutInflater().inflate(R.layout.layout_baby_notification_item, parent, false);
        }
        return new BabyNotificationViewHolder(contentView, new BaseViewHold.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try {
                    // The model is looked up by the click-time position, not captured at creation,
                    // because the same holder serves different items.
                    final BabyMessageModel mModel = (BabyMessageModel) data.get(position);
                    // 儿宝被删除的时候，进行toast提示，不进行跳转
                    final int themeNewId = mModel.getThemeNewId();
                    // When the baby has been removed, messages with themeNewId 3 or 4 show a toast
                    // with the nickname instead of navigating.
                    if((themeNewId == 4 || themeNewId == 3) && BabyMessageController.getInstance().isBabyRemoved(mModel.getBabyId())) {
                        ToastUtils.showToast(AppContext.getContext(), "" + mModel.getBabyNickName() + "");
                        return;
                    }
                    String referenceUrl = mModel.getThemeUri();

                    // themeType 10000 with themeNewId 2 opens its URI or, without one, the help
                    // page under the app's web host. It then returns early, so no event is tracked
                    // for it.
                    if (mModel.getThemeType() == 10000 && mModel.getThemeNewId() == 2) {
                        if (StringUtils.isNotEmpty(referenceUrl)) {
                            UiInterpreter.getInstance().open(referenceUrl);
                        } else {
                            String url = ProtocolInterpreter.getDefault().create(AppServiceProtocolFunction.class).getBbjWebHost() + "/help/index";
                            openWebPage(url);
                        }

                        return;
                    }
                    // Other rows open their URI when present and then still track an event; only
                    // themeNewId 3, 4, 6, 7 and 8 have one.
                    if (StringUtils.isNotEmpty(referenceUrl)) {
                        UiInterpreter.getInstance().open(referenceUrl);
                    }

                    int type = mModel.getThemeNewId();
                    LogUtil.log("myTest", "themeId = " + type);
                    if (type == 3) {
                        EventTracker.trackEvent(context, "");
                    } else if (type == 4) {
                        EventTracker.trackEvent(context, "");
                    } else if (type == 6) {
                        EventTracker.trackEvent(context, "");
                    } else if (type == 7) {
                        EventTracker.trackEvent(context, "");
                    } else if (type == 8) {
                        EventTracker.trackEvent(context, "");
                    }
                } catch (Exception e) {
                    // Click failures are only printed, so a bad item never crashes the list.
                    e.printStackTrace();
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
    }

    /**
     * 在内置网页中打开指定地址
     *
     * @param url
     */
    private void openWebPage(String url) {
        // The page shows the web page's own title, follows night mode, and has refresh turned off.
        // It is started from the application context.
        WebViewParams params = WebViewParams.newBuilder().withUrl(url).withTitle("").withUseWebTitle(true).withIgnoreNight(false).withRefresh(false).build();
        WebViewActivity.enterActivity(context, params);
    }
}
