/*
 * Checks which relatives EditRecordFriendViewModel marks as allowed to see a record, with
 * AppServerRule serving the relatives over the backend. Each test builds the view model on the
 * main thread through load and waits for its followers LiveData to hold a list. It then reads each
 * relative's check and getSelectedCount, which equals the number of checked relatives in both
 * tests.
 */
package com.oblatia.seeyoubaby.circle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.oblatia.framework.app.AppContext;
import com.oblatia.seeyoubaby.circle.bean.BabyFollowInfoFollower;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.launch.WelcomeHelper;
import com.oblatia.seeyoubaby.prefs.AppPrefs;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import server.AppServerRule;

/**
 * Who may see a record (EditRecordFriendViewModel through BabyCircleRepository.fetchFollowers): the
 * baby's relatives from the backend stand-in, checked by the ids the editor kept, or as the server
 * has them for the record.
 */
@RunWith(RobolectricTestRunner.class)
public class EditRecordFriendViewModelTest {

    /**
     * Serves, for each test, the backend that the repository's follower fetch reaches.
     */
    @Rule
    public final AppServerRule backend = new AppServerRule();

    @Before
    public void setUp() {
        // Set first, so the app-wide context is the Robolectric application before the prefs write
        // below.
        AppContext.setApplication(RuntimeEnvironment.getApplication());
        // Marks the current privacy-policy version as agreed in the app prefs before any view
        // model is built.
        AppPrefs.prefs.putInt(AppPrefs.KEY_AGREE_VERSION, WelcomeHelper.PRIVACY_POLICY_VERSION);
    }

    @Test
    public void theKeptIdsCheckOnlyThoseRelatives() throws Exception {
        // Kept ids "1003" with the partial see type check only the third of the three relatives,
        // so the selected count is 1.
        EditRecordFriendViewModel viewModel = load(new RecordShareParams(501, 9001, "1003", RecordShareParams.SEE_TYPE_PARTIAL, 1));
        List<BabyFollowInfoFollower> followers = OnMain.get(() -> viewModel.getFollowers().getValue());
        assertEquals(3, followers.size());
        assertFalse(followers.get(0).isCanSee());
        assertFalse(followers.get(1).isCanSee());
        assertTrue(followers.get(2).isCanSee());
        assertEquals(1, viewModel.getSelectedCount());
    }

    @Test
    public void withoutKeptIdsTheRecordsOwnVisibilityIsShown() throws Exception {
        // With empty kept ids the checks come from the server's visibility for the record: here
        // the first two of three relatives, for a count of 2.
        EditRecordFriendViewModel viewModel = load(new RecordShareParams(501, 9001, "", 3, 1));
        List<BabyFollowInfoFollower> followers = OnMain.get(() -> viewModel.getFollowers().getValue());
        assertTrue(followers.get(0).isCanSee());
        assertTrue(followers.get(1).isCanSee());
        assertFalse(followers.get(2).isCanSee());
        assertEquals(2, viewModel.getSelectedCount());
    }

    private static EditRecordFriendViewModel load(RecordShareParams params) throws Exception {
        EditRecordFriendViewModel viewModel = OnMain.get(() -> new EditRecordFriendViewModel(params));
        // The fetch completes later and getValue stays null until then; waiting here lets both
        // tests read the list without a null check.
        OnMain.await(() -> viewModel.getFollowers().getValue() != null);
        return viewModel;
    }
}
