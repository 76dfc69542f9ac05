/*
 * Loads record 9002 through a BabyCircleViewModel built for baby 501 and checks the record and its
 * media as its LiveData publishes them. It then asks BabyCircleRepository directly for the same
 * record under baby 502 and expects no value. The view model is created, started and read on the
 * main thread through OnMain.
 */
package com.oblatia.seeyoubaby.circle.activity.viewmodel;

import static org.junit.Assert.assertEquals;

import com.oblatia.framework.app.AppContext;
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeRecord;
import com.oblatia.seeyoubaby.circle.remote.BabyCircleRepository;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.launch.WelcomeHelper;
import com.oblatia.seeyoubaby.prefs.AppPrefs;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.reactivex.observers.TestObserver;

import server.AppServerRule;

/**
 * The timeline's view model refreshes one record of the baby's timeline through the module's
 * repository (BabyCircleRepository.fetchHomeRecord, the record detail request) from the backend
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class BabyCircleViewModelTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    @Before
    public void setUp() {
        AppContext.setApplication(RuntimeEnvironment.getApplication());
        AppPrefs.prefs.putInt(AppPrefs.KEY_AGREE_VERSION, WelcomeHelper.PRIVACY_POLICY_VERSION);
    }

    @Test
    public void aRecordOfTheBabyIsLoadedWithItsMediaAndNotUnderAnotherBaby() throws Exception {
        // The baby id is fixed when the view model is built; loadHomeRecord takes only the record
        // id.
        BabyCircleViewModel viewModel = OnMain.get(() -> new BabyCircleViewModel(501));
        OnMain.run(() -> viewModel.loadHomeRecord(9002));
        // Polls until the LiveData holds the record.
        OnMain.await(() -> viewModel.getHomeRecordLiveData().getValue() != null);

        BabyCircleHomeRecord record = OnMain.get(() -> viewModel.getHomeRecordLiveData().getValue());
        assertEquals(9002, record.record_id);
        assertEquals("Grandma came to visit", record.getContent());
        // The record's two media entries, the first with pic_id 7003.
        assertEquals(2, record.getRecord_detail().size());
        assertEquals(7003, record.getRecord_detail().get(0).getPic_id());

        // The same record asked under a baby it does not belong to is refused.
        TestObserver<BabyCircleHomeRecord> other = BabyCircleRepository.INSTANCE.fetchHomeRecord(502, 9002).test();
        // The wait ends on an error or on a value, so a record wrongly delivered fails the
        // assertion below instead of timing out.
        OnMain.await(() -> other.errorCount() + other.valueCount() > 0);
        assertEquals(0, other.valueCount());
    }
}
