/*
 * Shows a bottom dialog with three linked wheels whose items and selected indexes live in a
 * ThreeWheelData, which initDatas stores and initButtons and initWheels then read. Turning the
 * left wheel writes its index into the data, gives the labels to the data's value listener and
 * reloads the center and right wheels from the data. The center wheel does the same for the right
 * wheel, and the right wheel only records its index. Button taps go from onClick through
 * AspectJFixAspect.aroundOnClick with an OvulateResultClickClosure, which calls handleClick. OK
 * and Cancel then dismiss the dialog, set the confirmed flag and notify their listeners and
 * callbacks.
 */
package com.oblatia.pregnancy.plugin.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.support.percent.PercentRelativeLayout;
import android.view.View;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.widgets.wheel.BaseDialog;
import com.oblatia.framework.ui.widgets.wheel.ThreeWheelConfirmListener;
import com.oblatia.framework.ui.widgets.wheel.ThreeWheelData;
import com.oblatia.framework.ui.widgets.wheel.ThreeWheelIndexListener;
import com.oblatia.framework.ui.widgets.wheel.ThreeWheelValueListener;
import com.oblatia.framework.ui.widgets.wheel.WheelActionListener;
import com.oblatia.framework.ui.widgets.wheel.WheelView;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 下方弹出式三联滚轮-动态关联
 */
public class OvulateResultWheelDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Built once in the static block and reused by every onClick call to make that click's
     * JoinPoint.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;
    /**
     * The three wheels are found in initWheels, so any method that uses them before initUI runs
     * gets null, except setSelectedIndexes, which checks first.
     */
    private WheelView leftWheel;
    private WheelView centerWheel;
    private WheelView rightWheel;
    /**
     * Holds the selected indexes; the change listeners write into it, and onOkClicked reads the
     * final selection from it rather than from the wheels.
     */
    private ThreeWheelData dialogData;
    private TextView okButton;
    private TextView cancelButton;
    private TextView titleView;
    /**
     * Called when a wheel stops scrolling, with that wheel's current item and the other two
     * indexes taken from dialogData.
     */
    private WheelActionListener wheelListener;
    private WheelActionListener okListener;
    private WheelActionListener cancelListener;
    private ThreeWheelIndexListener wheelChangeListener;
    private ThreeWheelConfirmListener okCallback;
    private ThreeWheelConfirmListener cancelCallback;
    /**
     * Read through isConfirmed; onOkClicked sets it to true before dismissing.
     */
    private boolean confirmed;

    static {
        // Runs before any instance exists, so onClickStaticPart is never null when onClick makes a
        // join point.
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("OvulateResultWheelDialog.java", OvulateResultWheelDialog.class);
        // Describes the execution of onClick(View v) returning void; Factory.makeJP later combines
        // it with the actual dialog and view.
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.oblatia.pregnancy.plugin.widget.OvulateResultWheelDialog",
                        "android.view.View", "v", "", "void"), 420);
    }

    /**
     * This is true only after OK is pressed. Showing the dialog and Cancel set it to false.
     */
    public boolean isConfirmed() {
        return confirmed;
    }

    @Override
    public int getLayoutId() {
        // The layout must contain every framework id that initButtons and initWheels look up, or
        // findViewById returns null and the setup calls that follow throw.
        return R.layout.dialog_layout_wheel_ovulate_result;
    }

    @Override
    public void initUI(Object... datas) {
        // Both steps read dialogData, so initDatas must have stored it before initUI is called.
        initButtons();
        initWheels();
        // A dialog holds one show listener, so a caller that sets its own later replaces this one
        // and the flag is no longer reset on show.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The flag is cleared on show and set only on OK, so a dialog dismissed without
                // either button reports not confirmed.
                confirmed = false;
            }
        });
    }

    /**
     * 指定三个滚轮的宽度（权重），按权重总和换算成所占比例
     */
    public void setWheelWeights(float leftWeight, float centerWeight, float rightWeight) {
        // The weights become fractions of their sum. For example, 1, 2, 1 give a sum of 4 and
        // widths of 0.25, 0.5 and 0.25. If the weights sum to zero, the float divisions produce
        // NaN or infinite percents.
        float sum = leftWeight + centerWeight + rightWeight;
        // The cast assumes the wheels sit in a PercentRelativeLayout. The wheels must already
        // exist, so call this only after initUI.
        PercentRelativeLayout.LayoutParams paramsLeft = (PercentRelativeLayout.LayoutParams) leftWheel.getLayoutParams();
        // The percent info is changed in place, and setLayoutParams hands the changed params back
        // to the view.
        paramsLeft.getPercentLayoutInfo().widthPercent = leftWeight / sum;
        leftWheel.setLayoutParams(paramsLeft);
        PercentRelativeLayout.LayoutParams paramsCenter = (PercentRelativeLayout.LayoutParams) centerWheel.getLayoutParams();
        paramsCenter.getPercentLayoutInfo().widthPercent = centerWeight / sum;
        centerWheel.setLayoutParams(paramsCenter);
        PercentRelativeLayout.LayoutParams paramsRight = (PercentRelativeLayout.LayoutParams) rightWheel.getLayoutParams();
        paramsRight.getPercentLayoutInfo().widthPercent = rightWeight / sum;
        rightWheel.setLayoutParams(paramsRight);
        // Each wheel asks for a new layout pass so the new widths are measured.
        leftWheel.requestLayout();
        centerWheel.requestLayout();
        rightWheel.requestLayout();
    }

    @Override
    public void initDatas(Object... args) {
        // Only the first argument is used. It must be a ThreeWheelData; otherwise the cast throws,
        // and an empty array throws on the index.
        dialogData = (ThreeWheelData) args[0];
    }

    @Override
    public View getRootView() {
        return findViewById(com.oblatia.framework.ui.R.id.rootView);
    }

    public OvulateResultWheelDialog(Context context, ThreeWheelData threeWheelData) {
        super(context, threeWheelData);
    }

    public OvulateResultWheelDialog(Context context, int theme, ThreeWheelData threeWheelData) {
        // This base constructor takes the theme first and its data as an Object array.
        super(theme, context, new Object[]{threeWheelData});
    }

    private void initButtons() {
        okButton = (TextView) findViewById(com.oblatia.framework.ui.R.id.dialog_btnOk);
        // Both buttons use this dialog as their listener; handleClick tells them apart by view id.
        okButton.setOnClickListener(this);
        cancelButton = (TextView) findViewById(com.oblatia.framework.ui.R.id.dialog_btnCancel);
        cancelButton.setOnClickListener(this);
        titleView = (TextView) findViewById(com.oblatia.framework.ui.R.id.dialog_title);
        titleView.setVisibility(View.VISIBLE);
        // The title view is always made visible, even when the data's title is empty.
        titleView.setText(dialogData.getTitle());
    }

    /**
     * 按当前数据刷新中间和右侧滚轮
     */
    public void updateSideWheels() {
        // Reloads the two dependent wheels from dialogData, as the left change listener does, and
        // leaves the left wheel alone.
        centerWheel.setItems(dialogData.getCenterItems());
        centerWheel.setCurrentItem(dialogData.getCenterSelected());
        rightWheel.setItems(dialogData.getRightItems());
        rightWheel.setCurrentItem(dialogData.getRightSelected());
    }

    private void initWheels() {
        leftWheel = (WheelView) findViewById(com.oblatia.framework.ui.R.id.pop_wv_left);
        leftWheel.setTextColor(SkinManager.getInstance().getColor(com.oblatia.framework.ui.R.color.black_a));
        leftWheel.setItems(dialogData.getLeftItems());
        leftWheel.setCurrentItem(dialogData.getLeftSelected());
        leftWheel.setCyclic(dialogData.isLeftCyclic());
        // Only onScrollingFinished acts, so wheelListener fires once per scroll and not on every
        // step.
        leftWheel.addScrollingListener(new WheelView.OnScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                if (wheelListener != null) {
                    // The left index comes from the wheel itself, and the other two come from
                    // dialogData, which the change listeners keep up to date.
                    wheelListener.onAction(wheel.getCurrentItem(), dialogData.getCenterSelected(), dialogData.getRightSelected());
                }
            }
        });
        leftWheel.addChangingListener(new WheelView.OnChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldIndex, int newIndex) {
                // The new index is stored before the value listener runs, so anything the listener
                // reads from dialogData already has the new left selection.
                dialogData.setLeftSelected(newIndex);
                ThreeWheelValueListener valueListener = dialogData.getValueListener();
                if (valueListener != null) {
                    String left = dialogData.getLeftItems()[newIndex];
                    int centerIndex = dialogData.getCenterSelected();
                    // Guards against a stored index past the end of the current array. For
                    // example, center index 5 with three items becomes 2. An empty array still
                    // fails, with index -1.
                    if (centerIndex >= dialogData.getCenterItems().length) {
                        centerIndex = dialogData.getCenterItems().length - 1;
                    }
                    String center = dialogData.getCenterItems()[centerIndex];
                    int rightIndex = dialogData.getRightSelected();
                    if (rightIndex >= dialogData.getRightItems().length) {
                        rightIndex = dialogData.getRightItems().length - 1;
                    }
                    String right = dialogData.getRightItems()[rightIndex];
                    // The listener gets display labels, not values. Whatever it writes into
                    // dialogData's center and right items and selections is shown by the next four
                    // lines.
                    valueListener.onValueChanged(left, center, right);
                    // The dependent wheels are reloaded only when a value listener exists; without
                    // one their items never change.
                    centerWheel.setItems(dialogData.getCenterItems());
                    centerWheel.setCurrentItem(dialogData.getCenterSelected());
                    rightWheel.setItems(dialogData.getRightItems());
                    rightWheel.setCurrentItem(dialogData.getRightSelected());
                }
                // Reports indexes after any cascade, so the center and right values may be the
                // ones the value listener just set.
                if (wheelChangeListener != null) {
                    wheelChangeListener.onIndexChanged(newIndex, dialogData.getCenterSelected(), dialogData.getRightSelected());
                }
            }
        });
        // The left listeners above use centerWheel and rightWheel only when they fire, by which
        // time all three fields are set.
        centerWheel = (WheelView) findViewById(com.oblatia.framework.ui.R.id.pop_wv_center);
        centerWheel.setTextColor(SkinManager.getInstance().getColor(com.oblatia.framework.ui.R.color.black_a));
        centerWheel.setItems(dialogData.getCenterItems());
        centerWheel.setCurrentItem(dialogData.getCenterSelected());
        centerWheel.setCyclic(dialogData.isCenterCyclic());
        centerWheel.addScrollingListener(new WheelView.OnScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                if (wheelListener != null) {
                    wheelListener.onAction(dialogData.getLeftSelected(), wheel.getCurrentItem(), dialogData.getRightSelected());
                }
            }
        });
        centerWheel.addChangingListener(new WheelView.OnChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldIndex, int newIndex) {
                // Same cascade as the left wheel, but one level down: only the right wheel depends
                // on the center.
                dialogData.setCenterSelected(newIndex);
                ThreeWheelValueListener valueListener = dialogData.getValueListener();
                if (valueListener != null) {
                    int leftIndex = dialogData.getLeftSelected();
                    if (leftIndex >= dialogData.getLeftItems().length) {
                        leftIndex = dialogData.getLeftItems().length - 1;
                    }
                    String left = dialogData.getLeftItems()[leftIndex];
                    // The center index needs no clamp because newIndex comes from the wheel
                    // showing the current center items.
                    String center = dialogData.getCenterItems()[newIndex];
                    int rightIndex = dialogData.getRightSelected();
                    if (rightIndex >= dialogData.getRightItems().length) {
                        rightIndex = dialogData.getRightItems().length - 1;
                    }
                    String right = dialogData.getRightItems()[rightIndex];
                    valueListener.onValueChanged(left, center, right);
                    rightWheel.setItems(dialogData.getRightItems());
                    rightWheel.setCurrentItem(dialogData.getRightSelected());
                }
                if (wheelChangeListener != null) {
                    wheelChangeListener.onIndexChanged(dialogData.getLeftSelected(), newIndex, dialogData.getRightSelected());
                }
            }
        });
        rightWheel = (WheelView) findViewById(com.oblatia.framework.ui.R.id.pop_wv_right);
        rightWheel.setTextColor(SkinManager.getInstance().getColor(com.oblatia.framework.ui.R.color.black_a));
        rightWheel.setItems(dialogData.getRightItems());
        rightWheel.setCurrentItem(dialogData.getRightSelected());
        rightWheel.setCyclic(dialogData.isRightCyclic());
        rightWheel.addScrollingListener(new WheelView.OnScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                if (wheelListener != null) {
                    wheelListener.onAction(dialogData.getLeftSelected(), dialogData.getCenterSelected(), wheel.getCurrentItem());
                }
            }
        });
        // The right wheel is last in the chain, so its change only records the index and notifies
        // the index listener.
        rightWheel.addChangingListener(new WheelView.OnChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldIndex, int newIndex) {
                dialogData.setRightSelected(newIndex);
                if (wheelChangeListener != null) {
                    wheelChangeListener.onIndexChanged(dialogData.getLeftSelected(), dialogData.getCenterSelected(), newIndex);
                }
            }
        });
    }

    /**
     * The null checks make calls before initUI do nothing instead of throwing.
     */
    public void setSelectedIndexes(int leftIndex, int centerIndex, int rightIndex) {
        if (leftWheel != null) {
            leftWheel.setCurrentItem(leftIndex);
        }
        if (rightWheel != null) {
            rightWheel.setCurrentItem(rightIndex);
        }
        if (centerWheel != null) {
            centerWheel.setCurrentItem(centerIndex);
        }
    }

    /**
     * if you want do something when press 'ok', use this
     */
    public void setOkAction(String okText, WheelActionListener listener) {
        // okButton exists only after initUI, so this and the other text-setting methods must be
        // called after it.
        okButton.setText(okText);
        okListener = listener;
    }

    /**
     * if you want do something when press 'ok', use this
     */
    public void setOkListener(WheelActionListener okListener) {
        this.okListener = okListener;
    }

    /**
     * 点击确认时回调选中项对应的值
     */
    public void setOkCallback(ThreeWheelConfirmListener callback) {
        // okListener and okCallback are separate; when both are set, onOkClicked calls the
        // listener with indexes and then the callback with values.
        okCallback = callback;
    }

    /**
     * if you want do something when press 'cancel', use this
     */
    public void setCancelAction(String cancelText, WheelActionListener listener) {
        cancelButton.setText(cancelText);
        cancelListener = listener;
    }

    /**
     * if you want do something when press 'cancel', use this
     */
    public void setCancelListener(WheelActionListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    /**
     * if you want do something when wheel's index changed, use this
     */
    public void setWheelChangeListener(ThreeWheelIndexListener listener) {
        this.wheelChangeListener = listener;
    }

    /**
     * 设置确认按钮文字，点击确认时回调选中项对应的值
     */
    public void setOkCallbackAction(String okText, ThreeWheelConfirmListener callback) {
        okButton.setText(okText);
        okCallback = callback;
    }

    /**
     * if you want do something when press 'cancel', use this
     */
    public void setCancelCallback(ThreeWheelConfirmListener cancelCallback) {
        this.cancelCallback = cancelCallback;
    }


    /**
     * if you want do something when press 'cancel', use this
     */
    public void setCancelCallbackAction(String cancelText, ThreeWheelConfirmListener cancelCallback) {
        cancelButton.setText(cancelText);
        this.cancelCallback = cancelCallback;
    }

    /**
     * if you want do something when pop wheel stoped, use this
     */
    public void setWheelListener(WheelActionListener wheelListener) {
        this.wheelListener = wheelListener;
    }

    /**
     * Static and given the dialog explicitly because OvulateResultClickClosure calls it from
     * outside the instance. Views other than the two buttons are ignored.
     */
    static final void handleClick(OvulateResultWheelDialog dialog, View view, JoinPoint joinPoint) {
        if (com.oblatia.framework.ui.R.id.dialog_btnOk == view.getId()) {
            dialog.onOkClicked();
        } else if (com.oblatia.framework.ui.R.id.dialog_btnCancel == view.getId()) {
            dialog.onCancelClicked();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // 点击事件交给切面处理后再执行 handleClick
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            // The order dialog, view, join point must match the indexes that
            // OvulateResultClickClosure.run reads.
            Object[] state = {this, v, joinPoint};
            aspect.aroundOnClick(new OvulateResultClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows whatever the advice throws, checked or not, without wrapping it.
            throw sneakyThrow(throwable);
        }
    }


    private void onOkClicked() {
        // Set before dismiss and before the callbacks, so isConfirmed already reads true inside
        // them.
        confirmed = true;
        dismiss();
        if (okListener != null) {
            // okListener gets raw indexes from dialogData and no clamping is applied.
            okListener.onAction(dialogData.getLeftSelected(), dialogData.getCenterSelected(), dialogData.getRightSelected());
        }
        if (okCallback != null) {
            int leftIndex = dialogData.getLeftSelected();
            // Each index is clamped against the item count before values are read. For example,
            // left index 12 with 12 items becomes 11.
            if (leftIndex >= dialogData.getLeftItems().length) {
                leftIndex = dialogData.getLeftItems().length - 1;
            }
            // The callback gets entries from the data's values arrays, not the display labels the
            // wheels show.
            String left = dialogData.getLeftData().getValues()[leftIndex];
            int centerIndex = dialogData.getCenterSelected();
            if (centerIndex >= dialogData.getCenterItems().length) {
                centerIndex = dialogData.getCenterItems().length - 1;
            }
            String center = dialogData.getCenterData().getValues()[centerIndex];
            int rightIndex = dialogData.getRightSelected();
            if (rightIndex >= dialogData.getRightItems().length) {
                rightIndex = dialogData.getRightItems().length - 1;
            }
            String right = dialogData.getRightData().getValues()[rightIndex];
            okCallback.onConfirm(left, center, right);
        }
    }

    private void onCancelClicked() {
        // Both cancel hooks are called with no selection data, after the dialog is dismissed.
        confirmed = false;
        dismiss();
        if (cancelListener != null) {
            cancelListener.onCancel();
        }
        if (cancelCallback != null) {
            cancelCallback.onCancel();
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
