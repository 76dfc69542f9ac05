/*
 * Debug screen for entering a mock location and switching the location hook on or off. onCreate
 * hides the status and settings widgets of its layout, fills six edit fields from
 * MockLocationPrefs and attaches three listener objects: start turns the hook flag on and saves,
 * stop turns it off, and the third only saves. saveSettings writes the trimmed field texts back to
 * MockLocationPrefs and posts a LocationSettingsEvent on the default EventBus. updateButtonStates
 * keeps the three buttons in step with MockLocationPrefs.isHookEnabled. Clicks on the activity
 * itself also pass through the AspectJ aspect, but they have no effect.
 */
package com.oblatia.framework.ui.mock;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;
import de.greenrobot.event.EventBus;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class SpMockLocationActivity extends VelmefenActivity implements View.OnClickListener {

    // AspectJ join point describing onClick
    private static JoinPoint.StaticPart onClickStaticPart = null;

    private Button openSettingButton;
    private TextView positionStatusView;
    private Button startMockButton;
    private Button stopMockButton;
    private Button hookDataButton;

    private TextView providerView;
    private TextView timeView;
    private TextView latitudeView;
    private TextView longitudeView;
    private TextView altitudeView;
    private TextView bearingView;
    private TextView speedView;
    private TextView accuracyView;

    private EditText latitudeEdit;
    private EditText longitudeEdit;
    private EditText altitudeEdit;
    private EditText bearingEdit;
    private EditText speedEdit;
    private EditText accuracyEdit;

    private View stateView;
    private View stateLayout;
    private View sayView;

    static {
        // Builds the static join point part when the class loads, so onClick never finds it null.
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory;
        onClickStaticPart = (factory = new Factory("SpMockLocationActivity.java", SpMockLocationActivity.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.oblatia.framework.ui.mock.SpMockLocationActivity", "android.view.View", "v",
                "", "void"), 164);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main_test_mock);

        // The state, say, system status and open-setting views of the layout are all hidden; this
        // screen uses only the mock buttons and the value fields.
        stateView = findViewById(R.id.tv_state);
        stateView.setVisibility(View.GONE);
        stateLayout = findViewById(R.id.ll_state);
        stateLayout.setVisibility(View.GONE);
        sayView = findViewById(R.id.tv_say);
        sayView.setVisibility(View.GONE);
        positionStatusView = (TextView)findViewById(R.id.tv_system_mock_position_status);
        positionStatusView.setVisibility(View.GONE);
        openSettingButton = (Button) findViewById(R.id.openSetting);
        openSettingButton.setVisibility(View.GONE);
        startMockButton = (Button) findViewById(R.id.btn_start_mock);
        stopMockButton = (Button) findViewById(R.id.btn_stop_mock);
        hookDataButton = (Button) findViewById(R.id.btn_hook_data);

        providerView = (TextView)findViewById(R.id.tv_provider);
        timeView = (TextView)findViewById(R.id.tv_time);
        latitudeView = (TextView)findViewById(R.id.tv_latitude);
        longitudeView = (TextView)findViewById(R.id.tv_longitude);
        altitudeView = (TextView)findViewById(R.id.tv_altitude);
        bearingView = (TextView)findViewById(R.id.tv_bearing);
        speedView = (TextView)findViewById(R.id.tv_speed);
        accuracyView = (TextView)findViewById(R.id.tv_accuracy);

        latitudeEdit = (EditText)findViewById(R.id.ed_latitude);
        // The fields show the parsed double, not the raw stored text, so an unset or unparsable
        // value appears as 0.0 and "31.50" appears as 31.5.
        latitudeEdit.setText(MockLocationPrefs.getLatitude() + "");
        longitudeEdit = (EditText)findViewById(R.id.ed_longitude);
        longitudeEdit.setText(MockLocationPrefs.getLongitude() + "");
        altitudeEdit = (EditText)findViewById(R.id.ed_altitude);
        altitudeEdit.setText(MockLocationPrefs.getAltitude() + "");
        bearingEdit = (EditText)findViewById(R.id.ed_bearing);
        bearingEdit.setText(MockLocationPrefs.getBearing() + "");
        speedEdit = (EditText)findViewById(R.id.ed_speed);
        speedEdit.setText(MockLocationPrefs.getSpeed() + "");
        accuracyEdit = (EditText)findViewById(R.id.ed_accuracy);
        accuracyEdit.setText(MockLocationPrefs.getAccuracy() + "");

        // The listeners keep this activity and call its package-private saveSettings and
        // updateButtonStates.
        startMockButton.setOnClickListener(new SpMockLocationActivity$1(this));

        // This must run after all three buttons are looked up, because updateButtonStates
        // dereferences each of them.
        updateButtonStates();

        stopMockButton.setOnClickListener(new SpMockLocationActivity$2(this));

        hookDataButton.setOnClickListener(new SpMockLocationActivity$3(this));
    }

    /**
     * Stores each field's trimmed text as typed; invalid text such as "abc" is saved but later
     * reads back as 0. Each setter commits on its own, so six synchronous writes finish before the
     * event is posted.
     */
    final void saveSettings() {
        MockLocationPrefs.setLatitude(latitudeEdit.getText().toString().trim());
        MockLocationPrefs.setLongitude(longitudeEdit.getText().toString().trim());
        MockLocationPrefs.setAltitude(altitudeEdit.getText().toString().trim());
        MockLocationPrefs.setBearing(bearingEdit.getText().toString().trim());
        MockLocationPrefs.setSpeed(speedEdit.getText().toString().trim());
        MockLocationPrefs.setAccuracy(accuracyEdit.getText().toString().trim());

        // Posted only after all six values are committed, so a subscriber that reads
        // MockLocationPrefs on delivery sees the new values.
        EventBus.getDefault().post(new LocationSettingsEvent());

        Toast.makeText(getApplicationContext(), "数据设置成功", Toast.LENGTH_LONG).show();
    }

    /**
     * Start is enabled only while the hook reads as off, and stop and save only while it reads as
     * on. With debug mode off, all three follow the off case whatever flag is stored.
     */
    final void updateButtonStates() {
        startMockButton.setEnabled(!MockLocationPrefs.isHookEnabled());
        stopMockButton.setEnabled(MockLocationPrefs.isHookEnabled());
        hookDataButton.setEnabled(MockLocationPrefs.isHookEnabled());
    }

    @Override
    public void onClick(final View v) {
        // the click is routed through the AspectJ around advice
        try {
            // This activity is recorded as both this and target, with the clicked view as the only
            // argument.
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            Object[] args = {this, v, joinPoint};
            aspect.aroundOnClick(new SpActivityClickRunner(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // body of onClick, which does nothing itself
    static final void onClickAdvice(SpMockLocationActivity activity, View v, JoinPoint jp){
    }

    /**
     * Rethrows any Throwable unchanged, checked ones included, through an unchecked generic cast;
     * the RuntimeException return type only lets onClick write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
