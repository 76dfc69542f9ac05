/*
 * A dialog with one numeric EditText that can step through up to three values: height, then
 * weight, then head girth. It checks each value on confirm and reports progress through
 * OnInputListener. initUI reads the first text and the mode from its extras and wires the buttons,
 * the dismiss and key listeners, a keyboard watcher and a text watcher. The text watcher rolls
 * back input that breaks the per-mode digit limits. The dialog moves to the next stage only when
 * setDefaults turned defaults on; otherwise a valid value closes it with STATE_OK. resultCode
 * tells the dismiss listener how the dialog closed, and it stays STATE_NONE when the keyboard
 * closing or a key dismisses it.
 */
package com.velmefen.seeyou.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.widgets.wheel.BaseDialog;
import com.oblatia.period.base.R;
import com.oblatia.sdk.core.LogUtils;

/**
 * 妈妈 填写表单选择目前的记录
 */
public class MotherEditDialog extends BaseDialog implements View.OnClickListener {
    /**
     * The mode also sets the digit limits in the text watcher: height allows 3 integer digits and
     * 1 decimal, weight allows 2 and 2, and head girth allows 2 and 1.
     */
    public static final int MODE_HEIGHT = 0;//默认是身高
    public static final int MODE_WEIGHT = 1;
    public static final int MODE_HEAD_GIRTH = 2;

    public static final int STATE_NONE = 0;
    public static final int STATE_CANCEL = 1;
    public static final int STATE_OK = 2;

    private int resultCode = 0;
    private int mode = 0;

    private View editRoot;
    private TextView cancelButton;
    private TextView confirmButton;
    EditText editText;
    private OnInputListener inputListener;

    private Handler handler = new Handler();
    /**
     * Holds the last accepted text, which is restored when an edit breaks the limits. It is
     * updated only together with the onValueChanged call, so it changes only while a listener is
     * set.
     */
    private String lastText = "";

    /**
     * Holds the last screen y of editText, where 0 means no layout has been measured yet.
     */
    private int lastKeyboardTop;

    private boolean weightEnabled;

    /**
     * 设置体重功能是否可以使用
     */
    public void setWeightEnabled(boolean weightEnabled) {
        this.weightEnabled = weightEnabled;
    }

    public void setOnInputListener(OnInputListener listener) {
        inputListener = listener;
    }

    /**
     * 获取当前的输入模式
     * 0是身高
     * 1是体重
     * 2是头围
     */
    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public MotherEditDialog(Context context, Object... extras) {
        super(R.style.TransparentDialogStyle, context, extras);
    }

    @Override
    public void initDatas(Object... objects) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_mother_edit_picker;
    }

    @Override
    public View getRootView() {
        return findViewById(R.id.rootView);
    }

    @Override
    public void initUI(Object... objects) {
        editRoot = getRootView().findViewById(R.id.id_edit_root);
        cancelButton = (TextView) getRootView().findViewById(R.id.dialog_btnCancel);
        confirmButton = (TextView) getRootView().findViewById(R.id.dialog_btnOk);
        editText = (EditText) getRootView().findViewById(R.id.id_et);
        // If any extras are given, objects[0] must be a String and objects[1] an Integer. Passing
        // only one extra fails with an index error.
        if (objects.length > 0) {
            String value = (String) objects[0];
            LogUtils.e("DialogDebug", "===== data = " + value);
            editText.setText(value);
            if (!TextUtils.isEmpty(value)) {
                editText.setSelection(value.length());
            }
            lastText = value;
            mode = (Integer) objects[1];
        }
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        // Reports the mode at the moment of closing and the resultCode. The mode may have moved
        // past the one the dialog opened with.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                hideKeyboard();
                if (inputListener != null) {
                    inputListener.onInputDismissed(getMode(), resultCode);//通知关闭了
                }
            }
        });
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                // Back and home dismiss the dialog without changing resultCode. Returning false
                // still lets the default key handling run.
                if (i == KeyEvent.KEYCODE_BACK || i == KeyEvent.KEYCODE_HOME) {
                    dismiss();
                }
                return false;
            }
        });
        listenKeyboard();
        listenTextChanges();
    }

    /**
     * 监听键盘是否隐藏
     */
    private void listenKeyboard() {
        // Keyboard state is inferred from how far the field moves on screen. For example, the
        // first layout stores y=1500. When the keyboard opens and the field moves to 900, the gap
        // of 600 is over 200, so onKeyboardShown(900) is called and 900 is stored. When the field
        // returns to 1500, the dialog is dismissed. Moves of 200 px or less are ignored and not
        // stored.
        editRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int[] location = new int[2];
                editText.getLocationOnScreen(location);
                int y = location[1];
                LogUtils.e("DialogDebug", "===== x = " + location[0]);
                LogUtils.e("DialogDebug", "===== y = " + location[1]);
                if (lastKeyboardTop == 0) {
                    lastKeyboardTop = y;
                    return;
                } else if (lastKeyboardTop == y) {
                    return;
                } else if (lastKeyboardTop - y > 200) {//键盘展开
                    LogUtils.e("DialogDebug", "===== 展示键盘 =====");
                    lastKeyboardTop = y;
                    if (inputListener != null) {
                        inputListener.onKeyboardShown(location[1]);
                    }
                    return;
                } else if (y - lastKeyboardTop > 200) {//键盘消失
                    LogUtils.e("DialogDebug", "===== 键盘消失 =====");
                    lastKeyboardTop = y;
                    dismiss();
                    return;
                }
            }
        });
    }

    /**
     * 监听文本变化，并做出处理
     */
    private void listenTextChanges() {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                LogUtils.e("DialogDebug", "====== beforeTextChanged ===== " + charSequence);
            }

            @Override
            public void onTextChanged(CharSequence content, int start, int before, int count) {
                LogUtils.e("DialogDebug", "====== onTextChanged ===== " + content);
                // For example, in height mode "1234" and "12.34" are both rejected and lastText is
                // restored, while in weight mode "3.25" passes. Text ending in "." always passes
                // so a decimal can still be typed. Calling setText here fires this watcher again
                // with the corrected text.
                String result = content.toString();
                if (result.contains(".")) {
                    if (result.endsWith(".")) {//以点结尾，通过
                    } else {
                        //包涵点，那么切割，验证是否合法
                        String[] split = result.split("\\.");
                        if (split[0].length() > (getMode() == MODE_HEIGHT ? 3 : 2) || split[1].length() > (getMode() == MODE_WEIGHT ? 2 : 1)) {
                            result = null;
                        }
                    }
                } else if (result.length() > (getMode() == MODE_HEIGHT ? 3 : 2)) {
                    //不包含点，那么限制整数部分的长度
                    result = null;
                }
                if (result == null) {
                    result = lastText;
                    editText.setText(lastText);
                    editText.setSelection(lastText.length());
                }
                // A leading "0" or "." is stripped, so "05" becomes "5" and "0.5" becomes "5".
                if (result.startsWith("0") || result.startsWith(".")) {
                    result = stripLeadingZeros(result);
                    editText.setText(result);
                    editText.setSelection(result.length());
                }
                if (inputListener != null) {
                    lastText = result;
                    inputListener.onValueChanged(getMode(), result);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                LogUtils.e("DialogDebug", "====== afterTextChanged =====");
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // showSoftInput is posted 50 ms later rather than called at once. hideKeyboard removes
        // this pending post, so a quick dismiss cannot reopen the keyboard.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, 0);
            }
        }, 50);
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        handler.removeCallbacksAndMessages(null);
        // A view that is detached has no window token, so the keyboard is only hidden while
        // editText is still attached.
        if (editText != null && editText.getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            LogUtils.d("DialogDebug", "==== getWindowToken 报错 =====");
        }
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden before super.dismiss, while the window token is still valid. The
        // dismiss listener then calls hideKeyboard a second time.
        hideKeyboard();
        super.dismiss();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.dialog_btnCancel) {
            resultCode = STATE_CANCEL;
            dismiss();
        } else if (view.getId() == R.id.dialog_btnOk) {
            // Empty input is read as 0, which falls outside every range below, so it is rejected
            // in every mode. The accepted ranges are height 40 to 150, weight 1.5 to 50 and head
            // girth 30 to 60, each inclusive.
            String value = editText.getText().toString().replace("|", "");
            //判断不合法
            if (value.endsWith(".")) {
                ToastUtils.showToast(getContext(), getErrorMessage());
                return;
            }
            float parse = 0;
            if (TextUtils.isEmpty(value)) {
                parse = 0f;
            } else {
                parse = Float.parseFloat(value);
            }
            if (getMode() == MODE_HEIGHT) {
                if (parse > 150 || parse < 40) {
                    //身高范围不合法
                    ToastUtils.showToast(getContext(), getErrorMessage());
                    return;
                } else {
                    if (hasDefaults) {
                        //身高输入合法，可以继续
                        if (inputListener != null) {
                            inputListener.onStageConfirmed(getMode());//确认当前项
                        }
                        // The mode is changed before setText, so the watcher checks the default
                        // weight with the weight limits. The return keeps the dialog open.
                        setMode(MODE_WEIGHT);
                        editText.setText(defaultWeight);
                        editText.setSelection(defaultWeight.length());
                        return;
                    }
                }
            } else if (getMode() == MODE_WEIGHT) {
                if (parse > 50 || parse < 1.5) {
                    //体重范围不合法
                    ToastUtils.showToast(getContext(), getErrorMessage());
                    return;
                } else {
                    //体重输入合法，可以继续
                    if (weightEnabled && hasDefaults) {
                        //如果体重是打开的，那么进入头围检测
                        if (inputListener != null) {
                            inputListener.onStageConfirmed(getMode());//确认当前项
                        }
                        // Head girth is entered only when both weightEnabled and hasDefaults are
                        // true. Otherwise a valid weight falls through to STATE_OK.
                        setMode(MODE_HEAD_GIRTH);
                        editText.setText(defaultHeadSize);
                        editText.setSelection(defaultHeadSize.length());
                        return;
                    }
                }
            } else if (getMode() == MODE_HEAD_GIRTH) {
                if (parse > 60 || parse < 30) {
                    //头围范围不合法
                    ToastUtils.showToast(getContext(), getErrorMessage());
                    return;
                }
            }
            // Reached for a valid final-stage value: height without defaults, weight without both
            // flags, or head girth.
            resultCode = STATE_OK;
            dismiss();
        }
    }

    private String getErrorMessage() {
        String message = "请输入宝宝正确的身高信息~";
        if (getMode() == MODE_WEIGHT) {
            message = "请输入宝宝正确的体重信息~";
        } else if (getMode() == MODE_HEAD_GIRTH) {
            message = "请输入宝宝正确的头围信息~";
        }
        return message;
    }

    /**
     * onInputDismissed receives resultCode as error, and onKeyboardShown receives the field's
     * screen y rather than a keyboard height.
     */
    public interface OnInputListener {

        /**
         * 当内容发送了改变时
         */
        void onValueChanged(int mode, String value);

        /**
         * 输入成功
         *
         * @param mode 当前要校验的模式
         */
        void onStageConfirmed(int mode);

        /**
         * 填写界面dismiss
         */
        void onInputDismissed(int mode, int error);

        /**
         * 键盘展示
         */
        void onKeyboardShown(int height);
    }

    /**
     * 去除开头所有的“0”和“.”
     */
    public static String stripLeadingZeros(String data) {
        // Removes one leading character per call. For example "00.5" becomes "0.5", then ".5",
        // then "5", and "000" becomes "". A null or empty input is returned as is.
        if (TextUtils.isEmpty(data) || (!data.startsWith(".") && !data.startsWith("0"))) {
            return data;
        } else {
            //去掉第一个字符
            data = data.substring(1);
            //继续处理剩余部分
            return stripLeadingZeros(data);
        }
    }

    //设置默认值
    private boolean hasDefaults;
    private String defaultHeight;
    private String defaultWeight;
    private String defaultHeadSize;

    /**
     * hasDefaults turns on the step from one stage to the next. The weight and head-size strings
     * are loaded into the field when those stages start, so they must be non-null by then.
     */
    public void setDefaults(boolean hasDefaults, String height, String weight, String headSize) {
        this.hasDefaults = hasDefaults;
        defaultHeight = height;
        defaultWeight = weight;
        defaultHeadSize = headSize;
    }
}
