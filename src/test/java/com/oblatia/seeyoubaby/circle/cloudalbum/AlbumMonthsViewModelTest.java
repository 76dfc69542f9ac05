/*
 * Loads the first page of the month album for baby 501 through AlbumMonthsViewModel and checks the
 * flat list it publishes, in which year rows and month rows are mixed. The months are picked out
 * to check their order and media counts; then the row just above the 2025 month is checked as its
 * year header. The load is started and its result read on the main thread through OnMain.
 */
package com.oblatia.seeyoubaby.circle.cloudalbum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.oblatia.framework.app.AppContext;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.launch.WelcomeHelper;
import com.oblatia.seeyoubaby.prefs.AppPrefs;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import server.AppServerRule;

/**
 * The cloud album by month (AlbumMonthsViewModel through BabyCircleRepository.fetchMonthAlbum) from
 * the backend stand-in: the baby's record media grouped by month, newest first, an earlier year under
 * its own year row.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumMonthsViewModelTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    @Before
    public void setUp() {
        // Code that reaches the application through AppContext gets Robolectric's application.
        AppContext.setApplication(RuntimeEnvironment.getApplication());
        AppPrefs.prefs.putInt(AppPrefs.KEY_AGREE_VERSION, WelcomeHelper.PRIVACY_POLICY_VERSION);
    }

    @Test
    public void theMonthsOfTheBabysMediaAreListedNewestFirstUnderTheirYear() throws Exception {
        // Built on the main thread, where its LiveData is read later.
        AlbumMonthsViewModel viewModel = OnMain.get(AlbumMonthsViewModel::new);
        // setPageIndex gets the baby's id 501 in the same main-thread task that starts the load.
        OnMain.run(() -> {
            viewModel.setPageIndex(501);
            viewModel.loadFirstPage();
        });
        OnMain.await(() -> viewModel.getMonthsData().getValue() != null);

        // A copy is taken on the main thread so the checks below read a stable list.
        List<MultiItemEntity> items = OnMain.get(() -> new ArrayList<>(viewModel.getMonthsData().getValue()));
        List<AlbumMonth> months = new ArrayList<>();
        for (MultiItemEntity item : items) {
            // AlbumYear rows are skipped here; only the three month rows are counted.
            if (item instanceof AlbumMonth) {
                months.add((AlbumMonth) item);
            }
        }
        assertEquals(3, months.size());
        assertEquals("2026-03", months.get(0).getYearMonth());
        assertEquals("2026-01", months.get(1).getYearMonth());
        // January 2026 holds two images.
        assertEquals(2, months.get(1).getImageCount());
        assertEquals("2025-06", months.get(2).getYearMonth());
        assertEquals(1, months.get(2).getVideoCount());
        // The month text drops the year, so the year row above has to show it.
        assertEquals("6月", months.get(2).getMonthText());
        // 2025 is not the server's year: its months come under a "2025年" row.
        int june = items.indexOf(months.get(2));
        // indexOf finds the June 2025 row; the row just before it must be the year row for 2025.
        assertTrue(items.get(june - 1) instanceof AlbumYear);
        assertEquals("2025年", ((AlbumYear) items.get(june - 1)).getYearText());
    }
}
