/*
 * Dialog for editing monitor settings: two threshold fields and an on/off choice for switch type 1
 * of MonitorConfig. show saves the window's soft input mode, forces the keyboard visible, fills
 * the fields from MonitorConfig and focuses the red field. cancel and dismiss put the saved mode
 * back and notify the SettingsListener. saveSettings writes the fields back into MonitorConfig. It
 * is reached from the save button, the keyboard's done action on the yellow field and the back
 * key.
 */
package com.oblatia.monitor.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.oblatia.monitor.R;
import com.oblatia.monitor.strategy.MonitorConfig;
import com.oblatia.monitor.util.TimeFormatter;

public class SettingsDialog extends BaseDialog {

    private RadioGroup flowRadioGroup;
    private EditText redEditText;
    private EditText yellowEditText;
    /**
     * Captured in show and restored in cancel and dismiss, so the keyboard mode forced by this
     * dialog does not outlast it.
     */
    private int savedSoftInputMode;
    private SettingsListener listener;

    public interface SettingsListener {
        public void onSettingsClosed();
    }

    public SettingsDialog(@NonNull Context context) {
        super(context);
    }

    public SettingsDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public SettingsDialog setListener(SettingsListener listener){
        this.listener = listener;
        return this;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        saveButton.setOnClickListener(new SettingsClickListener(this));
        redEditText = (EditText) findViewById(R.id.et_red);
        yellowEditText = (EditText) findViewById(R.id.et_yellow);
        flowRadioGroup = (RadioGroup) findViewById(R.id.flow_container);
        yellowEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the done action saves and closes; other editor actions fall through
                // untouched.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    saveSettings();
                    cancel();
                }
                // Returning false also lets the default handling process the action.
                return false;
            }
        });
        // type 1 is the flow monitor switch
        if(MonitorConfig.getInstance().isEnabled(1)){
            flowRadioGroup.check(R.id.open);
        }else {
            flowRadioGroup.check(R.id.close);
        }
    }

    @Override
    public void show() {
        savedSoftInputMode = getWindow().getAttributes().softInputMode;
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.show();
        // Values are reloaded on every show, so a reopened dialog shows MonitorConfig's current
        // values rather than text left from last time.
        refreshValues();
        redEditText.requestFocus();
    }

    @Override
    public void cancel() {
        getWindow().setSoftInputMode(savedSoftInputMode);
        if(listener != null)listener.onSettingsClosed();
        super.cancel();
    }

    @Override
    public void dismiss() {
        getWindow().setSoftInputMode(savedSoftInputMode);
        if(listener != null)listener.onSettingsClosed();
        super.dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Back saves the typed values first; super.onKeyDown then handles the key as usual.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            saveSettings();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void refreshValues() {
        MonitorConfig.Thresholds thresholds = MonitorConfig.getInstance().getThresholds();
        // formatSeconds divides by 1,000,000 and keeps three decimals, so an upper threshold of
        // 1500000 shows as 1.500.
        redEditText.setText("" + TimeFormatter.formatSeconds(thresholds.upper));
        // Puts the cursor after the text, since this field takes focus in show.
        redEditText.setSelection(redEditText.getText().length());
        yellowEditText.setText("" + TimeFormatter.formatSeconds(thresholds.lower));
        flowRadioGroup.check(MonitorConfig.getInstance().isEnabled(1) ? R.id.open:R.id.close);
    }

    final void saveSettings(){
        String red = redEditText.getText().toString();
        String yellow = yellowEditText.getText().toString();
        try {
            // Both fields are parsed before anything is written. A blank or non-numeric entry
            // throws NumberFormatException here and leaves the switch and thresholds unchanged.
            float redFloat = Float.parseFloat(red);
            float yellowFloat = Float.parseFloat(yellow);
            // If neither radio button is checked, the switch keeps its current state.
            if(flowRadioGroup.getCheckedRadioButtonId() == R.id.open){
                MonitorConfig.getInstance().enable(1);
            }else if(flowRadioGroup.getCheckedRadioButtonId() == R.id.close){
                MonitorConfig.getInstance().disable(1);
            }
            // Red goes in as the first argument and yellow as the second, matching upper and lower
            // in refreshValues.
            MonitorConfig.getInstance().setThresholds(redFloat, yellowFloat);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    protected View createContentView(FrameLayout parent) {
        return LayoutInflater.from(parent.getContext())
                .inflate(R.layout.monitor_setting_dialog_layout,parent,false);
    }

    private boolean isNumeric(String str){
        if(TextUtils.isEmpty(str)){
            return false;
        }
        String pattern = "^\\d+(\\.\\d+)?";
        return str.matches(pattern);
    }
}
