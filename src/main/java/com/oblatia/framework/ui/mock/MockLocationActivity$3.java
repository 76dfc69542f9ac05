package com.oblatia.framework.ui.mock;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class MockLocationActivity$3 implements View .OnClickListener {
    private static JoinPoint.StaticPart joinPoint = null;
    final MockLocationActivity activity;

    MockLocationActivity$3(MockLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint pjp = Factory.makeJP(joinPoint, this, this, view);
            AspectJFixAspect aspectOf = AspectJFixAspect.getInstance();
            Object[] args = {this, view, pjp};
            aspectOf.aroundOnClick(new MockHookClickRunner(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    static final void onClickAdvice(MockLocationActivity$3 listener, View view, JoinPoint pjp) {
        // Each field goes through parseValue, so an empty entry becomes 0.0, and an unparsable one
        // becomes 0.0 and also shows a format-error toast; for example, "abc" typed in latitude
        // stores 0.0.
        MockLocationActivity.mockLatitude = MockLocationActivity.parseFieldValue(listener.activity, listener.activity.latitudeEdit);
        MockLocationActivity.mockLongitude = MockLocationActivity.parseFieldValue(listener.activity, listener.activity.longitudeEdit);
        MockLocationActivity.mockAltitude = MockLocationActivity.parseFieldValue(listener.activity, listener.activity.altitudeEdit);
        MockLocationActivity.mockBearing = MockLocationActivity.parseFieldValue(listener.activity, listener.activity.bearingEdit);
        MockLocationActivity.mockSpeed = MockLocationActivity.parseFieldValue(listener.activity, listener.activity.speedEdit);
        MockLocationActivity.mockAccuracy = MockLocationActivity.parseFieldValue(listener.activity, listener.activity.accuracyEdit);
        // Values are written as strings rather than doubles because loadSettings reads them back
        // with getString and parses them again.
        SharedPreferences.Editor editor = MockLocationActivity.prefs.edit();
        editor.putString("weidu", new StringBuilder(String.valueOf(MockLocationActivity.mockLatitude)).toString());
        editor.putString("jingdu", new StringBuilder(String.valueOf(MockLocationActivity.mockLongitude)).toString());
        editor.putString("gaodu", new StringBuilder(String.valueOf(MockLocationActivity.mockAltitude)).toString());
        editor.putString("fangxiang", new StringBuilder(String.valueOf(MockLocationActivity.mockBearing)).toString());
        editor.putString("sudu", new StringBuilder(String.valueOf(MockLocationActivity.mockSpeed)).toString());
        editor.putString("acc", new StringBuilder(String.valueOf(MockLocationActivity.mockAccuracy)).toString());
        // commit writes synchronously, so the values are stored before the toast appears.
        editor.commit();
        Toast.makeText(listener.activity.getApplicationContext(), "更新模拟位置数据(等待30秒)", Toast.LENGTH_LONG).show();
    }

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory aspectjFactory = new Factory("MockLocationActivity.java", MockLocationActivity$3.class);
        joinPoint = aspectjFactory.makeSJP(JoinPoint.METHOD_EXECUTION, aspectjFactory.makeMethodSig("1", "onClick", "com.oblatia.framework.ui.mock.MockLocationActivity$3", "android.view.View", "v", "", "void"), 182);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
