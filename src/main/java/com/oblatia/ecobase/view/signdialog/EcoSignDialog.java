/*
 * Shows the daily sign-in dialog: a row per streak day built from a CheckDataModel, a streak
 * caption, a close button and a sign button. Callers obtain it through create, bind data with
 * bindCheckData and then show it. Pressing sign leads to requestSign, whose success path updates
 * SignDataManager, refreshes the user photo, picks the coin count earned today and plays the exit
 * animation. When that animation ends, the dialog dismisses itself and a success dialog appears,
 * and only once that is shown are the EcoSignInListeners told "done". A failed request shows a
 * toast and dismisses without telling them.
 */
package com.oblatia.ecobase.view.signdialog;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.app.common.model.LoginCallback;
import com.oblatia.app.common.model.SignResultModel;
import com.oblatia.ecobase.R;
import com.oblatia.ecobase.data.CheckDataModel;
import com.oblatia.ecobase.data.ReLoadCallBack;
import com.oblatia.ecobase.manager.SignDataManager;
import com.oblatia.ecobase.manager.SignSuccessDialogManager;
import com.oblatia.ecobase.manager.UserPhotoManager;
import com.oblatia.ecobase.statistics.nodeevent.NodeEventStatistics;
import com.oblatia.ecobase.utils.EcoAnimationUtils;
import com.oblatia.ecobase.view.SignAnimationView;
import com.oblatia.framework.app.FrameworkProxy;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.sdk.core.DisplayUtils;
import com.oblatia.sdk.core.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EcoSignDialog extends BaseSignDialog {

    private static final int ANIM_DURATION = 200;
    private List<EcoSignInListener> listeners;
    private ImageButton cancelButton; // 关闭按钮
    private LinearLayout signTimesContainer; //连续签到信息容器
    private TextView signTimesText; //连续签到天数
    private Context context;
    /**
     * create clamps it to 0 or 1; reportSignEvent passes only whether it equals 1.
     */
    private int signType = 0; // 取值 0 或 1
    /**
     * Coins earned today, set by applySignResult and sent to the success dialog as "earn_counts";
     * it keeps its old value, 0 at first, when the result index is out of range.
     */
    private int earnCounts;
    /**
     * Package-private so the sign click listener can animate it.
     */
    Button signButton; //签到按钮

    private CheckDataModel checkData;// 标示签到数据

    /**
     * initLogic dereferences cancelButton and signButton, so initView must already have filled
     * them when this runs; listeners is created after that call.
     */
    private EcoSignDialog(@NonNull Context context, int type) {
        super(context);
        signType = type;
        this.context = context;
        initLogic(); // 初始化逻辑
        listeners = new ArrayList<>();
    }

    /**
     * Any type outside 0..1 becomes 0, for example 5 and -1 both give 0, while 1 stays 1.
     */
    public static EcoSignDialog create(@NonNull Context context, int type) {
        int signType = type;
        if (type > 1 || type < 0) {
            signType = 0;
        }
        return new EcoSignDialog(context, signType);
    }

    //  绑定签到相关数据
    public void bindCheckData(@NonNull CheckDataModel data) {
        // Each call appends new day rows to signTimesContainer without removing rows added
        // earlier.
        checkData = data;
        buildSignLines(checkData);
        updateSignTimesText(data.continuous);
    }

    /**
     * 统计签到事件
     */
    final void reportSignEvent() {
        // The real user id is passed on as a decimal string.
        long uid = FrameworkProxy.getInstance().getRealUserId();
        OnClickClosure.report(signType == 1, String.valueOf(uid));
    }

    /**
     * 添加签到监听器
     */
    public void addSignInListener(EcoSignInListener l) {
        // Null is ignored; the same listener may be added twice and is then notified twice.
        if (l == null) {
            return;
        }
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(l);

    }

    /**
     * 移除监听器
     */
    public void removeSignInListener(EcoSignInListener l) {
        if (l == null) {
            return;
        }
        if (listeners != null && listeners.size() > 0) {
            // ArrayList.remove drops only the first matching entry, so a listener added twice
            // stays registered once.
            listeners.remove(l);
        }
    }

    /**
     * 提醒监听着
     */
    private void notifySignInListeners(String event) {
        // Null entries are skipped; each listener receives the same event string.
        if (listeners != null && listeners.size() > 0) {
            for (EcoSignInListener l : listeners) {
                if (l != null) {
                    l.onSignInDone(event);
                }
            }
        }
    }

    /**
     * 签到完成监听器
     */
    public interface EcoSignInListener {
        void onSignInDone(String event);
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_eco_sign;
    }

    @Override
    protected void initView() {
        cancelButton = (ImageButton) findViewById(R.id.ibtn_cancel);
        signTimesContainer = (LinearLayout) findViewById(R.id.tv_sign_times_context);
        signButton = (Button) findViewById(R.id.btn_sign);
        signTimesText = (TextView) findViewById(R.id.tv_sign_times);
    }

    @Override
    protected void initLogic() {
        // Both listeners keep this dialog, and their handlers are where the cancel and sign logic
        // run.
        cancelButton.setOnClickListener(new EcoSignDialog$1(this));
        signButton.setOnClickListener(new EcoSignDialog$2(this));
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                List<EcoSignInListener> list = listeners;
            }
        });
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Entry animation of the whole window, 300 ms (200 + 100), the same length
                // runExitAnimation uses.
                EcoAnimationUtils.animateView(getWindow().getDecorView(), ANIM_DURATION + 100, true, null);
            }
        });
    }

    /**
     * 生成签到记录
     */
    private void buildSignLines(CheckDataModel checkData) {
        // Example, with continuous 3, continuous_check 7 and earn_coin [1..7]: rows 1 to 3 are
        // yellow, with the day marker on row 3 and scores +1, +2, +3; rows 4 to 6 are black with
        // +4 to +6; row 7 is black, shows the day marker and a gift, and has no score.
        int continuous = checkData.continuous;
        int continuous_check = checkData.continuous_check;
        List<Integer> lists = checkData.earn_coin;
        View line;
        SignAnimationView animationView;
        TextView textView;
        line = View.inflate(getContext(), R.layout.sign_animation_line_item, null);
        animationView = (SignAnimationView) line.findViewById(R.id.anim_view);
        textView = (TextView) line.findViewById(R.id.tv_days);
        // The first row has no connecting line and always shows "+1", whatever earn_coin holds at
        // index 0.
        animationView.setLineWidth(0);
        animationView.setScoreTitle("+1");
        if (continuous < 1) {
            animationView.setTypeDraw(0);
            textView.setTextColor(getContext().getResources().getColor(R.color.black_c));
        } else {
            animationView.setTypeDraw(1);
            textView.setTextColor(getContext().getResources().getColor(R.color.eco_sign_yellow_color));
        }
        textView.setText("1天");
        signTimesContainer.addView(line);
        int width = DisplayUtils.dip2px(getContext(), 15.0F);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Rows 2 to continuous_check; when continuous_check is 1 or less only the first row
        // exists.
        for (int i = 1; i < continuous_check; i++) {
            line = View.inflate(getContext(), R.layout.sign_animation_line_item, null);
            animationView = (SignAnimationView) line.findViewById(R.id.anim_view);
            textView = (TextView) line.findViewById(R.id.tv_days);
            animationView.setLineWidth(width);
            // A missing or short earn_coin list falls back to "+1" for that day.
            if (lists != null && lists.size() > i) {
                animationView.setScoreTitle("+" + lists.get(i));
            } else {
                animationView.setScoreTitle("+1");
            }
            textView.setText((i + 1) + "天");
            // A row is signed when its index i lies below continuous; the last signed row carries
            // the day marker.
            if (continuous - 1 >= i) {
                textView.setTextColor(getContext().getResources().getColor(R.color.eco_sign_yellow_color));
                animationView.setTypeDraw(1);
                if (continuous - 1 == i) {
                    animationView.setIsDrawDay(true);
                } else {
                    animationView.setIsDrawDay(false);
                }

            } else {
                textView.setTextColor(getContext().getResources().getColor(R.color.black_c));
                animationView.setTypeDraw(0);
                // With the streak short of the final row, the marker goes on the final row
                // instead.
                if (i == continuous_check - 1) {
                    animationView.setIsDrawDay(true);
                }
            }
            // The final row always shows the gift and drops its score, overriding the title set
            // above.
            if (i == continuous_check - 1) {
                animationView.setScoreTitle("");
                animationView.setDrawSignGift(true);
            }
            signTimesContainer.addView(line, params);
        }
    }

    /**
     * 更新连续签到天数显示
     */
    private void updateSignTimesText(int continuous) {
        String rs = "";
        // Zero shows the reward prompt; any other value, negatives included, is formatted into
        // sign_times_text.
        if (continuous == 0) {
            rs = getContext().getResources().getString(R.string.sign_continuous_get_reward);
        } else {
            rs = String.format(getContext().getResources().getString(R.string.sign_times_text), String.valueOf(continuous));
        }
        signTimesText.setText(rs);
    }

    /**
     * 获取签到结果数据，并执行签到动画
     */
    final void requestSign() {
        new SignRequestTask().load(new ReLoadCallBack() {
            @Override
            public void loadSuccess(String url, Serializable o) {
                // getDataClass returns String.class, so the payload is cast to String here.
                handleLoadResult(url, (String) o);
            }

            public void handleLoadResult(String url, String jsonStr) {
                // A null body or a JSONException skips the updates, but the exit animation still
                // runs, so the success dialog still appears.
                if (jsonStr != null) {
                    try {
                        JSONObject json = new JSONObject(jsonStr);
                        SignResultModel result = new SignResultModel(json, null);
                        // Shared sign data is updated and the photo refreshed before the listener
                        // sees the result, and applySignResult runs first so earnCounts is ready
                        // for the success dialog.
                        SignDataManager.getInstance().update(true, result.signData);
                        UserPhotoManager.getInstance().refreshPhoto(1001);
                        applySignResult(result);
                        if (getUcoinDataListener() != null) {
                            getUcoinDataListener().onUcoinLoaded(result);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                startExitAnimation();
            }

            @Override
            public void loadFail(int s, String error) {
                // An empty server message is replaced by the sign_result_fail string; the dialog
                // closes with no success dialog and no "done" event.
                if (StringUtils.isEmpty(error)) {
                    ToastUtils.showToast(context.getApplicationContext(), context.getResources().getString(R.string.sign_result_fail));
                } else {
                    ToastUtils.showToast(context.getApplicationContext(), error);
                }
                dismiss();
            }

            @Override
            public Class<String> getDataClass() {
                return String.class;
            }
        });
    }

    private void applySignResult(SignResultModel result) {
        if (result == null) {
            return;
        }
        List<Integer> list = result.earnCoins;
        // signDays is 1-based: with signDays 3 and earnCoins [1, 2, 3, 4], index 2 gives
        // earnCounts 3; signDays 0 or beyond the list leaves earnCounts unchanged.
        int index = result.signDays - 1;
        if (list != null) {
            int size = list.size();
            if (size > 0 && index >= 0 && index < size) {
                earnCounts = list.get(index);
            }
        }
    }

    /**
     * 显示签到成功提示
     */
    private void showSuccessDialog() {

        SignSuccessDialogManager manager = new SignSuccessDialogManager(getContext());
        Map<String, String> params = new HashMap<>();
        params.put("earn_counts", earnCounts + "");
        manager.setParams(params);
        manager.setShownListener(new SignSuccessDialogManager.ShownListener() {
            @Override
            public void onShown() {
                // Listeners learn of completion only once the success dialog is shown.
                notifySignInListeners("done");
            }
        });
        manager.show();
    }

    /**
     * 开始执行退出动画
     */
    private void startExitAnimation() {
        final View decorView = getWindow().getDecorView();
        // The load callback may arrive on a worker thread, and the animation must start on the UI
        // thread, so in that case it is posted to the decor view.
        if (Looper.myLooper() == Looper.getMainLooper()) { // 判断是否在UI线程，若是则直接执行动画
            runExitAnimation(decorView, ANIM_DURATION + 100);
        } else {// 不在主线程则通过 post 执行
            decorView.post(new Runnable() {
                @Override
                public void run() {
                    runExitAnimation(decorView, ANIM_DURATION + 100);
                }
            });
        }
    }

    /**
     * 执行退出动画
     */
    private void runExitAnimation(final View view, int duration) {
        EcoAnimationUtils.animateView(view, duration, false, new Animator.AnimatorListener() {
            private boolean cancelled;

            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Android calls onAnimationEnd after onAnimationCancel too; the flag stops a
                // second dismiss and a success dialog after a cancel.
                if (cancelled) {
                    return;
                }
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
                dismiss();
                // The success dialog is created with this dialog's context after this one is
                // dismissed.
                showSuccessDialog();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                cancelled = true;
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
                dismiss();
                // A cancelled exit still reports "done", but with no success dialog.
                notifySignInListeners("done");

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 按返回键统计事件
            // The back key reports the sign event without the "cancel" statistic that the close
            // button records.
            reportSignEvent();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Package-private so the sign flow can hand it to login. Each outcome dismisses the dialog;
     * even a successful login only asks the listener to refresh and does not request a sign-in.
     */
    LoginCallback loginCallback = new LoginCallback() {
        @Override
        public void onSuccess(int type, HashMap map) {
            super.onSuccess(type, map);
            if (getUcoinDataListener() != null) {
                getUcoinDataListener().onUcoinRefresh();
            }
            dismiss();
        }

        @Override
        public void onLoginFailed(Activity activity) {
            super.onLoginFailed(activity);
            dismiss();
        }

        @Override
        public void onCancel() {
            super.onCancel();
            dismiss();
        }
    };
    public OnUpdateUcoinListener updateUcoinListener;
    /**
     * Receives onUcoinLoaded after a parsed sign result and onUcoinRefresh after a login; may be
     * null, and every use checks for that.
     */
    public OnUcoinDataListener ucoinDataListener;

    public OnUpdateUcoinListener getUpdateUcoinListener() {
        return updateUcoinListener;
    }

    public void setUpdateUcoinListener(OnUpdateUcoinListener updateUcoinListener) {
        this.updateUcoinListener = updateUcoinListener;
    }

    public OnUcoinDataListener getUcoinDataListener() {
        return ucoinDataListener;
    }

    public void setUcoinDataListener(OnUcoinDataListener ucoinDataListener) {
        this.ucoinDataListener = ucoinDataListener;
    }

    @Override
    public void show() {
        // The "show" statistic is recorded only when the dialog was really shown, that is with a
        // context whose activity is not finishing.
        if (context != null && !((Activity) context).isFinishing()) {
            super.show();
            NodeEventStatistics.getInstance().putParam("operate", "show");
            NodeEventStatistics.track("signin");
        }
    }
}
