/*
 * Shows a single WheelView over a list of strings and reports the chosen position through optional
 * cancel and ok listeners. initDatas stores the list and starting index, initUI binds the buttons
 * and the wheel, and a changing listener keeps selectedIndex current. Each button click goes
 * through AspectJFixAspect.aroundOnClick inside a ChooseStringJoinPoint closure whose run calls
 * handleClick, which dispatches by view id. Both button paths close the dialog, then call their
 * listener.
 */
package com.velmefen.seeyou.ui.address.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.velmefen.seeyou.account.R;
import com.oblatia.framework.ui.widgets.wheel.BaseDialog;
import com.oblatia.framework.ui.widgets.wheel.WheelView;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用选择对话框
 *
 */
public class ChooseStringDialog extends BaseDialog implements View.OnClickListener {

    protected DialogInterface.OnClickListener cancelListener;    //取消按钮事件
    protected DialogInterface.OnClickListener okListener;    //确定按钮事件
    protected DialogInterface.OnClickListener dismissListener;    //关闭事件

    protected TextView cancelButton;    //取消按钮
    protected TextView okButton;    //确定按钮


    private int selectedIndex;    //选中索引
    private List<String> items = new ArrayList<String>();    //备选项列表


    public ChooseStringDialog(Activity activity, List<String> items, int selectedIndex) {
        super(activity, items, selectedIndex);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_layout_wheel_1;
    }

    /**
     * 获取对话框根视图
     */
    @Override
    public View getRootView() {
        return findViewById(R.id.rootView);
    }

    @Override
    public void initDatas(Object... objects) {

        // Keeps the caller's list itself; the wheel receives a copy from toStringArray, so list
        // changes after initUI do not reach the wheel.
        items = (List<String>) objects[0];

        // Must be an Integer; it becomes the wheel's starting position and the value reported if
        // the wheel is never moved.
        selectedIndex = (Integer) objects[1];
    }

    @Override
    public void initUI(Object... objects) {

        this.cancelButton = (TextView) findViewById(R.id.dialog_btnCancel);
        this.cancelButton.setOnClickListener(this);

        this.okButton = (TextView) findViewById(R.id.dialog_btnOk);
        this.okButton.setOnClickListener(this);

        WheelView wvOptions = (WheelView) findViewById(R.id.pop_wv);

        wvOptions.setItems(toStringArray(items));

        //禁用循环
        wvOptions.setCyclic(false);

        wvOptions.setCurrentItem(selectedIndex);

        wvOptions.addChangingListener(new WheelView.OnChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Keeps selectedIndex in step with the wheel, so the button callbacks report the
                // latest position.
                selectedIndex = newValue;
            }
        });
    }

    public String[] toStringArray(List<String> values) {
        // Null or empty input yields an empty array; otherwise a new array in list order, e.g.
        // ["a", "b"] becomes {"a", "b"}.
        String[] strs = {};
        if (values != null && values.size() > 0) {
            int size = values.size();
            strs = new String[size];
            for (int i = 0; i < size; i++) {
                strs[i] = values.get(i);
            }
        }
        return strs;
    }


    /**
     * 设置取消按钮事件
     */
    public void setCancelListener(DialogInterface.OnClickListener listener) {
        cancelListener = listener;
    }

    /**
     * 设置确定按钮事件
     */
    public void setOkListener(DialogInterface.OnClickListener listener) {
        okListener = listener;
    }


    @Override
    public void onClick(final View v) {
        try {
            // Only the dynamic join point is created per click; the static part comes from the
            // class initializer.
            final JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
            final AspectJFixAspect aspect = AspectJFixAspect.getInstance();
            final ProceedingJoinPoint linkClosureAndJoinPoint = new ChooseStringJoinPoint(
                    new Object[]{
                            this,
                            v,
                            joinPoint
                    }).linkClosureAndJoinPoint(69648);
            aspect.aroundOnClick(linkClosureAndJoinPoint);
        } catch (Throwable throwable) {
            // Throwables from the aspect, checked ones included, pass through unwrapped via
            // rethrow.
            throw rethrow(throwable);
        }
    }

    final static void handleClick(final ChooseStringDialog dialog, final View v, final JoinPoint joinPoint) {
        int id = v.getId();
        // Clicks from views other than the two buttons do nothing.
        if (id == R.id.dialog_btnCancel) {
            dialog.onCancelClicked();
        } else if (id == R.id.dialog_btnOk) {
            dialog.onOkClicked();
        }
    }

    /**
     * 关闭对话框并回调取消事件
     */
    protected void onCancelClicked() {
        // The dialog closes before the listener runs, and which receives the selected index rather
        // than a button constant; with no listener set, the click only closes the dialog.
        dismissDialog();
        if (cancelListener != null)
            cancelListener.onClick(this, selectedIndex);
    }

    /**
     * 关闭对话框并回调确定事件
     */
    protected void onOkClicked() {
        dismissDialog();
        if (okListener != null)
            okListener.onClick(this, selectedIndex);
    }

    public void dismissDialog() {
        //关闭
        try {
            // Exceptions from dismiss are printed and swallowed, so the listener calls after it
            // still run.
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static JoinPoint.StaticPart clickJoinPoint = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        // File name, declaring type and line only describe the join point handed to the aspect;
        // handleClick dispatches on view ids alone.
        Factory factory = new Factory("ChooceStringDialog.java", ChooseStringDialog.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.dialog.bottom.ChooceStringDialog", "android.view.View", "v", "", "void"), 93);
    }
}
