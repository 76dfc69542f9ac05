/*
 * Shows a dialog with one picker wheel, a title and OK and Cancel buttons, all fed from a
 * OneWheelData. initUI reads the model that initDatas stores, so initDatas must run first, and the
 * button and title setters work only after initUI has found their views. As the wheel moves, its
 * change listener writes the new index into the model through setVisibleItems, and OK reads it
 * back from there. Button clicks reach dispatchClick only through AspectJFixAspect's around advice
 * and a OneWheelDialogClickClosure.
 */
package com.oblatia.framework.ui.widgets.wheel;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.R;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class OneWheelDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Describes the onClick execution; built once in the static initializer and reused for every
     * click's join point.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    OneWheelData model;
    private TextView btnCancel;
    private TextView btnOk;
    private WheelActionListener cancelListener;
    private WheelActionListener changeListener;
    private WheelActionListener okListener;
    private TextView titleView;
    private WheelView wheelView;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("OneWheelDialog.java", OneWheelDialog.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.framework.ui.widgets.wheel.OneWheelDialog", "android.view.View", "v", "", "void"), 167);
    }

    public OneWheelDialog(Activity activity, OneWheelData data) {
        super(activity, data);
    }

    public OneWheelDialog(Activity context, int layoutResId, OneWheelData data) {
        super(layoutResId, context, data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_layout_wheel_1;
    }

    @Override
    public View getRootView() {
        return findViewById(R.id.rootView);
    }

    @Override
    public void initDatas(Object... inits) {
        // The first init argument must be a OneWheelData; any other type throws ClassCastException
        // and an empty array throws ArrayIndexOutOfBoundsException.
        this.model = (OneWheelData) inits[0];
    }

    @Override
    public void initUI(Object... inits) {
        this.btnCancel = (TextView) findViewById(R.id.dialog_btnCancel);
        this.btnCancel.setOnClickListener(this);
        this.btnOk = (TextView) findViewById(R.id.dialog_btnOk);
        this.btnOk.setOnClickListener(this);
        this.titleView = (TextView) findViewById(R.id.dialog_title);
        this.titleView.setVisibility(View.VISIBLE);
        this.titleView.setText(this.model.getTitle());
        // Only positive sizes apply, so the default of 0 keeps the layout's own title size; the
        // size is in scaled pixels.
        if (this.model.getTextSize() > 0.0f) {
            this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, this.model.getTextSize());
        }
        initWheelView();
    }

    private void initWheelView() {
        this.wheelView = (WheelView) findViewById(R.id.pop_wv);
        this.wheelView.setTextColor(SkinManager.getInstance().getColor(R.color.black_a));
        this.wheelView.setItems(this.model.getItems());
        this.wheelView.setCyclic(this.model.isCyclic());
        this.wheelView.addChangedListener(new WheelView.OnChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Keeps the model in step with each index change, so confirm can report the choice
                // without reading the wheel.
                OneWheelDialog.this.model.setVisibleItems(newValue);
            }
        });
        this.wheelView.addScrollListener(new WheelView.OnScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Fires once per finished scroll with the wheel's live index, not for each step
                // during it.
                if (OneWheelDialog.this.changeListener != null) {
                    OneWheelDialog.this.changeListener.onSelected(wheel.getCurrentItem());
                }
            }
        });
        // Starts at the same model slot the change listener writes, so a dialog built on a model
        // used before opens at the last choice.
        this.wheelView.setCurrentItem(this.model.getVisibleItems());
        ((TextView) findViewById(R.id.dialog_title)).setText(this.model.getTitle());
    }

    public WheelView getWheelView() {
        return this.wheelView;
    }

    public void setOkListener(WheelActionListener listener) {
        this.okListener = listener;
    }

    /**
     * btnOk is found in initUI, so this setter needs initUI to have run; setOkListener has no such
     * limit.
     */
    public void setOkButton(String text, WheelActionListener listener) {
        this.btnOk.setText(text);
        this.okListener = listener;
    }

    public void setCancelListener(WheelActionListener listener) {
        this.cancelListener = listener;
    }

    public void setCancelButton(String text, WheelActionListener listener) {
        this.btnCancel.setText(text);
        this.cancelListener = listener;
    }

    public void setChangeListener(WheelActionListener listener) {
        this.changeListener = listener;
    }

    /**
     * Routes by view id: OK confirms, Cancel cancels, and any other view does nothing; the join
     * point goes unused.
     */
    static final void dispatchClick(OneWheelDialog oneWheelDialog, View view, JoinPoint joinPoint) {
        if (R.id.dialog_btnOk == view.getId()) {
            oneWheelDialog.confirm();
        } else if (R.id.dialog_btnCancel == view.getId()) {
            oneWheelDialog.performCancel();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // Packs this dialog, the view and a fresh join point into a closure; dispatchClick
            // runs only if aroundOnClick proceeds through it.
            AspectJFixAspect.getInstance().aroundOnClick(new OneWheelDialogClickClosure(new Object[]{this, v, Factory.makeJP(ajc$tjp_0, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Whatever the advice throws, checked throwables included, leaves unwrapped.
            throw rethrow(throwable);
        }
    }

    private void confirm() {
        // The dialog is already dismissed when the OK listener runs.
        dismiss();
        if (this.okListener != null) {
            this.okListener.onSelected(this.model.getVisibleItems());
        }
    }

    private void performCancel() {
        dismiss();
        if (this.cancelListener != null) {
            this.cancelListener.onCancel();
        }
    }

    public void setTitle(String title) {
        // titleView is set in initUI; invalidate asks for a redraw with the new text.
        this.titleView.setText(title);
        this.titleView.invalidate();
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the throwable is thrown as is; the RuntimeException return
        // type lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
