/*
 * Checks that ApmEventWriter stores events as rows in the APM database, and that ApmDao deletes
 * rows and looks them up by id. Rows appear some time after the writer call, so waitForRows polls
 * the row count. setUp empties the table first so that every count starts at zero.
 */
package com.oblatia.common.new_apm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.oblatia.common.new_apm.db.ApmBean2;
import com.oblatia.common.new_apm.db.ApmDao;
import com.oblatia.common.new_apm.db.ApmDbManager;
import com.oblatia.common.new_apm.report.ApmEventWriter;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ApmRecordsTest {

    private Context context;
    private ApmDao dao;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        dao = ApmDbManager.getInstance(context).getDao();
        dao.deleteAll();
    }

    /**
     * Polls every 20 ms until the count is reached or five seconds pass, then returns getAll
     * either way, so a short list fails on the size assertion rather than hanging.
     */
    private List<ApmBean2> waitForRows(int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (dao.count() < count && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        return dao.getAll();
    }

    @Test
    public void recordedEventIsStoredWithItsKindAndValuesAsText() throws Exception {
        HashMap<String, Object> values = new HashMap<>();
        values.put("prepare", 1200);
        values.put("page", null);
        new ApmEventWriter(context).recordEvent("apm_appstart", values);

        List<ApmBean2> rows = waitForRows(1);
        assertEquals(1, rows.size());
        ApmBean2 row = rows.get(0);
        assertEquals("apm_appstart", row.path);
        JSONObject stored = new JSONObject(row.attributes);
        // getString yields "1200" for the stored number.
        assertEquals("1200", stored.getString("prepare"));
        assertEquals("null", stored.getString("page"));
        // The id is assigned by the database and is positive once the row is written.
        assertTrue(row.id > 0);
    }

    @Test
    public void uploadedRowsAreDeletedByIdAndOthersStay() throws Exception {
        ApmEventWriter writer = new ApmEventWriter(context);
        ApmBean2 crash = new ApmBean2();
        crash.path = "apm_crash";
        crash.attributes = "{\"callstack\":\"x\"}";
        ApmBean2 anr = new ApmBean2();
        anr.path = "apm_anr";
        // onEvent takes a ready bean; anr has no attributes set.
        writer.onEvent(crash);
        writer.onEvent(anr);
        List<ApmBean2> rows = waitForRows(2);
        assertEquals(2, rows.size());

        ApmBean2 first = rows.get(0);
        // The first row in getAll order is deleted, so the other row must remain.
        dao.delete(first);
        List<ApmBean2> left = dao.getAll();
        assertEquals(1, left.size());
        assertEquals(rows.get(1).path, left.get(0).path);
        // Asking for one live id and one deleted id returns only the row that still exists.
        assertEquals(1, dao.getByIds(new int[]{left.get(0).id, first.id}).size());
    }
}
