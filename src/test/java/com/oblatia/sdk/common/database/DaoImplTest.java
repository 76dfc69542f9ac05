/*
 * Runs the entity DAO against a SQLite database built from the UploadTask fields and their
 * annotations. The tests insert entities, read them back through SqlSelector queries, patch
 * columns with update and a SqlWhere, and delete rows. A last test checks that SqlWhere refuses
 * SQL text given as a column or an operator. The database name is taken when the test object is
 * built, so each test starts with an empty table.
 */
package com.oblatia.sdk.common.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.oblatia.sdk.common.database.annotation.Id;
import com.oblatia.sdk.common.database.annotation.Transient;
import com.oblatia.sdk.common.database.annotation.Unique;
import com.oblatia.sdk.common.database.sqlite.SqlSelector;
import com.oblatia.sdk.common.database.sqlite.SqlWhere;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;

/** The entity DAO on SQLite: typed columns, bound values, keys and partial updates. */
@RunWith(RobolectricTestRunner.class)
public class DaoImplTest {

    public static class UploadTask {
        @Id(column = "columnId")
        int columnId;
        @Unique
        String path;
        int status;
        boolean done;
        HashMap<String, Object> extra;
        @Transient
        String note;
    }

    private static UploadTask task(String path, int status) {
        UploadTask t = new UploadTask();
        t.path = path;
        t.status = status;
        return t;
    }

    /**
     * JUnit builds a new test object for each test method, and System.nanoTime gives each one its
     * own database, so the row counts asserted below start from zero.
     */
    private final BaseDAO dao = new DefaultDAO(RuntimeEnvironment.getApplication(), "dao_test_" + System.nanoTime());

    @Test
    public void rowsComeBackTypedAndValuesAreBoundNotSpliced() {
        // The path holds a quote, a semicolon and comment syntax. Finding the row again by
        // equality shows the value was bound as a parameter and not pasted into the statement
        // text.
        UploadTask t = task("a'; DROP TABLE UploadTask; --", 2);
        t.done = true;
        t.extra = new HashMap<>();
        t.extra.put("w", 3);
        t.note = "not stored";
        assertTrue(dao.insert(t) > 0);
        // insert writes the generated key back into the @Id field, so columnId is filled without a
        // separate query.
        assertTrue(t.columnId > 0);

        UploadTask back = dao.queryEntity(UploadTask.class,
                SqlSelector.from(UploadTask.class).where("path", "=", t.path).and("done", "=", true));
        assertEquals(t.columnId, back.columnId);
        assertEquals(2, back.status);
        // The stored number comes back as some Number subtype, so it is compared through intValue
        // and not by its exact type.
        assertEquals(3, ((Number) back.extra.get("w")).intValue());
        assertNull(back.note);
    }

    @Test
    public void insertOrUpdateReplacesByUniqueAndUpdateWritesOnlyTheNamedColumns() {
        dao.insert(task("p1", 0));
        dao.insert(task("p2", 0));
        // The path equals the first row's path, so this replaces p1 with status 5 instead of
        // adding a third row.
        dao.insertOrUpdate(task("p1", 5));

        UploadTask patch = task("ignored", 9);
        patch.done = true;
        // Only the named column, done, is written: the patch's path and status are ignored, which
        // is why p1 keeps status 5 below. Both rows match status <= 5 (0 and 5), giving a count of
        // 2.
        assertEquals(2, dao.update(patch, SqlWhere.where("status", "<=", 5), "done"));

        // With the orderBy flag false, the rows are expected in ascending path order, p1 then p2.
        List<UploadTask> all = dao.query(UploadTask.class, SqlSelector.from(UploadTask.class).orderBy("path", false));
        assertEquals(2, all.size());
        assertEquals("p1", all.get(0).path);
        assertEquals(5, all.get(0).status);
        assertTrue(all.get(0).done && all.get(1).done);
        assertEquals(1, dao.delete(UploadTask.class, SqlWhere.where("path", "=", "p2")));
        assertEquals(1, dao.queryAll(UploadTask.class).size());
    }

    @Test
    public void sqlTextInAColumnOrOperatorIsRefused() {
        try {
            // A column holding SQL text must throw IllegalArgumentException; reaching fail means
            // it was accepted.
            SqlWhere.where("path = '' OR 1=1 --", "=", "x");
            fail("column accepted");
        } catch (IllegalArgumentException expected) {
        }
        try {
            SqlWhere.where("path", "= 1 OR", "x");
            fail("operator accepted");
        } catch (IllegalArgumentException expected) {
        }
    }
}
