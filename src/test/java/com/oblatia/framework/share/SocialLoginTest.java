package com.oblatia.framework.share;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Bundle;

import com.oblatia.framework.app.AppContext;
import com.oblatia.seeyoubaby.host.OnMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Login through a social platform, as the login screen asks SocialService for it. */
@RunWith(RobolectricTestRunner.class)
public class SocialLoginTest {

    @Test
    public void qqLoginWithoutQqReportsAnErrorNotALogin() {
        AppContext.setApplication(RuntimeEnvironment.getApplication());
        Activity activity = OnMain.get(() -> Robolectric.buildActivity(Activity.class).setup().get());
        SocialService.getInstance().getConfig().setPlatformConfig(ShareType.QQ_ZONE, "1100000", "secret");
        final List<String> events = new ArrayList<>();

        OnMain.run(() -> SocialService.getInstance().doAuthVerify(activity, ShareType.QQ_ZONE, new ShareAuthListener() {
            @Override
            public void onStart(ShareType type) {
                events.add("start " + type);
            }

            @Override
            public void onSuccess(Bundle data, ShareType type) {
                events.add("success " + type);
            }

            @Override
            public void onError(AuthException e, ShareType type) {
                events.add("error " + type);
            }

            @Override
            public void onCancel(ShareType type) {
                events.add("cancel " + type);
            }
        }));

        // The QQ client is not on this device, so the login fails (it must not log out and
        // answer that as a login).
        assertEquals("[start QQ_ZONE, error QQ_ZONE]", events.toString());
    }
}
