/*
 * Shows a two-wheel picker for a height: the left wheel holds each whole number from minHeight to
 * maxHeight, and the right wheel holds one decimal digit. initDatas stores the value, range, unit
 * and title and builds both value arrays. initUI then finds the views and fills the wheels, so it
 * relies on initDatas having run first. Wheel listeners keep integerPart and decimalPart current
 * for the getters. OK and Cancel clicks pass through an AspectJ around advice to handleClick,
 * which dismisses the dialog and then calls the matching listener.
 */
package com.oblatia.framework.ui.widgets.dialog.date;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.widgets.wheel.BaseDialog;
import com.oblatia.framework.ui.widgets.wheel.WheelView;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class HeightDialog extends BaseDialog implements View.OnClickListener{

	private TextView cancelButton, okButton,titleView,promotionView;
	private WheelView leftWheel,rightWheel;
	private android.content.DialogInterface.OnClickListener positiveListener;
	private android.content.DialogInterface.OnClickListener negativeListener;
	/**
	 * integerPart and decimalPart hold the text selected on each wheel; unit becomes the right
	 * wheel's label.
	 */
	private String integerPart,decimalPart,unit,title;
	private String[] integerValues,decimalValues;
	private Float height;
	private Integer minHeight,maxHeight;
	private String promotionText;

	@Override
	public int getLayoutId() {
		return R.layout.dialog_layout_wheel_2;
	}

	@Override
	public View getRootView() {
		return findViewById(R.id.rootView);
	}

	@Override
	public void initUI(Object... msg) {
		initViews();
	}

	@Override
	public void initDatas(Object... data) {
		height = (Float) data[0];
		// Five entries are read as height, min, max, unit and title. Any other count keeps only
		// the height and uses a range of 60 to 250, no unit and the default title.
		if(data.length == 5){
			minHeight = (Integer) data[1];
			maxHeight = (Integer) data[2];
			unit = (String) data[3];
			title = (String) data[4];
		} else {
			minHeight = 60;
			maxHeight = 250;
			unit = "";
			title = "身高" ;
		}
		initValues();
	}

	public HeightDialog(Activity activity, Float height) {
		super(activity, height);
	}

	public HeightDialog(Activity activity, Float height, Integer minHeight,Integer maxHeight,String unit,String title) {
		super(activity, height, minHeight, maxHeight, unit,title);
		this.title = title;
	}

	private void initViews() {
		promotionView = (TextView) findViewById(R.id.tvPromotion);
		promotionView.setVisibility(View.GONE);
		okButton = (TextView) findViewById(R.id.dialog_btnOk);
		okButton.setOnClickListener(this);
		cancelButton = (TextView) findViewById(R.id.dialog_btnCancel);
		cancelButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.dialog_title);
		// An empty title falls back to the default text.
		if(!title.equals("")){
			titleView.setText(title);
		}else{
			titleView.setText("身高");
		}
		titleView.setVisibility(View.VISIBLE);
		initWheelViews();
	}
	
	private void initWheelViews(){
		// Splits the height's text at the dot: 170.5 gives "170" and "5", while 170.25 gives "25",
		// which is above 9, so the digit becomes "0". An out-of-range whole part keeps the full
		// text, such as "300.0". That text matches no wheel entry, so indexOf later centers the
		// wheel.
		String weightStr = String.valueOf(height);
		try {
			if(weightStr.contains(".")){
				String[] cells = weightStr.split("\\.");
				String integerCell = cells[0], decimalCell = cells[1];
				if(integerCell == null || integerCell.equals("") || Float.valueOf(integerCell) < minHeight || Float.valueOf(integerCell) > maxHeight)
					integerCell = String.valueOf(height);
				if(decimalCell == null || decimalCell.equals("") || Float.valueOf(decimalCell) < 0 || Float.valueOf(decimalCell) > 9) 
					decimalCell = "0";
				this.integerPart = integerCell;
				this.decimalPart = decimalCell;
			} else {
				this.integerPart = String.valueOf(height);
				this.decimalPart = "0";
			}
		} catch (Exception e) {
			e.printStackTrace();
			this.integerPart = String.valueOf(height);
			this.decimalPart = "0";
		}
		promotionView.setText(promotionText);
		leftWheel = (WheelView) findViewById(R.id.pop_wv_left);
		rightWheel = (WheelView) findViewById(R.id.pop_wv_right);
		leftWheel.setTextColor(SkinManager.getInstance().getColor(R.color.black_a));
		rightWheel.setTextColor(SkinManager.getInstance().getColor(R.color.black_a));
		leftWheel.setItems(integerValues);
		leftWheel.setCurrentItem(indexOf(integerPart,integerValues));
		leftWheel.addChangedListener(new WheelView.OnChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				integerPart = integerValues[newValue];
				// At the maximum height only ".0" is allowed
				if(newValue == (integerValues.length - 1)){
					decimalValues = new String[1];
					decimalValues[0] = "0";
					rightWheel.setCyclic(false);
					rightWheel.setItems(decimalValues);
					rightWheel.setCurrentItem(0);
				}else if(oldValue == (integerValues.length - 1)){
					decimalValues = new String[10];
					for (int j = 0; j < decimalValues.length; j++) {
						decimalValues[j] = String.valueOf(j);
					}
					rightWheel.setCyclic(true);
					rightWheel.setItems(decimalValues);
				}
			}
		});
		rightWheel.setItems(decimalValues);
		rightWheel.setCurrentItem(indexOf(decimalPart,decimalValues));
		// A single entry means the height started at the maximum, and a one-item wheel is made
		// non-cyclic.
		rightWheel.setCyclic(decimalValues.length == 1 ? false : true);
		rightWheel.setSeparator(".");
		rightWheel.setLabelTextSize(20);
		rightWheel.setLabel(unit);
		rightWheel.setLabelOffset(0);
		rightWheel.addChangedListener(new WheelView.OnChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				decimalPart = decimalValues[newValue];
			}
		});
	}
	
	private void initValues(){
		// With the default 60 to 250 this yields 191 entries, "60" to "250", each at index value
		// minus minHeight.
		integerValues = new String[maxHeight-minHeight+1];
		for (int j = 0; j < integerValues.length; j++) {
			integerValues[j] = String.valueOf(minHeight+j);
		}
		// A height exactly at the maximum gets only the digit "0", the same rule the left wheel
		// listener applies.
		if(maxHeight.floatValue() == height.floatValue()){
			decimalValues = new String[1];
		}else{
			decimalValues = new String[10];
		}
		for (int j = 0; j < decimalValues.length; j++) {
			decimalValues[j] = String.valueOf(j);
		}
	}
	
	/**
	 * Returns the position of an exact text match, or the middle index when the value is null,
	 * empty or absent; for 191 entries that is 95, the entry "155".
	 */
	private int indexOf(String value, String[] values) {
	    if (value == null || value.equals("")) {
	      return values.length / 2;
	    }
	    for (int i = 0; i < values.length; i++) {
	    	if (value.equals(values[i])) {
	    		return i;
	    	}
	    }
	    return values.length / 2;
	}
	
	public String getIntegerPart() {
		return integerPart;
	}

	public String getDecimalPart() {
		return decimalPart;
	}

	public void appendDecimalSuffix(String suffix) {
		// Changes the shared array in place and reloads the right wheel, so decimalPart read from
		// later moves includes the suffix.
		for (int j = 0; j < decimalValues.length; j++) {
			decimalValues[j] = decimalValues[j] + suffix;
		}
		rightWheel.setItems(decimalValues);
	}
	
	public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
	    // Before initUI the buttons do not exist yet, so only the listener is stored.
	    if (okButton != null) {
	    	okButton.setText(text);
	    }
	    positiveListener = listener;
	}

	public void setPositiveListener(DialogInterface.OnClickListener listener) {
		positiveListener = listener;
	}
	
	public void setNegativeListener(DialogInterface.OnClickListener listener) {
		negativeListener = listener;
	}

	// Click handling is routed through the woven aspect, which then calls handleClick
	@Override
	public void onClick(View v) {
		try {
			// Builds a join point from the static part, then packs the dialog, view and join point
			// in the order ClickClosure.run unpacks them.
			JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
			AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
			Object[] state = {this, v, joinPoint};
			aspect.aroundOnClick(new ClickClosure(state).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			// Any throwable from the advice is rethrown as is, checked ones included.
			throw sneakyThrow(throwable);
		}
	}
	
	private static JoinPoint.StaticPart onClickStaticPart;
	static {
		// Runs once when the class loads, so onClickStaticPart is set before any click.
		initJoinPoints();
	}
	private static void initJoinPoints() {
		Factory factory = new Factory("HeightDialog.java", HeightDialog.class);
		onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.framework.ui.widgets.dialog.bottomdialog.HeightDialog", "android.view.View", "v", "", "void"), 254);
	}
  
	static final void handleClick(final HeightDialog dialog, View v, JoinPoint jp) {
		// Only the OK and Cancel ids act; clicks on other views do nothing.
		int id = v.getId();
		if (id == R.id.dialog_btnOk) {
			dialog.onOkClicked();
		} else if (id == R.id.dialog_btnCancel) {
			dialog.onCancelClicked();
		}
	}

	private void onCancelClicked() {
		// The dialog is dismissed before the listener runs, and the listener receives 0 as its
		// which value.
		dismiss();
		if (negativeListener != null) {
			negativeListener.onClick(this, 0);
		}
	}

	private void onOkClicked() {
		// Same order as Cancel: dismiss first, then call the positive listener with 0.
		dismiss();
		if (positiveListener != null) {
			positiveListener.onClick(this, 0);
		}
	}

	// Rethrows a checked throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased, so the throwable leaves unchanged; the RuntimeException return
		// type only lets callers write throw.
		throw (T) thrown;
	}

}
