/*
 * Shows a dialog with three linked picker wheels, a title and OK and Cancel buttons, backed by a
 * ThreeWheelData holding each wheel's items, values, index and cyclic flag. initDatas stores that
 * data and must run before initUI builds the buttons and wheels. Each wheel's change listener
 * writes its index into the data and, if the data carries a value listener, passes it the three
 * current values, then reloads the wheels to its right from the data, so an earlier wheel's choice
 * can change what later wheels offer. Clicks reach dispatchClick through AspectJFixAspect's around
 * advice, and confirmed records whether OK closed the dialog.
 */
package com.oblatia.framework.ui.widgets.wheel;

import android.content.Context;
import android.content.DialogInterface;
import android.support.percent.PercentRelativeLayout;
import android.view.View;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.R;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ThreeWheelDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Static description of onClick, created once by the static initializer and reused by every
     * click.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    private TextView btnCancel;
    private TextView btnOk;
    /**
     * Shared selection record: the wheel change listeners write indices into it, while confirm,
     * the scroll listeners and the value lookups read them back.
     */
    private ThreeWheelData data;
    private WheelActionListener okListener;
    /**
     * May be set together with okListener; confirm calls okListener with indices first, then this
     * one with values.
     */
    private ThreeWheelConfirmListener okSelectionListener;
    private WheelView rightWheel;
    /**
     * Hears every index change of any wheel, whereas scrollListener is called only when a scroll
     * finishes.
     */
    private ThreeWheelIndexListener changeListener;
    private WheelActionListener cancelListener;
    /**
     * Set alongside cancelListener, both run on Cancel, cancelListener first.
     */
    private ThreeWheelConfirmListener cancelSelectionListener;
    private WheelActionListener scrollListener;
    private WheelView leftWheel;
    private WheelView centerWheel;
    private TextView titleView;
    /**
     * True only after OK; showing the dialog and Cancel set it to false, so it reads false for a
     * dialog dismissed any other way after showing.
     */
    private boolean confirmed;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("ThreeWheelDialog.java", ThreeWheelDialog.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.framework.ui.widgets.wheel.ThreeWheelDialog", "android.view.View", "v", "", "void"), 400);
    }

    public boolean isConfirmed() {
        return this.confirmed;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_layout_wheel_3;
    }

    @Override
    public void initUI(Object... inits) {
        // Both steps read data, so initDatas must already have stored it.
        initButtons();
        initWheels();
        // Clears the confirmed mark each time the dialog is shown; only OK sets it.
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                ThreeWheelDialog.this.confirmed = false;
            }
        });
    }

    /**
     * Needs initUI to have run, since the wheels are null before, and each wheel's layout params
     * must be PercentRelativeLayout params or the cast throws. Each params object is changed in
     * place and set back so the new width fraction is applied; requestLayout then remeasures.
     */
    public void setWheelWeights(float leftWeight, float centerWeight, float rightWeight) {
        // Weights are relative: for 1, 2 and 1 the total is 4, giving widths of 25%, 50% and 25%.
        // Weights summing to zero give non-finite fractions.
        float total = (leftWeight + centerWeight) + rightWeight;
        PercentRelativeLayout.LayoutParams params = (PercentRelativeLayout.LayoutParams) this.leftWheel.getLayoutParams();
        params.getPercentLayoutInfo().widthPercent = leftWeight / total;
        this.leftWheel.setLayoutParams(params);
        params = (PercentRelativeLayout.LayoutParams) this.centerWheel.getLayoutParams();
        params.getPercentLayoutInfo().widthPercent = centerWeight / total;
        this.centerWheel.setLayoutParams(params);
        params = (PercentRelativeLayout.LayoutParams) this.rightWheel.getLayoutParams();
        params.getPercentLayoutInfo().widthPercent = rightWeight / total;
        this.rightWheel.setLayoutParams(params);
        this.leftWheel.requestLayout();
        this.centerWheel.requestLayout();
        this.rightWheel.requestLayout();
    }

    @Override
    public void initDatas(Object... inits) {
        // The first init argument must be a ThreeWheelData; another type throws
        // ClassCastException.
        this.data = (ThreeWheelData) inits[0];
    }

    @Override
    public View getRootView() {
        return findViewById(R.id.rootView);
    }

    public ThreeWheelDialog(Context context, ThreeWheelData data) {
        super(context, data);
    }

    public ThreeWheelDialog(Context context, int layoutResID, ThreeWheelData data) {
        super(layoutResID, context, data);
    }

    private void initButtons() {
        this.btnOk = (TextView) findViewById(R.id.dialog_btnOk);
        this.btnOk.setOnClickListener(this);
        this.btnCancel = (TextView) findViewById(R.id.dialog_btnCancel);
        this.btnCancel.setOnClickListener(this);
        this.titleView = (TextView) findViewById(R.id.dialog_title);
        this.titleView.setVisibility(View.VISIBLE);
        this.titleView.setText(this.data.getTitle());
    }

    private void initWheels() {
        this.leftWheel = (WheelView) findViewById(R.id.pop_wv_left);
        this.leftWheel.setTextColor(SkinManager.getInstance().getColor(R.color.black_a));
        this.leftWheel.setItems(this.data.getLeftItems());
        // Set before any listener below is registered, so this starting index reaches none of
        // them; the left change listener touches centerWheel and rightWheel, which are still null
        // at this point.
        this.leftWheel.setCurrentItem(this.data.getLeftIndex());
        this.leftWheel.setCyclic(this.data.isLeftCyclic());
        this.leftWheel.addScrollListener(new WheelView.OnScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                if (ThreeWheelDialog.this.scrollListener != null) {
                    // Only the scrolled wheel is read live; the other two indices come from data.
                    ThreeWheelDialog.this.scrollListener.onSelected(wheel.getCurrentItem(), ThreeWheelDialog.this.data.getCenterIndex(), ThreeWheelDialog.this.data.getRightIndex());
                }
            }
        });
        this.leftWheel.addChangedListener(new WheelView.OnChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Stored first so the value listener and changeListener already see the new left
                // index in data.
                ThreeWheelDialog.this.data.setLeftIndex(newValue);
                ThreeWheelValueListener valueListener = ThreeWheelDialog.this.data.getValueListener();
                if (valueListener != null) {
                    // Values are read at the stored indices, so each index must lie within its
                    // values array. After the listener returns, both wheels to the right are
                    // reloaded from data, items before index, so any items or indices it changed
                    // in data show on those wheels.
                    valueListener.onValueChanged(ThreeWheelDialog.this.data.getLeftValues()[newValue], ThreeWheelDialog.this.data.getCenterValues()[ThreeWheelDialog.this.data.getCenterIndex()], ThreeWheelDialog.this.data.getRightValues()[ThreeWheelDialog.this.data.getRightIndex()]);
                    ThreeWheelDialog.this.centerWheel.setItems(ThreeWheelDialog.this.data.getCenterItems());
                    ThreeWheelDialog.this.centerWheel.setCurrentItem(ThreeWheelDialog.this.data.getCenterIndex());
                    ThreeWheelDialog.this.rightWheel.setItems(ThreeWheelDialog.this.data.getRightItems());
                    ThreeWheelDialog.this.rightWheel.setCurrentItem(ThreeWheelDialog.this.data.getRightIndex());
                }
                // Runs whether or not a value listener exists; the center and right indices are
                // read after any reload above, so they reflect it.
                if (ThreeWheelDialog.this.changeListener != null) {
                    ThreeWheelDialog.this.changeListener.onIndexChanged(newValue, ThreeWheelDialog.this.data.getCenterIndex(), ThreeWheelDialog.this.data.getRightIndex());
                }
            }
        });
        this.centerWheel = (WheelView) findViewById(R.id.pop_wv_center);
        this.centerWheel.setTextColor(SkinManager.getInstance().getColor(R.color.black_a));
        this.centerWheel.setItems(this.data.getCenterItems());
        this.centerWheel.setCurrentItem(this.data.getCenterIndex());
        this.centerWheel.setCyclic(this.data.isCenterCyclic());
        this.centerWheel.addScrollListener(new WheelView.OnScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                if (ThreeWheelDialog.this.scrollListener != null) {
                    ThreeWheelDialog.this.scrollListener.onSelected(ThreeWheelDialog.this.data.getLeftIndex(), wheel.getCurrentItem(), ThreeWheelDialog.this.data.getRightIndex());
                }
            }
        });
        this.centerWheel.addChangedListener(new WheelView.OnChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // A center change reloads only the right wheel; the left wheel never depends on
                // the wheels after it.
                ThreeWheelDialog.this.data.setCenterIndex(newValue);
                ThreeWheelValueListener valueListener = ThreeWheelDialog.this.data.getValueListener();
                if (valueListener != null) {
                    valueListener.onValueChanged(ThreeWheelDialog.this.data.getLeftValues()[ThreeWheelDialog.this.data.getLeftIndex()], ThreeWheelDialog.this.data.getCenterValues()[newValue], ThreeWheelDialog.this.data.getRightValues()[ThreeWheelDialog.this.data.getRightIndex()]);
                    ThreeWheelDialog.this.rightWheel.setItems(ThreeWheelDialog.this.data.getRightItems());
                    ThreeWheelDialog.this.rightWheel.setCurrentItem(ThreeWheelDialog.this.data.getRightIndex());
                }
                if (ThreeWheelDialog.this.changeListener != null) {
                    ThreeWheelDialog.this.changeListener.onIndexChanged(ThreeWheelDialog.this.data.getLeftIndex(), newValue, ThreeWheelDialog.this.data.getRightIndex());
                }
            }
        });
        this.rightWheel = (WheelView) findViewById(R.id.pop_wv_right);
        this.rightWheel.setTextColor(SkinManager.getInstance().getColor(R.color.black_a));
        this.rightWheel.setItems(this.data.getRightItems());
        this.rightWheel.setCurrentItem(this.data.getRightIndex());
        this.rightWheel.setCyclic(this.data.isRightCyclic());
        this.rightWheel.addScrollListener(new WheelView.OnScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                if (ThreeWheelDialog.this.scrollListener != null) {
                    ThreeWheelDialog.this.scrollListener.onSelected(ThreeWheelDialog.this.data.getLeftIndex(), ThreeWheelDialog.this.data.getCenterIndex(), wheel.getCurrentItem());
                }
            }
        });
        this.rightWheel.addChangedListener(new WheelView.OnChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // The last wheel has nothing to its right, so its change only reports and reloads
                // no wheel.
                ThreeWheelDialog.this.data.setRightIndex(newValue);
                ThreeWheelValueListener valueListener = ThreeWheelDialog.this.data.getValueListener();
                if (valueListener != null) {
                    valueListener.onValueChanged(ThreeWheelDialog.this.data.getLeftValues()[ThreeWheelDialog.this.data.getLeftIndex()], ThreeWheelDialog.this.data.getCenterValues()[ThreeWheelDialog.this.data.getCenterIndex()], ThreeWheelDialog.this.data.getRightValues()[newValue]);
                }
                if (ThreeWheelDialog.this.changeListener != null) {
                    ThreeWheelDialog.this.changeListener.onIndexChanged(ThreeWheelDialog.this.data.getLeftIndex(), ThreeWheelDialog.this.data.getCenterIndex(), newValue);
                }
            }
        });
    }

    /**
     * Null checks allow the call before initUI; each set can fire change listeners that rewrite
     * the wheels after it, so the wheels are set from left to right and each index overrides any
     * reload from an earlier wheel's change.
     */
    public void setSelectedIndices(int leftIndex, int centerIndex, int rightIndex) {
        if (this.leftWheel != null) {
            this.leftWheel.setCurrentItem(leftIndex);
        }
        if (this.centerWheel != null) {
            this.centerWheel.setCurrentItem(centerIndex);
        }
        if (this.rightWheel != null) {
            this.rightWheel.setCurrentItem(rightIndex);
        }
    }

    /**
     * The setOkButton overloads pick by listener type: this one replaces okListener, which gets
     * indices, and leaves okSelectionListener as set. btnOk comes from initUI, so call after it;
     * setOkListener has no such limit.
     */
    public void setOkButton(String title, WheelActionListener listener) {
        this.btnOk.setText(title);
        this.okListener = listener;
    }

    /**
     * Replaces okSelectionListener, which gets values, and leaves okListener as set.
     */
    public void setOkButton(String title, ThreeWheelConfirmListener listener) {
        this.btnOk.setText(title);
        this.okSelectionListener = listener;
    }

    public void setOkListener(WheelActionListener listener) {
        this.okListener = listener;
    }

    public void setOkSelectionListener(ThreeWheelConfirmListener listener) {
        this.okSelectionListener = listener;
    }

    public void setCancelListener(WheelActionListener listener) {
        this.cancelListener = listener;
    }

    public void setCancelButton(String title, WheelActionListener listener) {
        this.btnCancel.setText(title);
        this.cancelListener = listener;
    }

    public void setChangeListener(ThreeWheelIndexListener listener) {
        this.changeListener = listener;
    }

    public void setCancelSelectionListener(ThreeWheelConfirmListener listener) {
        this.cancelSelectionListener = listener;
    }

    /**
     * Sets cancelSelectionListener while keeping cancelListener; on Cancel both run if set.
     */
    public void setCancelButton(String title, ThreeWheelConfirmListener listener) {
        this.btnCancel.setText(title);
        this.cancelSelectionListener = listener;
    }

    public void setScrollListener(WheelActionListener listener) {
        this.scrollListener = listener;
    }

    /**
     * Routes by view id: OK confirms, Cancel cancels, and any other view does nothing; the join
     * point goes unused.
     */
    static final void dispatchClick(ThreeWheelDialog threeWheelDialog, View view, JoinPoint joinPoint) {
        if (R.id.dialog_btnOk == view.getId()) {
            threeWheelDialog.confirm();
        } else if (R.id.dialog_btnCancel == view.getId()) {
            threeWheelDialog.performCancel();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // Packs this dialog, the view and a fresh join point into a closure; dispatchClick
            // runs only if aroundOnClick proceeds through it.
            AspectJFixAspect.getInstance().aroundOnClick(new ThreeWheelDialogClickClosure(new Object[]{this, v, Factory.makeJP(ajc$tjp_0, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable from the advice leaves unwrapped.
            throw rethrow(throwable);
        }
    }

    private void confirm() {
        // Set before dismissing, so code reacting to the dismissal already reads isConfirmed as
        // true.
        this.confirmed = true;
        dismiss();
        if (this.okListener != null) {
            // Indices come from data, which the change listeners keep current, not from the
            // wheels.
            this.okListener.onSelected(this.data.getLeftIndex(), this.data.getCenterIndex(), this.data.getRightIndex());
        }
        if (this.okSelectionListener != null) {
            // The values behind the labels (the labels where none are set) are read at the stored
            // indices; each index must be within its array.
            String leftStr = this.data.getLeftOptions().getValues()[this.data.getLeftIndex()];
            String centerStr = this.data.getCenterOptions().getValues()[this.data.getCenterIndex()];
            String rightStr = this.data.getRightOptions().getValues()[this.data.getRightIndex()];
            this.okSelectionListener.onConfirm(leftStr, centerStr, rightStr);
        }
    }

    private void performCancel() {
        // Cleared before dismissing, so code reacting to the dismissal reads false.
        this.confirmed = false;
        dismiss();
        if (this.cancelListener != null) {
            this.cancelListener.onCancel();
        }
        // Both cancel callbacks run when both are set, cancelListener first.
        if (this.cancelSelectionListener != null) {
            this.cancelSelectionListener.onCancel();
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the throwable is thrown as is; the RuntimeException return
        // type lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
