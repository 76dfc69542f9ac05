/*
 * Builds a notification-permission prompt whose body depends on an integer type. Types 4 to 6
 * inflate a single text message. Types 0 to 3 and 7 fill up to three icon, title and subtitle rows
 * from the static tables. Each constructor prepares the window and buttons. setType then clamps
 * the type, stores the source id and builds the body, so it has to run before show. show and the
 * go button each report to MessageTracker with the source id and a step code of 1 or 2. Any button
 * click dismisses the dialog.
 */
package com.oblatia.message.permission;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.base.BaseDialog;
import com.oblatia.message.R;
import com.oblatia.message.helper.MessageTracker;
import com.oblatia.notifications_permission.NotificationPermissionUtil;

public class PermissionDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Icon resources for each image-text type. An array's length sets how many rows fillRows
     * fills, and it must not exceed the three rows in BODY_VIEW_IDS.
     */
    private static final int[] ICON_IDS_MC        = {R.drawable.remind_icon_mc,
            R.drawable.remind_icon_msn, R.drawable.remind_icon_buy};
    private static final int[] ICON_IDS_OVULATE   = {R.drawable.remind_icon_ovulate,
            R.drawable.remind_icon_folate, R.drawable.remind_icon_buy};
    private static final int[] ICON_IDS_CHECK     = {R.drawable.remind_icon_check,
            R.drawable.remind_icon_tata, R.drawable.remind_icon_buy};
    private static final int[] ICON_IDS_VACCINE   = {R.drawable.remind_icon_vaccine,
            R.drawable.remind_icon_tata, R.drawable.remind_icon_buy};
    private static final int[] ICON_IDS_WELFARE   = {R.drawable.remind_icon_welfare};

    /**
     * Title and subtitle pairs for each type, indexed in step with the icon array of the same
     * type. The two arrays need the same row count.
     */
    private static final String[][] TEXTS_MC      = {{"经期提醒", "提前准备，避免尴尬~"}, {"回复私信提醒", "第一时间回应她~"}, {"小橙铺优惠提醒", "快速抢到心仪好货~"}};

    private static final String[][] TEXTS_OVULATE = {{"排卵日提醒", "把握最佳同房时间~"}, {"服用叶酸提醒", "不要忘记补充营养哦~"}, {"小橙铺优惠提醒", "快速抢到心仪好货~"}};

    private static final String[][] TEXTS_CHECK   = {{"产检提醒", "关注孕期健康~"}, {"圈子精彩内容", "学习经验，交流妙招~"}, {"小橙铺优惠提醒", "快速抢到心仪好货~"}};

    private static final String[][] TEXTS_VACCINE = {{"宝宝疫苗提醒", "关注宝贝健康~"}, {"圈子精彩内容", "学习辣妈带娃经验~"}, {"小橙铺优惠提醒", "快速抢到心仪好货~"}};

    private static final String[][] TEXTS_WELFARE = {{"申请结果早知道", "福利上新不错过~"}};

    /**
     * For each row, the ids of the container, icon, title and subtitle views, in the column order
     * fillRows reads them.
     */
    private static final int[][] BODY_VIEW_IDS = {{R.id.permission_body_1_rl, R.id
            .permission_body_image_1_iv, R.id.permission_body_title_1_tv, R.id
            .permission_body_content_1_tv}, {R.id.permission_body_2_rl, R.id
            .permission_body_image_2_iv, R.id.permission_body_title_2_tv, R.id
            .permission_body_content_2_tv}, {R.id.permission_body_3_rl, R.id
            .permission_body_image_3_iv, R.id.permission_body_title_3_tv, R.id
            .permission_body_content_3_tv}};

    /**
     * Text-only bodies: ONE to THREE belong to types 4 to 6. FOUR replaces all of them when
     * weatherMode is set.
     */
    private static final String MESSAGE_TEXT_ONE   = "打开消息通知权限\n圈广播更新不错过~";
    private static final String MESSAGE_TEXT_TWO   = "打开消息通知权限\n第一时间收到楼主更新通知~";
    private static final String MESSAGE_TEXT_THREE = "打开消息通知权限才能收到\n提醒哦~";
    private static final String MESSAGE_TEXT_FOUR  = "打开通知权限才能收到天气\n提醒哦~";

    /**
     * setType clamps this to 0..7, and it decides between the text body and the image-text body.
     */
    private int        dialogType  = 0;
    private RelativeLayout         bodyLayout;
    private View.OnClickListener   confirmListener;
    /**
     * Sent with every MessageTracker report; it is set from setType's second argument.
     */
    private int                    sourceId = 0;
    /**
     * Only fillBody reads this, so setWeatherMode must be called before setType to take effect. It
     * only changes types 4 to 6.
     */
    private boolean                weatherMode;

    public PermissionDialog(Context context) {
        super(context);
        initWindow();
    }

    public PermissionDialog(Context context, int theme) {
        super(context, theme);
        initWindow();
    }

    protected PermissionDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initWindow();
    }

    private void initWindow() {
        // Must run before setContentView in initViews, because Android throws if a window feature
        // is requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.setWindowAnimations(com.oblatia.framework.ui.R.style.alertDialogWindowAnimation);
        // The colour has zero alpha, so the window background is transparent.
        window.setBackgroundDrawable(new ColorDrawable(0x0000FF00));
        // Taps outside the dialog do not cancel it.
        setCanceledOnTouchOutside(false);
        initViews();
    }

    /**
     * The close and go buttons both route to onClick. bodyLayout is kept as the parent that
     * fillBody adds into.
     */
    private void initViews() {
        setContentView(R.layout.layout_permission_dialog);
        bodyLayout = (RelativeLayout) findViewById(R.id.permission_body_fl);
        View closeView = findViewById(R.id.permission_close_btn);
        closeView.setOnClickListener(this);
        View goView = findViewById(R.id.permission_go_btn);
        goView.setOnClickListener(this);
    }

    /**
     * Each call inflates a fresh body and adds it to bodyLayout, so setType should run only once
     * per dialog. Example: type 5 without weatherMode inflates the text layout, centres it and
     * shows MESSAGE_TEXT_TWO. Type 7 inflates the image-text layout and fills one row from the
     * welfare tables.
     */
    private void fillBody() {
        //4-6 为纯文字提示,其余为图文列表
        if (dialogType > 3 && dialogType != 7) {
            // Inflating with a null parent means the XML root's layout params are ignored, and
            // addView's defaults apply instead.
            TextView bodyView = (TextView) SkinManager2.getInstance(getContext()).getLayoutInflater().inflate(R.layout
                    .layout_permission_dialog_text, null);
            bodyLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            bodyLayout.addView(bodyView);
            TextView messageView = (TextView) bodyView.findViewById(R.id.permission_body_tv);
            // The weather text takes precedence over types 4 to 6 and skips the switch.
            if (weatherMode) {
                messageView.setText(MESSAGE_TEXT_FOUR);
                return;
            }
            switch (dialogType) {
                case 4 :
                    messageView.setText(MESSAGE_TEXT_ONE);
                    break;
                case 5 :
                    // Only type 5 centres the text view itself as well as its parent.
                    bodyView.setGravity(Gravity.CENTER_HORIZONTAL);
                    messageView.setText(MESSAGE_TEXT_TWO);
                    break;
                case 6 :
                    messageView.setText(MESSAGE_TEXT_THREE);
                    break;
                default :
                    break;
            }
        } else {
            View bodyView = SkinManager2.getInstance(getContext()).getLayoutInflater().inflate(R.layout
                    .layout_permission_dialog_image_text, null);
            bodyLayout.addView(bodyView);
            switch (dialogType) {
                case 7 :
                    fillRows(bodyView, ICON_IDS_WELFARE, TEXTS_WELFARE);
                    break;
                case 0 :
                    fillRows(bodyView, ICON_IDS_MC, TEXTS_MC);
                    break;
                case 1 :
                    fillRows(bodyView, ICON_IDS_OVULATE, TEXTS_OVULATE);
                    break;
                case 2 :
                    fillRows(bodyView, ICON_IDS_CHECK, TEXTS_CHECK);
                    break;
                case 3 :
                    fillRows(bodyView, ICON_IDS_VACCINE, TEXTS_VACCINE);
                    break;
                default :
                    break;
            }
        }
    }

    /**
     * Walks rows from 0 up to the icon count, making each row's container visible and setting its
     * icon, title and subtitle. Rows past the count are left as the layout defines them.
     */
    private void fillRows(View bodyView, int[] iconResIds, String[][] texts) {
        int count = iconResIds.length;
        for (int i = 0; i < count; i++) {
            RelativeLayout itemRl = (RelativeLayout) bodyView.findViewById(BODY_VIEW_IDS[i][0]);
            ImageView imageIv = (ImageView) bodyView.findViewById(BODY_VIEW_IDS[i][1]);
            TextView titleTv = (TextView) bodyView.findViewById(BODY_VIEW_IDS[i][2]);
            TextView contentTv = (TextView) bodyView.findViewById(BODY_VIEW_IDS[i][3]);

            itemRl.setVisibility(View.VISIBLE);
            imageIv.setImageResource(iconResIds[i]);
            titleTv.setText(texts[i][0]);
            contentTv.setText(texts[i][1]);
        }
    }


    /**
     * Out-of-range types are clamped rather than rejected: 9 becomes 7 and -2 becomes 0. The
     * source is stored first because show and onClick report it later.
     */
    public void setType(int type, int source) {
        sourceId = source;
        if (type > 7) {
            dialogType = 7;
        } else if (type < 0) {
            dialogType = 0;
        } else {
            dialogType = type;
        }
        fillBody();
    }

    public void setWeatherMode(boolean weatherMode) {
        this.weatherMode = weatherMode;
    }

    @Override
    public void show() {
        super.show();
        // Step 1 is reported only after super.show returns; onClick reports step 2 if the user
        // taps go.
        MessageTracker.getInstance().reportNoticeClick(sourceId, 1);
    }

    public void setOnConfirmListener(View.OnClickListener listener) {
        this.confirmListener = listener;
    }

    @Override
    public void onClick(View v) {
        // The go button calls openNotificationSettings with the app name, reports step 2, then
        // runs the optional confirm listener. The close button does none of this, and both buttons
        // then dismiss.
        if (v.getId() == R.id.permission_go_btn) {
            NotificationPermissionUtil.openNotificationSettings(getContext(), getContext()
                    .getString(R.string.app_name));
            MessageTracker.getInstance().reportNoticeClick(sourceId, 2);
            if (null != confirmListener) {
                confirmListener.onClick(v);
            }
        }
        dismiss();
    }

}
